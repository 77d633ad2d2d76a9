package com.cylerix.zendaza.core.update

/**
 * The single gate decision. Fail-open: a missing floor (null/blank), an unparseable floor,
 * or an unparseable current version all yield [UpdateVerdict.Allowed].
 *
 * Comparison is numeric, segment by segment ("9.10" > "9.9"); non-numeric suffixes are ignored.
 */
object VersionGatePolicy {
  fun evaluate(currentVersion: String, requirement: UpdateRequirement): UpdateVerdict {
    val minimum = requirement.minimumVersion?.takeIf { it.isNotBlank() } ?: return UpdateVerdict.Allowed
    val current = parse(currentVersion) ?: return UpdateVerdict.Allowed
    val required = parse(minimum) ?: return UpdateVerdict.Allowed
    return if (compare(current, required) < 0) UpdateVerdict.Blocked else UpdateVerdict.Allowed
  }

  /** "1.0.2" -> [1, 0, 2]. Returns null if the string carries no numeric version at all. */
  private fun parse(version: String): List<Int>? {
    val segments =
      version.trim().split('.').map { raw ->
        // Take the leading digits so a suffix like "2-beta" reads as 2, not a parse failure.
        raw.takeWhile { it.isDigit() }.takeIf { it.isNotEmpty() }?.toIntOrNull()
      }
    // Only the first segment must be numeric. "beta" or ".5" fails parsing, so the gate allows,
    // while a later non-numeric segment counts as 0: "1.x" -> [1, 0].
    if (segments.isEmpty() || segments.first() == null) return null
    return segments.map { it ?: 0 }
  }

  /** Negative when [a] < [b], 0 when equal. Shorter versions are zero-padded: "1.0" == "1.0.0". */
  private fun compare(a: List<Int>, b: List<Int>): Int {
    val n = maxOf(a.size, b.size)
    for (i in 0 until n) {
      val x = a.getOrElse(i) { 0 }
      val y = b.getOrElse(i) { 0 }
      // Only the sign matters. Segments are non-negative Ints, so this difference cannot overflow.
      if (x != y) return x - y
    }
    return 0
  }
}
