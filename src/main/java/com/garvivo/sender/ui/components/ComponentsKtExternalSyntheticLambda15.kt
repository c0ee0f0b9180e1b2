/*
 * Paints two soft glows into whatever DrawScope it receives, each a radial gradient from a theme
 * colour to fully transparent. Radii and centres are fractions of the current draw size, read on
 * every call, so the pattern scales to any canvas. The alpha given at construction scales both
 * peak opacities.
 */
package com.garvivo.sender.ui.components

import androidx.collection.internal.Lock
import androidx.compose.ui.geometry.RectKt
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.garvivo.sender.ui.theme.Mastr

class ComponentsKtExternalSyntheticLambda15(val alpha: Float) : (DrawScope) -> Unit {

    // Two soft radial glows: deep neon left of centre, cyan right of centre.
    override fun invoke(scope: DrawScope) {
        // Peak opacity is 0.42 times alpha, so alpha 1 gives 0.42 and alpha 0.5 gives 0.21.
        val deep = Color.`copy_wmQWz5c$default`(0.42f * alpha, Mastr.NeonDeep)
        val transparent = Color.Transparent
        val deepGradient = Lock.`radialGradient_P_Vx_Ks$default`(listOf(Color(deep), Color(transparent)), 0L, 0.0f, 14)
        // For a 400 by 200 area the minimum dimension is 200, so this glow has radius 104 and sits
        // at x 144, y 100.
        val deepRadius = Size.getMinDimension_impl(scope.getSize_NH_jbRc()) * 0.52f
        val deepX = Size.getWidth_impl(scope.getSize_NH_jbRc()) * 0.36f
        val height = Size.getHeight_impl(scope.getSize_NH_jbRc())
        DrawScope.`drawCircle_V9BoPsw$default`(scope, deepGradient, deepRadius, RectKt.Offset(deepX, height / 2f))
        // Cyan peaks at 0.34 times alpha; on the same 400 by 200 area it gets radius 80 at x 296,
        // y 100, overlapping the first glow and drawn on top of it.
        val cyan = Color.`copy_wmQWz5c$default`(alpha * 0.34f, Mastr.Cyan)
        DrawScope.`drawCircle_V9BoPsw$default`(
            scope,
            Lock.`radialGradient_P_Vx_Ks$default`(listOf(Color(cyan), Color(transparent)), 0L, 0.0f, 14),
            Size.getMinDimension_impl(scope.getSize_NH_jbRc()) * 0.4f,
            RectKt.Offset(
                Size.getWidth_impl(scope.getSize_NH_jbRc()) * 0.74f,
                Size.getHeight_impl(scope.getSize_NH_jbRc()) / 2f
            )
        )
    }
}
