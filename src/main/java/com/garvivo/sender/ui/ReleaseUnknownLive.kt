/*
 * Reads a run's JSON file under the store lock, giving null when it is missing or unreadable.
 */
package com.garvivo.sender.ui

import com.garvivo.sender.data.Run
import com.garvivo.sender.data.quarantine
import java.io.File
import org.json.JSONObject

internal class ReleaseUnknownLive(private val model: AppViewModel, private val run: Run) {
    fun load(): Run? = synchronized(model.store) {
        val file = File(model.store.dir, "${run.id}.json")
        if (file.exists()) try {
            Run.fromJson(JSONObject(file.readText()))
        } catch (e: Exception) {
            // A file that fails to parse is quarantined, and the load returns null.
            file.quarantine(); null
        } else null
    }
}
