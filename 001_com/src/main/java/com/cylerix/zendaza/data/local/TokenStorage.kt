package com.cylerix.zendaza.data.local

import com.cylerix.zendaza.data.remote.PushRegistration

/**
 * Хранилище учётных данных каждого канала независимо:
 * - Core-аккаунт: токен и хост;
 * - Messenger: свой токен мессенджера и DID.
 * `clearCore`/`clearMessenger` стирают только свой канал, `clear()` — полный сброс.
 */
interface TokenStorage {
    /**
     * Token of the core account, kept apart from the messenger token.
     */
    fun get(): String?

    fun save(token: String)

    // -- Messenger --
    fun getMessengerToken(): String?

    fun saveMessengerToken(token: String)

    fun getMessengerDid(): String?

    fun saveMessengerDid(did: String)

    // -- Хост core-бэкенда --

    /** Host базового URL core-REST API (напр. "core.example"); null — ещё не сохранён. */
    fun getCoreHost(): String?

    fun saveCoreHost(host: String)

    // -- Идемпотентность PUSH/register --

    /** Последняя отправленная push-регистрация; null — ещё не отправлялась. */
    fun getLastSentPushRegistration(): PushRegistration?

    fun saveLastSentPushRegistration(registration: PushRegistration)

    /** Полный сброс — стирает всё. */
    fun clear()

    /**
     * Clears only core credentials; the messenger token and DID stay.
     */
    fun clearCore()

    /**
     * Clears only messenger credentials; the core token and host stay.
     */
    fun clearMessenger()
}
