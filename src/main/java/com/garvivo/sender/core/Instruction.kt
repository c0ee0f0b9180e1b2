/*
 * Pairs a program id with its ordered account roles and data bytes.
 */
package com.garvivo.sender.core

class Instruction(val programId: ByteArray, val accounts: List<AccountMeta>, val data: ByteArray)
