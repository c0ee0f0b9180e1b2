/*
 * Turns the view model's valid rows into a planned Run plus a cost summary. For token sends it
 * first looks up every recipient's associated token account and the sender's own in one RPC call,
 * marking missing ones and reading the sender's token balance. Recipients are then greedily packed
 * into transactions of at most 1232 bytes, each batch's network fee is summed, and the SOL needed,
 * fresh-wallet count and warnings go into a PlanResult. Its RPC calls do not suspend, and
 * runPrepare runs it on Dispatchers.IO.
 */
package com.garvivo.sender.ui

import com.garvivo.sender.core.Base58
import com.garvivo.sender.core.Programs
import com.garvivo.sender.data.AssetKind
import com.garvivo.sender.data.Batch
import com.garvivo.sender.data.Recipient
import com.garvivo.sender.data.Run
import com.garvivo.sender.data.RunStatus
import com.garvivo.sender.domain.PlanContext
import com.garvivo.sender.domain.PlanResult
import com.garvivo.sender.domain.TxBuilder

import java.math.BigInteger
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

/**
 * Builds a transfer plan: validate rows → size-pack into ≤1232-byte batches → fees and SOL needed.
 */
fun planTransfer(model: AppViewModel, sender: String): PlanResult {
    val rpc = model.rpc
    val asset = model.asset
    val rows = model.rows
    val prefs = model.prefs
    val priorityMicroLamports = prefs.priorityMicroLamports
    val includeMemo =
        prefs.sp.getBoolean("memo", true) || prefs.walletSends
    val label = model.label.trim()
    val senderKey = Base58.decode(sender)

    val valid = rows.filter { it.ok }
    // Invalid rows are dropped silently; only an all-invalid list aborts the plan.
    require(valid.isNotEmpty()) { "No valid recipients" }

    // The ID is the first 16 hex characters of a random UUID with its dashes removed.
    val airdropId = UUID.randomUUID().toString().replace("-", "").take(16)
    val ctx = PlanContext(senderKey, asset, priorityMicroLamports, airdropId, includeMemo)

    val needsAta = BooleanArray(valid.size)
    var senderBal: Long? = null

    if (asset.kind == AssetKind.TOKEN) {
        val mint = ctx.mint!!
        val atas = valid.map {
            Programs.associatedTokenAddress(Base58.decode(it.address!!), mint, ctx.tokenProgram)
        } + ctx.senderAta!!
        val accounts = rpc.getMultipleAccounts(atas)
        for (i in valid.indices) {
            // A null lookup means the recipient's token account does not exist yet and must be
            // created.
            needsAta[i] = accounts[i] == null
        }
        senderBal = accounts.last()?.let {
            val data = it.data
            // Token account amount: little-endian u64 at offset 64.
            if (data.size >= 72) ByteBuffer.wrap(data, 64, 8).order(ByteOrder.LITTLE_ENDIAN).long else 0L
        } ?: 0L
    }

    val recipients = valid.mapIndexed { i, r ->
        Recipient(i, r.address!!, r.amountBase!!, needsAta[i])
    }

    // Greedily pack recipients into batches that fit one transaction.
    val batches = mutableListOf<Batch>()
    var current = mutableListOf<Recipient>()
    var curSize = 0
    for (r in recipients) {
        val trial = current.toMutableList().apply { add(r) }
        // Size is measured for the batch index the recipient would land in, not for a fixed index.
        val size = TxBuilder.txSize(ctx, batches.size, trial)
        // When adding r overflows, the current batch is sealed and r starts a new one; a recipient
        // too large to fit even alone aborts the plan.
        if (size > 1232) {
            if (current.isEmpty()) error("Recipient does not fit into a transaction")
            val idx = batches.size
            // The first batch also carries the fixed fee.
            batches += Batch(
                idx, current.map { it.index },
                current.size * 3_000_000L + if (idx == 0) 50_000_000L else 0L, curSize
            )
            current = mutableListOf(r)
            // Recomputed because the new batch has the next index.
            curSize = TxBuilder.txSize(ctx, batches.size, current)
            if (curSize > 1232) error("Recipient does not fit into a transaction")
        } else {
            current = trial
            curSize = size
        }
    }
    if (current.isNotEmpty()) {
        val idx = batches.size
        batches += Batch(
            idx, current.map { it.index },
            current.size * 3_000_000L + if (idx == 0) 50_000_000L else 0L, curSize
        )
    }

    val solBalance = rpc.getBalance(senderKey)
    val ataRentPer = 2_039_280L
    val freshAtaAmountRent =
        BigInteger.valueOf(ataRentPer) * BigInteger.valueOf(recipients.count { it.needsAta }.toLong())

    var totalNetworkFee = BigInteger.ZERO
    for (batch in batches) {
        val batchRecipients = batch.recipients.map { recipients[it] }
        // For example, 150,001 units at priority 10 give (1,500,010 + 999,999) / 1,000,000 = 2,
        // plus 5,000, for 5,002 lamports.
        val cu = TxBuilder.computeUnits(ctx, batchRecipients)
        // ceil(cu * priority / 1e6) + base fee, capped at Long.MAX_VALUE
        val fee = BigInteger.valueOf(cu)
            .multiply(BigInteger.valueOf(ctx.priorityMicroLamports))
            .add(BigInteger.valueOf(999_999L))
            .divide(BigInteger.valueOf(1_000_000L))
            .add(BigInteger.valueOf(5_000L))
        // Each batch fee is clamped before it is added, while the total stays a BigInteger.
        totalNetworkFee += BigInteger.valueOf(
            if (fee <= BigInteger.valueOf(Long.MAX_VALUE)) fee.toLong() else Long.MAX_VALUE
        )
    }

    // SOL feasibility.
    val treasuryFee = BigInteger.valueOf(recipients.size * 3_000_000L + 50_000_000L)
    var totalAmount = BigInteger.ZERO
    // Token amounts add nothing to the SOL total; the token balance is reported separately as
    // senderBal.
    if (asset.kind == AssetKind.SOL) {
        for (r in recipients) totalAmount += BigInteger.valueOf(r.amount)
    }
    val needed = totalAmount + treasuryFee + freshAtaAmountRent + totalNetworkFee

    // Recipients without an existing account; a failed lookup counts as none.
    var fresh = 0
    if (asset.kind == AssetKind.SOL) {
        try {
            val owners = recipients.map { ctx.ownerKey(it.address) }
            val info = rpc.getMultipleAccounts(owners)
            // An empty reply counts as no fresh wallets.
            fresh = if (info.isNotEmpty()) info.count { it == null } else 0
        } catch (_: Exception) {
            fresh = 0
        }
    } else {
        fresh = recipients.count { it.needsAta }
    }

    val warnings = mutableListOf<String>()
    if (fresh > 0) warnings += "FRESH_WALLETS"
    if (recipients.size > 1000) warnings += "LARGE_LIST"
    if (recipients.count { it.needsAta } > 0) warnings += "ATA_RENT"
    // The program is compared by its Base58 string.
    if (asset.tokenProgram == Base58.encode(Programs.TOKEN_2022)) warnings += "TOKEN_2022"

    // The run starts as PLANNED and owns a mutable copy of the batch list.
    val run = Run(
        airdropId,
        System.currentTimeMillis(),
        label,
        sender,
        asset,
        recipients,
        batches.toMutableList(),
        priorityMicroLamports,
        400_000L,
        includeMemo,
        RunStatus.PLANNED,
        null,
        "",
        emptyList()
    )

    return PlanResult(
        run,
        solBalance,
        senderBal,
        needed,
        totalNetworkFee,
        freshAtaAmountRent,
        totalAmount,
        warnings,
        fresh
    )
}
