package com.garvivo.sender.domain

import com.garvivo.sender.core.Base58
import com.garvivo.sender.core.Ix
import com.garvivo.sender.core.Programs
import com.garvivo.sender.core.Rpc
import com.garvivo.sender.data.Asset
import com.garvivo.sender.data.AssetKind
import com.garvivo.sender.data.Batch
import com.garvivo.sender.data.BatchStatus
import com.garvivo.sender.data.FeeConfig
import com.garvivo.sender.data.Recipient
import com.garvivo.sender.data.Run
import com.garvivo.sender.data.RunStatus
import com.garvivo.sender.data.RunStore
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files
import java.security.KeyStore
import java.util.Base64
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Sender against a small local HTTPS JSON-RPC that confirms whatever it is sent. */
@RunWith(RobolectricTestRunner::class)
class SenderTest {
    private val payer = ByteArray(32) { 7 }
    private val alice = ByteArray(32) { 9 }
    private val sent = ArrayList<ByteArray>()
    private lateinit var server: HttpsServer
    private lateinit var savedFactory: SSLSocketFactory

    @Before
    fun startRpc() {
        val dir = Files.createTempDirectory("rpc").toFile()
        val p12 = File(dir, "rpc.p12")
        ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-alias", "rpc",
            "-keyalg", "EC", "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1", "-validity", "2",
            "-storetype", "PKCS12", "-keystore", p12.path, "-storepass", "secret", "-keypass", "secret").start().waitFor()
        val keys = KeyStore.getInstance("PKCS12").apply { p12.inputStream().use { load(it, "secret".toCharArray()) } }
        dir.deleteRecursively()
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, "secret".toCharArray()) }
        server = HttpsServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        server.httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) })
        server.createContext("/") { ex ->
            val req = JSONObject(ex.requestBody.readBytes().decodeToString())
            val params = req.getJSONArray("params")
            val result: Any = when (req.getString("method")) {
                "getLatestBlockhash" -> JSONObject().put("value",
                    JSONObject().put("blockhash", Base58.encode(ByteArray(32) { 1 })).put("lastValidBlockHeight", 500))
                "sendTransaction" -> Base64.getDecoder().decode(params.getString(0)).let { sent += it; Base58.encode(it.copyOfRange(1, 65)) }
                "getSignatureStatuses" -> JSONObject().put("value",
                    JSONArray(List(params.getJSONArray(0).length()) { JSONObject().put("confirmationStatus", "confirmed") }))
                else -> 1
            }
            val body = JSONObject().put("jsonrpc", "2.0").put("id", req.get("id")).put("result", result).toString().toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        val trust = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null, null); setCertificateEntry("rpc", keys.getCertificate("rpc")) }
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(trust) }
        savedFactory = HttpsURLConnection.getDefaultSSLSocketFactory()
        HttpsURLConnection.setDefaultSSLSocketFactory(SSLContext.getInstance("TLS").apply { init(null, tmf.trustManagers, null) }.socketFactory)
    }

    @After
    fun stopRpc() {
        HttpsURLConnection.setDefaultSSLSocketFactory(savedFactory)
        server.stop(0)
    }

    private fun run(asset: Asset = Asset.SOL, needsAta: Boolean = false, memo: Boolean = true) = Run(
        "0123456789abcdef", 0, "", Base58.encode(payer), asset, listOf(Recipient(0, Base58.encode(alice), 2_500_000, needsAta)),
        listOf(Batch(0, listOf(0), 53_000_000, 0)), 20_000, 400_000, memo, RunStatus.PLANNED, null, "", emptyList(),
    )

    /** A wallet that signs (with a dummy signature) after an optional change of the bytes. */
    private fun wallet(change: (ByteArray) -> Unit = {}) = object : TxSigner {
        override suspend fun sign(messages: List<ByteArray>): SignResult =
            SignResult.Signed(messages.map { tx -> tx.copyOf().also { s -> for (i in 1..64) s[i] = i.toByte(); change(s) } })
    }

    private fun execute(run: Run, signer: TxSigner) = runBlocking {
        Sender(Rpc("https://127.0.0.1:${server.address.port}/"), RunStore(RuntimeEnvironment.getApplication()), signer)
            .execute(run, {}, { false })
    }

    @Test
    fun walletCopyIsCheckedThenSentAndConfirmed() {
        // A wallet that redirects the transfer is refused, and nothing is broadcast.
        val redirected = run()
        execute(redirected, wallet { s ->
            val at = (0..s.size - 32).first { i -> (0 until 32).all { s[i + it] == alice[it] } }
            ByteArray(32) { 5 }.copyInto(s, at)
        })
        assertEquals(BatchStatus.FAILED, redirected.batches[0].status)
        assertEquals("the wallet changed a SOL transfer", redirected.batches[0].error)
        assertEquals(RunStatus.ABORTED, redirected.status)
        assertTrue(sent.isEmpty())

        val honest = run()
        execute(honest, wallet())
        assertEquals(RunStatus.DONE, honest.status)
        val ixs = Ix.resolve(Ix.parse(sent.single())!!)!!
        // The memo reconcile looks for, the transfer, then the service fee.
        assertEquals("MASTRsender 012345#1.1", ixs.single { it.programId.contentEquals(Programs.MEMO) }.data.decodeToString())
        assertEquals(listOf(alice, FeeConfig.TREASURY_KEY).map(Base58::encode), Ix.payloadOnly(ixs).map { Base58.encode(it.accounts[1]) })
    }

    @Test
    fun tokenBatchCreatesTheMissingAccountThenTransfers() {
        val mint = ByteArray(32) { 3 }
        val asset = Asset(AssetKind.TOKEN, Base58.encode(mint), null, 6, "T", null)
        val run = run(asset, needsAta = true, memo = false)
        val ctx = PlanContext(payer, asset, 0, run.id, false)
        val tx = TxBuilder.buildUnsignedTx(ctx, run, run.batches[0], ByteArray(32))
        assertEquals(tx.size, TxBuilder.txSize(ctx, 0, run.recipients))
        val ixs = Ix.payloadOnly(Ix.resolve(Ix.parse(tx)!!)!!)
        assertEquals(listOf(Programs.ASSOCIATED_TOKEN, Programs.TOKEN, Programs.SYSTEM).map(Base58::encode), ixs.map { Base58.encode(it.programId) })
        assertArrayEquals(Programs.associatedTokenAddress(alice, mint, Programs.TOKEN), ixs[1].accounts[2])
        assertArrayEquals(byteArrayOf(12, 0xA0.toByte(), 0x25, 0x26, 0, 0, 0, 0, 0, 6), ixs[1].data)
    }
}
