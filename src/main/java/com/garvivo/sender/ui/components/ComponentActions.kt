package com.garvivo.sender.ui.components

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.ClipboardManager
import com.garvivo.sender.data.Campaign
import com.garvivo.sender.data.Contact
import com.garvivo.sender.data.Repeat
import com.garvivo.sender.data.Run
import com.garvivo.sender.ui.AppViewModel

/** Gives a long-press haptic tick, then runs [onClick]. */
internal fun hapticClick(haptic: HapticFeedback, onClick: () -> Unit): () -> Unit = {
    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
    onClick()
}

/**
 * Returns a click handler that makes [repeat] the selected option.
 */
internal fun selectRepeat(repeat: Repeat, selected: MutableState<Repeat>): () -> Unit = {
    selected.value = repeat
}

/** Deletes the stored photo file of [contact] and puts a photo-less copy into the editor. */
internal fun removeContactPhoto(vm: AppViewModel, contact: Contact): () -> Unit = {
    val photo = contact.photo
    if (photo != null) {
        // The file name was captured before the field is cleared below. The result of delete is
        // ignored, so the photo reference is cleared either way.
        vm.contactStore.photoFile(photo).delete()
    }
    contact.photo = null
    vm.editingContact = contact.copy()
}

/** Pastes the trimmed clipboard text into [target], if there is any. */
internal fun pasteTrimmed(clipboard: ClipboardManager, target: MutableState<String>): () -> Unit = {
    val text = clipboard.getText()
    if (text != null) {
        // Only the text part of the clip is used; surrounding whitespace and newlines are dropped.
        target.value = text.text.trim()
    }
}

/**
 * [campaigns] must not be empty: first() throws NoSuchElementException on an empty list.
 */
internal fun startFirstCampaign(vm: AppViewModel, campaigns: List<Campaign>): () -> Unit = {
    val campaign = campaigns.first()
    vm.startFromCampaign(campaign)
}

internal fun openRunReport(vm: AppViewModel, run: Run): () -> Unit = {
    vm.openReport(run)
}

/** Selects [key], or clears the selection when [key] is already selected. */
internal fun toggleSelection(key: String, selected: MutableState<String?>): () -> Unit = {
    selected.value = if (selected.value == key) null else key
}

/** Adds the ids of all [contacts] to the current selection. */
internal fun selectAllContacts(selected: MutableState<Set<String>>, contacts: List<Contact>): () -> Unit = {
    selected.value = selected.value + contacts.map { it.id }
}

/**
 * Hides the editor first, then calls editContact with no argument.
 */
internal fun closeContactEditor(vm: AppViewModel, shown: MutableState<Boolean>): () -> Unit = {
    shown.value = false
    vm.editContact()
}

/** Asks the user where to save a backup file named after [stamp]. */
internal fun exportBackup(launcher: ManagedActivityResultLauncher<String, *>, stamp: String): () -> Unit = {
    launcher.launch("relaybox-backup-$stamp.msb")
}
