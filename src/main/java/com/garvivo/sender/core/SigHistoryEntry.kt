/*
 * Immutable value pairing a signature string with optional memo and error text.
 */
package com.garvivo.sender.core

data class SigHistoryEntry(val signature: String, val memo: String?, val err: String?)
