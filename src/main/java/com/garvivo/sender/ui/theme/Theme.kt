/*
 * Defines the app's dark look. The Mastr object holds raw colours, a gradient and three base text
 * styles, and two private values map them onto a Material3 dark colour scheme and type scale.
 * MastrTheme wraps content in MaterialTheme with both. Composables can therefore read the palette
 * through MaterialTheme's roles or directly from Mastr, and both routes give the same values.
 */
package com.garvivo.sender.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** The app's monospace family, for addresses, amounts and small labels. */
val Mono = FontFamily.Monospace
/**
 * Neon on black: the palette the crash screen and the contact colours (ContactStore.COLOURS) use,
 * with the surfaces and borders a few steps above the black background.
 */
object Mastr {
    /**
     * Pure black, also used as onPrimary and onSecondary, so text on Neon or Cyan fills is black.
     */
    val Bg = Color(0xFF000000)
    val Surface = Color(0xFF0A0D10)
    val Surface2 = Color(0xFF11161B)
    val Border = Color(0xFF1F262D)
    val BorderBright = Color(0xFF313B45)
    val Text = Color(0xFFE6E9EF)
    val Muted = Color(0xFFAAB2C0)
    val Dim = Color(0xFF7D8594)
    val Faint = Color(0xFF5C6470)
    val Neon = Color(0xFF39FF14)
    val NeonDeep = Color(0xFF1E9E0A)
    /**
     * The same RGB as Neon with alpha 0x1A (26 of 255, about 10% opacity), for a faint green tint
     * over dark surfaces.
     */
    val NeonFaint = Color(0x1A39FF14)
    val Cyan = Color(0xFF00E5FF)
    val Violet = Color(0xFF9B5CFF)
    val Amber = Color(0xFFFFB020)
    val Red = Color(0xFFFF3B5C)
    /**
     * A left-to-right Brush from Neon to Cyan, usable only where a Brush is taken, not a Color.
     */
    val Sweep = Brush.horizontalGradient(listOf(Neon, Cyan))
    /**
     * Negative letter spacing tightens the large Black-weight heading; this style is reused as
     * headlineLarge.
     */
    val H1 = TextStyle(fontSize = 30.sp, lineHeight = 36.sp, fontWeight = FontWeight.Black, letterSpacing = (-0.6).sp)
    /**
     * Base for bodyMedium as is, and through copy for bodyLarge (16/22) and bodySmall (12/17).
     */
    val Body = TextStyle(fontSize = 14.sp, lineHeight = 20.sp)
    /**
     * A TextStyle with the same name as the top-level Mono font family; inside Mastr this one
     * wins, and labelSmall is derived from it at 10.5 sp.
     */
    val Mono = TextStyle(fontFamily = FontFamily.Monospace, fontSize = 12.sp, lineHeight = 16.sp)
}
/**
 * Colour roles not named here, such as onTertiary or onError, keep darkColorScheme's defaults.
 */
private val MastrColors = darkColorScheme(
    primary = Mastr.Neon,
    onPrimary = Mastr.Bg,
    secondary = Mastr.Cyan,
    onSecondary = Mastr.Bg,
    tertiary = Mastr.Violet,
    background = Mastr.Bg,
    onBackground = Mastr.Text,
    surface = Mastr.Surface,
    onSurface = Mastr.Text,
    surfaceVariant = Mastr.Surface2,
    onSurfaceVariant = Mastr.Muted,
    outline = Mastr.Border,
    error = Mastr.Red,
)
/**
 * Roles not set here keep Typography's defaults. Only labelSmall, through Mastr.Mono, is
 * monospace; the others use the default family.
 */
private val MastrType = Typography(
    headlineLarge = Mastr.H1,
    headlineMedium = TextStyle(fontSize = 24.sp, lineHeight = 30.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = (-0.3).sp),
    titleLarge = TextStyle(fontSize = 20.sp, lineHeight = 26.sp, fontWeight = FontWeight.Bold),
    titleMedium = TextStyle(fontSize = 16.sp, lineHeight = 22.sp, fontWeight = FontWeight.SemiBold),
    titleSmall = TextStyle(fontSize = 12.sp, lineHeight = 16.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.2.sp),
    bodyLarge = Mastr.Body.copy(fontSize = 16.sp, lineHeight = 22.sp),
    bodyMedium = Mastr.Body,
    bodySmall = Mastr.Body.copy(fontSize = 12.sp, lineHeight = 17.sp),
    labelLarge = TextStyle(fontSize = 14.sp, lineHeight = 18.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.6.sp),
    labelMedium = TextStyle(fontSize = 12.sp, lineHeight = 16.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 0.5.sp),
    labelSmall = Mastr.Mono.copy(fontSize = 10.5.sp, lineHeight = 14.sp, letterSpacing = 0.8.sp),
)
/** Dark Material3 theme: the [Mastr] palette as the colour scheme and its type scale. */
@Composable
fun MastrTheme(content: @Composable () -> Unit) {
    // Content composes with this colour scheme and typography as the current MaterialTheme values.
    MaterialTheme(colorScheme = MastrColors, typography = MastrType, content = content)
}
