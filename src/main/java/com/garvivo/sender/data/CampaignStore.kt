/*
 * Keeps each Campaign as an id-named JSON file under "campaigns", writing via a .tmp sibling and
 * writeAtomic. All three methods lock on the store instance, and a file that fails to parse is
 * quarantined and skipped instead of thrown.
 */
package com.garvivo.sender.data

import android.content.Context
import java.io.File
import org.json.JSONObject

/** One-file-per-campaign durable store in private app storage. */
class CampaignStore(context: Context) {
    val dir = File(context.filesDir, "campaigns").apply { mkdirs() }

    @Synchronized
    fun save(campaign: Campaign) {
        if (!Campaign.isValidId(campaign.id)) return // never mint a path from an untrusted id
        val tmp = File(dir, "${campaign.id}.tmp")
        val out = File(dir, "${campaign.id}.json")
        writeAtomic(tmp, out, campaign.toJson().toString())
    }

    /**
     * The first sort key puts false before true, so campaigns scheduled at 5 and 9 come before any
     * unscheduled campaign.
     */
    fun list(): List<Campaign> = synchronized(this) {
        // Scheduled ones first, soonest first; then the newest.
        dir.listFiles { f -> f.name.endsWith(".json") }.orEmpty().mapNotNull {
            try { Campaign.fromJson(JSONObject(it.readText())) } catch (_: Exception) { it.quarantine(); null }
        }.sortedWith(compareBy<Campaign>({ it.scheduledAt == null }, { it.scheduledAt ?: Long.MAX_VALUE }, { -it.createdAt }))
    }

    @Synchronized
    fun load(id: String): Campaign? {
        if (!Campaign.isValidId(id)) return null
        // A missing file gives null without quarantine.
        val f = File(dir, "$id.json"); if (!f.exists()) return null
        return try { Campaign.fromJson(JSONObject(f.readText())) } catch (_: Exception) { f.quarantine(); null }
    }
}
