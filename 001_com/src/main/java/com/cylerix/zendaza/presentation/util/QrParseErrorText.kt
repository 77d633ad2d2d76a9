/*
 * Turns each QR parse failure into its user-facing string resource, with one distinct message for
 * each error case.
 */
package com.cylerix.zendaza.presentation.util

import org.jetbrains.compose.resources.StringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.qr_error_empty_code
import zendaza.shared.generated.resources.qr_error_invalid_domain
import zendaza.shared.generated.resources.qr_error_malformed
import zendaza.shared.generated.resources.qr_error_no_domain

/** The generic, user-facing failure for a QR code we could not decode. */
fun QrParseError.toMessage(): StringResource = when (this) {
  QrParseError.Malformed -> Res.string.qr_error_malformed
  // A missing host and an unacceptable host get separate messages, matching the separate NoDomain
  // and InvalidDomain cases.
  QrParseError.NoDomain -> Res.string.qr_error_no_domain
  QrParseError.InvalidDomain -> Res.string.qr_error_invalid_domain
  QrParseError.EmptyCode -> Res.string.qr_error_empty_code
}
