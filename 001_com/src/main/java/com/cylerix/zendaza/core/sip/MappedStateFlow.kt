package com.cylerix.zendaza.core.sip

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** A read-only [StateFlow] whose value is [transform] applied to the current value of [source]. */
internal class MappedStateFlow<T, R>(private val source: StateFlow<T>, private val transform: (T) -> R) : StateFlow<R> {
  override val value: R get() = transform(source.value)
  override val replayCache: List<R> get() = listOf(value)

  override suspend fun collect(collector: FlowCollector<R>): Nothing {
    // distinctUntilChanged keeps the StateFlow rule of not repeating equal values, even when
    // different source values map to the same result.
    source.map(transform).distinctUntilChanged().collect(collector)
    // A StateFlow never completes, so this line only runs if collection ends abnormally.
    error("StateFlow collection completed unexpectedly")
  }
}
