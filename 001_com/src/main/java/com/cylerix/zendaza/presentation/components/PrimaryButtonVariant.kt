/*
 * Lists the three fixed variants a primary button can take.
 */
package com.cylerix.zendaza.presentation.components

enum class PrimaryButtonVariant { Filled, Destructive, Outline }
