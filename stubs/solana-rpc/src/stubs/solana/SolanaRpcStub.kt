// Stand-in for a Solana RPC node (tests and launcher only, not the app): a JSON-RPC 2.0 server over HTTPS on
// 127.0.0.1 with a self-signed certificate made at start, answering the methods core/Rpc.kt calls from its [Ledger].
package stubs.solana

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.math.BigDecimal
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files
import java.security.KeyStore
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.Timer
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import kotlin.concurrent.fixedRateTimer

class SolanaRpcStub(funds: Map<String, Long> = emptyMap(), mints: List<Mint> = emptyList()) {
    /** A mint made at start; [holders] maps owner to base units, minted into their associated token accounts. */
    class Mint(
        val address: String, val decimals: Int, val program: String = Keys.TOKEN,
        val name: String? = null, val symbol: String? = null, val holders: Map<String, Long> = emptyMap(),
    )

    class RpcError(val code: Int, message: String, val data: Any? = null) : Exception(message)

    val ledger = Ledger()
    private var server: HttpsServer? = null
    private var ticker: Timer? = null
    private var dir: File? = null
    /** The server's certificate (PEM), for clients outside this JVM. */
    lateinit var certFile: File; private set
    /** Trusts the server's certificate: pass it to HttpsURLConnection.setDefaultSSLSocketFactory. */
    lateinit var socketFactory: SSLSocketFactory; private set
    val url: String get() = "https://127.0.0.1:${server!!.address.port}/"

    init {
        funds.forEach { (address, lamports) -> fund(address, lamports) }
        for (m in mints) {
            createMint(m.address, m.decimals, m.program, m.name, m.symbol)
            m.holders.forEach { (owner, amount) -> mintTo(owner, m.address, amount) }
        }
    }

    /** Listens on [port] (0 = a free one); with [slotMillis] > 0 a block is also made every [slotMillis] ms. */
    fun start(port: Int = 0, slotMillis: Long = 0): SolanaRpcStub {
        val d = Files.createTempDirectory("solana-rpc-stub").toFile().also { dir = it }
        val ks = File(d, "rpc.p12")
        val pass = "stand-in"
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val p = ProcessBuilder(keytool, "-genkeypair", "-alias", "rpc", "-keyalg", "EC", "-groupname", "secp256r1",
            "-sigalg", "SHA256withECDSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "30",
            "-storetype", "PKCS12", "-keystore", ks.path, "-storepass", pass, "-keypass", pass).redirectErrorStream(true).start()
        val out = p.inputStream.bufferedReader().readText()
        check(p.waitFor() == 0) { "keytool failed: $out" }
        val store = KeyStore.getInstance("PKCS12").apply { ks.inputStream().use { load(it, pass.toCharArray()) } }
        val cert = store.getCertificate("rpc") as X509Certificate
        certFile = File(d, "rpc.pem").apply {
            writeText("-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder(64, "\n".toByteArray()).encodeToString(cert.encoded) + "\n-----END CERTIFICATE-----\n")
        }
        val trust = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null, null); setCertificateEntry("rpc", cert) }
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(trust) }
        socketFactory = SSLContext.getInstance("TLS").apply { init(null, tmf.trustManagers, null) }.socketFactory
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, pass.toCharArray()) }
        server = HttpsServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0).apply {
            httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) })
            createContext("/") { handle(it) }
            start()
        }
        if (slotMillis > 0) ticker = fixedRateTimer("solana-rpc-stub-slots", true, slotMillis, slotMillis) { advance(1) }
        return this
    }

    fun stop() {
        ticker?.cancel()
        server?.stop(0)
        dir?.deleteRecursively()
    }

    // ── Test hooks ──────────────────────────────────────────────────────────────────────────

    fun fund(address: String, lamports: Long) = synchronized(ledger) {
        ledger.accounts.getOrPut(address.also { Keys.pubkey(it) }) { Acct(0, Keys.SYSTEM, ByteArray(0)) }.lamports += lamports
    }

    /** A mint in the SPL layout (decimals at 44, initialized at 45), with a Metaplex metadata account when named. */
    fun createMint(mint: String, decimals: Int, program: String = Keys.TOKEN, name: String? = null, symbol: String? = null) = synchronized(ledger) {
        require(program in Ledger.TOKEN_PROGRAMS) { "not a token program: $program" }
        ledger.accounts[mint] = Acct(1_461_600, program, ByteArray(82).also { it[44] = decimals.toByte(); it[45] = 1 })
        if (name != null || symbol != null) {
            // Borsh strings as the metadata program stores them: u32 length, then the bytes padded with NULs.
            fun str(s: String?, pad: Int) = (s ?: "").toByteArray().let { it.copyOf(maxOf(pad, it.size)) }.let { u32le(it.size) + it }
            val data = byteArrayOf(4) + ByteArray(32) + Keys.pubkey(mint) + str(name, 32) + str(symbol, 10) + str("", 200) + byteArrayOf(0, 0, 0, 0, 1)
            ledger.accounts[Keys.metadata(mint)] = Acct(5_616_720, Keys.METADATA, data)
        }
    }

    /** Mints [amount] base units into the owner's associated token account, creating it when missing. */
    fun mintTo(owner: String, mint: String, amount: Long) = synchronized(ledger) {
        val m = ledger.accounts[mint] ?: error("no mint $mint")
        val ata = ledger.accounts.getOrPut(Keys.ata(owner, mint, m.owner)) { Acct(Ledger.ATA_RENT, m.owner, Ledger.tokenAccount(mint, owner, 0)) }
        ata.data.putU64(64, ata.data.u64(64) + amount)
        m.data.putU64(36, m.data.u64(36) + amount)
    }

    fun balance(address: String): Long = synchronized(ledger) { ledger.accounts[address]?.lamports ?: 0 }

    fun tokenBalance(owner: String, mint: String): Long = synchronized(ledger) {
        val program = ledger.accounts[mint]?.owner ?: return 0
        ledger.accounts[Keys.ata(owner, mint, program)]?.data?.u64(64) ?: 0
    }

    /** Lets [blocks] blocks pass, so blockhashes and signed transactions can expire. */
    fun advance(blocks: Int = 1) = synchronized(ledger) { ledger.advance(blocks) }

    val blockHeight: Long get() = synchronized(ledger) { ledger.height }

    // ── JSON-RPC ────────────────────────────────────────────────────────────────────────────

    private fun handle(ex: HttpExchange) {
        val reply = JSONObject().put("jsonrpc", "2.0")
        try {
            // A batch request (a JSON array) fails to parse here and gets a parse error, whereas a
            // Solana node answers each entry of a batch.
            val req = JSONObject(ex.requestBody.readBytes().toString(Charsets.UTF_8))
            reply.put("id", req.opt("id") ?: JSONObject.NULL)
            try {
                reply.put("result", synchronized(ledger) { call(req.getString("method"), req.optJSONArray("params") ?: JSONArray()) })
            } catch (e: RpcError) {
                reply.put("error", obj("code" to e.code, "message" to e.message).apply { if (e.data != null) put("data", e.data) })
            } catch (e: Exception) {
                reply.put("error", obj("code" to -32602, "message" to "Invalid params: ${e.message}"))
            }
        } catch (e: JSONException) {
            reply.put("id", JSONObject.NULL).put("error", obj("code" to -32700, "message" to "Parse error"))
        }
        val bytes = reply.toString().toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun obj(vararg kv: Pair<String, Any?>) = JSONObject().apply { for ((k, v) in kv) put(k, v ?: JSONObject.NULL) }

    private fun ctx(value: Any) = obj("context" to obj("slot" to ledger.slot), "value" to value)

    private fun latest() = obj("blockhash" to ledger.blockhash, "lastValidBlockHeight" to ledger.blockhashes[ledger.blockhash])

    private fun address(p: JSONArray, i: Int) = p.getString(i).also { Keys.pubkey(it) }

    private fun list(p: JSONArray, max: Int) = p.getJSONArray(0).let { a -> List(a.length()) { a.getString(it) } }
        .also { require(it.size <= max) { "Too many inputs provided; max $max" } }

    /**
     * Commitment and minContextSlot in the configs are never read, so every answer reflects the
     * ledger as it stands at that moment.
     */
    private fun call(method: String, p: JSONArray): Any = when (method) {
        "getLatestBlockhash" -> ctx(latest())
        "getBlockHeight" -> ledger.height
        "getBalance" -> ctx(ledger.accounts[address(p, 0)]?.lamports ?: 0L)
        "getMultipleAccounts" -> {
            require(p.optJSONObject(1)?.optString("encoding") == "base64") { "only base64 encoding is served" }
            ctx(JSONArray(list(p, 100).map { k ->
                ledger.accounts[k.also { Keys.pubkey(it) }]?.let { a ->
                    obj("data" to JSONArray().put(Base64.getEncoder().encodeToString(a.data)).put("base64"), "lamports" to a.lamports, "owner" to a.owner, "space" to a.data.size)
                } ?: JSONObject.NULL
            }))
        }
        "getTokenAccountsByOwner" -> tokenAccounts(address(p, 0), p.getJSONObject(1).getString("programId"))
        "sendTransaction" -> send(tx(p))
        "simulateTransaction" -> simulate(tx(p), p.getJSONObject(1))
        "getSignatureStatuses" -> ctx(JSONArray(list(p, 256).map { ledger.done[it]?.let(::status) ?: JSONObject.NULL }))
        "getSignaturesForAddress" -> {
            val who = address(p, 0)
            // Only limit is read. The before, until and commitment options are ignored, so a
            // client cannot page past the newest entries as it can on a node.
            val limit = p.optJSONObject(1)?.optInt("limit", 1000) ?: 1000
            require(limit in 1..1000) { "Invalid limit; max 1000" }
            JSONArray(ledger.done.values.reversed().filter { who in it.keys }.take(limit).map { r ->
                obj("signature" to r.signature, "slot" to r.slot, "err" to null, "memo" to r.memo, "blockTime" to r.time,
                    "confirmationStatus" to status(r).getString("confirmationStatus"))
            })
        }
        else -> throw RpcError(-32601, "Method not found")
    }

    /** Landed transactions are confirmed at once and finalized two blocks later. */
    private fun status(r: Ledger.Rec): JSONObject {
        val final = ledger.slot - r.slot >= 2
        return obj("slot" to r.slot, "confirmations" to if (final) null else ledger.slot - r.slot, "err" to null,
            "status" to obj("Ok" to null), "confirmationStatus" to if (final) "finalized" else "confirmed")
    }

    /**
     * Only a programId filter is read. A mint filter, which a node also accepts, makes
     * getJSONObject fail with Invalid params. The reply is always in jsonParsed form, whatever
     * encoding was asked for.
     */
    private fun tokenAccounts(owner: String, program: String): JSONObject {
        require(program in Ledger.TOKEN_PROGRAMS) { "unrecognized Token program id" }
        return ctx(JSONArray(ledger.accounts.filter { (_, a) -> a.owner == program && a.data.size == 165 && Keys.encode(a.data.copyOfRange(32, 64)) == owner }.map { (key, a) ->
            val mint = Keys.encode(a.data.copyOfRange(0, 32))
            val decimals = ledger.accounts[mint]?.data?.get(44)?.toInt() ?: 0
            val amount = java.lang.Long.toUnsignedString(a.data.u64(64))
            val ui = BigDecimal(amount).movePointLeft(decimals)
            val info = obj("isNative" to false, "mint" to mint, "owner" to owner, "state" to "initialized", "tokenAmount" to obj("amount" to amount,
                "decimals" to decimals, "uiAmount" to ui.toDouble(), "uiAmountString" to ui.stripTrailingZeros().toPlainString()))
            val data = obj("program" to if (program == Keys.TOKEN) "spl-token" else "spl-token-2022", "space" to a.data.size,
                "parsed" to obj("type" to "account", "info" to info))
            obj("pubkey" to key, "account" to obj("data" to data, "lamports" to a.lamports, "owner" to a.owner, "space" to a.data.size))
        }))
    }

    private fun tx(p: JSONArray): Tx {
        require(p.optJSONObject(1)?.optString("encoding") == "base64") { "only base64 encoding is served" }
        return try { Tx.parse(Base64.getDecoder().decode(p.getString(0))) } catch (e: IllegalArgumentException) { throw RpcError(-32602, "invalid transaction: ${e.message}") }
    }

    /**
     * skipPreflight is never read, so a failing transaction is always rejected before it lands and
     * is charged no fee. A node given skipPreflight sends the transaction on, and a failed one
     * still pays its fee and is recorded with its error.
     */
    private fun send(tx: Tx): String {
        fun preflight(e: TxFail) = RpcError(-32002, "Transaction simulation failed: ${e.message}",
            obj("err" to e.err, "logs" to JSONArray(e.logs), "accounts" to null, "unitsConsumed" to e.units))
        if (!tx.signaturesValid()) throw RpcError(-32003, "Transaction signature verification failure")
        if (tx.signature in ledger.done) throw preflight(TxFail("AlreadyProcessed", "This transaction has already been processed"))
        if (!ledger.blockhashValid(tx.blockhash)) throw preflight(TxFail("BlockhashNotFound", "Blockhash not found"))
        ledger.commit(tx, try { ledger.execute(tx) } catch (e: TxFail) { throw preflight(e) })
        return tx.signature
    }

    /** Runs [tx] on a copy; with replaceRecentBlockhash its blockhash is not checked. */
    private fun simulate(tx: Tx, cfg: JSONObject): JSONObject {
        val replace = cfg.optBoolean("replaceRecentBlockhash")
        val (err, logs, units) = try {
            if (cfg.optBoolean("sigVerify") && !tx.signaturesValid()) throw TxFail("SignatureFailure", "")
            if (!replace && !ledger.blockhashValid(tx.blockhash)) throw TxFail("BlockhashNotFound", "")
            ledger.execute(tx).let { Triple(null, it.logs, it.units) }
        } catch (e: TxFail) {
            Triple(e.err, e.logs, e.units)
        }
        // accounts is always null, even when the config asks for account states, which a node
        // returns.
        return ctx(obj("err" to err, "logs" to JSONArray(logs), "unitsConsumed" to units, "accounts" to null, "returnData" to null,
            "replacementBlockhash" to if (replace) latest() else null))
    }

    companion object {
        /**
         * Standalone: `port=8899 slotMs=400 fund=<address>:<lamports> mint=<mint>:<decimals>[:token|token2022[:<name>[:<symbol>]]]
         * hold=<owner>:<mint>:<amount>` (each may repeat). Prints the URL and the certificate path, runs until killed.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val stub = SolanaRpcStub()
            var port = 0
            var slotMs = 400L
            for (arg in args) {
                val v = arg.substringAfter('=').split(':')
                when (arg.substringBefore('=')) {
                    "port" -> port = v[0].toInt()
                    "slotMs" -> slotMs = v[0].toLong()
                    "fund" -> stub.fund(v[0], v[1].toLong())
                    "mint" -> stub.createMint(v[0], v[1].toInt(), if (v.getOrNull(2) == "token2022") Keys.TOKEN_2022 else Keys.TOKEN, v.getOrNull(3), v.getOrNull(4))
                    "hold" -> stub.mintTo(v[0], v[1], v[2].toLong())
                    else -> error("unknown argument: $arg")
                }
            }
            stub.start(port, slotMs)
            Runtime.getRuntime().addShutdownHook(Thread { stub.stop() })
            println("Solana RPC stand-in at ${stub.url}")
            println("certificate: ${stub.certFile}")
            Thread.currentThread().join()
        }
    }
}
