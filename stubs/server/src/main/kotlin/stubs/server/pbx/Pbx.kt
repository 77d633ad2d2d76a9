// Placeholder for the PBX stand-in that another helper writes; replaced by that file.
package stubs.server.pbx

class Pbx(passwords: Map<String, String>, port: Int) {
    fun start() {}
    fun stop() {}
}
