/*
 * Draws one row of the campaigns list: it reads the campaign at the given index, works out its
 * next fire time and whether a one-time schedule was missed, and hands those values, with the view
 * model and date format, to the Reveal call as its content. Every row built from one instance
 * shares the same now timestamp and format.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import com.garvivo.sender.data.Campaign
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.Reveal
import java.text.SimpleDateFormat

class CampaignItemContent(
    private val items: java.util.ArrayList<Campaign>,
    private val now: Long,
    private val model: AppViewModel,
    private val fmt: SimpleDateFormat,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // Skip recomposition when neither the scope nor the index changed.
        val flags = if ((changed and 6) == 0) {
            changed or if (composer.changed(lazyItemScope)) 4 else 2
        } else {
            changed
        }
        val finalFlags = if ((changed and 48) == 0) {
            flags or if (composer.changed(index)) 32 else 16
        } else {
            flags
        }
        // Skipping needs the composer in skipping mode and the masked flags equal to 146, which
        // requires that the 2 and 16 values, not 4 or 32, were recorded above.
        if ((finalFlags and 147) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val c: Campaign = items[index]
        composer.startReplaceGroup(265383578)
        val next: Long? = c.nextFireAfter(now)
        val sched: Long? = c.scheduledAt
        // The scheduled time has passed but no run happened since.
        val isOneTimeMissed: Boolean
        // Example: with scheduledAt 1000 and now 2000, a null lastRunAt counts as 0, so 0 < 1000
        // and the row is marked missed; with lastRunAt 1500 it is not. A schedule still in the
        // future is never marked missed.
        if (sched != null && sched <= now) {
            val lastRun: Long = c.lastRunAt ?: 0
            val sAt: Long = c.scheduledAt!!
            isOneTimeMissed = lastRun < sAt
        } else {
            isOneTimeMissed = false
        }
        val reveal = MutableInteractionSourcesScreen6(isOneTimeMissed, model, c, next, fmt, 1)
        Reveal(
            0,
            null,
            rememberComposableLambda(538819035, true, reveal, composer, 54),
            composer,
            384,
            3
        )
        composer.endReplaceGroup()
    }
}
