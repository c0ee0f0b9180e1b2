/*
 * Run models a transfer run: recipients with amounts, and batches that list recipients by their
 * position in the recipients list, each batch with its own status, fee, signature and signed
 * transaction. Progress and totals are recomputed from batch statuses on every read. toJson and
 * fromJson round-trip the whole run using short keys.
 */
package com.garvivo.sender.data

import java.math.BigInteger
import org.json.JSONArray
import org.json.JSONObject

data class Run(
    val id: String,
    val createdAt: Long,
    val label: String,
    val sender: String,
    val asset: Asset,
    val recipients: List<Recipient>,
    val batches: List<Batch>,
    val priorityMicroLamports: Long,
    val computeUnitLimit: Long,
    val withMemo: Boolean,
    var status: RunStatus,
    var finishedAt: Long?,
    var notes: String,
    var tags: List<String>
) {
    val confirmedBatches get() = batches.count { it.status == BatchStatus.CONFIRMED }
    /**
     * Counts list entries, so a position listed in two confirmed batches counts twice; if batches
     * [0,1] and [2] are both confirmed, the result is 3.
     */
    val confirmedRecipients get() = batches.filter { it.status == BatchStatus.CONFIRMED }.sumOf { it.recipients.size }
    /**
     * Any status outside these four, CONFIRMED included, is not pending.
     */
    val hasPending get() = batches.any { it.status.let { s -> s == BatchStatus.PENDING || s == BatchStatus.SIGNED || s == BatchStatus.SENT || s == BatchStatus.UNKNOWN } }
    /**
     * Sums in BigInteger so many Long amounts cannot overflow; with amounts 5, 7 and 9 and only
     * batch [0,2] confirmed, the result is 14. A position past the end of recipients throws.
     */
    val paidAmount: BigInteger get() {
        var s = BigInteger.ZERO
        for (b in batches) if (b.status == BatchStatus.CONFIRMED) for (i in b.recipients) s = s.add(BigInteger.valueOf(recipients[i].amount))
        return s
    }
    /**
     * Counts every recipient, whether or not it is in a batch.
     */
    val totalAmount: BigInteger get() { var s = BigInteger.ZERO; for (r in recipients) s = s.add(BigInteger.valueOf(r.amount)); return s }
    /**
     * A run with no batches is never open, since any() on an empty list is false.
     */
    fun isOpen(): Boolean = status != RunStatus.DONE && batches.any { it.status != BatchStatus.CONFIRMED }

    /**
     * org.json drops a key whose value is null, so a null sig, tx, error, confirmedAt or
     * finishedAt is simply absent, which is why fromJson reads them with opt or isNull.
     */
    fun toJson(): JSONObject = JSONObject()
        .put("id", id).put("createdAt", createdAt).put("label", label).put("sender", sender)
        .put("asset", asset.toJson())
        .put("recipients", JSONArray().apply { recipients.forEach { put(JSONObject().put("i", it.index).put("a", it.address).put("amt", it.amount).put("ata", it.needsAta)) } })
        .put("batches", JSONArray().apply { batches.forEach { put(JSONObject()
            .put("index", it.index).put("recipients", JSONArray(it.recipients)).put("fee", it.feeLamports)
            .put("size", it.sizeBytes).put("status", it.status.name).put("sig", it.signature)
            .put("tx", it.signedTxB64).put("lvbh", it.lastValidBlockHeight).put("error", it.error)
            .put("attempts", it.attempts).put("confirmedAt", it.confirmedAt)) } })
        .put("priority", priorityMicroLamports).put("cuLimit", computeUnitLimit).put("memo", withMemo)
        .put("status", status.name).put("finishedAt", finishedAt)
        .put("notes", notes).put("tags", JSONArray(tags))

    companion object {
        // A missing required key raises JSONException, and an unknown status name raises
        // IllegalArgumentException from valueOf; RunStore.list catches both and quarantines the
        // file.
        fun fromJson(o: JSONObject): Run = Run(
            id = o.getString("id"),
            createdAt = o.getLong("createdAt"),
            label = o.optString("label", ""),
            sender = o.getString("sender"),
            asset = Asset.fromJson(o.getJSONObject("asset")),
            recipients = (0 until o.getJSONArray("recipients").length()).map {
                val r = o.getJSONArray("recipients").getJSONObject(it)
                Recipient(r.getInt("i"), r.getString("a"), r.getLong("amt"), r.getBoolean("ata"))
            },
            batches = (0 until o.getJSONArray("batches").length()).map {
                val b = o.getJSONArray("batches").getJSONObject(it)
                val ja = b.getJSONArray("recipients")
                // An empty sig, tx or error string reads back as null, and lvbh and attempts
                // default to 0 when absent.
                Batch(
                    index = b.getInt("index"),
                    recipients = List(ja.length()) { i -> ja.getInt(i) },
                    feeLamports = b.getLong("fee"), sizeBytes = b.getInt("size"),
                    status = BatchStatus.valueOf(b.getString("status")),
                    signature = b.optString("sig", null).takeUnless { it.isNullOrEmpty() },
                    signedTxB64 = b.optString("tx", null).takeUnless { it.isNullOrEmpty() },
                    lastValidBlockHeight = b.optLong("lvbh", 0),
                    error = b.optString("error", null).takeUnless { it.isNullOrEmpty() },
                    attempts = b.optInt("attempts", 0),
                    confirmedAt = if (b.isNull("confirmedAt")) null else b.getLong("confirmedAt")
                )
            },
            priorityMicroLamports = o.getLong("priority"),
            computeUnitLimit = o.getLong("cuLimit"),
            withMemo = o.optBoolean("memo", false),
            status = RunStatus.valueOf(o.getString("status")),
            finishedAt = if (o.isNull("finishedAt")) null else o.getLong("finishedAt"),
            notes = o.optString("notes", "").orEmpty(),
            tags = (0 until o.getJSONArray("tags").length()).map { o.getJSONArray("tags").getString(it) }
        )
    }
}
