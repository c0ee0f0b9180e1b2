package com.garvivo.sender.core

/** One account referenced by an instruction, with its signer/writable roles. */
class AccountMeta(val pubkey: ByteArray, val isSigner: Boolean, val isWritable: Boolean)
