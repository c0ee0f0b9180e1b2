/*
 * Holds one scheduled send (an asset, recipient lines and a repeat rule) and works out when it
 * fires next. nextFireAfter steps from scheduledAt by whole periods with a Calendar. toJson and
 * fromJson convert it to and from the JSON object the stores keep.
 */
package com.garvivo.sender.data

import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

data class Campaign(
    val id: String,
    var name: String,
    var asset: Asset,
    var recipientsText: String,
    val createdAt: Long,
    var scheduledAt: Long? = null,
    var repeat: Repeat = Repeat.ONCE,
    var enabled: Boolean = true,
    var lastRunAt: Long? = null,
    var runCount: Int = 0,
    var notes: String = "",
    var tags: List<String> = emptyList()
) {
    /**
     * Counts recipient lines that are neither blank nor, after leading whitespace, start with '#';
     * so "a\n\n  # x\nb" gives 2.
     */
    val lineCount: Int
        get() = recipientsText.lineSequence()
            .count { it.isNotBlank() && !it.trimStart().startsWith("#") }

    /**
     * Gives the first fire time strictly after now. Returns null when unscheduled, disabled, a
     * past ONCE run, or when no period within maxSteps passes now.
     */
    fun nextFireAfter(now: Long): Long? {
        val first = scheduledAt ?: return null
        if (!enabled) return null
        if (first > now) return first
        if (repeat == Repeat.ONCE) return null
        // Calendar uses the default time zone, so a daily step keeps the wall-clock time across
        // daylight-saving changes.
        val cal = java.util.Calendar.getInstance()
        // Upper bound on how many periods are stepped through before giving up
        val maxSteps = when (repeat) {
            // ONCE has already returned above; this branch only makes the when complete.
            Repeat.ONCE -> 0; Repeat.DAILY -> 4000; Repeat.WEEKLY -> 600; Repeat.MONTHLY -> 400
        }
        for (i in 1..maxSteps) {
            // Each pass restarts from first and adds i periods in one go, so monthly clamping
            // never builds up from step to step.
            cal.timeInMillis = first
            when (repeat) {
                Repeat.DAILY -> cal.add(java.util.Calendar.DAY_OF_YEAR, i)
                Repeat.WEEKLY -> cal.add(java.util.Calendar.WEEK_OF_YEAR, i)
                Repeat.MONTHLY -> {
                    val day = cal.get(java.util.Calendar.DAY_OF_MONTH)
                    // Jumping from day 1 and then clamping keeps the original day wherever the
                    // month has it. From Jan 31, i=1 gives Feb 28 (29 in a leap year) and i=2
                    // gives Mar 31.
                    cal.set(java.util.Calendar.DAY_OF_MONTH, 1)
                    cal.add(java.util.Calendar.MONTH, i)
                    cal.set(java.util.Calendar.DAY_OF_MONTH,
                        minOf(day, cal.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)))
                }
                Repeat.ONCE -> return null
            }
            if (cal.timeInMillis > now) return cal.timeInMillis
        }
        return null
    }

    /**
     * A null scheduledAt or lastRunAt put here leaves the key out of the object. fromJson's isNull
     * is true for a missing key, so both come back as null.
     */
    fun toJson(): JSONObject = JSONObject()
        .put("id", id)
        .put("name", name)
        .put("asset", asset.toJson())
        .put("recipients", recipientsText)
        .put("createdAt", createdAt)
        .put("scheduledAt", scheduledAt)
        .put("repeat", repeat.name)
        .put("enabled", enabled)
        .put("lastRunAt", lastRunAt)
        .put("runCount", runCount)
        .put("notes", notes)
        .put("tags", JSONArray(tags))

    companion object {
        // Sixteen lowercase hex digits, the form new() produces from a UUID.
        @JvmField val ID = Regex("^[0-9a-f]{16}$")

        fun isValidId(id: String): Boolean = ID.matches(id)

        /** A new, unscheduled campaign with a fresh id. */
        fun new(name: String, asset: Asset, recipientsText: String): Campaign =
            Campaign(UUID.randomUUID().toString().replace("-", "").take(16), name, asset, recipientsText, System.currentTimeMillis())

        /** Reads what toJson wrote; the stores quarantine a file this throws on. */
        fun fromJson(o: JSONObject): Campaign = Campaign(
            id = o.getString("id"),
            name = o.optString("name", ""),
            asset = Asset.fromJson(o.getJSONObject("asset")),
            recipientsText = o.optString("recipients", ""),
            createdAt = o.getLong("createdAt"),
            scheduledAt = if (o.isNull("scheduledAt")) null else o.getLong("scheduledAt"),
            repeat = Repeat.valueOf(o.optString("repeat", "ONCE")),
            enabled = o.optBoolean("enabled", true),
            lastRunAt = if (o.isNull("lastRunAt")) null else o.getLong("lastRunAt"),
            runCount = o.optInt("runCount", 0),
            notes = o.optString("notes", ""),
            tags = o.optJSONArray("tags")?.let { a -> List(a.length()) { a.getString(it) } } ?: emptyList(),
        )
    }
}
