// Stand-in for a Solana RPC node (tests and launcher only, not the app): the in-memory ledger and a small runtime for
// legacy wire transactions (System transfer, SPL Token Transfer/TransferChecked, ATA Create/CreateIdempotent,
// ComputeBudget, Memo). A transaction applies whole or not at all.
package stubs.solana

import org.json.JSONArray
import org.json.JSONObject
import java.math.BigInteger
import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException
import java.security.MessageDigest

class Acct(var lamports: Long, var owner: String, var data: ByteArray) {
    fun copy() = Acct(lamports, owner, data.copyOf())
}

/** A transaction the runtime refuses; [err] is the node's JSON form of the error. */
class TxFail(val err: Any, message: String, val logs: List<String> = emptyList(), val units: Long = 0) : Exception(message)

class Tx(val sigs: List<ByteArray>, val message: ByteArray, val header: IntArray, val keys: List<String>, val blockhash: String, val ixs: List<Ix>) {
    class Ix(val program: Int, val accounts: IntArray, val data: ByteArray)

    val signature get() = Keys.encode(sigs[0])
    fun signer(i: Int) = i < header[0]
    fun writable(i: Int) = if (i < header[0]) i < header[0] - header[1] else i < keys.size - header[2]
    fun signaturesValid() = sigs.indices.all { Keys.verify(Keys.pubkey(keys[it]), message, sigs[it]) }

    companion object {
        /** Legacy wire format: shortvec signatures, header, keys, blockhash, instructions. */
        fun parse(b: ByteArray): Tx {
            var p = 0
            fun u8(): Int { require(p < b.size) { "transaction too short" }; return b[p++].toInt() and 0xff }
            fun bytes(n: Int): ByteArray { require(p + n <= b.size) { "transaction too short" }; p += n; return b.copyOfRange(p - n, p) }
            fun shortvec(): Int {
                var v = 0
                for (shift in 0..14 step 7) { val x = u8(); v = v or ((x and 0x7f) shl shift); if (x and 0x80 == 0) return v }
                throw IllegalArgumentException("bad compact-u16")
            }
            val sigs = List(shortvec()) { bytes(64) }
            val start = p
            require(p < b.size && b[p].toInt() and 0x80 == 0) { "versioned transactions are not supported by this stand-in" }
            val header = IntArray(3) { u8() }
            val keys = List(shortvec()) { Keys.encode(bytes(32)) }
            val blockhash = Keys.encode(bytes(32))
            val ixs = List(shortvec()) { Ix(u8(), IntArray(shortvec()) { u8() }, bytes(shortvec())) }
            require(p == b.size) { "trailing bytes after the message" }
            require(sigs.isNotEmpty() && sigs.size == header[0] && header[1] < header[0] && header[0] + header[2] <= keys.size) { "bad message header" }
            require(keys.toSet().size == keys.size) { "duplicate account keys" }
            require(ixs.all { ix -> ix.program in 1 until keys.size && ix.accounts.all { it < keys.size } }) { "account index out of range" }
            return Tx(sigs, b.copyOfRange(start, b.size), header, keys, blockhash, ixs)
        }
    }
}

class Ledger {
    class Rec(val signature: String, val slot: Long, val memo: String?, val keys: List<String>, val time: Long)
    class Result(val work: Map<String, Acct>, val units: Long, val logs: List<String>, val memo: String?)

    val accounts = HashMap<String, Acct>()
    /** Processed signatures in the order they landed. */
    val done = LinkedHashMap<String, Rec>()
    /** Recent blockhashes with their lastValidBlockHeight. */
    val blockhashes = LinkedHashMap<String, Long>()
    var height = 1_000L; private set
    var slot = 1_200L; private set

    init { advance(0) }

    val blockhash get() = blockhashes.keys.last()

    fun advance(blocks: Int) {
        height += blocks; slot += blocks
        val h = MessageDigest.getInstance("SHA-256").digest("stand-in block $height".toByteArray())
        blockhashes[Keys.encode(h)] = height + 150
    }

    fun blockhashValid(bh: String) = (blockhashes[bh] ?: -1) >= height

    /** Commits [r] as one new block holding [tx]. */
    fun commit(tx: Tx, r: Result) {
        // No rent check is made here: an account left with lamports above zero but below its
        // rent-exempt minimum is kept, whereas the real runtime refuses such a transaction.
        for ((k, a) in r.work) if (a.lamports == 0L && a.owner == Keys.SYSTEM && a.data.isEmpty()) accounts.remove(k) else accounts[k] = a
        advance(1)
        done[tx.signature] = Rec(tx.signature, slot, r.memo, tx.keys, System.currentTimeMillis() / 1000)
    }

    /** Runs [tx] on a working copy, charging the fee first; throws [TxFail], never changes [accounts]. */
    fun execute(tx: Tx): Result {
        val work = HashMap<String, Acct>()
        fun acct(k: String) = work.getOrPut(k) { accounts[k]?.copy() ?: Acct(0, Keys.SYSTEM, ByteArray(0)) }
        val logs = ArrayList<String>()
        val memos = ArrayList<String>()
        var units = 0L
        var limit: Long? = null
        var price = 0L
        tx.ixs.forEachIndexed { i, ix ->
            if (tx.keys[ix.program] != Keys.COMPUTE_BUDGET) return@forEachIndexed
            val d = ix.data
            when {
                d.size == 5 && d[0].toInt() == 2 -> limit = d.u32(1).toLong() and 0xffffffffL
                d.size == 9 && d[0].toInt() == 3 -> price = d.u64(1)
                d.size == 5 && (d[0].toInt() == 1 || d[0].toInt() == 4) -> Unit // heap frame, loaded data size
                else -> throw TxFail(JSONObject().put("InstructionError", JSONArray().put(i).put("InvalidInstructionData")),
                    "Error processing Instruction $i: invalid instruction data")
            }
        }
        // This limit only prices the fee. The units that instructions add are fixed sums per
        // program and are never checked against it. The real runtime meters execution and fails a
        // transaction that goes past its limit.
        val cuLimit = minOf(1_400_000L, limit ?: (200_000L * tx.ixs.count { tx.keys[it.program] != Keys.COMPUTE_BUDGET }))
        val priority = BigInteger(java.lang.Long.toUnsignedString(price)).multiply(BigInteger.valueOf(cuLimit)).add(BigInteger.valueOf(999_999)).divide(BigInteger.valueOf(1_000_000))
        val fee = BigInteger.valueOf(5_000L * tx.sigs.size).add(priority)
        val payer = acct(tx.keys[0])
        if (payer.lamports == 0L) throw TxFail("AccountNotFound", "Attempt to debit an account but found no record of a prior credit.")
        if (payer.owner != Keys.SYSTEM || BigInteger.valueOf(payer.lamports) < fee) throw TxFail("InsufficientFundsForFee", "Insufficient funds for fee")
        payer.lamports -= fee.toLong()

        tx.ixs.forEachIndexed { i, ix ->
            val program = tx.keys[ix.program]
            val data = ix.data
            fun fail(err: Any, msg: String): Nothing {
                logs += "Program $program failed: $msg"
                throw TxFail(JSONObject().put("InstructionError", JSONArray().put(i).put(err)), "Error processing Instruction $i: $msg", logs, units)
            }
            fun custom(code: Int): Nothing = fail(JSONObject().put("Custom", code), "custom program error: 0x${code.toString(16)}")
            fun index(n: Int) = ix.accounts.getOrNull(n) ?: fail("NotEnoughAccountKeys", "insufficient account keys for instruction")
            fun key(n: Int) = tx.keys[index(n)]
            fun signed(n: Int) { if (!tx.signer(index(n))) fail("MissingRequiredSignature", "missing required signature for instruction") }
            fun mut(n: Int): Acct {
                if (!tx.writable(index(n))) fail("ReadonlyDataModified", "instruction modified data of a read-only account")
                return acct(key(n))
            }
            logs += "Program $program invoke [1]"
            when (program) {
                Keys.COMPUTE_BUDGET -> units += 150
                Keys.SYSTEM -> {
                    units += 150
                    // Only Transfer (index 2) is run. Any other System instruction fails here as
                    // invalid data, though the real System Program accepts them.
                    if (data.size != 12 || data.u32(0) != 2) fail("InvalidInstructionData", "invalid instruction data")
                    signed(0)
                    val from = mut(0)
                    val to = mut(1)
                    val lamports = data.u64(4)
                    if (from.owner != Keys.SYSTEM || from.data.isNotEmpty()) fail("InvalidArgument", "invalid program argument")
                    if (lamports < 0 || from.lamports < lamports) {
                        logs += "Transfer: insufficient lamports ${from.lamports}, need $lamports"
                        custom(1)
                    }
                    from.lamports -= lamports
                    to.lamports += lamports
                }
                Keys.TOKEN, Keys.TOKEN_2022 -> {
                    val checked = data.size == 10 && data[0].toInt() == 12
                    // Only Transfer (3) and TransferChecked (12) are served. Other SPL Token
                    // instructions fail here as invalid data.
                    if (!checked && !(data.size == 9 && data[0].toInt() == 3)) fail("InvalidInstructionData", "invalid instruction data")
                    units += if (checked) 6_200 else 4_645
                    val authority = if (checked) 3 else 2
                    signed(authority)
                    val src = mut(0)
                    val dst = mut(if (checked) 2 else 1)
                    for (a in listOf(src, dst)) {
                        if (a.owner != program) fail("IncorrectProgramId", "incorrect program id for instruction")
                        // The state byte must be exactly 1, so a frozen account fails here as
                        // uninitialized, whereas the token program reports it as frozen.
                        if (a.data.size < 165 || a.data[108].toInt() != 1) fail("UninitializedAccount", "instruction requires an initialized account")
                    }
                    val mint = Keys.encode(src.data.copyOfRange(0, 32))
                    if (Keys.encode(dst.data.copyOfRange(0, 32)) != mint) custom(3) // MintMismatch
                    if (checked) {
                        if (key(1) != mint) custom(3)
                        val m = acct(mint)
                        if (m.owner != program) fail("IncorrectProgramId", "incorrect program id for instruction")
                        if (m.data.size < 82 || m.data[44] != data[9]) custom(18) // MintDecimalsMismatch
                    }
                    // Only the account owner may sign. An approved delegate, which the token
                    // program also accepts, gives OwnerMismatch here.
                    if (Keys.encode(src.data.copyOfRange(32, 64)) != key(authority)) custom(4) // OwnerMismatch
                    val amount = data.u64(1)
                    if (java.lang.Long.compareUnsigned(src.data.u64(64), amount) < 0) custom(1) // InsufficientFunds
                    src.data.putU64(64, src.data.u64(64) - amount)
                    dst.data.putU64(64, dst.data.u64(64) + amount)
                }
                Keys.ATA -> {
                    if (data.size > 1 || (data.size == 1 && data[0].toInt() !in 0..1)) fail("InvalidInstructionData", "invalid instruction data")
                    signed(0)
                    val payerAcct = mut(0)
                    val owner = key(2)
                    val mint = key(3)
                    val tokenProgram = key(5)
                    if (key(4) != Keys.SYSTEM || acct(mint).owner != tokenProgram || tokenProgram !in TOKEN_PROGRAMS) fail("IncorrectProgramId", "incorrect program id for instruction")
                    if (Keys.ata(owner, mint, tokenProgram) != key(1)) fail("InvalidSeeds", "Provided seeds do not result in a valid address")
                    val ata = mut(1)
                    if (ata.owner == tokenProgram && ata.data.size >= 165) {
                        units += 3_000
                        if (data.isEmpty() || data[0].toInt() == 0) custom(0) // already in use
                        if (Keys.encode(ata.data.copyOfRange(32, 64)) != owner) fail("IllegalOwner", "Provided owner is not allowed")
                    } else {
                        units += 20_000
                        if (ata.owner != Keys.SYSTEM || ata.data.isNotEmpty()) custom(0)
                        val rent = maxOf(0L, ATA_RENT - ata.lamports)
                        if (payerAcct.lamports < rent) {
                            logs += "Transfer: insufficient lamports ${payerAcct.lamports}, need $rent"
                            custom(1)
                        }
                        payerAcct.lamports -= rent
                        ata.lamports += rent
                        ata.owner = tokenProgram
                        ata.data = tokenAccount(mint, owner, 0)
                    }
                }
                Keys.MEMO -> {
                    for (n in ix.accounts.indices) signed(n)
                    val text = try {
                        Charsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(data)).toString()
                    } catch (e: CharacterCodingException) {
                        fail("InvalidInstructionData", "invalid instruction data")
                    }
                    units += 1_000L + 10L * data.size
                    logs += "Program log: Memo (len ${data.size}): ${JSONObject.quote(text)}"
                    memos += "[${data.size}] $text"
                }
                else -> throw TxFail("ProgramAccountNotFound", "Attempt to load a program that does not exist", logs, units)
            }
            logs += "Program $program success"
        }
        return Result(work, units, logs, memos.takeIf { it.isNotEmpty() }?.joinToString("; "))
    }

    companion object {
        const val ATA_RENT = 2_039_280L
        val TOKEN_PROGRAMS = setOf(Keys.TOKEN, Keys.TOKEN_2022)

        /** The 165-byte SPL token account: mint, owner, amount, state = initialized. */
        fun tokenAccount(mint: String, owner: String, amount: Long) = ByteArray(165).also {
            Keys.pubkey(mint).copyInto(it, 0); Keys.pubkey(owner).copyInto(it, 32); it.putU64(64, amount); it[108] = 1
        }
    }
}
