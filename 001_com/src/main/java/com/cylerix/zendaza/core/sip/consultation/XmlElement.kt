/*
 * Mutable tree node whose children and text readRestrictedXml fills while parsing.
 */
package com.cylerix.zendaza.core.sip.consultation

internal class XmlElement(
    val name: String,
    val attributes: Map<String, String>,
) {
    val children = mutableListOf<XmlElement>()
    var text = ""
}
