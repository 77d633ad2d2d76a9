/*
 * Exposes the receiver's releaseTransferredLegs as a Function2 value, so code expecting a (Long,
 * Long?) callback can release transferred legs through this repository.
 */
package com.cylerix.zendaza.sip

@Suppress(
    "ktlint:standard:class-naming",
    "ktlint:standard:function-naming",
    "ktlint:standard:property-naming",
    "ktlint:standard:enum-entry-name-case",
)
internal class DesktopSipRepositoryTransferCallCleanUp(
    val receiver: DesktopSipRepository,
) : Function2<Long, Long?, Unit> {
    /**
     * Forwards to releaseTransferredLegs; p2 may be null.
     */
    override fun invoke(p1: Long, p2: Long?) {
        receiver.releaseTransferredLegs(p1, p2)
    }
}
