/*
 * Saves a photo for a contact on the IO dispatcher, then either records the photo name on the
 * contact or calls onError.
 */
package com.garvivo.sender.ui

import com.garvivo.sender.data.Contact

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SetContactPhotoTask(
  val onError: () -> Unit,
  val contact: Contact,
  val model: AppViewModel,
  val open: () -> java.io.InputStream?
) {
  suspend operator fun invoke() {
    // A null photo name is treated as failure.
    val photoName = withContext(Dispatchers.IO) { saveContactPhoto(open, contact, model) }
    if (photoName != null) {
      contact.photo = photoName
      // A copy of the updated contact, not the contact instance itself, becomes the model's
      // editing contact.
      model.editingContact = contact.copy()
    } else {
      onError()
    }
  }
}
