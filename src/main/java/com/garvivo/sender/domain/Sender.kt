package com.garvivo.sender.domain

import com.garvivo.sender.core.Base58
import com.garvivo.sender.core.Blockhash
import com.garvivo.sender.core.Ix
import com.garvivo.sender.core.Programs
import com.garvivo.sender.core.Rpc
import com.garvivo.sender.core.RpcException
import com.garvivo.sender.core.SigStatus
import com.garvivo.sender.core.TxParser
import com.garvivo.sender.data.Batch
import com.garvivo.sender.data.BatchStatus
import com.garvivo.sender.data.Run
import com.garvivo.sender.data.RunStatus
import com.garvivo.sender.data.RunStore
import java.util.Base64
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Resumable execution engine. Batch statuses as used here:
 *  CONFIRMED = seen on-chain as "confirmed" or "finalized" without an error.
 *  SIGNED    = we hold the signed bytes but have not seen them land or expire.
 *  SENT      = signature known, not yet seen final on-chain.
 *  UNKNOWN   = handed to a broadcasting wallet without an answer; check the signature before resending.
 *  FAILED    = failed on-chain, expired, or rejected when the wallet's copy was checked.
 *
 * Signed batches are persisted and broadcast right away; confirmation is settled by a sweep
 * after each chunk and a final wait for everything still in flight.
 */
class Sender(
    val rpc: Rpc,
    val store: RunStore,
    val signer: TxSigner,
) {
    /** When true the wallet may broadcast what it signs, so batches are marked UNKNOWN before each sign call. */
    var walletBroadcasts = false

    /**
     * Base poll interval. Retries multiply it by the failure count.
     */
    private val pollDelayMs = 2_000L

    /**
     * Execute one run end to end. The run settles as DONE when every batch is CONFIRMED, PARTIAL
     * when some are, PLANNED when none are but some are still open, otherwise ABORTED. A failure
     * while signing is rethrown after that final save.
     */
    suspend fun execute(
        run: Run,
        onUpdate: (Run) -> Unit,
        shouldStop: () -> Boolean,
    ) {
        val batches = run.batches
        run.status = RunStatus.RUNNING
        store.save(run)
        onUpdate(run)

        val sender = Base58.decode(run.sender)
        val context = PlanContext(sender, run.asset, run.priorityMicroLamports, run.id, run.withMemo)
        // The RPC calls inside block, so reconcile runs on the IO dispatcher.
        withContext(Dispatchers.IO) { reconcile(run) }
        onUpdate(run)
        var sendFailure: Exception? = null
        try {
            while (!shouldStop()) {
                // Only PENDING batches are taken. A chunk whose signing throws leaves the loop,
                // and the rest wait for the next execute.
                val chunk = batches
                    .filter { it.status == BatchStatus.PENDING }
                    .take(8) // never hand the wallet the whole airdrop
                if (chunk.isEmpty()) break
                signChunk(run, context, chunk, onUpdate)
                withContext(Dispatchers.IO) { sweep(run, onUpdate) }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The in-flight wait below still runs before this is rethrown.
            sendFailure = e // still wait below for what is already out
        }
        // Settle what is already in flight before the outcome is written.
        withContext(Dispatchers.IO) { confirmInFlight(run, onUpdate, shouldStop) }

        val allConfirmed = batches.all { it.status == BatchStatus.CONFIRMED }
        val anyConfirmed = batches.any { it.status == BatchStatus.CONFIRMED }
        val anyOpen = batches.any {
            it.status == BatchStatus.PENDING || it.status == BatchStatus.SIGNED ||
                it.status == BatchStatus.SENT || it.status == BatchStatus.UNKNOWN
        }
        val status = when {
            allConfirmed -> RunStatus.DONE
            anyConfirmed -> RunStatus.PARTIAL
            // No confirmed batch yet, but some still open: planned again, so it can be resumed.
            anyOpen -> RunStatus.PLANNED
            else -> RunStatus.ABORTED
        }
        run.status = status
        // An ABORTED run gets no finish time.
        if (status == RunStatus.DONE || status == RunStatus.PARTIAL) run.finishedAt = System.currentTimeMillis()
        store.save(run)
        onUpdate(run)
        if (sendFailure != null) throw sendFailure // rethrown after the final save
    }

    /**
     * Poll everything in flight until it is confirmed or failed. A batch with no status is resent
     * every third round while its blockhash is valid, and is failed as expired once it reads as
     * missing past its expiry in two rounds. Gives up after 90 rounds, when shouldStop() holds
     * after 3 rounds, or after 5 failed RPC rounds in a row (recording the error on the batches).
     */
    private suspend fun confirmInFlight(
        run: Run,
        onUpdate: (Run) -> Unit,
        shouldStop: () -> Boolean,
    ) {
        var failures = 0
        // Consecutive rounds per batch index in which it read as missing past its expiry. One
        // missed observation is not taken as proof.
        val expiredMisses = HashMap<Int, Int>()
        var rounds = 0
        while (true) {
            val inFlight = run.batches.filter {
                (it.status == BatchStatus.SIGNED || it.status == BatchStatus.SENT) && it.signature != null
            }
            if (inFlight.isEmpty()) return
            var anyChanged = false
            try {
                // Statuses match inFlight by position. A short answer yields null through
                // getOrNull and counts as unseen.
                val statuses = rpc.getSignatureStatuses(inFlight.map { it.signature!! }, true)
                // Batches the RPC gave no status for at all.
                val unseen = ArrayList<Batch>()
                inFlight.forEachIndexed { i, b ->
                    val st = statuses.getOrNull(i)
                    when {
                        st != null && st.err != null -> {
                            // Clearing the signed bytes keeps a failed transaction from being
                            // rebroadcast.
                            b.status = BatchStatus.FAILED; b.error = shortError(st.err); b.signedTxB64 = null
                            anyChanged = true
                        }
                        finalEnough(st) -> {
                            b.status = BatchStatus.CONFIRMED; b.confirmedAt = System.currentTimeMillis()
                            b.error = null; b.signedTxB64 = null
                            anyChanged = true
                        }
                        st == null -> unseen.add(b)
                    }
                }
                if (unseen.isNotEmpty()) {
                    val height = rpc.getBlockHeight()
                    for (b in unseen) {
                        // A missing lastValidBlockHeight counts as 0, so such a batch reads as
                        // expired once height passes 100. Example: expiry 1000 and height 1101 is
                        // one miss; a second consecutive miss fails it.
                        if (height > (b.lastValidBlockHeight ?: 0L) + 100L) {
                            val misses = (expiredMisses[b.index] ?: 0) + 1
                            expiredMisses[b.index] = misses
                            if (misses >= 2) {
                                b.status = BatchStatus.FAILED
                                b.error = b.error ?: "expired"
                                b.signedTxB64 = null
                                anyChanged = true
                            }
                        } else if (rounds % 3 == 1) {
                            // Resend the same signed bytes; a landed one comes back as "already processed".
                            broadcast(b)
                        }
                    }
                }
                // Any answer clears the miss count, so only consecutive misses add up to two.
                for (b in inFlight) if (!unseen.contains(b)) expiredMisses.remove(b.index)
            } catch (e: Exception) {
                // Backoff is 2, 4, 6 and 8 s; the fifth failure gives up. Batches stay SIGNED or
                // SENT with the error attached, so a later run can still recheck them.
                if (++failures >= 5) {
                    for (b in run.batches.filter { it.status == BatchStatus.SIGNED || it.status == BatchStatus.SENT }) {
                        b.error = shortError(e.message ?: "rpc unreachable")
                    }
                    store.save(run)
                    onUpdate(run)
                    return
                }
                delay(pollDelayMs * failures)
                continue
            }
            if (anyChanged) { store.save(run); onUpdate(run) }
            if (run.batches.none { it.status == BatchStatus.SIGNED || it.status == BatchStatus.SENT }) return
            // 90 rounds at 2 s is about three minutes of polling, plus RPC time.
            if (++rounds > 90) { store.save(run); onUpdate(run); return } // then leave it resumable
            // A stop request is honoured only after three rounds, so fresh broadcasts get a few
            // polls first.
            if (shouldStop() && rounds > 3) return
            // Reached only after a successful round, because a failed round continues past it.
            failures = 0
            delay(pollDelayMs)
        }
    }

    /**
     * Build, sign and broadcast one chunk of batches. Throws SignRejectedException when signing
     * fails or the wallet returns fewer results than it was given.
     */
    private suspend fun signChunk(
        run: Run,
        context: PlanContext,
        chunk: List<Batch>,
        onUpdate: (Run) -> Unit,
    ) {
        // One blockhash for the whole chunk.
        val bh = askBlockhash()
        val unsigned = chunk.map { TxBuilder.buildUnsignedTx(context, run, it, bh.hash) }

        // The in-memory batches keep PENDING here. Only the persisted record says UNKNOWN, so a
        // crash during the sign call resumes as UNKNOWN and reconcile searches for the memo
        // instead of signing again.
        if (walletBroadcasts) {
            // The wallet broadcasts, so an unanswered sign call can already have landed. Persist
            // that before the call is made: the chunk's batches are marked UNKNOWN in a copy,
            // which is saved once.
            val newBatches = run.batches.map { b ->
                if (chunk.any { it.index == b.index }) b.copy(
                    status = BatchStatus.UNKNOWN,
                    error = "handed to the wallet, waiting for its answer",
                    attempts = b.attempts + 1,
                ) else b.copy()
            }.toMutableList()
            val current = run.copy(batches = newBatches)
            store.save(current)
        }

        val result = try {
            signer.sign(unsigned)
        } catch (e: Exception) {
            for (b in chunk) {
                b.error = e.message ?: "signing rejected"
                // Mirrors the persisted copy, so memory and store agree that the wallet may have
                // broadcast these.
                if (walletBroadcasts) { b.status = BatchStatus.UNKNOWN; b.attempts += 1 }
            }
            store.save(run)
            onUpdate(run)
            throw SignRejectedException(e.message ?: "signing rejected")
        }

        when (result) {
            is SignResult.Signed -> {
                result.transactions.forEachIndexed { i, bytes ->
                    val b = chunk.getOrNull(i) ?: return@forEachIndexed
                    // Reconcile rebuilds the memo suffix from this count, clamped to 1..99.
                    b.attempts += 1
                    // The leading byte is read as the signature count, and the first 64-byte
                    // signature after it is what status calls look up. A count outside 1..32, or a
                    // buffer too short for that many signatures, means unreadable bytes. Example:
                    // n = 1 needs at least 65 bytes.
                    val signature = if (bytes.size >= 65) {
                        val n = bytes[0].toInt() and 0xFF
                        if (n in 1..32 && bytes.size >= 1 + n * 64)
                            Base58.encode(bytes.copyOfRange(1, 65))
                        else null
                    } else null
                    // The wallet is not trusted to hand back the transaction it was given.
                    val review = if (signature != null) reviewSigned(unsigned[i], bytes) else null
                    if (signature == null || review == null || !review.ok) {
                        b.status = BatchStatus.FAILED
                        b.signedTxB64 = null
                        b.signature = null
                        b.error = review?.reason ?: "the wallet returned something this app cannot read"
                    } else {
                        b.signedTxB64 = Base64.getEncoder().encodeToString(bytes)
                        b.signature = signature
                        // A wallet that refreshed the blockhash gets a longer expiry allowance.
                        val expiryBuffer = if (review.blockhashChanged) 150L else 0L
                        b.lastValidBlockHeight = bh.lastValidBlockHeight + expiryBuffer
                        b.status = BatchStatus.SIGNED
                        b.error = null
                    }
                }
                store.save(run)
                onUpdate(run)
                // Batches past the returned count stay PENDING with an error. The throw ends the
                // loop in execute, and a later execute signs them.
                if (result.transactions.size != unsigned.size) {
                    for (b in chunk.drop(result.transactions.size)) b.error = "wallet returned fewer transactions"
                    store.save(run)
                    onUpdate(run)
                    throw SignRejectedException(
                        "wallet returned ${result.transactions.size} of ${unsigned.size} transactions",
                    )
                }
                // Broadcast each signed batch right away.
                withContext(Dispatchers.IO) { for (b in chunk.filter { it.status == BatchStatus.SIGNED }) broadcast(b) }
            }
            is SignResult.Sent -> {
                result.signatures.forEachIndexed { i, sig ->
                    val b = chunk.getOrNull(i) ?: return@forEachIndexed
                    b.signedTxB64 = null
                    b.signature = sig
                    // The wallet may have refreshed the blockhash, so allow for that in the expiry.
                    b.lastValidBlockHeight = bh.lastValidBlockHeight + 150
                    b.status = BatchStatus.SENT
                    b.error = null
                    b.attempts += 1
                }
                store.save(run)
                onUpdate(run)
                if (result.signatures.size != unsigned.size) {
                    // These may already be broadcast by the wallet, so they are UNKNOWN, not
                    // PENDING.
                    for (b in chunk.drop(result.signatures.size)) {
                        b.status = BatchStatus.UNKNOWN
                        b.attempts += 1
                        b.error = "wallet returned fewer signatures"
                    }
                    store.save(run)
                    onUpdate(run)
                    throw SignRejectedException(
                        "wallet returned ${result.signatures.size} of ${unsigned.size} signatures",
                    )
                }
            }
        }
        store.save(run)
        onUpdate(run)
    }

    /** Compare the wallet's signed copy with the transaction that was built for it. */
    private fun reviewSigned(unsigned: ByteArray, signed: ByteArray): TxParser.Check {
        val built = Ix.parse(unsigned) ?: return Ix.no("could not read the transaction the app built")
        val returned = Ix.parse(signed) ?: return Ix.no("the wallet returned something this app cannot read")
        // Instructions are compared by static keys, so accounts moved into lookup tables could not
        // be checked.
        if (returned.lookups > 0) return Ix.no("the wallet returned a transaction with address lookup tables")
        val builtPayer = built.staticKeys.firstOrNull()
            ?: return Ix.no("could not read the transaction the app built")
        val returnedPayer = returned.staticKeys.firstOrNull()
            ?: return Ix.no("the wallet returned a transaction without a fee payer")
        if (!builtPayer.contentEquals(returnedPayer)) return Ix.no("the wallet changed the fee payer")
        if (returned.numRequiredSignatures != built.numRequiredSignatures) {
            return Ix.no("the wallet changed how many signatures the transaction needs")
        }
        val builtResolved = Ix.resolve(built) ?: return Ix.no("could not read the transaction the app built")
        val builtIxs = Ix.payloadOnly(builtResolved)
        val returnedResolved = Ix.resolve(returned) ?: return Ix.no("the wallet moved accounts into a lookup table")
        val returnedIxs = Ix.payloadOnly(returnedResolved)
        // Only the first mismatch is reported. Example: built 3, returned 4 with an extra at index
        // 1 reports "inserted" with the returned program at index 1.
        val common = minOf(builtIxs.size, returnedIxs.size)
        for (k in 0 until common) {
            val expected = builtIxs[k]
            val actual = returnedIxs[k]
            val same = expected.programId.contentEquals(actual.programId) &&
                expected.accounts.size == actual.accounts.size &&
                expected.accounts.indices.all { expected.accounts[it].contentEquals(actual.accounts[it]) } &&
                expected.data.contentEquals(actual.data)
            if (!same) {
                return when {
                    builtIxs.size == returnedIxs.size -> Ix.no("the wallet changed " + Ix.label(expected.programId))
                    returnedIxs.size < builtIxs.size -> Ix.no("the wallet removed " + Ix.label(expected.programId))
                    else -> Ix.no("the wallet inserted " + Ix.name(actual.programId))
                }
            }
        }
        return when {
            returnedIxs.size < builtIxs.size -> Ix.no("the wallet removed " + Ix.label(builtIxs[common].programId))
            returnedIxs.size > builtIxs.size -> Ix.no("the wallet added " + Ix.name(returnedIxs[common].programId))
            // A changed blockhash is still accepted; signChunk grants it the longer expiry.
            built.recentBlockhash.contentEquals(returned.recentBlockhash) -> Ix.OK_SAME_BLOCKHASH
            else -> Ix.OK_NEW_BLOCKHASH
        }
    }

    /**
     * One non-blocking sweep over everything in flight: what has landed becomes CONFIRMED, what
     * has failed on-chain becomes FAILED, the rest is left alone. Never waits, never throws.
     */
    private fun sweep(run: Run, onUpdate: (Run) -> Unit) {
        val inFlight = run.batches.filter {
            (it.status == BatchStatus.SIGNED || it.status == BatchStatus.SENT) && it.signature != null
        }
        if (inFlight.isEmpty()) return
        var changed = false
        try {
            // No retry here, and a missing status leaves the batch untouched. confirmInFlight
            // decides expiry.
            val statuses = rpc.getSignatureStatuses(inFlight.map { it.signature!! }, true)
            inFlight.forEachIndexed { i, b ->
                val st = statuses.getOrNull(i) ?: return@forEachIndexed
                when {
                    st.err != null -> {
                        b.status = BatchStatus.FAILED; b.error = shortError(st.err); b.signedTxB64 = null
                        changed = true
                    }
                    finalEnough(st) -> {
                        b.status = BatchStatus.CONFIRMED; b.confirmedAt = System.currentTimeMillis()
                        b.error = null; b.signedTxB64 = null
                        changed = true
                    }
                }
            }
            if (changed) { store.save(run); onUpdate(run) }
        } catch (e: Exception) {
            // best-effort, later checks settle what is missed here
        }
    }

    /** Latest blockhash, retried up to five times with a growing delay. */
    suspend fun askBlockhash(): Blockhash {
        // Four waits of 2, 4, 6 and 8 s, 20 s in total, come before the fifth error is thrown.
        var failures = 0
        while (true) {
            try { return withContext(Dispatchers.IO) { rpc.getLatestBlockhash() } } catch (e: Exception) {
                if (++failures >= 5) throw e
                delay(pollDelayMs * failures)
            }
        }
    }

    private suspend fun askHeight(): Long {
        var failures = 0
        while (true) {
            try { return withContext(Dispatchers.IO) { rpc.getBlockHeight() } } catch (e: Exception) {
                if (++failures >= 5) throw e
                delay(pollDelayMs * failures)
            }
        }
    }

    private suspend fun askStatuses(sigs: List<String>): List<SigStatus?> {
        var failures = 0
        while (true) {
            try { return withContext(Dispatchers.IO) { rpc.getSignatureStatuses(sigs, true) } } catch (e: Exception) {
                if (++failures >= 5) throw e
                delay(pollDelayMs * failures)
            }
        }
    }

    /**
     * Send the batch's signed bytes over RPC. Every outcome leaves the batch SENT; errors other
     * than "already processed" are recorded on it.
     */
    fun broadcast(b: Batch) {
        val raw = b.signedTxB64 ?: return
        // The basic Base64 decoder rejects line breaks.
        val bytes = Base64.getDecoder().decode(raw.replace("\n", "").replace("\r", ""))
        try {
            rpc.sendTransaction(bytes)
            b.status = BatchStatus.SENT
        } catch (e: RpcException) {
            // Some RPC errors put the detail in data, not in the message, so both are searched.
            val text = (e.message ?: "") + " " + (e.data ?: "")
            if (text.contains("already been processed", true) || text.contains("AlreadyProcessed", true)) {
                // It already landed; the status checks settle CONFIRMED or FAILED.
                b.status = BatchStatus.SENT
            } else {
                // Recorded, but left SENT for the status checks to settle.
                b.status = BatchStatus.SENT
                b.error = shortError(text)
            }
        } catch (e: Exception) {
            // network failure after we hold signed bytes: NOT a failure, leave for resume
            b.status = BatchStatus.SENT
            b.error = shortError(e.message ?: e.toString())
        }
    }

    /**
     * Startup reconciliation: status checks for the signatures we hold, and memo recovery for
     * batches whose signing round never came back.
     */
    private suspend fun reconcile(run: Run) {
        val batches = run.batches
        if (run.withMemo) {
            val unknown = batches.filter { it.status == BatchStatus.UNKNOWN && it.signature == null }
            if (unknown.isNotEmpty()) {
                // One history call serves every unknown batch.
                val history = try {
                    rpc.getSignaturesForAddress(Base58.decode(run.sender))
                } catch (e: Exception) {
                    null
                }
                if (history != null) {
                    var saved = false
                    for (b in unknown) {
                        // Example: the first batch (index 0) on attempt 0 or 1 is looked for as
                        // "#1.1". The match uses endsWith, so the recorded memo may carry a
                        // prefix.
                        val memo = "MASTRsender ${run.id.take(6)}#${b.index + 1}.${b.attempts.coerceIn(1, 99)}"
                        val landed = history.firstOrNull { it.memo?.endsWith(memo) == true }
                        if (landed != null) {
                            b.signature = landed.signature
                            b.signedTxB64 = null
                            // The recovered transaction's expiry is unknown; keep any recorded one, else 0.
                            b.lastValidBlockHeight = b.lastValidBlockHeight ?: 0L
                            b.status = BatchStatus.SENT
                            b.error = null
                            saved = true
                        }
                    }
                    if (saved) store.save(run)
                }
            }
        }
        val withSig = batches.filter {
            (it.status == BatchStatus.SIGNED || it.status == BatchStatus.SENT) && it.signature != null
        }
        if (withSig.isEmpty()) return
        val sigs = withSig.map { it.signature!! }
        val first = askStatuses(sigs)
        // Missing answers get one more poll before anything is concluded.
        var statuses = first
        // Height is read once, before any second poll, and serves the expiry test for every batch.
        val height = askHeight()
        if (sigs.indices.any { statuses.getOrNull(it) == null }) {
            delay(pollDelayMs)
            statuses = askStatuses(sigs)
        }
        for ((i, b) in withSig.withIndex()) {
            // Trust whichever poll actually answered for this signature.
            val st = statuses.getOrNull(i) ?: first.getOrNull(i)
            when {
                st?.err != null -> { b.status = BatchStatus.FAILED; b.error = shortError(st.err); b.signedTxB64 = null }
                finalEnough(st) -> { b.status = BatchStatus.CONFIRMED; b.confirmedAt = b.confirmedAt ?: System.currentTimeMillis(); b.error = null; b.signedTxB64 = null }
                // Not marked SIGNED, which would not make confirmInFlight act any differently.
                // SENT means the status checks watch it.
                st != null -> b.status = BatchStatus.SENT // error-free but not yet final: watch, don't resend
                // No answer: failed only once past its expiry, otherwise still sent.
                height > (b.lastValidBlockHeight ?: 0) + 100 -> {
                    b.status = BatchStatus.FAILED
                    b.error = b.error ?: "expired"; b.signedTxB64 = null
                }
                else -> b.status = BatchStatus.SENT
            }
        }
        store.save(run)
    }

    /**
     * Prepare the FAILED batches for another attempt: recheck which recipients still need a token
     * account, settle batches whose signature did land, return the rest to PENDING, and put the
     * run back to PLANNED.
     */
    suspend fun retryFailed(run: Run) {
        val failed = run.batches.filter { it.status == BatchStatus.FAILED }
        if (failed.isEmpty()) return

        // Recheck which recipients still need their token account created.
        run.asset.mint?.let { mintAddress ->
            val mint = Base58.decode(mintAddress)
            // Recipients are indices into run.recipients. The same recipient in several failed
            // batches is looked up once.
            val targets = failed.flatMap { it.recipients }.distinct()
            if (targets.isNotEmpty()) try {
                val tokenProgram = run.asset.tokenProgram?.let { Base58.decode(it) }
                    ?: Programs.TOKEN
                // Chunks of 90 keep each getMultipleAccounts call under the RPC's per-call account
                // limit.
                targets.chunked(90).forEach { chunk ->
                    val atas = chunk.map {
                        Programs.associatedTokenAddress(Base58.decode(run.recipients[it].address), mint, tokenProgram)
                    }
                    val accounts = withContext(Dispatchers.IO) { rpc.getMultipleAccounts(atas) }
                    chunk.forEachIndexed { i, recipient ->
                        run.recipients[recipient].needsAta = accounts.getOrNull(i) == null
                    }
                }
            } catch (e: Exception) {
                // Keep the recorded needsAta values when the lookup fails.
            }
        }

        val withSig = failed.filter { it.signature != null }
        if (withSig.isNotEmpty()) {
            val sigs = withSig.map { it.signature!! }
            // Missing answers get one more poll before anything is concluded.
            val first = askStatuses(sigs)
            var statuses = first
            val height = askHeight()
            if (sigs.indices.any { statuses.getOrNull(it) == null }) {
                delay(pollDelayMs)
                statuses = askStatuses(sigs)
            }
            for ((i, b) in withSig.withIndex()) {
                val st = statuses.getOrNull(i) ?: first.getOrNull(i)
                when {
                    finalEnough(st) -> {
                        b.status = BatchStatus.CONFIRMED
                        b.confirmedAt = b.confirmedAt ?: System.currentTimeMillis()
                        b.error = null; b.signedTxB64 = null
                    }
                    st?.err == null && st != null -> {
                        b.status = BatchStatus.SENT
                        b.error = null
                    }
                    // The signature failed on-chain and cannot land, so the batch is rebuilt.
                    st?.err != null -> resetForRebuild(b)
                    // No answer: a signature whose blockhash has not expired may still land, so
                    // only an expiry seen on-chain clears it to be signed again.
                    height > (b.lastValidBlockHeight ?: 0) + 100 -> resetForRebuild(b)
                    // Held signed bytes let confirmInFlight resend them while the blockhash is
                    // valid.
                    b.signedTxB64 != null -> {
                        b.status = BatchStatus.SENT
                        b.error = null
                    }
                    else -> {
                        // This batch keeps its signature, so reconcile's memo search, which needs
                        // a null signature, does not pick it up.
                        b.status = BatchStatus.UNKNOWN
                        b.error = "not expired yet, check the signature"
                    }
                }
            }
        }
        // Failed batches without a signature go back to PENDING.
        for (b in failed.filter { it.status == BatchStatus.FAILED && it.signature == null }) resetForRebuild(b)
        // PLANNED so the run can be executed again.
        run.status = RunStatus.PLANNED
        store.save(run)
    }

    companion object {
        /** The first line of an RPC or on-chain error, short enough to keep on a batch. */
        fun shortError(s: String): String = s.trim().lineSequence().first().take(200)

        /**
         * A "processed" status does not count as landed here.
         */
        fun finalEnough(st: SigStatus?): Boolean =
            st != null && st.err == null && (st.confirmationStatus == "confirmed" || st.confirmationStatus == "finalized")

        /** Return a batch to PENDING and clear every field signing wrote. */
        fun resetForRebuild(b: Batch) {
            b.status = BatchStatus.PENDING
            b.signature = null
            b.signedTxB64 = null
            b.lastValidBlockHeight = null
            b.error = null
        }
    }
}
