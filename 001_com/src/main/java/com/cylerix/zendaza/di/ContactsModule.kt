/*
 * Registers the contacts wiring with Koin: one shared repository built on the database, and use
 * cases that each receive that repository when they are requested.
 */
package com.cylerix.zendaza.di

import com.cylerix.zendaza.data.local.ContactRepositoryImpl
import com.cylerix.zendaza.data.local.db.ZendaZaDatabase
import com.cylerix.zendaza.domain.repository.ContactRepository
import com.cylerix.zendaza.domain.usecase.AddContactUseCase
import com.cylerix.zendaza.domain.usecase.DeleteContactUseCase
import com.cylerix.zendaza.domain.usecase.ImportDeviceContactsUseCase
import com.cylerix.zendaza.domain.usecase.ObserveContactsUseCase
import org.koin.core.module.Module
import org.koin.dsl.module

/** Database-backed contact repository plus its use cases. */
val contactsModule: Module = module {
    // Single scope gives every use case below the same repository instance.
    single<ContactRepository> { ContactRepositoryImpl(get<ZendaZaDatabase>()) }
    // Factory scope builds a new use case on each injection.
    factory { ObserveContactsUseCase(get<ContactRepository>()) }
    factory { AddContactUseCase(get<ContactRepository>()) }
    factory { DeleteContactUseCase(get<ContactRepository>()) }
    factory { ImportDeviceContactsUseCase(get<ContactRepository>()) }
}
