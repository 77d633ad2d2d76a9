/*
 * Holds a constant flag marking pull-to-refresh as unavailable here.
 */
package com.cylerix.zendaza.presentation.components

val pullToRefreshAvailable: Boolean = false
