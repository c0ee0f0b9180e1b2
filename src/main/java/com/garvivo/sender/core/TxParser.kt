package com.garvivo.sender.core

object TxParser {

    class ResolvedIx(val programId: ByteArray, val accounts: ArrayList<ByteArray>, val data: ByteArray)

    class Check(val ok: Boolean, val blockhashChanged: Boolean, val reason: String?)

    class RawIx(val programIdIndex: Int, val accountIndices: IntArray, val data: ByteArray)

    /** A parsed wire transaction, as Ix.parse fills it and Sender.reviewSigned reads it. */
    class Tx {
        var instructions: List<RawIx> = emptyList()
        /** Number of address lookup tables (version 0 only); their keys are not resolved. */
        var lookups = 0
        var numRequiredSignatures = 0
        var recentBlockhash = ByteArray(0)
        var staticKeys: List<ByteArray> = emptyList()
    }

    /** Cursor for Ix.parse: [mPosition] is the read position in [mBuffer]; reading past the end throws. */
    class Reader {
        var mBuffer = ByteArray(0)
        var mPosition = 0

        fun need(n: Int) = require(n >= 0 && mPosition + n <= mBuffer.size) { "short buffer" }

        fun u8(): Int { need(1); return mBuffer[mPosition++].toInt() and 0xFF }

        fun bytes(n: Int): ByteArray { need(n); return mBuffer.copyOfRange(mPosition, mPosition + n).also { mPosition += n } }

        /** Reads what Ix.writeCompactU16 writes: 7 bits per byte, lowest group first, at most 3 bytes. */
        fun compactU16(): Int {
            var v = 0
            for (i in 0 until 3) {
                val b = u8()
                v = v or ((b and 0x7F) shl (7 * i))
                if (b and 0x80 == 0) return v
            }
            throw IllegalArgumentException("bad compact-u16")
        }
    }
}
