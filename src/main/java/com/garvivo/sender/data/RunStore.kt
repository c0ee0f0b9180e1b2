package com.garvivo.sender.data

import android.app.Application
import java.io.File
import org.json.JSONObject

/** One-file-per-run durable store in private app storage. */
class RunStore(app: Application) {
    val dir = File(app.filesDir, "runs").apply { mkdirs() }

    /**
     * Failures are swallowed so that cleanup can never stop the store from being constructed.
     */
    init {
        // Drop leftover .tmp and .bak files from earlier writes.
        try { dir.listFiles { it.name.endsWith(".tmp") || it.name.endsWith(".bak") }?.forEach { it.delete() } } catch (_: Exception) {}
    }

    /**
     * Saves of the same run share one .tmp path, so they must not interleave.
     */
    @Synchronized
    fun save(run: Run): Boolean {
        val tmp = File(dir, "${run.id}.tmp")
        val out = File(dir, "${run.id}.json")
        return writeAtomic(tmp, out, run.toJson().toString())
    }

    fun list(): List<Run> = synchronized(this) {
        // Newest runs come first.
        dir.listFiles { f -> f.name.endsWith(".json") }.orEmpty().mapNotNull {
            // A bad file is quarantined so it doesn't hide the rest of the list.
            try { Run.fromJson(JSONObject(it.readText())) } catch (_: Exception) { it.quarantine(); null }
        }.sortedByDescending { it.createdAt }
    }
}
