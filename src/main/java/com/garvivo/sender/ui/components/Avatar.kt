/*
 * Draws a round contact avatar that shows a photo loaded from a file when one is available, and
 * otherwise shows initials tinted with the contact's palette colour. The photo sits in remembered
 * state that loadAvatar fills. While that state is null, the initials branch is drawn. The
 * circle's fill and border come from the same colour at different alphas, so the photo and
 * initials share one frame.
 */
package com.garvivo.sender.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garvivo.sender.data.Contact
import com.garvivo.sender.data.ContactStore
import com.garvivo.sender.ui.theme.Mastr
import java.io.File

/**
 * A contact's photo, or else its initials on its palette colour. [initials] replaces those;
 * without a contact the circle is muted.
 */
@Composable
fun Avatar(contact: Contact?, size: Dp, photoFile: File? = null, modifier: Modifier = Modifier, initials: String? = null) {
    // This starts as null and survives recomposition. The same holder is handed to loadAvatar,
    // which sets the bitmap.
    val bitmap = remember { mutableStateOf<ImageBitmap?>(null) }
    // The effect is keyed on photoFile, so passing a different file cancels the running load and
    // starts a new one.
    LaunchedEffect(photoFile) { loadAvatar(photoFile, bitmap) }
    val colours = ContactStore.COLOURS
    // coerceIn clamps a stored index to the palette, so an index past the end uses the last colour
    // and a negative one uses the first, instead of throwing.
    val color = if (contact != null) Color(colours[contact.colour.coerceIn(0, colours.size - 1)]) else Mastr.Muted
    Box(
        modifier
            .size(size)
            .clip(CircleShape)
            .background(color.copy(alpha = 0.16f))
            .border(1.dp, color.copy(alpha = 0.6f), CircleShape),
        contentAlignment = Alignment.Center
    ) {
        val photo = bitmap.value
        if (photo != null) {
            // Crop fills the whole circle and trims the longer side, so a photo that isn't square
            // is not stretched.
            Image(photo, null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        } else {
            // Initials are the first letters of the first two words of the name, else the
            // address's first two characters.
            val shown = initials ?: contact?.let { c ->
                c.name.split(' ').filter { it.isNotBlank() }.take(2).joinToString("") { it.take(1) }.ifEmpty { c.address.take(2) }
            } ?: ""
            // The font size is 36% of the avatar size, so an 84 dp avatar gets about 30 sp. With
            // no contact and no initials the text is empty, and only the muted circle shows.
            Text(shown.uppercase(), color = color, fontSize = (size.value * 0.36f).sp, fontWeight = FontWeight.Bold, maxLines = 1)
        }
    }
}
