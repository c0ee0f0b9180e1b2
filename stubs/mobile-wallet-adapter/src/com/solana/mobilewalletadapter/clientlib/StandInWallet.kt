// Stand-in for a wallet app on the device (the host the Mobile Wallet Adapter talks to): an Ed25519 key, auth tokens
// it issues, legacy transactions it signs, and sign-and-send through the RPC URL it is given.
// System properties: mwa.stub.seed = 64 hex chars (32-byte seed; else a random key per process),
// mwa.stub.rpc = https JSON-RPC URL used by signAndSendTransactions, mwa.stub.wallet=none = no wallet app installed.
package com.solana.mobilewalletadapter.clientlib

import java.net.URL
import java.security.KeyPairGenerator
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.NamedParameterSpec
import java.util.Base64
import java.util.HexFormat
import java.util.UUID
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

internal object StandInWallet : AdapterOperations {
    // The JDK's own provider: Conscrypt, first in the list under Robolectric, takes no seed.
    private val keys = KeyPairGenerator.getInstance("Ed25519", "SunEC").run {
        System.getProperty("mwa.stub.seed")?.let { hex ->
            val seed = HexFormat.of().parseHex(hex)
            initialize(NamedParameterSpec.ED25519, object : SecureRandom() {
                override fun nextBytes(bytes: ByteArray) { seed.copyInto(bytes) }
            })
        }
        generateKeyPair()
    }
    /** The raw 32-byte public key: the wallet's address. */
    private val publicKey = keys.public.encoded.let { it.copyOfRange(it.size - 32, it.size) }
    private val issued = HashSet<String>()

    val installed get() = System.getProperty("mwa.stub.wallet") != "none"

    /** A token it issued is kept; anything else gets a fresh one (the user approves at once). */
    fun authorize(token: String?): AuthorizationResult = synchronized(issued) {
        val t = token?.takeIf { it in issued } ?: UUID.randomUUID().toString().also { issued += it }
        AuthorizationResult(t, arrayOf(AuthorizationResult.AuthorizedAccount(publicKey, "Stand-in wallet")))
    }

    fun deauthorize(token: String) = synchronized(issued) { issued -= token }

    override suspend fun signTransactions(transactions: Array<ByteArray>) =
        SignPayloadsResult(Array(transactions.size) { sign(transactions[it]) })

    override suspend fun signAndSendTransactions(transactions: Array<ByteArray>) = withContext(Dispatchers.IO) {
        SignAndSendTransactionsResult(Array(transactions.size) { send(sign(transactions[it])) })
    }

    /** Fills this key's slot among the first numRequiredSignatures keys of a legacy wire transaction. */
    private fun sign(tx: ByteArray): ByteArray {
        var p = 0
        fun shortvec(): Int {
            var v = 0
            for (shift in 0..14 step 7) { val x = tx[p++].toInt() and 0xff; v = v or ((x and 0x7f) shl shift); if (x < 0x80) return v }
            error("bad compact-u16")
        }
        val count = shortvec()
        val slots = p
        val message = slots + 64 * count
        require(tx[message].toInt() and 0x80 == 0) { "only legacy transactions are signed by this stand-in" }
        val required = tx[message].toInt() and 0xff
        p = message + 3
        val keyCount = shortvec()
        val slot = (0 until minOf(required, count, keyCount)).firstOrNull { i ->
            tx.copyOfRange(p + 32 * i, p + 32 * i + 32).contentEquals(publicKey)
        } ?: throw IllegalArgumentException("the transaction needs no signature from this wallet")
        val sig = Signature.getInstance("Ed25519", "SunEC").run {
            initSign(keys.private); update(tx, message, tx.size - message); sign()
        }
        return tx.copyOf().also { sig.copyInto(it, slots + 64 * slot) }
    }

    /** Submits through mwa.stub.rpc and returns the transaction's signature (its first slot). */
    private fun send(signed: ByteArray): ByteArray {
        val url = System.getProperty("mwa.stub.rpc") ?: error("mwa.stub.rpc is not set")
        require(url.startsWith("https://")) { "mwa.stub.rpc must use https" }
        val request = JSONObject().put("jsonrpc", "2.0").put("id", 1).put("method", "sendTransaction").put("params",
            JSONArray().put(Base64.getEncoder().encodeToString(signed)).put(JSONObject().put("encoding", "base64")))
        val c = URL(url).openConnection() as HttpsURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(request.toString().toByteArray()) }
        val reply = JSONObject(c.inputStream.bufferedReader().use { it.readText() })
        reply.optJSONObject("error")?.let { throw IllegalStateException(it.optString("message")) }
        // Fewer than 128 signatures fit in a transaction, so the count takes one byte.
        return signed.copyOfRange(1, 65)
    }
}
