/*
 * Renders one batch row of the report list. The batch at the given index is drawn as a card
 * coloured by its status, and BatchContent fills the card with number, size, status, signature and
 * error. ReportScreen calls this once per index from its items block.
 */
package com.garvivo.sender.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garvivo.sender.data.Batch
import com.garvivo.sender.data.Run
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.NeonCard

@Composable
internal fun LazyItemScope.ReportBatchItem(
    index: Int,
    items: List<Batch>,
    run: Run,
    context: Context,
    vm: AppViewModel,
) {
    // index must be within items bounds, otherwise this throws.
    items[index].let { batch ->
        NeonCard(Modifier.padding(vertical = 4.dp), false, statusColor(batch.status), 10.dp) {
            BatchContent(batch, run, context, vm)
        }
    }
}
