/*
 * Renders the send screen's progress section from counts passed in by the caller, live flags read
 * from the view model and fields of the run. One confirmed-to-total fraction drives both the ring
 * and the bar. The status line checks the view-model flags before falling back to the run's own
 * status. The tiles read paid amount, recipients and fees straight from the run, not from the
 * passed counts.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garvivo.sender.R
import com.garvivo.sender.data.BatchStatus
import com.garvivo.sender.data.FeeConfig
import com.garvivo.sender.data.Run
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.PillShape
import com.garvivo.sender.ui.components.ProgressRing
import com.garvivo.sender.ui.components.StatTile
import com.garvivo.sender.ui.theme.Mastr

/**
 * Progress card body of the send screen: ring with confirmed/total, progress bar,
 * current status line and the paid / recipients / fee tiles.
 */
@Composable
internal fun ColumnScope.SendProgressContent(total: Int, confirmed: Int, failed: Int, vm: AppViewModel, run: Run) {
  Row(verticalAlignment = Alignment.CenterVertically) {
    // The fraction is guarded so a total of zero gives 0 instead of dividing by zero; 3 confirmed
    // of 12 gives 0.25. The ring turns red only when failures exist and the run is no longer
    // running, so it stays neon while sending even after a failure.
    ProgressRing(fraction = if (total != 0) confirmed.toFloat() / total else 0f, size = 92.dp, stroke = 7.dp, color = if (failed > 0 && !vm.running) Mastr.Red else Mastr.Neon, center = { CountHeader(confirmed, total) })
    Spacer(Modifier.width(14.dp))
    Column(modifier = Modifier.weight(1f)) {
      Text(text = stringResource(R.string.send_progress, confirmed, total), style = MaterialTheme.typography.titleMedium, color = Mastr.Text)
      Spacer(Modifier.height(6.dp))
      // The outer box is the grey track and the inner box fills the same fraction as the ring, so
      // 0.25 fills a quarter of the width.
      Box(modifier = Modifier.fillMaxWidth().height(8.dp).clip(PillShape).background(color = Mastr.Border, shape = RectangleShape), contentAlignment = Alignment.TopStart) {
        Box(modifier = Modifier.fillMaxWidth(if (total != 0) confirmed.toFloat() / total else 0f).height(8.dp).clip(PillShape).background(color = Mastr.Neon, shape = RectangleShape))
      }
      Spacer(Modifier.height(6.dp))
      // Precedence runs wallet wait first, then stopping (only while running), then confirming,
      // then the text for the run status. Only the wallet-wait text is cyan.
      Text(text = if (vm.waitingWallet) {
        stringResource(R.string.send_waiting_wallet)
      } else {
        if (vm.running && vm.stopRequested) {
          stringResource(R.string.send_stopping)
        } else {
          if (vm.running) {
            stringResource(R.string.send_confirming)
          } else {
            runStatusText(run.status)
          }
        }
      }, style = MaterialTheme.typography.bodySmall, color = if (vm.waitingWallet) Mastr.Cyan else Mastr.Muted)
    } // Column
  } // Row
  Spacer(Modifier.height(12.dp))
  Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
    StatTile(label = stringResource(R.string.send_paid), value = run.asset.formatAmount(run.paidAmount), modifier = Modifier.weight(1.5f), sub = run.asset.label, valueColor = Mastr.Neon)
    // Uses the run's confirmedRecipients and recipient list, not the confirmed and total
    // parameters.
    StatTile(label = stringResource(R.string.rev_recipients), value = "${run.confirmedRecipients}/${run.recipients.size}", modifier = Modifier.weight(1f))
    // Sums lamport fees of confirmed batches only, leaving out pending and failed ones, and
    // FeeConfig.sol formats the total for display in SOL.
    StatTile(label = stringResource(R.string.rep_fee_paid), value = FeeConfig.sol(run.batches.filter        { it.status == BatchStatus.CONFIRMED }.sumOf                 { it.feeLamports }), modifier = Modifier.weight(1f), sub = "SOL")
  } // Row
}
