/*
 * Animated building blocks shared by the screens: a search field, a number that counts up to a
 * target, a progress ring with a rotating scan arc, a shimmer placeholder and a one-shot confetti
 * burst. Each keeps its animation state in Compose, through a remembered Animatable,
 * animateFloatAsState or an infinite transition. It then passes the current values to drawing
 * helpers such as SpinnerRing, BackgroundPainter and ParticleField, or to suspend functions
 * started from a LaunchedEffect.
 */
package com.garvivo.sender.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garvivo.sender.ui.theme.Mastr
import kotlin.math.PI
import kotlin.random.Random

/**
 * The field always fills the width, because fillMaxWidth is added after the caller's modifier. The
 * trailing slot is ValueSlot kind 0, which shows a clear icon only while value is non-empty.
 */
@Composable
fun SearchField(value: String, onChange: (String) -> Unit, placeholder: String, modifier: Modifier = Modifier) {
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        modifier = modifier.fillMaxWidth(),
        placeholder = { PlaceholderText(placeholder, 1)() },
        leadingIcon = SearchLeadingIcon,
        trailingIcon = { ValueSlot(0, value, onChange)() },
        singleLine = true,
        shape = RoundedCornerShape(14.dp),
        colors = fieldColors()
    )
}
@Composable
fun CountUpText(
    target: Long,
    format: (Long) -> String,
    style: TextStyle,
    color: Color,
    durationMs: Int,
    modifier: Modifier = Modifier,
) {
    // The Animatable is created at 0 only on the first composition and then kept, so a later
    // target starts from whatever value the Animatable holds.
    val anim = remember { Animatable(0f) }
    LaunchedEffect(target) { countUp(anim, target, durationMs) }
    // toLong truncates the animated float, so 41.9 shows as 41.
    Text(format(anim.value.toLong()), modifier = modifier, color = color, style = style)
}
@Composable
fun ProgressRing(
    size: Dp,
    stroke: Dp,
    modifier: Modifier = Modifier,
    fraction: Float,
    color: Color,
    center: @Composable () -> Unit = EmptyContent,
) {
    // A new fraction is eased in over 600 ms, so the ring glides to its new fill instead of
    // jumping.
    val progress = animateFloatAsState(fraction, tween(600, easing = FastOutSlowInEasing), label = "ring")
    // The scanning arc goes once round every 1.4 s while the ring is not yet full.
    val sweep = rememberInfiniteTransition(label = "scan").animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(1400, easing = LinearEasing)),
        label = "sweep"
    )
    Box(modifier.size(size), contentAlignment = Alignment.Center) {
        // progress and sweep are handed over as State objects rather than plain floats, so
        // SpinnerRing gets the holders themselves. The centre content is drawn after the canvas,
        // on top of it and centred in the same box.
        Canvas(Modifier.fillMaxSize(), onDraw = SpinnerRing(stroke, color, progress, sweep))
        center()
    }
}
@Composable
fun Shimmer(modifier: Modifier = Modifier, width: Dp, height: Dp) {
    // The streak runs from wholly off the left edge to wholly past the right edge, every 1.1 s.
    val sweep = rememberInfiniteTransition(label = "shimmer").animateFloat(
        initialValue = -0.4f,
        targetValue = 1.4f,
        animationSpec = infiniteRepeatable(tween(1100, easing = LinearEasing)),
        label = "x"
    )
    // The box is clipped to 6 dp corners before the background and drawBehind, so the streak stays
    // inside the rounded rectangle.
    Box(
        modifier
            .size(width, height)
            .clip(RoundedCornerShape(6.dp))
            .background(Mastr.Surface2)
            .drawBehind(BackgroundPainter(2, sweep))
    )
}
@Composable
fun SuccessBurst(modifier: Modifier, trigger: Boolean) {
    val anim = remember { Animatable(0f) }
    // A fixed seed gives the same confetti every time: 36 particles, cycling neon, cyan, white.
    val particles = remember {
        val random = Random(7)
        // Each particle holds an angle in radians between 0 and 2π, a factor between 0.35 and 1.0,
        // and an index 0, 1 or 2.
        List(36) { Triple(random.nextFloat() * 2f * PI.toFloat(), 0.35f + 0.65f * random.nextFloat(), it % 3) }
    }
    // The effect is keyed on trigger, so every change of trigger restarts successBurst on the same
    // Animatable.
    LaunchedEffect(trigger) { successBurst(trigger, anim) }
    val progress = anim.value
    // Nothing is drawn before the burst starts or once it has finished.
    if (progress > 0f && progress < 1f) Canvas(modifier, onDraw = ParticleField(particles, progress))
}
