/*
 * Immutable value holding an optional confirmation status and optional error text, both nullable.
 */
package com.garvivo.sender.core

data class SigStatus(val confirmationStatus: String?, val err: String?)
