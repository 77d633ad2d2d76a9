package com.cylerix.zendaza.core.media

import java.awt.Image
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException

/**
 * A clipboard [Transferable] that offers a single decoded image in [DataFlavor.imageFlavor]
 * and nothing else.
 */
internal class ImageTransferable(private val image: Image) : Transferable {
    override fun getTransferDataFlavors(): Array<DataFlavor> = arrayOf(DataFlavor.imageFlavor)
    override fun isDataFlavorSupported(flavor: DataFlavor): Boolean = flavor == DataFlavor.imageFlavor
    /**
     * Any flavor other than imageFlavor throws, matching the single flavor that
     * getTransferDataFlavors advertises.
     */
    override fun getTransferData(flavor: DataFlavor): Any {
        if (flavor == DataFlavor.imageFlavor) return image
        throw UnsupportedFlavorException(flavor)
    }
}
