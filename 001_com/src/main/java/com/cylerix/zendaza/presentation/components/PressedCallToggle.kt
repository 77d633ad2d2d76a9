package com.cylerix.zendaza.presentation.components

import com.cylerix.zendaza.presentation.theme.Palette

/** Colors for a pressed call toggle button; [light] selects the light variant. */
fun pressedCallToggleColors(light: Boolean): CallToggleColors =
    if (light) CallToggleColors(Palette.textGray, Palette.white)
    else CallToggleColors(Palette.white, Palette.textDark)
