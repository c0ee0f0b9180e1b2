package com.garvivo.sender.core

/**
 * Holds only the Key type that Ix.compile builds while ordering accounts.
 */
class MessageCompiler {
    /** An account key being placed in a message; role flags accumulate by OR across all uses. */
    class Key(val pubkey: ByteArray, var signer: Boolean, var writable: Boolean)
}
