/*
 * Turns an image stream into a stored square avatar for a contact, working on the IO dispatcher.
 * The stream supplier is called twice: once to read only the image size, then again to decode a
 * subsampled bitmap whose sample size comes from that size. The bitmap is centre-cropped, scaled
 * and compressed into the contact store's photo file, and the returned name is that file's name.
 */
package com.garvivo.sender.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.garvivo.sender.data.Contact
import java.io.FileOutputStream
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Crops a photo to a centered square, scales it to 512×512 and saves it as a contact's JPEG avatar.
 * Returns the stored photo filename, or null if the image can't be decoded or saved. [open] re-opens
 * the content stream for each decode pass.
 */
internal suspend fun saveContactPhoto(
    open: () -> InputStream?,
    c: Contact,
    model: AppViewModel,
): String? = withContext(Dispatchers.IO) {
    // Any exception, including a failed file write, yields null.
    runCatching {
        // With inJustDecodeBounds set, the decode fills only outWidth and outHeight and builds no
        // bitmap, so its return value is ignored.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        open()?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        // Doubles the sample size until both sides are at most 1024, e.g. 4000×3000 gives sample
        // 4, decoding about 1000×750.
        while (bounds.outWidth / sample > 1024 || bounds.outHeight / sample > 1024) sample *= 2
        // A new stream is opened because the first pass has already read and closed the previous
        // one.
        val bmp = open()
            ?.use { BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample }) }
            ?: return@runCatching null
        val side = minOf(bmp.width, bmp.height)
        // Centres the square, e.g. 1000×750 gives side 750 and x offset 125.
        val cropped = Bitmap.createBitmap(bmp, (bmp.width - side) / 2, (bmp.height - side) / 2, side, side)
        // Passing true turns on filtering, so the downscale is smoothed rather than taking the
        // nearest pixels.
        val scaled = Bitmap.createScaledBitmap(cropped, 512, 512, true)
        // The name depends only on the contact id, so a new photo overwrites the previous file.
        val name = "${c.id}.jpg"
        FileOutputStream(model.contactStore.photoFile(name)).use {
            scaled.compress(Bitmap.CompressFormat.JPEG, 86, it)
        }
        name
    }.getOrNull()
}
