package com.garvivo.sender.ui

import androidx.tracing.Trace
import com.garvivo.sender.data.Run
import java.io.File
import org.json.JSONObject

internal class ReleaseUnknownLive(private val model: AppViewModel, private val run: Run) {
    /**
     * Reads under the store lock, so the file is not read while other code holding that lock
     * changes it.
     */
    fun load(): Run? = synchronized(model.store) {
        val file = File(model.store.dir, "${run.id}.json")
        if (file.exists()) try {
            Trace.fromJson_4(JSONObject(file.readText()))
        } catch (e: Exception) {
            // A file that cannot be parsed is quarantined and treated as missing.
            Trace.quarantine(file); null
        } else null
    }
}
