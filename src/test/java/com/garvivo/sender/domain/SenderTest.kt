/*
 * End-to-end tests of Sender against SolanaRpcStub, with signing through WalletManager's signer.
 * Each test connects the wallet in @Before, funds it with SOL and a 6-decimal mint, and restores
 * the global TLS factory and system property in @After. plan builds runs by hand, and execute
 * drives Sender.execute to completion. The tests cover SOL and token runs landing with the service
 * fee, a wallet that rewrites a recipient being refused before anything lands, and a failed batch
 * recovered by funding and retryFailed.
 */
package com.garvivo.sender.domain

import androidx.activity.ComponentActivity
import com.garvivo.sender.data.Asset
import com.garvivo.sender.data.AssetKind
import com.garvivo.sender.data.Batch
import com.garvivo.sender.data.BatchStatus
import com.garvivo.sender.data.FeeConfig
import com.garvivo.sender.data.Prefs
import com.garvivo.sender.data.Recipient
import com.garvivo.sender.data.Run
import com.garvivo.sender.data.RunStatus
import com.garvivo.sender.data.RunStore
import com.garvivo.sender.core.Base58
import com.garvivo.sender.core.Rpc
import com.garvivo.sender.wallet.WalletManager
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocketFactory
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.solana.Keys
import stubs.solana.SolanaRpcStub

/** Runs sent through Sender with the stand-in wallet against the stand-in RPC node. */
@RunWith(RobolectricTestRunner::class)
class SenderTest {
    /**
     * The mint's address is the base58 form of 32 bytes all equal to 3.
     */
    private val mint = Keys.encode(ByteArray(32) { 3 })
    private val treasury = Base58.encode(FeeConfig.TREASURY_KEY)
    /**
     * Started when the test instance is built; JUnit makes a new instance for each test, so each
     * test gets its own node.
     */
    private val node = SolanaRpcStub(mints = listOf(SolanaRpcStub.Mint(mint, 6))).start()
    private val savedFactory: SSLSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory()
    private val wallet = WalletManager(Prefs(RuntimeEnvironment.getApplication()))
    private val activity = ActivityResultSender(Robolectric.buildActivity(ComponentActivity::class.java).create().get())
    private lateinit var me: String

    @Before
    fun connect() {
        HttpsURLConnection.setDefaultSSLSocketFactory(node.socketFactory)
        System.setProperty("mwa.stub.rpc", node.url)
        // runBlocking because connect suspends; the address is kept for funding and for plan's
        // sender field.
        me = runBlocking { wallet.connect(activity) }.address
        // 2_000_000_000 lamports is 2 SOL, and 1_000_000 base units is one token at 6 decimals.
        node.fund(me, 2_000_000_000)
        node.mintTo(me, mint, 1_000_000)
    }

    @After
    fun stop() {
        HttpsURLConnection.setDefaultSSLSocketFactory(savedFactory)
        System.clearProperty("mwa.stub.rpc")
        node.stop()
    }

    /**
     * Recipient i's address is 32 bytes of value 40 + i, so each index gives a different address.
     */
    private fun who(i: Int) = Keys.encode(ByteArray(32) { (40 + i).toByte() })

    /** Batches of [perBatch] recipients with the service fee as PlanTransfer sets it; token recipient 0 has an account. */
    private fun plan(id: String, amounts: List<Long>, perBatch: Int, asset: Asset = Asset.SOL): Run {
        // The fourth argument is true only for token recipients after index 0, matching the
        // account setup described above.
        val recipients = amounts.mapIndexed { i, a -> Recipient(i, who(i), a, asset.mint != null && i > 0) }
        // The fee is 3_000_000 per recipient plus 50_000_000 on the first batch. For three
        // recipients in batches of two, that is 56_000_000 + 3_000_000 = 59_000_000, the treasury
        // balance checked below.
        val batches = recipients.chunked(perBatch).mapIndexed { idx, rs ->
            Batch(idx, rs.map { it.index }, rs.size * 3_000_000L + if (idx == 0) 50_000_000L else 0L, 0)
        }
        return Run(id, 0, "", me, asset, recipients, batches.toMutableList(), 20_000, 400_000, true, RunStatus.PLANNED, null, "", emptyList())
    }

    /**
     * walletBroadcasts copies walletSends when the sender is built, so a sender made after the
     * flag changes sends through the wallet.
     */
    private fun sender(signer: TxSigner = wallet.signer(activity)) =
        Sender(Rpc(node.url), RunStore(RuntimeEnvironment.getApplication()), signer).apply { walletBroadcasts = wallet.walletSends }

    /**
     * runBlocking because execute suspends. The run is changed in place, so the tests read its
     * status and batches afterwards.
     */
    private fun execute(run: Run, s: Sender = sender()) = runBlocking {
        // A preflight refusal leaves a batch SENT: let its blockhash expire so the wait settles it.
        s.execute(run, { r -> if (r.batches.any { it.status == BatchStatus.SENT && it.error != null }) node.advance(300) }, { false })
    }

    @Test
    fun solAndTokenRunsLand() {
        val sol = plan("0123456789abcdef", listOf(1_000_000, 2_000_000, 3_000_000), 2)
        execute(sol)
        assertEquals(RunStatus.DONE, sol.status)
        // 3 recipients in batches of 2 give 2 batches.
        assertEquals(2, sol.confirmedBatches)
        for (r in sol.recipients) assertEquals(r.amount, node.balance(r.address))
        assertEquals(59_000_000L, node.balance(treasury))
        // The memo reconcile looks for, as the node records it.
        assertEquals(listOf("[22] MASTRsender 012345#1.1", "[22] MASTRsender 012345#2.1"), node.ledger.done.values.map { it.memo })

        // Token run, the wallet sending: recipient 0 holds an account, the others get theirs created.
        node.mintTo(who(0), mint, 0)
        // Set before execute calls sender(), so this run's sender lets the wallet broadcast.
        wallet.walletSends = true
        val token = plan("fedcba9876543210", listOf(100, 200, 300), 2, Asset(AssetKind.TOKEN, mint, null, 6, "T", null))
        execute(token)
        assertEquals(RunStatus.DONE, token.status)
        assertEquals(2, token.confirmedBatches)
        for (r in token.recipients) assertEquals(r.amount, node.tokenBalance(r.address, mint))
        // The sender's balance is 1_000_000 − (100 + 200 + 300) = 999_400.
        assertEquals(1_000_000L - 600, node.tokenBalance(me, mint))
        // The token run pays the same 59_000_000 lamport fee, so the treasury now holds twice
        // that.
        assertEquals(2 * 59_000_000L, node.balance(treasury))
    }

    @Test
    fun tamperedWalletCopyIsRefused() {
        val run = plan("0123456789abcdef", listOf(1_000_000), 1)
        val honest = wallet.signer(activity)
        // This signer signs honestly, then swaps recipient 0's 32-byte key in each transaction for
        // 32 bytes of 5, leaving the signature bytes as they were.
        val redirecting = object : TxSigner {
            override suspend fun sign(messages: List<ByteArray>) = SignResult.Signed((honest.sign(messages) as SignResult.Signed).transactions.map { tx ->
                val to = Base58.decode(who(0))
                // This is the first offset where all 32 key bytes match; first throws
                // NoSuchElementException if there is none.
                val at = (0..tx.size - 32).first { i -> (0 until 32).all { tx[i + it] == to[it] } }
                // copyOf leaves the honestly signed array untouched, and the swap is written into
                // the copy.
                tx.copyOf().also { ByteArray(32) { 5 }.copyInto(it, at) }
            })
        }
        execute(run, sender(redirecting))
        assertEquals(BatchStatus.FAILED, run.batches[0].status)
        assertEquals("the wallet changed a SOL transfer", run.batches[0].error)
        assertEquals(RunStatus.ABORTED, run.status)
        // The refusal happens before broadcast: the ledger stays empty and the run is aborted.
        assertTrue(node.ledger.done.isEmpty())
    }

    @Test
    fun failedBatchSettlesAfterFundingAndRetry() {
        // The second recipient asks for 3 SOL while the wallet holds 2 SOL. Its batch fails, the
        // first one lands, and the run ends PARTIAL.
        val run = plan("0123456789abcdef", listOf(1_000_000, 3_000_000_000), 1)
        execute(run)
        assertEquals(RunStatus.PARTIAL, run.status)
        assertEquals(listOf(BatchStatus.CONFIRMED, BatchStatus.FAILED), run.batches.map { it.status })
        assertEquals(0L, node.balance(who(1)))

        // Another 5 SOL is enough to cover the 3 SOL transfer and its batch fee.
        node.fund(me, 5_000_000_000)
        val s = sender()
        // retryFailed only sets the run back to PLANNED; the send happens in the execute that
        // follows.
        runBlocking { s.retryFailed(run) }
        assertEquals(RunStatus.PLANNED, run.status)
        execute(run, s)
        assertEquals(RunStatus.DONE, run.status)
        assertEquals(3_000_000_000L, node.balance(who(1)))
    }
}
