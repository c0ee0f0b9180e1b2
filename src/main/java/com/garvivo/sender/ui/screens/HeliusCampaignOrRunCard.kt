/*
 * Renders three kinds of card inside a caller's column. A constructor fills the slots, and content
 * casts them back each time it composes and lays out text, pills, tags and buttons. invoke
 * forwards the (scope, composer, changed) call to content, so an instance can stand wherever a
 * ColumnScope content lambda is taken. The card changes nothing by itself: edits and clicks leave
 * through the RPC callback, the key state, the UriHandler or view-model calls such as
 * loadCampaign, editCampaign, duplicateCampaign and continueRun.
 */
package com.garvivo.sender.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garvivo.sender.R
import com.garvivo.sender.data.Campaign
import com.garvivo.sender.data.Repeat
import com.garvivo.sender.data.Run
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.GhostButton
import com.garvivo.sender.ui.components.IconBadge
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.components.Pill
import com.garvivo.sender.ui.components.TagChip
import com.garvivo.sender.ui.components.fieldColors
import com.garvivo.sender.ui.theme.Mastr
import com.garvivo.sender.ui.theme.Mono
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

/**
 * One ColumnScope content block whose layout is picked by classId: 0 draws the Helius API key
 * card, 1 a campaign card, any other value a run card. The six fields are shared slots whose
 * meaning depends on that branch.
 */
class HeliusCampaignOrRunCard : Function3<ColumnScope, Composer, Int, Unit> {

    /**
     * Chooses the branch of content. All slots are val, so a given instance always draws the same
     * kind of card.
     */
    private val classId: Int

    /**
     * Holds the branch's main object: the RPC callback, the Campaign or the Run.
     */
    private val item: Any?

    private val flag: Boolean

    /**
     * Holds the key state, the next fire time or the view model, depending on the branch.
     */
    private val helper: Any?

    private val other: Any?

    private val state: Any?

    constructor(campaign: Campaign, next: Long?, format: SimpleDateFormat, due: Boolean, model: AppViewModel) {
        // This constructor always builds the campaign card, so its arguments go into the slots
        // that branch 1 reads back.
        classId = 1
        item = campaign
        helper = next
        other = format
        flag = due
        state = model
    }

    /**
     * Callers must fill each slot with the type its branch casts to, or the unchecked cast throws
     * ClassCastException when the content first composes. For branch 0: item is the (String) ->
     * Unit RPC callback, helper a MutableState<String>, other a UriHandler and state the current
     * RPC string. For the run branch: item is a Run, helper an AppViewModel, other an
     * ActivityResultSender, state a SimpleDateFormat and flag whether to offer resume.
     */
    constructor(item: Any?, flag: Boolean, helper: Any?, other: Any?, state: Serializable?, classId: Int) {
        this.classId = classId
        this.item = item
        this.flag = flag
        this.helper = helper
        this.other = other
        this.state = state
    }

    /**
     * The lambda reads the slots each time it composes, so the casts and stringResource lookups
     * happen during composition rather than in the constructors.
     */
    internal val content: @Composable ColumnScope.() -> Unit = {
        when (classId) {
            0 -> {
                // flag marks that the keyed endpoint is in use. It shows the active pill and is
                // also passed to the key-change handler.
                val helius = flag
                val keyState = helper as MutableState<String>
                // Delegating with by reads keyState on each composition, so a write to keyState
                // recomposes the field with the new value.
                val apiKey by keyState
                // onRpc is handed to both the key-change handler and the public-endpoint button,
                // and that is how this card changes the endpoint.
                val onRpc = item as (String) -> Unit
                val uriHandler = other as UriHandler
                // rpc is the current endpoint string, and it only controls whether the
                // public-endpoint button is enabled.
                val rpc = state as String
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The badge here is 32 dp, smaller than the 38 dp badges on the campaign and
                    // run cards.
                    IconBadge(MastrIcons.Zap, color = Mastr.Amber, size = 32.dp)
                    Spacer(Modifier.width(10.dp))
                    // weight(1f) lets the title column take the width left over after the badge
                    // and the optional pill.
                    Column(Modifier.weight(1f)) {
                        Text(stringResource(R.string.set_helius_title), color = Mastr.Text, style = MaterialTheme.typography.titleMedium)
                        Text(stringResource(R.string.set_helius_plan), color = Mastr.Amber, style = MaterialTheme.typography.labelSmall)
                    }
                    if (helius) Pill(stringResource(R.string.common_active), Mastr.Neon)
                }
                Spacer(Modifier.height(6.dp))
                Text(stringResource(R.string.set_helius_body), color = Mastr.Muted, style = MaterialTheme.typography.bodySmall)
                Spacer(Modifier.height(10.dp))
                OutlinedTextField(
                    value = apiKey,
                    // A key of 8 or more characters switches to its Helius endpoint; a shorter one
                    // falls back to the public endpoint while Helius is in use.
                    onValueChange = HeliusKeyChanged(onRpc, helius, keyState),
                    singleLine = true,
                    label = { Text(stringResource(R.string.set_helius_key)) },
                    placeholder = { Text("xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx", color = Mastr.Faint, fontSize = 12.sp, fontFamily = Mono) },
                    leadingIcon = { Icon(MastrIcons.Key, contentDescription = null, modifier = Modifier.size(18.dp), tint = Mastr.Amber) },
                    textStyle = TextStyle(color = Mastr.Text, fontFamily = Mono, fontSize = 12.sp),
                    colors = fieldColors(),
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(Modifier.height(8.dp))
                // The get-key button is weighted 1.3 against the public button's 1, so it takes
                // about 57 percent of the row after the 8 dp spacing.
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Opens the provider's site through the UriHandler taken from other.
                    GhostButton(
                        text = stringResource(R.string.set_helius_get),
                        onClick = { uriHandler.openUri("https://www.helius.dev") },
                        modifier = Modifier.weight(1.3f),
                        color = Mastr.Amber,
                        compact = true,
                        icon = MastrIcons.External
                    )
                    // The key is cleared before switching, so the field shows empty once the
                    // public endpoint is in use.
                    GhostButton(
                        text = stringResource(R.string.set_helius_public),
                        onClick = HeliusClearOrApply(onRpc, keyState, 0),
                        modifier = Modifier.weight(1f),
                        // Already on the public endpoint: nothing to switch to
                        enabled = rpc != "https://api.mainnet-beta.solana.com",
                        color = Mastr.Muted,
                        compact = true,
                        icon = MastrIcons.Globe
                    )
                }
                Spacer(Modifier.height(6.dp))
                Text(stringResource(R.string.set_helius_steps), color = Mastr.Muted, style = MaterialTheme.typography.labelSmall)
            }
            1 -> {
                val c: Campaign = item as Campaign
                // next is the campaign's next fire time in epoch milliseconds, or null when none
                // is known. It is formatted with fmt further down.
                val next = helper as Long?
                val due = flag
                val fmt = other as SimpleDateFormat
                // The view model comes from state here and is used only by the three buttons.
                val model = state as AppViewModel
                // Precedence is due, then unscheduled or disabled, then one-off, then repeating. A
                // paused campaign that is also due still gets the bell.
                val iconK = if (due) MastrIcons.Bell
                else if (c.scheduledAt == null || !c.enabled) MastrIcons.Table
                else if (c.repeat == Repeat.ONCE) MastrIcons.Clock
                else MastrIcons.Repeat
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The badge is amber only when the campaign is due and cyan otherwise, even
                    // for unscheduled or paused campaigns.
                    IconBadge(iconK, size = 38.dp, color = if (due) Mastr.Amber else Mastr.Cyan)
                    Spacer(Modifier.width(12.dp))
                    Column(Modifier.weight(1f)) {
                        // A blank name, including one made only of spaces, shows the unnamed
                        // placeholder.
                        val name = if (c.name.isBlank()) stringResource(R.string.camp_unnamed) else c.name
                        Text(name, color = Mastr.Text, style = MaterialTheme.typography.titleMedium)
                        // The runs suffix appears only after at least one run. For example, 12
                        // lines gives "12 × <label>" and no trailing " · ...".
                        val runs = if (c.runCount > 0) " · ${stringResource(R.string.camp_runs, c.runCount)}" else ""
                        val meta = "${c.lineCount} × ${c.asset.label}$runs"
                        Text(meta, color = Mastr.Muted, fontSize = 11.sp, fontFamily = Mono)
                    }
                    when {
                        // Due wins over the repeat pill. An unscheduled or disabled campaign that
                        // is not due shows no pill at all.
                        due -> Pill(stringResource(R.string.camp_due), Mastr.Amber)
                        // Scheduled, enabled campaigns show their repeatLabel text in cyan.
                        c.scheduledAt != null && c.enabled -> Pill(repeatLabel(c.repeat), Mastr.Cyan)
                    }
                }
                // Notes are clipped to two lines with an ellipsis. Blank notes add nothing, not
                // even spacing.
                if (c.notes.isNotBlank()) Text(c.notes, color = Mastr.Faint, modifier = Modifier.padding(top = 4.dp), maxLines = 2, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall)
                if (c.tags.isNotEmpty()) {
                    Spacer(Modifier.height(6.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // Only the first five tags are shown; the rest are dropped from the card.
                        c.tags.take(5).forEach { TagChip(it) }
                    }
                }
                // A known next fire time wins. The "paused" text appears only for a scheduled
                // campaign that is disabled and has no next time.
                if (next != null) {
                    Spacer(Modifier.height(8.dp))
                    // The time is rendered with the caller's SimpleDateFormat, so its pattern and
                    // time zone decide the text.
                    Text("${stringResource(R.string.camp_next)}: ${fmt.format(Date(next))}", color = Mastr.Cyan, fontSize = 11.sp, fontFamily = Mono)
                } else if (c.scheduledAt != null && !c.enabled) {
                    Spacer(Modifier.height(8.dp))
                    Text(stringResource(R.string.camp_paused), color = Mastr.Faint, fontSize = 11.sp, fontFamily = Mono)
                }
                // This 10 dp gap before the buttons is added whether or not the schedule line
                // shows.
                Spacer(Modifier.height(10.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Load, edit and duplicate each pass this same Campaign object to the view
                    // model, and the card keeps no state of its own.
                    GhostButton(
                        text = stringResource(R.string.camp_load),
                        onClick = { model.loadCampaign(c) },
                        modifier = Modifier.weight(1f),
                        compact = true,
                        icon = MastrIcons.Play
                    )
                    GhostButton(
                        text = stringResource(R.string.camp_edit),
                        onClick = { model.editCampaign(c) },
                        modifier = Modifier.weight(1f),
                        color = Mastr.Muted,
                        compact = true,
                        icon = MastrIcons.Edit
                    )
                    // Icon-only and without a weight, this button keeps its own width while the
                    // two weighted buttons share the rest of the row.
                    GhostButton(
                        text = "",
                        onClick = { model.duplicateCampaign(c) },
                        color = Mastr.Muted,
                        compact = true,
                        icon = MastrIcons.Duplicate
                    )
                }
            }
            else -> {
                val r: Run = item as Run
                // In this branch the formatter sits in state rather than in other as on the
                // campaign card, and flag decides whether the resume or retry button appears.
                val fmt = state as SimpleDateFormat
                val onResume = flag
                val viewModel = helper as AppViewModel
                // The sender is needed only by continueRun, which runs when the resume button is
                // shown.
                val sender = other as ActivityResultSender
                // Colours and icons are keyed on the status enum's ordinal, so reordering that
                // enum's constants silently changes them. Ordinal 2 is neon; 1, 3 and 4 are amber;
                // anything else is muted.
                val runTint = when (r.status.ordinal) {
                    // For example, a status with ordinal 2 gets a neon badge and a neon pill,
                    // while ordinal 0 gets the muted tint with the flask icon.
                    2 -> Mastr.Neon
                    1, 3, 4 -> Mastr.Amber
                    else -> Mastr.Muted
                }
                // Ordinals 1 and any value past 4 both fall through to the send icon.
                val runIcon = when (r.status.ordinal) {
                    0 -> MastrIcons.FlaskCheck
                    2 -> MastrIcons.Check
                    3 -> MastrIcons.Alert
                    4 -> MastrIcons.Pause
                    else -> MastrIcons.Send
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconBadge(runIcon, size = 38.dp, color = runTint)
                    Spacer(Modifier.width(12.dp))
                    Column(Modifier.weight(1f)) {
                        // A blank label falls back to the first eight characters of the run id, or
                        // the whole id if it is shorter.
                        val label = r.label.ifBlank { r.id.take(8) }
                        Text(label, color = Mastr.Text, style = MaterialTheme.typography.titleMedium)
                        // createdAt is read as epoch milliseconds and formatted with the same fmt.
                        Text(fmt.format(Date(r.createdAt)), color = Mastr.Muted, style = MaterialTheme.typography.bodySmall)
                        // Run notes are clipped to one line, while campaign notes get two.
                        if (r.notes.isNotBlank()) Text(r.notes, color = Mastr.Faint, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall)
                    }
                    // This repeats the runTint mapping, so both must change together to keep the
                    // badge and the pill the same colour.
                    val statusCol = when (r.status.ordinal) {
                        2 -> Mastr.Neon
                        1, 3, 4 -> Mastr.Amber
                        else -> Mastr.Muted
                    }
                    Pill(runStatusText(r.status), statusCol)
                }
                Spacer(Modifier.height(8.dp))
                // For example, 3 of 10 recipients and 1 of 2 batches confirmed gives "3/10 ·
                // <amount> <label> · 1/2 tx".
                val done = "${r.confirmedRecipients}/${r.recipients.size} · ${r.asset.formatAmount(r.paidAmount)} ${r.asset.label} · ${r.confirmedBatches}/${r.batches.size} tx"
                // The amount is written by the asset's own formatAmount, so the asset decides its
                // decimals. The counts come from the run's confirmedRecipients and
                // confirmedBatches properties.
                Text(done, color = Mastr.Muted, fontSize = 11.sp, fontFamily = Mono)
                // Tags are capped at five, as on the campaign card.
                if (r.tags.isNotEmpty()) {
                    Spacer(Modifier.height(6.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        r.tags.take(5).forEach { TagChip(it) }
                    }
                }
                // flag settles this from outside, and the card does not check the run's status
                // itself.
                if (onResume) {
                    Spacer(Modifier.height(8.dp))
                    // The label says resume when work is still pending and retry otherwise;
                    // continueRun resumes the one and retries the other.
                    val txt = if (r.hasPending) R.string.send_resume else R.string.send_retry
                    val tint = Mastr.Amber
                    // With no weight or modifier, the button keeps its natural width. continueRun
                    // gets this run and the sender held in other.
                    GhostButton(
                        text = stringResource(txt),
                        onClick = { viewModel.continueRun(r, sender) },
                        color = tint,
                        icon = MastrIcons.Play
                    )
                }
            }
        }
    }

    // A composable ColumnScope lambda compiles to this same (scope, composer, changed) function.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        (content as Function3<ColumnScope, Composer, Int, Unit>).invoke(scope, composer, changed)
    }
}
