/*
 * Provides a contacts import with no support: both flags are false, read always returns an empty
 * list, and remember keeps one instance across recompositions.
 */
package com.cylerix.zendaza.core.contacts

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.cylerix.zendaza.domain.model.Contact

@Composable
fun rememberDeviceContactsImport(): DeviceContactsImport = remember {
    object : DeviceContactsImport {
        override val isSupported: Boolean = false
        override val requiresInAppSelection: Boolean = false
        override suspend fun read(): List<Contact> = emptyList()
    }
}
