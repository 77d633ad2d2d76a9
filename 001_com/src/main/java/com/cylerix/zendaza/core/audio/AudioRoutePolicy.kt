package com.cylerix.zendaza.core.audio

import com.cylerix.zendaza.domain.model.AudioDevice

/**
 * Only Bluetooth and wired headsets count; speaker and earpiece do not. Visible only in this file.
 */
internal val AudioDevice.isHeadset: Boolean
    get() = this == AudioDevice.BLUETOOTH || this == AudioDevice.WIRED_HEADSET

/**
 * Maps PortSIP device-name strings to the set of routes they select, dropping names that don't
 * map and duplicates.
 */
fun audioDevicesForPortSipNames(names: Iterable<String>): Set<AudioDevice> =
    names.mapNotNull(::audioDeviceForPortSipName).toSet()
