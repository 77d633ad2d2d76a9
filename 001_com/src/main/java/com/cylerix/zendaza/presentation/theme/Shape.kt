/*
 * Maps Material 3's five shape slots onto two radii: extraSmall and small use Dimens.Corner.small,
 * medium through extraLarge use Dimens.Corner.medium.
 */
package com.cylerix.zendaza.presentation.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes

val ZendaZaShapes = Shapes(
    extraSmall = RoundedCornerShape(Dimens.Corner.small),
    small = RoundedCornerShape(Dimens.Corner.small),
    medium = RoundedCornerShape(Dimens.Corner.medium),
    large = RoundedCornerShape(Dimens.Corner.medium),
    extraLarge = RoundedCornerShape(Dimens.Corner.medium),
)
