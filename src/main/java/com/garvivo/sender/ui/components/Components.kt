/*
 * Provides the shared Compose building blocks for screens: cards, buttons, tiles, labels, step
 * headers, reveal animation, backgrounds, icon badges, text fitting and input styling, all
 * coloured from the Mastr palette. Most components are stateless and build one Modifier chain in a
 * fixed order (clip, background, border, click, padding), so fills and borders follow the rounded
 * outline and the padding sits inside it. Local state is limited to press tracking, float
 * animations and the cached fitted style in FitText. Values, selections and click handling come
 * from the caller through parameters and callbacks. The plain functions shortAddr and drawOrb back
 * AddressText and GridBackground.
 */
package com.garvivo.sender.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import com.garvivo.sender.R
import com.garvivo.sender.ui.theme.Mastr
import com.garvivo.sender.ui.theme.Mono
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * NeonCard uses this shape for both clip and border, so the 1dp border traces the same rounded
 * edge that clips the fill.
 */
val CardShape = RoundedCornerShape(18.dp)
/**
 * A 999dp radius is larger than half the height of any chip, and corner sizes are clamped to half
 * the smaller side, so the ends become full semicircles at any height.
 */
val PillShape = RoundedCornerShape(999.dp)
/**
 * Full-width card column with a vertical surface gradient, a 1dp gradient border, an optional
 * click and inner padding. clickable comes before padding, so the padded area is tappable too.
 * When onClick is null an empty Modifier is chained, so the card gets no click handling or ripple.
 */
@Composable
fun NeonCard(
    modifier: Modifier = Modifier,
    glow: Boolean = false,
    accent: Color = Mastr.Neon,
    padding: Dp = 16.dp,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // With glow the border runs from accent at 0.75 alpha through Cyan at 0.35 to accent at 0.25.
    // Without glow it uses neutral border colours that are brighter in the middle, and accent is
    // not used at all.
    val edge = if (glow) {
        Brush.linearGradient(
            listOf(
                accent.copy(alpha = 0.75f),
                Mastr.Cyan.copy(alpha = 0.35f),
                accent.copy(alpha = 0.25f)
            )
        )
    } else {
        Brush.linearGradient(listOf(Mastr.Border, Mastr.BorderBright, Mastr.Border))
    }
    // An end offset of positive infinity makes the gradient span the full measured height, so
    // Surface fades to Surface2 from top to bottom at any card size.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(CardShape)
            .background(
                Brush.linearGradient(
                    colors = listOf(Mastr.Surface, Mastr.Surface2),
                    start = Offset(0f, 0f),
                    end = Offset(0f, Float.POSITIVE_INFINITY)
                )
            )
            .border(1.dp, edge, CardShape)
            .then(if (onClick != null) Modifier.clickable { onClick() } else Modifier)
            .padding(padding),
        content = content
    )
}
/**
 * Full-width 54dp gradient button that shrinks while pressed, sweeps a light sheen across itself,
 * gives haptic feedback on click and shows a spinner while loading.
 */
@Composable
fun NeonButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    icon: ImageVector? = null,
) {
    // The same interaction source goes to clickable below, so pressed reflects real touches on
    // this button. indication is null, so the scale change is the only press feedback.
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    val scale by animateFloatAsState(
        if (pressed) 0.975f else 1f, tween(110), label = "press"
    )
    val infinite = rememberInfiniteTransition(label = "sheen")
    // sheen climbs linearly from -1 to 2 and restarts every 2600ms. It is measured in button
    // widths, so the band starts off the left edge and leaves past the right edge, which hides the
    // jump back.
    val sheen by infinite.animateFloat(
        initialValue = -1f,
        targetValue = 2f,
        animationSpec = infiniteRepeatable(tween(2600, easing = LinearEasing), RepeatMode.Restart),
        label = "x"
    )
    // Loading blocks clicks even when enabled is true. When inactive the gradient drops to 0.3
    // alpha and the sheen is not drawn.
    val active = enabled && !loading
    val haptics = LocalHapticFeedback.current
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(54.dp)
            .scale(scale)
            .clip(RoundedCornerShape(14.dp))
            .background(if (active) Brush.horizontalGradient(listOf(Mastr.Neon, Mastr.Cyan)) else Brush.horizontalGradient(
                listOf(Mastr.Neon.copy(alpha = 0.3f), Mastr.Cyan.copy(alpha = 0.3f))
            ))
            .clickable(interactionSource = interaction, indication = null, enabled = active) {
                // Haptics fire before onClick. Both run only when active, because clickable is
                // disabled otherwise.
                haptics.performHapticFeedback(HapticFeedbackType.LongPress); onClick()
            },
        contentAlignment = Alignment.Center
    ) {
        if (active) {
            Canvas(Modifier.fillMaxSize()) {
                val w = size.width
                // The band is 0.6 widths wide and centred at w * sheen. For w = 300px: at sheen -1
                // it spans -390..-210, off the left edge, and at sheen 2 it spans 510..690, off
                // the right edge.
                drawRect(
                    Brush.linearGradient(
                        listOf(Color.Transparent, Color.White.copy(alpha = 0.25f), Color.Transparent),
                        start = Offset(w * sheen - w * 0.3f, 0f),
                        end = Offset(w * sheen + w * 0.3f, 0f)
                    )
                )
            }
        }
        // The 22dp spinner is drawn in Bg so it shows against the gradient. It replaces the label
        // and icon entirely.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(22.dp), color = Mastr.Bg, strokeWidth = 2.dp
            )
        } else {
            BoxWithConstraints(contentAlignment = Alignment.Center) {
                NeonButtonContent(text, icon)
            }
        }
    }
}
/**
 * Outlined variant of NeonButton with a 0.07-alpha tint of color. compact drops fillMaxWidth and
 * lowers the height from 50dp to 38dp. The caller's modifier comes first in the chain.
 */
@Composable
fun GhostButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    color: Color = Mastr.Neon,
    compact: Boolean = false,
    icon: ImageVector? = null,
) {
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    val scale by animateFloatAsState(if (pressed) 0.975f else 1f, tween(110), label = "press")
    // This alpha also scales the border: 0.6 * 0.35 = 0.21 when disabled. It is also passed on to
    // the content.
    val alpha = if (enabled) 1f else 0.35f
    // Icon-only mode needs both empty text and an icon.
    val iconOnly = text.isEmpty() && icon != null
    // Horizontal padding is 11dp for icon-only, 9dp for compact and 10dp otherwise, so icon-only
    // buttons stay close to square.
    Box(
        modifier = (if (compact) modifier else modifier.fillMaxWidth())
            .height(if (compact) 38.dp else 50.dp)
            .scale(scale)
            .clip(RoundedCornerShape(14.dp))
            .background(color.copy(alpha = 0.07f))
            .border(1.dp, color.copy(alpha = 0.6f * alpha), RoundedCornerShape(14.dp))
            .clickable(interactionSource = interaction, indication = null, enabled = enabled, onClick = onClick)
            .padding(horizontal = if (iconOnly) 11.dp else if (compact) 9.dp else 10.dp),
        contentAlignment = Alignment.Center
    ) {
        BoxWithConstraints(contentAlignment = Alignment.Center) {
            GhostButtonContent(this, compact, icon, color, alpha, iconOnly, text)
        }
    }
}
/**
 * Bordered tile that shows an uppercased label, one ellipsized line of value and an optional sub
 * line. modifier has no default, so callers must size the tile, for example with weight in a Row.
 */
@Composable
fun StatTile(label: String, value: String, modifier: Modifier, sub: String? = null, valueColor: Color = Mastr.Text) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(Mastr.Bg.copy(alpha = 0.55f))
            .border(1.dp, Mastr.Border, RoundedCornerShape(14.dp))
            .padding(12.dp)
    ) {
        Text(
            label.uppercase(),
            color = Mastr.Muted,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.labelSmall
        )
        Spacer(Modifier.height(4.dp))
        Text(
            value,
            color = valueColor,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.headlineMedium
        )
        // The sub row is left out entirely when sub is null, so the tile gets shorter rather than
        // keeping an empty line.
        if (sub != null) {
            Text(sub, color = Mastr.Muted, maxLines = 1, style = MaterialTheme.typography.bodySmall)
        }
    }
}
/**
 * Full-width notice whose text, 0.10 fill and 0.45 border are all derived from the one color.
 * Padding is applied last, so the text sits inside the border.
 */
@Composable
fun Banner(text: String, color: Color = Mastr.Amber, modifier: Modifier = Modifier) {
    Text(
        text,
        color = color,
        style = MaterialTheme.typography.bodySmall,
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(color.copy(alpha = 0.10f)).border(1.dp, color.copy(alpha = 0.45f), RoundedCornerShape(12.dp)).padding(12.dp)
    )
}
/**
 * Uppercased section title. With an icon, the caller's modifier goes on the Row holding a 15dp
 * icon and a 7dp gap; without one, it goes on the Text.
 */
@Composable
fun SectionLabel(text: String, modifier: Modifier = Modifier, color: Color = Mastr.Neon, icon: ImageVector? = null) {
    if (icon != null) {
        Row(modifier, verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, null, tint = color, modifier = Modifier.size(15.dp))
            Spacer(Modifier.width(7.dp))
            Text(
                text.uppercase(), color = color, style = MaterialTheme.typography.titleSmall
            )
        }
    } else {
        Text(
            text.uppercase(), modifier = modifier, color = color, style = MaterialTheme.typography.titleSmall
        )
    }
}
/**
 * Small uppercased status chip on PillShape with a 0.13 tint fill and a 0.5 border of the same
 * colour.
 */
@Composable
fun Pill(text: String, color: Color = Mastr.Neon, modifier: Modifier = Modifier) {
    Text(
        text.uppercase(),
        color = color,
        style = MaterialTheme.typography.labelSmall,
        modifier = modifier.clip(PillShape).background(color.copy(alpha = 0.13f)).border(1.dp, color.copy(alpha = 0.5f), PillShape).padding(horizontal = 10.dp, vertical = 4.dp)
    )
}
/**
 * Logo drawable over a radial halo. The halo alpha is 0.35 * glow: it pulses between 0.14 and 0.35
 * when animated, and stays at about 0.23 when static.
 */
@Composable
fun LogoMark(size: Dp, modifier: Modifier = Modifier, animated: Boolean = false) {
    // The infinite transition is created even when animated is false; only the use of its value
    // changes.
    val transition = rememberInfiniteTransition(label = "logo")
    val pulse by transition.animateFloat(
        initialValue = 0.4f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(1500, easing = LinearEasing), RepeatMode.Reverse),
        label = "pulse"
    )
    val glow = if (animated) pulse else 0.65f
    Box(modifier.size(size), contentAlignment = Alignment.Center) {
        // this.size is needed because the size parameter shadows DrawScope.size. Half the smaller
        // side makes the halo fill the box.
        Canvas(Modifier.size(size)) {
            drawCircle(
                Brush.radialGradient(listOf(Mastr.Neon.copy(alpha = 0.35f * glow), Color.Transparent)),
                radius = this.size.minDimension / 2f
            )
        }
        Image(
            painterResource(R.drawable.mastrsender_mark),
            contentDescription = "MASTRsender",
            modifier = Modifier.size(size),
            contentScale = ContentScale.Fit
        )
    }
}
/**
 * Two-part wordmark: a fixed heavy "MASTR" next to brandName in normal weight. large switches the
 * sizes from 21/18sp to 36/30sp, and Bottom alignment lines up the bottoms of the two text boxes.
 */
@Composable
fun Wordmark(large: Boolean = false, brandName: String = "sender") {
    Row(verticalAlignment = Alignment.Bottom) {
        Text(
            "MASTR",
            color = Mastr.Text,
            fontSize = if (large) 36.sp else 21.sp,
            fontWeight = FontWeight.Black,
            fontFamily = FontFamily.SansSerif,
            letterSpacing = (-0.8).sp
        )
        Text(
            brandName,
            color = Color(0xFFBFCBC5),
            fontSize = if (large) 30.sp else 18.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily.SansSerif
        )
    }
}
/**
 * Label and value on one row. The key takes weight 1, so the value keeps its natural width at the
 * right edge and a long key wraps instead of pushing the value out.
 */
@Composable
fun KeyValue(key: String, value: String, valueColor: Color = Mastr.Text, emphasized: Boolean = true) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(key, color = Mastr.Muted, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
        Text(
            value,
            color = valueColor,
            textAlign = TextAlign.End,
            style = if (emphasized) MaterialTheme.typography.labelMedium else MaterialTheme.typography.bodyMedium
        )
    }
}
/**
 * Progress header with one bar per step, a zero-padded counter, a title and an optional subtitle.
 * Bar i is full when i < step. For step 2 of 3, bars 0 and 1 fill, bar 2 stays empty, and the
 * counter reads "02 / 03". step 0 leaves every bar empty.
 */
@Composable
fun StepHeader(step: Int, title: String, subtitle: String? = null, total: Int = 3) {
    Column(Modifier.fillMaxWidth().padding(bottom = 12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            (0 until total).forEach { i ->
                val fill by animateFloatAsState(
                    if (i < step) 1f else 0f, tween(500, delayMillis = i * 90), label = "bar$i"
                )
                // Padding comes before clip, so the 5dp end gap lies outside the rounded track.
                // The inner Box scales its width by fill from 0 to the full track.
                Box(
                    Modifier.weight(1f).height(4.dp).padding(end = 5.dp)
                        .clip(PillShape).background(
                            Mastr.Border
                        )
                ) {
                    Box(Modifier.fillMaxWidth(fill).height(4.dp).clip(PillShape).background(Mastr.Sweep))
                }
            }
        }
        Spacer(Modifier.height(10.dp))
        // padStart only pads up to two characters; 12 prints as "12" and 123 as "123".
        Text(
            "${step.toString().padStart(2, '0')} / ${total.toString().padStart(2, '0')}",
            color = Mastr.Cyan,
            style = MaterialTheme.typography.labelSmall
        )
        Text(title, color = Mastr.Text, style = MaterialTheme.typography.headlineMedium)
        if (subtitle != null) Text(subtitle, color = Mastr.Muted, style = MaterialTheme.typography.bodyMedium)
    }
}
@Composable
fun Reveal(delayMs: Int = 0, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    val shown = remember { mutableStateOf(false) }
    // The delay runs once, when Reveal enters composition. A later change to delayMs is ignored,
    // and once shown the content never hides again.
    revealAfterDelay(delayMs, shown)
    // The content fades in over 420ms and slides up from a quarter of its own height. For example,
    // an 80px-tall block starts 20px lower.
    AnimatedVisibility(
        visible = shown.value,
        modifier = modifier,
        enter = fadeIn(tween(420, easing = FastOutSlowInEasing)) + slideInVertically(
            tween(460, easing = FastOutSlowInEasing)
        ) { it / 4 },
        content = RevealAnimatedContent(content)
    )
}
/**
 * Prints shortAddr(address, chars) as one line of 13sp Mono text.
 */
@Composable
fun AddressText(address: String, modifier: Modifier = Modifier, color: Color = Mastr.Text, chars: Int) {
    Text(shortAddr(address, chars), color = color, fontSize = 13.sp, modifier = modifier, fontFamily = Mono, maxLines = 1)
}
/**
 * The corner radius is 30% of size and the icon is 50%; a 30dp badge gets 9dp corners and a 15dp
 * icon. strong raises the gradient from 0.16→0.09 to 0.32→0.10 and the border alpha from 0.45 to
 * 0.70.
 */
@Composable
fun IconBadge(icon: ImageVector, color: Color, size: Dp, modifier: Modifier = Modifier, strong: Boolean = false) {
    Box(
        modifier = modifier
            .size(size)
            .clip(RoundedCornerShape(size * 0.30f))
            .background(Brush.linearGradient(if (strong) listOf(color.copy(alpha = 0.32f), color.copy(alpha = 0.10f)) else listOf(color.copy(alpha = 0.16f), color.copy(alpha = 0.09f))))
            .border(1.dp, color.copy(alpha = if (strong) 0.70f else 0.45f), RoundedCornerShape(size * 0.30f)),
        contentAlignment = Alignment.Center
    ) {
        Icon(icon, null, tint = color, modifier = Modifier.size(size * 0.50f))
    }
}
/**
 * Full-size canvas of two slowly drifting glows. phase runs from 0 to 2π every 26 seconds and
 * restarts, and sin and cos match at both ends, so the restart causes no jump.
 */
@Composable
fun GridBackground(modifier: Modifier = Modifier) {
    val transition = rememberInfiniteTransition(label = "bg")
    val phase by transition.animateFloat(
        initialValue = 0f,
        targetValue = 2f * PI.toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(26000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "phase"
    )
    Canvas(modifier.fillMaxSize()) {
        // Local helper that passes this DrawScope to drawOrb.
        fun orb(cx: Float, cy: Float, r: Float, color: Color, alpha: Float) = drawOrb(this, cx, cy, r, color, alpha)
        val w = size.width
        val h = size.height
        // The Neon orb has radius 0.8w and circles (0.2w, 0.2h) along an ellipse of 0.15w by
        // 0.08h. The Cyan orb swaps sin and cos around (0.8w, 0.7h), so the two never move in
        // step.
        orb(w * (0.2f + 0.15f * cos(phase)), h * (0.2f + 0.08f * sin(phase)), w * 0.8f, Mastr.Neon, 0.12f)
        orb(w * (0.8f + 0.15f * sin(phase)), h * (0.7f + 0.08f * cos(phase)), w * 0.7f, Mastr.Cyan, 0.10f)
    }
}
/**
 * Header row with an optional back button, an optional icon badge, a one-line title and trailing
 * actions. The title takes weight 1, so it ellipsizes and pushes the actions to the right edge.
 */
@Composable
fun TopBar(
    title: String,
    onBack: (() -> Unit)?,
    icon: ImageVector? = null,
    iconColor: Color = Mastr.Neon,
    actions: @Composable RowScope.() -> Unit = {}
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With no onBack an 8dp spacer stands in, so the title still clears the screen edge.
        if (onBack != null) {
            IconButton(onClick = onBack) {
                Box(
                    Modifier.size(34.dp)
                        .clip(CircleShape)
                        .background(Mastr.Surface2)
                        .border(1.dp, Mastr.Border, CircleShape), contentAlignment = Alignment.Center
                ) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, null, tint = Mastr.Text)
                }
            }
        } else Spacer(Modifier.width(8.dp))
        if (icon != null) {
            IconBadge(icon, iconColor, 30.dp)
            Spacer(Modifier.width(10.dp))
        }
        Text(
            title,
            color = Mastr.Text,
            modifier = Modifier.weight(1f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.headlineMedium
        )
        actions()
    }
}
/**
 * Round icon button. A press shrinks it to 0.9 and raises the fill from 0.08 to 0.22 alpha, and
 * the icon is 48% of size.
 */
@Composable
fun CircleIcon(
    icon: ImageVector,
    tint: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 38.dp,
) {
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    val scale by animateFloatAsState(if (pressed) 0.9f else 1f, tween(110), label = "press")
    Box(
        modifier = modifier
            .size(size)
            .scale(scale)
            .clip(PillShape)
            .background(tint.copy(alpha = if (pressed) 0.22f else 0.08f))
            .border(1.dp, tint.copy(alpha = 0.35f), PillShape)
            .clickable(interactionSource = interaction, indication = null, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(icon, null, tint = tint, modifier = Modifier.size(size * 0.48f))
    }
}
/**
 * Single-line text whose font size is reduced until it fits maxWidth. The chosen style is cached
 * per text, style, maxWidth and density, so it is not measured again on every recomposition.
 */
@Composable
fun FitText(
    text: String,
    style: TextStyle,
    color: Color,
    maxWidth: Dp,
    minSize: Float = 8.5f,
    modifier: Modifier = Modifier,
) {
    val measurer = rememberTextMeasurer()
    val density = LocalDensity.current
    // Shrinks the font in 0.5sp steps until a single line fits maxWidth, never going below minSize.
    val fitted = remember(text, style, maxWidth, density) {
        val maxPx = with(density) { maxWidth.toPx() }
        var sp = style.fontSize.value
        var result: TextStyle? = null
        while (sp > minSize) {
            val candidate = style.copy(fontSize = sp.sp)
            // With maxLines 1 and softWrap false, the measured width is the full unwrapped line,
            // compared in pixels against maxPx.
            val width = measurer.measure(text, candidate, maxLines = 1, softWrap = false).size.width
            if (width <= maxPx) {
                result = candidate
                break
            }
            sp -= 0.5f
        }
        // For a 14sp style the loop tries 14, 13.5 and so on down to 9.0, then stops once sp
        // reaches 8.5. minSize is used without being measured. If the starting size is already at
        // or below minSize, or is unspecified (its value is NaN), the loop never runs.
        result ?: style.copy(fontSize = minSize.sp)
    }
    // The Text also uses one line without wrapping, so it is laid out the same way it was
    // measured.
    Text(
        text,
        modifier = modifier,
        color = color,
        maxLines = 1,
        softWrap = false,
        style = fitted
    )
}
/**
 * Centred placeholder card with an icon disc, a title, body text and a caller-supplied action.
 * glow stays off, so the card border uses the neutral colours; color tints only the disc and the
 * icon.
 */
@Composable
fun EmptyState(
    icon: ImageVector,
    color: Color,
    title: String,
    body: String,
    action: @Composable ColumnScope.() -> Unit,
) {
    NeonCard(accent = color, padding = 20.dp) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.fillMaxWidth()) {
            // In the Box the 76dp tinted disc is drawn first and the 32dp icon is centred on top
            // of it.
            Box(contentAlignment = Alignment.Center) {
                Box(Modifier.size(76.dp).clip(CircleShape).background(color.copy(alpha = 0.10f)).border(1.dp, color.copy(alpha = 0.40f), CircleShape))
                Icon(icon, null, tint = color, modifier = Modifier.size(32.dp))
            }
            Spacer(Modifier.height(14.dp))
            Text(title, color = Mastr.Text, fontSize = 17.sp, fontWeight = FontWeight.ExtraBold)
            Spacer(Modifier.height(6.dp))
            // The body is limited to 88% of the card width and centred, so wrapped lines keep a
            // margin on both sides.
            Text(
                body,
                color = Mastr.Muted,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                lineHeight = 18.sp,
                modifier = Modifier.fillMaxWidth(0.88f)
            )
            Spacer(Modifier.height(18.dp))
            action()
        }
    }
}
/**
 * The address is shortened only if that makes it shorter: the length must exceed 2 * chars + 1.
 * With chars 6, a 42-character address becomes 6 + "…" + 6 = 13 characters, while a 13-character
 * one is returned as is. A negative chars throws from take.
 */
fun shortAddr(address: String, chars: Int): String =
    if (address.length > chars * 2 + 1) address.take(chars) + "\u2026" + address.takeLast(chars) else address
/** Soft radial glow centred at (cx, cy) fading out to transparent at radius r. */
fun drawOrb(scope: DrawScope, cx: Float, cy: Float, r: Float, color: Color, alpha: Float) {
    // The gradient gets the same center and radius as the circle. Otherwise it would use the draw
    // area's own center and size and not match the orb.
    scope.drawCircle(
        Brush.radialGradient(listOf(color.copy(alpha = alpha), Color.Transparent), center = Offset(cx, cy), radius = r),
        radius = r,
        center = Offset(cx, cy)
    )
}
/**
 * Outlined field colours: the container is Bg at 0.55 in both states, and an error changes only
 * the border, to Red.
 */
@Composable
fun fieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedTextColor = Mastr.Text,
    unfocusedTextColor = Mastr.Text,
    focusedContainerColor = Mastr.Bg.copy(alpha = 0.55f),
    unfocusedContainerColor = Mastr.Bg.copy(alpha = 0.55f),
    cursorColor = Mastr.Neon,
    focusedBorderColor = Mastr.Neon,
    unfocusedBorderColor = Mastr.Border,
    focusedLabelColor = Mastr.Neon,
    unfocusedLabelColor = Mastr.Muted,
    focusedPlaceholderColor = Mastr.Faint,
    unfocusedPlaceholderColor = Mastr.Faint,
    errorBorderColor = Mastr.Red
)
/**
 * Switch colours: Neon track with a Bg thumb when checked, Surface2 track with a Muted thumb and a
 * Border outline when unchecked.
 */
@Composable
fun switchColors(): SwitchColors = SwitchDefaults.colors(
    checkedThumbColor = Mastr.Bg,
    checkedTrackColor = Mastr.Neon,
    uncheckedThumbColor = Mastr.Muted,
    uncheckedTrackColor = Mastr.Surface2,
    uncheckedBorderColor = Mastr.Border
)
/**
 * Selected chips invert: a solid color fill with Bg text, instead of a 0.10 tint with color text.
 * Without onClick no clickable is added.
 */
@Composable
fun TagChip(text: String, selected: Boolean = false, color: Color = Mastr.Violet, onClick: (() -> Unit)? = null) {
    Text(
        text,
        color = if (selected) Mastr.Bg else color,
        maxLines = 1,
        style = MaterialTheme.typography.labelMedium,
        modifier = Modifier
            .clip(PillShape)
            .background(if (selected) color else color.copy(alpha = 0.10f))
            .border(1.dp, color.copy(alpha = 0.45f), PillShape)
            .then(if (onClick != null) Modifier.clickable { onClick() } else Modifier)
            .padding(horizontal = 10.dp, vertical = 5.dp)
    )
}
/**
 * Row of equal-width options, highlighted by index. The cell whose index equals selectedIdx is
 * tinted, so an index out of range highlights none, and duplicate labels stay separate.
 */
@Composable
fun Segments(
    options: List<String>,
    selectedIdx: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
    color: Color = Mastr.Neon,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Mastr.Bg.copy(alpha = 0.55f))
            .border(1.dp, Mastr.Border, RoundedCornerShape(12.dp))
            .padding(3.dp)
    ) {
        options.forEachIndexed { i, option ->
            val selected = i == selectedIdx
            Box(
                Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(9.dp))
                    .background(if (selected) color.copy(alpha = 0.16f) else Color.Transparent)
                    .clickable(onClick = SelectIndex(0, onSelect, i))
                    .padding(vertical = 9.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(option, color = if (selected) color else Mastr.Muted, maxLines = 1, style = MaterialTheme.typography.labelLarge)
            }
        }
    }
}
/**
 * Single-line Mono field with a decimal keyboard. Text goes to onValueChange as typed, so any
 * parsing or checking is up to the caller. error sets isError, which fieldColors shows as a Red
 * border.
 */
@Composable
fun AmountField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String = "",
    error: Boolean = false,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = TextStyle(color = Mastr.Text, fontFamily = Mono, fontSize = 13.sp),
        placeholder = { PlaceholderText(label, 0)() },
        isError = error,
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        colors = fieldColors()
    )
}
/**
 * Shield icon at 56% of size over a canvas drawn from glow and color. glow runs between 0.6 and 1
 * over 1600ms and reverses. done picks ShieldCheck instead of Shield.
 */
@Composable
fun ShieldMark(size: Dp, modifier: Modifier = Modifier, done: Boolean = false, color: Color = Mastr.Neon) {
    val transition = rememberInfiniteTransition(label = "shield")
    val glow by transition.animateFloat(
        initialValue = 0.6f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(1600, easing = LinearEasing), RepeatMode.Reverse),
        label = "glow"
    )
    Box(modifier.size(size), contentAlignment = Alignment.Center) {
        Canvas(Modifier.fillMaxSize(), onDraw = RadialGlow(glow, color))
        Icon(if (done) MastrIcons.ShieldCheck else MastrIcons.Shield, null, tint = color, modifier = Modifier.size(size * 0.56f))
    }
}
