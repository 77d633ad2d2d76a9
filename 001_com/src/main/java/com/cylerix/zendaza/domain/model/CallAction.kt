/*
 * Defines the two actions that can be taken on a call: Answer or Decline.
 */
package com.cylerix.zendaza.domain.model

enum class CallAction { Answer, Decline }
