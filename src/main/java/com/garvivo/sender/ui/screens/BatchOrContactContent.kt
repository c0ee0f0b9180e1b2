/*
 * Supplies the bodies of several cards and list items through one untyped object that a caller can
 * pass where a composable lambda with a receiver scope is expected. invoke unpacks the Composer
 * and change flags from its arguments. Content then casts the scope and uses classId to choose the
 * batch card, the contact header, the contact activity block, the contacts list header or the
 * contacts action row. Each body casts the untyped fields to the types its kind needs at the point
 * of use. The bodies read and write the view model directly: contact search, tag and sort, contact
 * photo and colour edits, and release of batches whose outcome is unknown.
 */
package com.garvivo.sender.ui.screens

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garvivo.sender.R
import com.garvivo.sender.data.Batch
import com.garvivo.sender.data.BatchStatus
import com.garvivo.sender.data.Contact
import com.garvivo.sender.data.ContactStore
import com.garvivo.sender.data.Run
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.components.Avatar
import com.garvivo.sender.ui.components.Banner
import com.garvivo.sender.ui.components.GhostButton
import com.garvivo.sender.ui.components.MastrIcons
import com.garvivo.sender.ui.components.Pill
import com.garvivo.sender.ui.components.Reveal
import com.garvivo.sender.ui.components.SearchField
import com.garvivo.sender.ui.components.SectionLabel
import com.garvivo.sender.ui.components.Segments
import com.garvivo.sender.ui.components.TagChip
import com.garvivo.sender.ui.theme.Mastr
import com.garvivo.sender.ui.theme.Mono
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender
import java.util.Date

/**
 * One Function3 serves as the content lambda for several screens, and classId picks the body. What
 * item, run, sender and context hold depends on classId, and a wrong type throws
 * ClassCastException at first composition. 0: Batch, Run, ActivityResultSender, Context. 1:
 * Contact, photo launcher, name state, colour state. 2: Contact, ClipboardManager, String,
 * Context. 3: filtered List, import launcher, Array<String>, String. Other: import launcher,
 * Array<String>, export launcher, String.
 */
class BatchOrContactContent(
    private val vm: AppViewModel,
    private val item: Any?,
    private val run: Any?,
    private val sender: Any?,
    private val context: Any?,
    private val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * classId 1. The launcher goes into run, the name state into sender and the colour state into
     * context, matching the casts in ContactHeader.
     */
    constructor(
        launcher: ManagedActivityResultLauncher<*, *>,
        state: MutableState<*>,
        state1: MutableState<*>,
        contact: Contact,
        model: AppViewModel,
    ) : this(model, contact, launcher, state, state1, 1)

    /**
     * classId 0, the batch card.
     */
    constructor(
        batch: Batch,
        model: AppViewModel,
        run: Run,
        sender: ActivityResultSender,
        context: Context,
    ) : this(model, batch, run, sender, context, 0)

    /**
     * p1 is the receiver scope, p2 the caller's Composer and p3 the change flags. When the flags
     * report no change and the composer allows skipping, the previous output is kept.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // The caller's Composer arrives untyped as the second argument. If the object is called
        // without one, this cast throws.
        val composer = p2 as Composer
        // The flags arrive boxed as Any?, so they are read through Number.
        val changed = (p3 as Number).toInt()
        // Only when the masked flags equal exactly 16 and the composer allows skipping is the
        // group skipped. For example, 16 can skip, while 17 and 0 always run Content.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // A new wrapper lambda around Content is made on each run that isn't skipped, with p1
            // as the scope.
            val content: @Composable () -> Unit = { Content(p1) }
            // A composable lambda is compiled to a (Composer, Int) function, so it can be run with the caller's composer
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit).invoke(composer, 0)
        }
        // The Function3 signature needs a return value, so Unit is returned from both branches.
        return Unit
    }

    /**
     * scope is whatever receiver the caller passed. Kinds 0 to 2 need a ColumnScope and the rest
     * need a LazyItemScope, or the cast throws.
     */
    @Composable
    internal fun Content(scope: Any?) {
        // Any classId outside 0..3 runs ContactsActions.
        when (classId) {
            0 -> (scope as ColumnScope).BatchCard()
            1 -> (scope as ColumnScope).ContactHeader()
            2 -> (scope as ColumnScope).ContactActivity()
            3 -> (scope as LazyItemScope).ContactsHeader()
            else -> (scope as LazyItemScope).ContactsActions()
        }
    }

    /**
     * Shows the batch number, the recipient count with the asset label, and a status pill. Below
     * come optional lines for recipient names, signature, error and unknown-outcome actions, each
     * indented 44 dp to line up after the number column.
     */
    @Composable
    private fun ColumnScope.BatchCard() {
        // These casts fail fast: a non-Batch item or a non-Run run throws here, before anything is
        // drawn.
        val model: AppViewModel = vm
        val batch: Batch = item as Batch
        val sendRun: Run = run as Run
        Row(verticalAlignment = Alignment.CenterVertically) {
            // batch.index is zero-based and shown one-based, so index 0 reads "#1".
            Text("#" + (batch.index + 1), Modifier.width(44.dp), Mastr.Neon, 13.sp, fontFamily = Mono)
            // For example, a batch of 25 recipients reads "25 × " followed by the run's asset
            // label. The weight gives this text all the width left between the number and the
            // pill.
            Text("" + batch.recipients.size + " × " + sendRun.asset.label, Modifier.weight(1.0f), Mastr.Text, 12.sp, fontFamily = Mono)
            // Confirmed batches pop to full size
            val popScale: Float by animateFloatAsState(
                if (batch.status != BatchStatus.CONFIRMED) 0.92f else 1.0f,
                spring(0.45f, 380.0f),
                label = "pop",
            )
            // A damping ratio of 0.45 lets the scale overshoot 1.0 briefly before settling.
            Box(Modifier.scale(popScale)) {
                // statusText and statusColor both use the same status, so the pill's label and
                // colour always agree. Only the pill is scaled, not the whole row.
                Pill(statusText(batch.status), statusColor(batch.status))
            }
        }
        // batch.recipients holds indices into sendRun.recipients. Addresses without a saved name
        // are dropped, so names can be shorter than the batch.
        val names = batch.recipients.mapNotNull { model.nameOf(sendRun.recipients[it].address) }
        // Six names show the first four followed by " +2". With no named recipients the line is
        // omitted.
        if (names.isNotEmpty()) {
            Text(
                names.take(4).joinToString(", ") + (if (names.size > 4) " +" + (names.size - 4) else ""),
                Modifier.padding(start = 44.dp, top = 2.dp),
                Mastr.Muted,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // The value is read once into a local, so the null check and the use see the same value.
        val signature = batch.signature
        if (signature != null) {
            // The ellipsis is always appended, even for a signature of 20 characters or fewer.
            Text(
                signature.take(20) + "…",
                Modifier.padding(start = 44.dp, top = 2.dp),
                Mastr.Muted, 10.sp, fontFamily = Mono,
            )
        }
        // Like the signature, the error is read once into a local before its null check. When it
        // is present, it shows in red under the other lines.
        val error = batch.error
        if (error != null) {
            Text(
                error,
                Modifier.padding(start = 44.dp, top = 2.dp),
                Mastr.Red, style = MaterialTheme.typography.bodySmall,
            )
        }
        // A batch with unknown outcome can be checked or released once sending stopped
        if (batch.status == BatchStatus.UNKNOWN && !model.running) {
            Spacer(Modifier.height(8.dp))
            Text(
                stringResource(R.string.send_unknown_help),
                Modifier.padding(start = 44.dp),
                Mastr.Violet, style = MaterialTheme.typography.bodySmall,
            )
            Spacer(Modifier.height(6.dp))
            // The buttons are indented 44 dp like the text lines above.
            Row(Modifier.padding(start = 44.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                val txSignature = batch.signature
                // The explorer button needs a signature. The release button is shown either way.
                if (txSignature != null) {
                    // The Context is cast only inside this branch, so a batch without a signature
                    // never needs one.
                    val explorerContext = context as Context
                    GhostButton(
                        stringResource(R.string.rep_open_explorer),
                        onClick = { model.openTxInExplorer(explorerContext, txSignature) },
                        compact = true,
                        color = Mastr.Cyan,
                    )
                }
                // The sender is cast only here, so classId 0 needs an ActivityResultSender only
                // once an unknown batch is shown while not running.
                val walletSender = sender as ActivityResultSender
                GhostButton(
                    stringResource(R.string.send_unknown_release),
                    onClick = { model.releaseUnknown(batch, walletSender) },
                    compact = true,
                    color = Mastr.Violet,
                )
            }
        }
    }

    /**
     * An editing header for one contact. It has an avatar that previews the unsaved name and
     * colour, the name with photo buttons, and a row of colour swatches that write the chosen
     * index into the colour state, followed by a hint line.
     */
    @Composable
    private fun ColumnScope.ContactHeader() {
        val model: AppViewModel = vm
        // A non-Contact item throws here. The three casts below are unchecked generic casts, so
        // they only check MutableState and the launcher class. A wrong element type would fail
        // only when its value is used.
        val contact: Contact = item as Contact
        @Suppress("UNCHECKED_CAST")
        val name = sender as MutableState<String>
        @Suppress("UNCHECKED_CAST")
        val colourIndex = context as MutableState<Int>
        @Suppress("UNCHECKED_CAST")
        val photo = run as ManagedActivityResultLauncher<String, *>
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Live preview of the edited name and colour
            val preview = contact.copy(name = name.value, colour = colourIndex.value)
            // Tapping the avatar does the same as the photo button and offers image MIME types
            // only.
            Box(Modifier.clickable { photo.launch("image/*") }) {
                // Name and colour come from the unsaved edits, but the photo comes from the stored
                // contact, so a removed or new photo shows only after the contact changes.
                Avatar(preview, 84.dp, contact.photo?.let { model.contactStore.photoFile(it) })
            }
            Spacer(Modifier.width(14.dp))
            Column(Modifier.weight(1.0f)) {
                // A blank name, including one made only of spaces, shows the con_unnamed string
                // instead.
                Text(
                    name.value.ifBlank { stringResource(R.string.con_unnamed) },
                    color = Mastr.Text,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.headlineMedium,
                )
                Spacer(Modifier.height(6.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    GhostButton(
                        stringResource(R.string.con_photo),
                        onClick = { photo.launch("image/*") },
                        icon = MastrIcons.Camera,
                        compact = true,
                        color = Mastr.Cyan,
                    )
                    // Offered only when a photo is stored. It has an empty label, so it shows as
                    // an icon alone.
                    if (contact.photo != null) {
                        // Removal is given the stored contact, not the preview, so the unsaved
                        // name and colour edits are not part of this call.
                        GhostButton(
                            "",
                            onClick = { model.removeContactPhoto(contact) },
                            icon = MastrIcons.Close,
                            compact = true,
                            color = Mastr.Muted,
                        )
                    }
                }
            }
        }
        Spacer(Modifier.height(12.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // colourIndex stores the position in COLOURS, not the colour value. The selected
            // swatch is opaque with a border, and the others are at 35% alpha.
            ContactStore.COLOURS.forEachIndexed { i, colour ->
                val selected = i == colourIndex.value
                // Each swatch is a 26 dp circle. clip comes before background and border, so both
                // follow the circle. A tap writes i into the colour state, which the avatar
                // preview above reads on the next recomposition.
                Box(
                    Modifier.size(26.dp)
                        .clip(CircleShape)
                        .background(Color(colour).copy(alpha = if (selected) 1.0f else 0.35f))
                        .border(2.dp, if (selected) Mastr.Text else Color.Transparent, CircleShape)
                        .clickable { colourIndex.value = i }
                )
            }
        }
        Text(
            stringResource(R.string.con_local_only),
            Modifier.padding(top = 10.dp),
            Mastr.Faint,
            style = MaterialTheme.typography.labelSmall,
        )
    }

    /**
     * An activity block for a contact: a payment summary line and buttons that copy the address or
     * open it in an explorer.
     */
    @Composable
    private fun ColumnScope.ContactActivity() {
        val model: AppViewModel = vm
        val contact: Contact = item as Contact
        SectionLabel(stringResource(R.string.con_activity), icon = MastrIcons.History, color = Mastr.Muted)
        Spacer(Modifier.height(4.dp))
        // The format is not remembered, so it is rebuilt on each recomposition with the model's
        // current language. It gives day, month and four-digit year, then the 24-hour time.
        val fmt = dateFormat("dd.MM.yyyy HH:mm", model.language)
        // A count of 0 shows the never-paid text. Otherwise a missing lastPaidAt fills the date
        // slot with an empty string.
        val summary: String = if (contact.paidCount == 0) {
            stringResource(R.string.con_never_paid)
        } else {
            // paidCount and the formatted date fill the string's two arguments in that order.
            // lastPaidAt is passed to Date as epoch milliseconds.
            stringResource(
                R.string.con_paid_times,
                contact.paidCount,
                contact.lastPaidAt?.let { fmt.format(Date(it)) } ?: "",
            )
        }
        Text(summary, Modifier, Mastr.Muted, style = MaterialTheme.typography.bodySmall)
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Both casts run during composition, not on click, so classId 2 needs a
            // ClipboardManager and a String even if nothing is copied.
            val clipboard: ClipboardManager = run as ClipboardManager
            // On tap the address goes onto the clipboard first, and only then is the confirmation
            // message posted through model.say.
            val copiedMessage = sender as String
            GhostButton(
                stringResource(R.string.con_copy_address),
                onClick = {
                    clipboard.setText(AnnotatedString(contact.address))
                    model.say(copiedMessage)
                },
                compact = true,
                color = Mastr.Muted,
            )
            // This is also cast during composition, so a value that isn't a Context throws even if
            // the button is never tapped.
            val explorerContext = context as Context
            GhostButton(
                stringResource(R.string.rep_open_explorer),
                onClick = { model.openAddressInExplorer(explorerContext, contact.address) },
                compact = true,
                color = Mastr.Cyan,
            )
        }
    }

    /**
     * The header item of the contacts list: a subtitle, a search box bound to contactQuery, tag
     * chips, sort segments, and then either the import empty state or a no-match banner.
     */
    @Composable
    private fun LazyItemScope.ContactsHeader() {
        val model: AppViewModel = vm
        Text(
            stringResource(R.string.con_sub),
            Modifier,
            Mastr.Muted,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(Modifier.height(10.dp))
        // Typing only writes contactQuery. The filtered list in item is fixed when this object is
        // built, so the no-match check below sees the list the caller passed, not one computed
        // here.
        SearchField(model.contactQuery, { model.contactQuery = it }, stringResource(R.string.con_search))
        // The chip row appears only when at least one tag exists, and it scrolls sideways when the
        // chips are wider than the screen.
        val tags = model.allContactTags
        if (tags.isNotEmpty()) {
            Spacer(Modifier.height(8.dp))
            Row(
                Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // The All chip is selected while contactTag is null, and tapping it clears the tag
                // filter.
                TagChip(stringResource(R.string.common_all), model.contactTag == null, onClick = { model.contactTag = null })
                for (t in tags) {
                    // A chip is selected when its tag equals contactTag. Tapping another chip
                    // replaces the tag, so at most one tag filters at a time.
                    TagChip(t, model.contactTag == t, onClick = { model.contactTag = t })
                }
            }
        }
        // The sort control appears only with three or more contacts.
        if (model.contacts.size > 2) {
            Spacer(Modifier.height(8.dp))
            val labels = listOf(
                stringResource(R.string.con_sort_name),
                stringResource(R.string.con_sort_recent),
                stringResource(R.string.con_sort_paid),
            )
            // An unrecognised contactSort highlights "name" but leaves the model value as it is.
            // The key order must match the label order above.
            var selected = listOf("name", "recent", "paid").indexOf(model.contactSort)
            if (selected < 0) {
                selected = 0
            }
            // Picking a segment stores the key at the same index, so label 1 stores "recent".
            Segments(
                labels,
                selected,
                { model.contactSort = listOf("name", "recent", "paid")[it] },
                color = Mastr.Violet,
            )
        }
        Spacer(Modifier.height(12.dp))
        // With no contacts at all the import empty state is shown. Only otherwise is item cast to
        // the filtered list, and an empty list means nothing matched.
        if (model.contacts.isEmpty()) {
            @Suppress("UNCHECKED_CAST")
            val importLauncher = run as ManagedActivityResultLauncher<Array<String>, Uri?>
            @Suppress("UNCHECKED_CAST")
            val mimeTypes = sender as Array<String>
            // For this kind, context holds a message string, not a Context.
            val doneMessage = context as String
            Reveal {
                // The empty state gets the same launcher, MIME types and message that this object
                // was built with.
                ContactsEmpty(model, importLauncher, mimeTypes, doneMessage)
            }
        } else if ((item as List<*>).isEmpty()) {
            // Contacts exist but none match the search or tag
            Banner(stringResource(R.string.con_no_match), Mastr.Muted)
        }
    }

    /**
     * The footer item of the contacts list, with import, export and from-history buttons. Each has
     * weight 1, so two buttons take half the row each and three take a third each.
     */
    @Composable
    private fun LazyItemScope.ContactsActions() {
        val model: AppViewModel = vm
        // With no contacts these actions are hidden, since the empty state in the header offers
        // import. The bottom spacer is added in both cases.
        if (model.contacts.isNotEmpty()) {
            Spacer(Modifier.height(14.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                @Suppress("UNCHECKED_CAST")
                val importLauncher = item as ManagedActivityResultLauncher<Array<String>, *>
                @Suppress("UNCHECKED_CAST")
                val mimeTypes = run as Array<String>
                // Import launches with the stored MIME type array, so the picker is limited to
                // those types.
                GhostButton(
                    stringResource(R.string.con_import),
                    onClick = { importLauncher.launch(mimeTypes) },
                    modifier = Modifier.weight(1.0f),
                    icon = MastrIcons.Upload,
                    color = Mastr.Cyan,
                )
                @Suppress("UNCHECKED_CAST")
                val exportLauncher = sender as ManagedActivityResultLauncher<String, *>
                GhostButton(
                    stringResource(R.string.con_export),
                    onClick = { exportLauncher.launch("contacts.csv") },
                    modifier = Modifier.weight(1.0f),
                    icon = MastrIcons.Download,
                    color = Mastr.Muted,
                )
                // Importing from history is offered only when there is history to read.
                if (model.history.isNotEmpty()) {
                    // The message string is cast only when the history button is shown, so it is
                    // needed only when history has entries.
                    val doneMessage = context as String
                    GhostButton(
                        stringResource(R.string.con_from_history),
                        onClick = { model.importContactsFromHistory(doneMessage) },
                        modifier = Modifier.weight(1.0f),
                        icon = MastrIcons.History,
                        color = Mastr.Cyan,
                    )
                }
            }
            // The hint sits under the buttons and is hidden along with them when there are no
            // contacts.
            Text(
                stringResource(R.string.con_import_hint),
                Modifier.padding(top = 6.dp),
                Mastr.Faint,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        Spacer(Modifier.height(30.dp))
    }
}
