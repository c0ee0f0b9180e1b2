/*
 * Wraps JSON-RPC calls over HTTPS. Each public method builds a params array and hands it to call,
 * which adds the request envelope with the next id. post then sends it and either returns the
 * unwrapped result or throws RpcException. The only mutable state is nextId, bumped once per
 * request, including once per chunk in the batched methods. Results are cast to the expected JSON
 * type, so an unexpected shape surfaces as a cast or JSON exception rather than RpcException.
 */
package com.garvivo.sender.core

import android.util.Base64
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * Minimal JSON-RPC client over HTTPS.
 * [nextId] increments per request, starting at 1.
 */
class Rpc(val endpoint: String, private var nextId: Int = 0) {
    init {
        require(endpoint.startsWith("https://", ignoreCase = true)) { "RPC endpoint must use https" }
    }

    fun getLatestBlockhash(): Blockhash {
        val params = JSONArray().put(JSONObject().put("commitment", "confirmed"))
        // A result that is not an object fails the cast with ClassCastException, not RpcException.
        val value = (call("getLatestBlockhash", params) as JSONObject).getJSONObject("value")
        return Blockhash(Base58.decode(value.getString("blockhash")), value.getLong("lastValidBlockHeight"))
    }

    fun getBalance(address: ByteArray): Long {
        val params = JSONArray().put(Base58.encode(address)).put(JSONObject().put("commitment", "confirmed"))
        return (call("getBalance", params) as JSONObject).getLong("value")
    }

    /**
     * Current parsed token accounts for `owner` under `tokenProgram`.
     * Zero-amount accounts are included.
     */
    fun getTokenAccountsByOwner(owner: ByteArray, tokenProgram: ByteArray): List<TokenHolding> {
        val params = JSONArray()
            .put(Base58.encode(owner))
            .put(JSONObject().put("programId", Base58.encode(tokenProgram)))
            .put(JSONObject().put("encoding", "jsonParsed").put("commitment", "confirmed"))
        val accounts = (call("getTokenAccountsByOwner", params) as JSONObject).getJSONArray("value")
        return (0 until accounts.length()).map { i ->
            val jAccount = accounts.getJSONObject(i)
            val info = jAccount.getJSONObject("account").getJSONObject("data")
                .getJSONObject("parsed").getJSONObject("info")
            val tokenAmount = info.getJSONObject("tokenAmount")
            val mint = info.getString("mint")
            // The program id comes from the argument rather than the response, so every holding
            // carries the program that was queried.
            val programIdStr = Base58.encode(tokenProgram)
            val amountStr = tokenAmount.getString("amount")
            // Amounts are clamped into Long: "18446744073709551615" becomes Long.MAX_VALUE, "-5"
            // becomes 0, and text that is not an integer also becomes 0. A holding is therefore
            // never dropped because of its amount.
            val amount = try {
                val parsed = java.math.BigInteger(amountStr.trim())
                when {
                    parsed >= java.math.BigInteger.valueOf(Long.MAX_VALUE) -> Long.MAX_VALUE
                    parsed.signum() < 0 -> 0L
                    else -> parsed.toLong()
                }
            } catch (_: NumberFormatException) { 0L }
            val decimals = tokenAmount.getInt("decimals")
            val holdingPubkey = jAccount.getString("pubkey")
            TokenHolding(mint, programIdStr, amount, decimals, holdingPubkey)
        }
    }

    /**
     * Broadcast a signed, wire-ready transaction and return the RPC's result string.
     */
    fun sendTransaction(signedTx: ByteArray): String {
        val opts = JSONObject()
            .put("encoding", "base64")
            .put("skipPreflight", false)
            .put("preflightCommitment", "confirmed")
            .put("maxRetries", 3)
        val params = JSONArray().put(Base64.encodeToString(signedTx, Base64.NO_WRAP)).put(opts)
        return call("sendTransaction", params) as String
    }

    /**
     * The wallet's signature history via RPC, in one call with [limit] clamped
     * to 1..1000. Entries without a signature are skipped; err is kept as a string.
     */
    fun getSignaturesForAddress(address: ByteArray, limit: Int = 1000): List<SigHistoryEntry> {
        // For example, a limit of 0 asks for 1 entry and 5000 asks for 1000. Only one page is ever
        // fetched.
        val cfg = JSONObject().put("limit", limit.coerceIn(1, 1000))
        val params = JSONArray().put(Base58.encode(address)).put(cfg)
        val arr = call("getSignaturesForAddress", params) as? JSONArray
            ?: throw RpcException("bad signature history", null)
        return (0 until arr.length()).mapNotNull { index ->
            val entry = arr.optJSONObject(index) ?: return@mapNotNull null
            val sig = entry.optString("signature").takeIf { it.isNotEmpty() } ?: return@mapNotNull null
            SigHistoryEntry(
                signature = sig,
                memo = if (entry.isNull("memo")) null else entry.optString("memo").takeIf { it.isNotEmpty() },
                err = entry.opt("err")?.takeIf { it != JSONObject.NULL }?.toString(),
            )
        }
    }

    /**
     * Dry-run a transaction at "confirmed" with sigVerify off and
     * replaceRecentBlockhash on. Returns the parsed verdict.
     */
    fun simulateTransaction(tx: ByteArray): SimResult {
        val cfg = JSONObject()
            .put("encoding", "base64")
            .put("sigVerify", false)
            .put("replaceRecentBlockhash", true)
            .put("commitment", "confirmed")
        val params = JSONArray().put(Base64.encodeToString(tx, Base64.NO_WRAP)).put(cfg)
        val value = (call("simulateTransaction", params) as JSONObject).getJSONObject("value")
        // A missing err key and a JSON null both yield null, and that null is what makes ok true
        // below.
        val err = value.opt("err").takeIf { it != JSONObject.NULL }?.toString() // non-null err = failed sim
        val logs = mutableListOf<String>()
        // Logs are optional in the response. Without them the list stays empty.
        value.optJSONArray("logs")?.let { la ->
            for (i in 0 until la.length()) logs.add(la.getString(i))
        }
        // Null when unitsConsumed is absent or not numeric.
        val unitsUsed = (value.opt("unitsConsumed") as? Number)?.toLong()
        return SimResult(ok = err == null, err = err, logs = logs, unitsConsumed = unitsUsed)
    }

    /**
     * Statuses for [signatures], index-matched; an entry is null when the
     * endpoint returns no status for that signature. Requested in chunks of 256.
     */
    fun getSignatureStatuses(signatures: List<String>, searchHistory: Boolean): List<SigStatus?> {
        val result = mutableListOf<SigStatus?>()
        // For example, 600 signatures go out as three calls of 256, 256 and 88. An empty list
        // makes no call and returns an empty list.
        for (chunk in signatures.chunked(256)) {
            val sigs = JSONArray()
            for (sig in chunk) sigs.put(sig)
            val cfg = JSONObject().put("searchTransactionHistory", searchHistory)
            val params = JSONArray().put(sigs).put(cfg)
            val arr = (call("getSignatureStatuses", params) as JSONObject).getJSONArray("value")
            // A length mismatch aborts the whole request and discards statuses already gathered
            // from earlier chunks, because positions would no longer line up with the input.
            if (arr.length() != chunk.size) throw RpcException("RPC returned ${arr.length()} statuses for ${chunk.size} requested", null)
            for (i in 0 until arr.length()) {
                val e = arr.optJSONObject(i) // optJSONObject: index-matched null => entry null => not yet visible
                if (e == null) {
                    result.add(null)
                    continue
                }
                result.add(
                    SigStatus(
                        confirmationStatus = if (e.isNull("confirmationStatus")) null else e.optString("confirmationStatus").takeIf { it.isNotEmpty() },
                        err = e.opt("err").takeIf { it != JSONObject.NULL }?.toString(),
                    ),
                )
            }
        }
        return result
    }

    /**
     * Batched account fetch. Result is INDEX-MATCHED to [addresses]: an entry is
     * null when the endpoint returns no account for that address.
     * Requested in chunks of 100.
     */
    fun getMultipleAccounts(addresses: List<ByteArray>): List<AccountInfo?> {
        val result = mutableListOf<AccountInfo?>()
        // For example, 250 addresses make calls of 100, 100 and 50, and results are appended in
        // that order.
        for (chunk in addresses.chunked(100)) {
            val keys = JSONArray()
            for (address in chunk) keys.put(Base58.encode(address))
            val cfg = JSONObject().put("encoding", "base64").put("commitment", "confirmed")
            val params = JSONArray().put(keys).put(cfg)
            val value = (call("getMultipleAccounts", params) as JSONObject).getJSONArray("value")
            if (value.length() != chunk.size) throw RpcException("RPC returned ${value.length()} accounts for ${chunk.size} requested", null)
            for (i in 0 until value.length()) {
                val acct = value.optJSONObject(i) // optJSONObject: index-matched null => entry null => not yet visible
                if (acct == null) {
                    result.add(null)
                    continue
                }
                result.add(
                    AccountInfo(
                        data = Base64.decode(acct.getJSONArray("data").getString(0), Base64.DEFAULT),
                        owner = Base58.decode(acct.getString("owner")),
                        lamports = acct.getLong("lamports"),
                    ),
                )
            }
        }
        return result
    }

    /** Block height at "confirmed" commitment. */
    fun getBlockHeight(): Long {
        val params = JSONArray().put(JSONObject().put("commitment", "confirmed"))
        // The height is accepted as a JSON number or a numeric string. Anything else throws
        // RpcException.
        return when (val heightResult = call("getBlockHeight", params)) {
            is Number -> heightResult.toLong()
            is String -> heightResult.toLongOrNull() ?: throw RpcException("bad block height", null)
            else -> throw RpcException("bad block height", null)
        }
    }

    fun call(method: String, params: JSONArray): Any {
        val request = JSONObject()
            .put("jsonrpc", "2.0")
            .put("id", ++nextId)
            .put("method", method)
            .put("params", params)
            .toString()

        // The method name is passed on only to label the no-result error.
        return post(request, method)
    }

    private fun post(json: String, method: String): Any {
        val c = URL(endpoint).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        // Uses a 20-second connect timeout and a 40-second read timeout. A stalled endpoint
        // surfaces as an IOException from the connection.
        c.connectTimeout = 20_000
        c.readTimeout = 40_000
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.setRequestProperty("User-Agent", "MASTRsender/1.0")
        try {
            // Kotlin's toByteArray encodes the JSON as UTF-8.
            c.outputStream.use { it.write(json.toByteArray()) }
            val responseCode = c.responseCode
            val body = run {
                // On an HTTP error the error stream is read so its body can go into the exception.
                // When there is no error stream, inputStream is used instead.
                val stream = if (responseCode in 200..299) c.inputStream else (c.errorStream ?: c.inputStream)
                stream.bufferedReader().use { reader ->
                    val sb = StringBuilder()
                    val buf = CharArray(8192)
                    var n: Int
                    while (reader.read(buf).also { n = it } != -1) {
                        sb.appendRange(buf, 0, n)
                        // The cap is checked after each read of up to 8192 chars, so reading stops
                        // with RpcException once the text passes 8,000,000 chars.
                        if (sb.length > 8_000_000) throw RpcException("RPC response too large", null)
                    }
                    sb.toString()
                }
            }
            if (responseCode !in 200..299) {
                // Only the first 300 chars of the error body travel as the exception's data.
                throw RpcException("HTTP $responseCode from RPC", body.take(300))
            }
            val resp = JSONObject(body)
            // A JSON-RPC error object wins over any result. Its message (defaulting to "RPC
            // error") and its data text go into RpcException.
            if (resp.has("error")) {
                val error = resp.getJSONObject("error")
                val code = error.optInt("code")
                val msg = error.optString("message", "RPC error")
                val data = error.opt("data")?.toString()
                throw RpcException(msg, data)
            }
            val result = resp.opt("result")
            // A missing or JSON null result counts as a failure, so callers can cast the return
            // without null checks.
            if (result == null || result == JSONObject.NULL) {
                throw RpcException("RPC returned no result for $method", null)
            }
            return result
        } finally {
            // Runs on success and on every throw above, releasing the connection.
            c.disconnect()
        }
    }
}
