/*
 * Progress of the directory extensions fetch shown on the contacts screen.
 */
package com.cylerix.zendaza.presentation.features.contacts

enum class ExtensionsLoadState { Loading, Ready, Error }
