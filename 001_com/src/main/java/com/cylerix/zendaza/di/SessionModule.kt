package com.cylerix.zendaza.di

import com.cylerix.zendaza.core.session.DefaultSessionOwnership
import com.cylerix.zendaza.core.session.SessionOwnership
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Binds [SessionOwnership] to a single process-wide
 * [DefaultSessionOwnership] instance.
 */
val sessionModule: Module = module {
    // A single binding, so every injection of SessionOwnership receives the same object.
    single<SessionOwnership> { DefaultSessionOwnership() }
}
