package com.cylerix.zendaza.presentation.features.call

import com.cylerix.zendaza.core.sip.SipCommandFailureBus

/**
 * Collects every failure published on the command failure bus and hands it to
 * [CommandFailureCollector]. Never returns, since the failures flow is a shared flow.
 */
suspend fun collectCommandFailures(
    commandFailures: SipCommandFailureBus,
    viewModel: CallViewModel,
) {
    // One collector instance serves every failure, and each emission reads the draft and calls as
    // they stand then.
    commandFailures.failures.collect(CommandFailureCollector(viewModel))
}
