package com.garvivo.sender.core

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

object Ix {
    /**
     * Both shared checks pass; they differ only in the second flag.
     */
    val OK_SAME_BLOCKHASH = TxParser.Check(true, false, null)
    val OK_NEW_BLOCKHASH = TxParser.Check(true, true, null)

    // ── Message compilation (legacy) ─────────────────────────────────────────────────────────────

    /**
     * Compile a legacy Solana message with the canonical account-key ordering + per-key permissions
     * (fee payer first, then writable signers, readonly signers, writable non-signers, readonly
     * non-signers). Returns the message bytes (what gets signed). @p blockhash is 32 bytes.
     * @p instructions: each (programId, accounts[pubkey,isSigner,isWritable], data).
     */
    fun compile(payer: ByteArray, instructions: List<Instruction>, blockhash: ByteArray): ByteArray {
        require(blockhash.size == 32)

        // Collect ordered, de-duplicated keys; role flags accumulate by OR across all uses.
        val keys = ArrayList<MessageCompiler.Key>()
        fun add(pubkey: ByteArray, signer: Boolean, writable: Boolean) {
            val existing = keys.firstOrNull { it.pubkey.contentEquals(pubkey) }
            if (existing == null) {
                keys.add(MessageCompiler.Key(pubkey, signer, writable))
            } else {
                existing.signer = existing.signer || signer
                existing.writable = existing.writable || writable
            }
        }

        // The payer is added first, so it stays at index 0 even if an instruction lists it again
        // with weaker roles.
        add(payer, signer = true, writable = true) // fee payer first (index 0)
        for (ix in instructions) {
            for (m in ix.accounts) add(m.pubkey, m.isSigner, m.isWritable)
            // program IDs become read-only, non-signing accounts
            if (keys.firstOrNull { it.pubkey.contentEquals(ix.programId) } == null) {
                keys.add(MessageCompiler.Key(ix.programId, signer = false, writable = false))
            }
        }

        // Canonical ordering: fee payer (already first) | writable signers | readonly signers |
        // writable non-signers | readonly non-signers.
        val ordered = ArrayList<MessageCompiler.Key>()
        // keys[0] is always the payer, and the payer is always a writable signer.
        ordered.add(keys[0])
        ordered.addAll(keys.drop(1).filter { it.signer && it.writable })
        ordered.addAll(keys.drop(1).filter { it.signer && !it.writable })
        ordered.addAll(keys.drop(1).filter { !it.signer && it.writable })
        ordered.addAll(keys.drop(1).filter { !it.signer && !it.writable })

        val numSigners = ordered.count { it.signer }
        val numRoSigners = ordered.count { it.signer && !it.writable }
        val numRoNonSigners = ordered.count { !it.signer && !it.writable }

        val out = ByteArrayOutputStream()
        out.write(numSigners)
        out.write(numRoSigners)
        out.write(numRoNonSigners)

        writeCompactU16(out, ordered.size)
        for (k in ordered) out.write(k.pubkey)
        out.write(blockhash)

        writeCompactU16(out, instructions.size)
        for (ix in instructions) {
            // Every program id and account was added to keys above, so indexOfFirst never returns
            // -1 here.
            out.write(ordered.indexOfFirst { it.pubkey.contentEquals(ix.programId) })
            writeCompactU16(out, ix.accounts.size)
            for (m in ix.accounts) out.write(ordered.indexOfFirst { it.pubkey.contentEquals(m.pubkey) })
            writeCompactU16(out, ix.data.size)
            out.write(ix.data)
        }
        return out.toByteArray()
    }

    // ── Compute-budget instruction builders ──────────────────────────────────────────────────

    // SetComputeUnitLimit (tag 2, u32 LE).
    fun computeUnitLimit(units: Long): Instruction {
        // The data is 5 bytes: tag 2, then the low 32 bits of units in little-endian order. For
        // example, 200000 gives 02 40 0D 03 00.
        val data = byteArrayOf(2) + ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(units.toInt()).array()
        return Instruction(Programs.COMPUTE_BUDGET, emptyList(), data)
    }

    // SetComputeUnitPrice (tag 3, u64 LE micro-lamports) — a priority fee.
    fun computeUnitPrice(microLamports: Long): Instruction {
        // The data is 9 bytes: tag 3, then the 64-bit price in little-endian order.
        val data = byteArrayOf(3) + ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(microLamports).array()
        return Instruction(Programs.COMPUTE_BUDGET, emptyList(), data)
    }

    /**
     * The short, human legend for what a program does. Each label carries its own article so the
     * sentence reads "a SOL transfer from …".
     */
    fun label(programId: ByteArray): String = when {
        programId.contentEquals(Programs.SYSTEM) -> "a SOL transfer"
        programId.contentEquals(Programs.TOKEN) || programId.contentEquals(Programs.TOKEN_2022) -> "a token transfer"
        programId.contentEquals(Programs.ASSOCIATED_TOKEN) -> "a token account creation"
        programId.contentEquals(Programs.MEMO) -> "the memo"
        else -> "an instruction"
    }

    /** label plus the program's base58 id, truncated for display. */
    fun name(programId: ByteArray): String {
        val s = Base58.encode(programId)
        // Ids longer than 12 characters are shown as the first 8, an ellipsis, and the last 4.
        val short = if (s.length > 12) "${s.take(8)}…${s.takeLast(4)}" else s
        return "${label(programId)} from $short"
    }

    fun no(reason: String): TxParser.Check = TxParser.Check(false, false, reason)

    // ── Transaction parsing ──────────────────────────────────────────────────────────────────

    fun parse(b: ByteArray): TxParser.Tx? {
        // Cursor state lives in mPosition. Skips below advance it directly, and b[r.mPosition] peeks
        // at the current byte.
        val r = TxParser.Reader()
        r.mBuffer = b
        // Any exception while reading, including a failed require or a short buffer, makes the
        // result null.
        return try {
            val nSig = r.compactU16(); require(nSig <= 32) { "too many signatures" }
            // skip the signatures
            val sigBytes = nSig * 64
            r.need(sigBytes)
            r.mPosition += sigBytes

            // Message. A version prefix byte has the high bit set; a legacy message's first byte
            // (numRequiredSignatures, then headers) is a small count, so 0x80-bits==0 means legacy.
            r.need(1)
            // In the legacy case this byte is only peeked at; r.u8() below reads it again as the
            // required-signature count.
            val version: Int = if ((b[r.mPosition].toInt() and 0x80) != 0) {
                val v = r.u8() and 0x7f
                require(v == 0) { "unsupported version" }
                0
            } else {
                -1
            }

            val required = r.u8()
            r.u8() // readonly signed
            r.u8() // readonly unsigned
            val nKeys = r.compactU16(); require(nKeys <= 256) { "too many keys" }
            // Only version 0 is accepted; any other prefix fails the require and yields null.
            val staticKeys = (0 until nKeys).map { r.bytes(32) }
            val recentBlockhash = r.bytes(32)

            val nIx = r.compactU16(); require(nIx <= 128) { "too many instructions" }
            val instructions = (0 until nIx).map {
                val programIdIndex = r.u8()
                val nAccounts = r.compactU16(); require(nAccounts <= 256) { "too many accounts" }
                val accountIndices = IntArray(nAccounts) { r.u8() }
                val dataLen = r.compactU16()
                TxParser.RawIx(programIdIndex, accountIndices, r.bytes(dataLen))
            }

            var lookups = 0
            if (version == 0) {
                val nLookups = r.compactU16(); require(nLookups <= 256) { "too many lookups" }
                // Lookup tables are skipped and only their number is kept; the indexes they add
                // are not resolved.
                repeat(nLookups) { // skip each table; we only need the COUNT
                    r.need(32); r.mPosition += 32                      // table account
                    val nWritable = r.compactU16()
                    r.need(nWritable); r.mPosition += nWritable        // writable indexes
                    val nReadonly = r.compactU16()
                    r.need(nReadonly); r.mPosition += nReadonly        // readonly indexes
                }
                lookups = nLookups
            }

            TxParser.Tx().also {
                it.numRequiredSignatures = required
                it.staticKeys = staticKeys
                it.recentBlockhash = recentBlockhash
                it.instructions = instructions
                it.lookups = lookups
            }
        } catch (e: Exception) {
            null
        }
    }

    // ── Resolution (static keys only) ────────────────────────────────────────────────────────

    /** Drops compute-budget, memo and Lighthouse instructions, leaving the payload. */
    fun payloadOnly(instructions: ArrayList<TxParser.ResolvedIx>): ArrayList<TxParser.ResolvedIx> {
        val out = ArrayList<TxParser.ResolvedIx>()
        for (x in instructions) {
            // Kept instructions stay in their original order.
            val skip = x.programId.contentEquals(Programs.COMPUTE_BUDGET) ||
                x.programId.contentEquals(Programs.MEMO) ||
                x.programId.contentEquals(Programs.LIGHTHOUSE)
            if (skip) continue
            out.add(x)
        }
        return out
    }

    /**
     * Expects a Tx from parse, with instructions and staticKeys set. Any index beyond the static
     * keys, such as one pointing at a lookup-table account, makes the whole result null.
     */
    fun resolve(tx: TxParser.Tx): ArrayList<TxParser.ResolvedIx>? {
        val out = ArrayList<TxParser.ResolvedIx>(tx.instructions.size)
        for (ix in tx.instructions) {
            val keys = tx.staticKeys
            val programId = keys.getOrNull(ix.programIdIndex) ?: return null
            val accounts = ArrayList<ByteArray>(ix.accountIndices.size)
            for (i in ix.accountIndices) accounts.add(keys.getOrNull(i) ?: return null)
            out.add(TxParser.ResolvedIx(programId, accounts, ix.data))
        }
        return out
    }

    // ── Builders & byte helpers ──────────────────────────────────────────────────────────────

    /** SystemProgram Transfer (tag 2, u64 LE lamports). */
    fun systemTransfer(lamports: Long, from: ByteArray, to: ByteArray): Instruction = Instruction(
        programId = Programs.SYSTEM,
        accounts = listOf(
            AccountMeta(from, isSigner = true, isWritable = true),
            AccountMeta(to, isSigner = false, isWritable = true)
        ),
        data = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(2).array() +
            ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(lamports).array()
    )

    /** SPL Token TransferChecked (tag 12, u64 LE amount, u8 decimals), for Token and Token-2022 alike. */
    fun transferChecked(
        source: ByteArray, mint: ByteArray, destination: ByteArray, owner: ByteArray,
        amount: Long, decimals: Int, tokenProgram: ByteArray,
    ): Instruction = Instruction(
        programId = tokenProgram,
        accounts = listOf(
            AccountMeta(source, isSigner = false, isWritable = true),
            AccountMeta(mint, isSigner = false, isWritable = false),
            AccountMeta(destination, isSigner = false, isWritable = true),
            AccountMeta(owner, isSigner = true, isWritable = false)
        ),
        data = byteArrayOf(12) + ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(amount).array() +
            byteArrayOf(decimals.toByte())
    )

    /** Associated Token Account CreateIdempotent (data [1]): creates owner's token account unless it exists. */
    fun createAtaIdempotent(payer: ByteArray, ata: ByteArray, owner: ByteArray, mint: ByteArray, tokenProgram: ByteArray): Instruction =
        Instruction(
            programId = Programs.ASSOCIATED_TOKEN,
            accounts = listOf(
                AccountMeta(payer, isSigner = true, isWritable = true),
                AccountMeta(ata, isSigner = false, isWritable = true),
                AccountMeta(owner, isSigner = false, isWritable = false),
                AccountMeta(mint, isSigner = false, isWritable = false),
                AccountMeta(Programs.SYSTEM, isSigner = false, isWritable = false),
                AccountMeta(tokenProgram, isSigner = false, isWritable = false)
            ),
            data = byteArrayOf(1)
        )

    /** Wrap a message as an UNSIGNED transaction: one zeroed signature slot per required signer + the message. */
    fun unsignedTransaction(message: ByteArray): ByteArray {
        // The message's first header byte is its required-signature count.
        val sigCount = message[0].toInt() and 0xFF
        val out = ByteArrayOutputStream()
        // The count is read from message[0], so an empty message throws. Each signer gets a
        // 64-byte zero slot. For example, header 1 gives 0x01, 64 zeros, then the message.
        writeCompactU16(out, sigCount)
        repeat(sigCount) { out.write(ByteArray(64)) }
        out.write(message)
        return out.toByteArray()
    }

    /**
     * Writes 7 bits per byte, lowest group first, and sets 0x80 on every byte except the last. For
     * example, 300 becomes AC 02, and 0 becomes 00.
     */
    fun writeCompactU16(out: ByteArrayOutputStream, value: Int) {
        var v = value
        while (true) {
            val byte = v and 0x7F
            v = v ushr 7
            if (v == 0) {
                out.write(byte); break
            }
            out.write(byte or 0x80)
        }
    }
}
