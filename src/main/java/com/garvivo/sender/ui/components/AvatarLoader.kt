package com.garvivo.sender.ui.components

import android.graphics.BitmapFactory
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Decode the contact's photo only when one actually exists. A missing file resolves
// to null before we ever touch the IO dispatcher, and a failed decode is treated
// as "no photo" rather than an error.
internal suspend fun loadAvatar(photoFile: File?, bitmap: MutableState<ImageBitmap?>) {
  // Only the decode runs on the IO dispatcher. The state write happens back in the caller's
  // context.
  val decoded: ImageBitmap? = photoFile
    ?.takeIf { it.exists() }
    ?.let { file ->
      withContext(Dispatchers.IO) {
        runCatching { BitmapFactory.decodeFile(file.path)?.asImageBitmap() }.getOrNull()
      }
    }
  // The state is always overwritten, so a missing or undecodable file clears any earlier bitmap.
  bitmap.value = decoded
}
