package com.garvivo.sender.domain

import com.garvivo.sender.core.Instruction
import com.garvivo.sender.core.Ix
import com.garvivo.sender.core.Programs
import com.garvivo.sender.data.Batch
import com.garvivo.sender.data.FeeConfig
import com.garvivo.sender.data.Recipient
import com.garvivo.sender.data.Run

/**
 * Builds a batch's unsigned transaction: compute budget, memo, one transfer per recipient (SOL, or
 * the token with the recipient's token account created first when it is missing), then the
 * service fee to the treasury.
 */
object TxBuilder {
    fun buildUnsignedTx(ctx: PlanContext, run: Run, batch: Batch, blockhash: ByteArray): ByteArray {
        val recipients = batch.recipients.map { run.recipients[it] }
        val units = minOf(computeUnits(ctx, recipients), run.computeUnitLimit)
        // Built for the coming attempt; signing counts it into batch.attempts afterwards.
        return build(ctx, batch.index, batch.attempts + 1, recipients, batch.feeLamports, units, blockhash)
    }

    /** Wire size of a batch's transaction; the memo is sized for the longest attempt number. */
    fun txSize(ctx: PlanContext, batchIndex: Int, recipients: List<Recipient>): Int =
        build(ctx, batchIndex, 99, recipients, 1L, computeUnits(ctx, recipients), ByteArray(32)).size

    /** Compute units a batch may use, on the generous side so that it never runs out. */
    fun computeUnits(ctx: PlanContext, recipients: List<Recipient>): Long {
        // Budget instructions and the fee transfer, then the memo.
        var units = 600L + if (ctx.withMemo) 10_000L else 0L
        for (r in recipients) units += if (ctx.mint == null) 300L else 10_000L + if (r.needsAta) 30_000L else 0L
        return units
    }

    private fun build(
        ctx: PlanContext, batchIndex: Int, attempt: Int, recipients: List<Recipient>,
        feeLamports: Long, units: Long, blockhash: ByteArray,
    ): ByteArray {
        val ixs = arrayListOf(Ix.computeUnitLimit(units), Ix.computeUnitPrice(ctx.priorityMicroLamports))
        // Sender.reconcile finds a batch the wallet never answered for by this exact text.
        val memo = "MASTRsender ${ctx.runId.take(6)}#${batchIndex + 1}.${attempt.coerceIn(1, 99)}"
        if (ctx.withMemo) ixs += Instruction(Programs.MEMO, emptyList(), memo.toByteArray(Charsets.UTF_8))
        val mint = ctx.mint
        for (r in recipients) {
            val owner = ctx.ownerKey(r.address)
            if (mint == null) {
                ixs += Ix.systemTransfer(r.amount, ctx.sender, owner)
                continue
            }
            val ata = ctx.ataCache.getOrPut(r.address) {
                Triple(owner, Programs.associatedTokenAddress(owner, mint, ctx.tokenProgram), r.needsAta)
            }.second
            if (r.needsAta) ixs += Ix.createAtaIdempotent(ctx.sender, ata, owner, mint, ctx.tokenProgram)
            ixs += Ix.transferChecked(ctx.senderAta!!, mint, ata, ctx.sender, r.amount, ctx.asset.decimals, ctx.tokenProgram)
        }
        if (feeLamports > 0) ixs += Ix.systemTransfer(feeLamports, ctx.sender, FeeConfig.TREASURY_KEY)
        return Ix.unsignedTransaction(Ix.compile(ctx.sender, ixs, blockhash))
    }
}
