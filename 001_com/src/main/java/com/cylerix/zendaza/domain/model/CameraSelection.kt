/*
 * Names which camera is chosen: the front one or the back one.
 */
package com.cylerix.zendaza.domain.model

enum class CameraSelection { FRONT, BACK }
