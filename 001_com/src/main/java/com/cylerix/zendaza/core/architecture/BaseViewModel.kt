package com.cylerix.zendaza.core.architecture

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

/**
 * Private to this file, so only BaseViewModel.kt can read it.
 */
private const val BUFFER_CAPACITY = 64

/** Marks the immutable state a screen renders. */
@Target(AnnotationTarget.CLASS)
annotation class MviState

/** Marks the intents a screen sends to its ViewModel. */
@Target(AnnotationTarget.CLASS)
annotation class MviIntent

/** Marks the one-off events a ViewModel sends to its screen. */
@Target(AnnotationTarget.CLASS)
annotation class MviEvent

/**
 * Model-View-Intent base: the screen renders [viewState], sends each user action through
 * [sendIntent] and collects one-off [viewEvents]. A subclass that derives its state from other
 * flows overrides [viewState] instead of calling [updateViewState].
 */
abstract class BaseViewModel<S, I, E>(initialState: S) : ViewModel() {
    private val mutableViewState = MutableStateFlow(initialState)
    open val viewState: StateFlow<S> = mutableViewState.asStateFlow()

    // Events sent while no screen collects are buffered and delivered once, to one collector.
    private val events = Channel<E>(BUFFER_CAPACITY)
    val viewEvents: Flow<E> = events.receiveAsFlow()

    fun sendIntent(intent: I) = processIntent(intent)

    protected abstract fun processIntent(intent: I)

    protected fun updateViewState(reduce: S.(S) -> S) = mutableViewState.update { it.reduce(it) }

    protected fun sendEvent(event: E) {
        events.trySend(event)
    }
}
