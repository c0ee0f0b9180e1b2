/*
 * A recipient's index, address and amount; needsAta can change after creation.
 */
package com.garvivo.sender.data

data class Recipient(val index: Int, val address: String, val amount: Long, var needsAta: Boolean)
