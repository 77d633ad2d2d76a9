@file:OptIn(ExperimentalResourceApi::class, InternalResourceApi::class)

package com.cylerix.zendaza

import androidx.compose.ui.unit.Density
import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.decodeToImageBitmap
import org.jetbrains.compose.resources.decodeToImageVector
import org.jetbrains.compose.resources.getDrawableResourceBytes
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.getSystemResourceEnvironment
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.allDrawableResources
import zendaza.shared.generated.resources.allStringResources

class ResourcesTest {
    // The readable source of strings.commonMain.cvr, one "key = text" per line.
    private val texts = File("src/main/resources-src/strings.txt").readLines()
        .filter { !it.startsWith("#") && " = " in it }
        .associate { it.substringBefore(" = ") to it.substringAfter(" = ") }

    @Test
    fun everyStringAccessorReadsItsOwnText() = runBlocking {
        assertTrue(Res.allStringResources.isNotEmpty())
        for ((key, resource) in Res.allStringResources) assertEquals(texts[key], getString(resource), key)
    }

    @Test
    fun everyUsedDrawableDecodes() = runBlocking {
        val used = listOf(File("src/main/java/com"), File("../002_com/src/main"))
            .flatMap { dir -> dir.walk().filter { it.extension == "kt" }.toList() }
            .flatMap { file -> Regex("""Res\.drawable\.(\w+)""").findAll(file.readText()).map { it.groupValues[1] }.toList() }
            .toSet()
        assertTrue(used.isNotEmpty())
        for (name in used) {
            val bytes = getDrawableResourceBytes(getSystemResourceEnvironment(), Res.allDrawableResources.getValue(name))
            // PNG files start with 0x89 'P'; the rest are Android vector drawables.
            if (bytes[0] == 0x89.toByte()) assertTrue(bytes.decodeToImageBitmap().width > 0, name)
            else assertTrue(bytes.decodeToImageVector(Density(1f)).root.size > 0, name)
        }
    }
}
