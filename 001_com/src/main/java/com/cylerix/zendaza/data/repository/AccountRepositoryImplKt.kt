package com.cylerix.zendaza.data.repository

import com.cylerix.zendaza.data.remote.dto.ExtensionDto
import com.cylerix.zendaza.domain.model.DirectoryExtension

// Falls back to the extension number when the display name is missing or blank.
internal fun ExtensionDto.toDirectoryExtension(): DirectoryExtension =
    DirectoryExtension(
        extension = extension,
        name = displayName?.takeIf { it.isNotBlank() } ?: extension,
    )
