/*
 * Builds one lazy-list row of run history: it takes the run at index, reads its open state and
 * shows its HistoryRunCard inside Reveal.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garvivo.sender.data.Run
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.Reveal
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender
import java.text.SimpleDateFormat

@Composable
internal fun LazyItemScope.HistoryRunItem(
    index: Int,
    items: List<Run>,
    vm: AppViewModel,
    sender: ActivityResultSender,
    fmt: SimpleDateFormat,
) {
    // index must lie within items, or this throws IndexOutOfBoundsException.
    val run = items[index]
    val open = run.isOpen()
    Reveal { HistoryRunCard(open, vm, run, sender, fmt) }
}
