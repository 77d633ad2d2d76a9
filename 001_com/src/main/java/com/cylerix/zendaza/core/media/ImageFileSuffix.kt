/*
 * Tells whether ImageIO has a registered reader for the file's extension.
 */
package com.cylerix.zendaza.core.media

import java.io.File

import javax.imageio.ImageIO

fun File.hasImageSuffix(): Boolean = ImageIO.getImageReadersBySuffix(extension).hasNext()
