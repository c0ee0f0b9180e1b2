/*
 * Supplies a fixed set of vector icons as ImageVector values, each drawn as white outline strokes
 * on a 24 by 24 viewport sized 24dp square. Every icon is a lazy property, so its SVG path strings
 * are parsed and the vector is built on the first read, and that same instance is returned
 * afterwards. Most simple icons go through the shared stroke helper at the bottom, which fixes
 * width 2 with round caps and joins. The rest call ImageVector.Builder directly to choose a
 * thinner width and per-path caps and joins. No icon passes a fill brush, so only outlines are
 * painted.
 */
package com.garvivo.sender.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

/**
 * Holds no mutable state of its own; each lazy delegate is the only cache, and Kotlin's default
 * lazy synchronizes first initialization, so concurrent first reads still build one instance.
 */
object MastrIcons {

    // ───── Bespoke icons (path-built, 24dp grid) ─────

    val Calendar: ImageVector by lazy { stroke("calendar",
        "M4 5h16v16H4z", "M4 10h16", "M8 3v4", "M16 3v4") }

    /**
     * One string holds eight move-to subpaths, so every ray shares width 1.7 and round caps; M12
     * 3v3 runs from (12,3) to (12,6), and M6 6l2 2 from (6,6) to (8,8). EvenOdd only affects
     * fills, and none is given.
     */
    val Sparkles: ImageVector by lazy { ImageVector.Builder("sparkles", 24.dp, 24.dp, 24f, 24f).run {
        addPath(pathData = addPathNodes("M12 3v3M12 18v3M3 12h3M18 12h3M6 6l2 2M17 17l2 2M6 18l2-2M17 7l2-2"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, pathFillType = PathFillType.EvenOdd)
        build()
    } }

    /**
     * The relative arc a9 9 0 1 0 2.13-9.36 starts at (3.51,15) and ends at (5.64,5.64), and L1 10
     * then draws back to the arrow's corner.
     */
    val History: ImageVector by lazy { stroke("history",
        "M1 4v6h6", "M3.51 15a9 9 0 1 0 2.13-9.36L1 10", "M12 7v5l4 2") }

    /**
     * Coordinates after M with no letter are implicit line-to points, so the first string traces
     * (12,2), (2,7), (12,12), (22,7) and back to (12,2).
     */
    val Layers: ImageVector by lazy { stroke("layers",
        "M12 2 2 7l10 5 10-5-10-5z", "M2 17l10 5 10-5", "M2 12l10 5 10-5") }

    /**
     * By the same rule M22 2 11 13 is one segment; the second string walks (22,2), (15,22),
     * (11,13), (2,9) and 20-7 returns to (22,2).
     */
    val Send: ImageVector by lazy { stroke("send",
        "M22 2 11 13", "M22 2 15 22l-4-9-9-4 20-7z") }

    /**
     * Radius 2 arcs round each corner, for example a2 2 0 0 1-2-2 from (6,8) lands on (4,6).
     */
    val Wallet: ImageVector by lazy { stroke("wallet",
        "M20 12V8H6a2 2 0 0 1-2-2 2 2 0 0 1 2-2h12v4",
        "M4 6v12a2 2 0 0 0 2 2h14v-4",
        "M18 12a2 2 0 0 0-2 2 2 2 0 0 0 2 2h4v-4h-4z") }

    /**
     * Width 1.6 here instead of 1.7; the closed outline gets round joins and the open plus gets
     * round caps, since caps only show at open ends. The plus crosses at (12,11.5).
     */
    val Coins: ImageVector by lazy { ImageVector.Builder("coins", 24.dp, 24.dp, 24f, 24f).run {
        addPath(pathData = addPathNodes("M12 2 4 6v6c0 5.5 3.5 8.7 8 10 4.5-1.3 8-4.5 8-10V6z"), stroke = SolidColor(Color.White), strokeLineWidth = 1.6f, strokeLineJoin = StrokeJoin.Round, pathFillType = PathFillType.EvenOdd)
        addPath(pathData = addPathNodes("M9 11.5h6M12 8.5v6"), stroke = SolidColor(Color.White), strokeLineWidth = 1.6f, strokeLineCap = StrokeCap.Round, pathFillType = PathFillType.EvenOdd)
        build()
    } }

    /**
     * Baseline at y 20; bars rise from y 16 by 5, by V6 and by 8, so their tops sit at 11, 6 and
     * 8.
     */
    val Chart: ImageVector by lazy { stroke("chart",
        "M3 20h18", "M6 16v-5", "M11 16V6", "M16 16v-8") }

    /**
     * The face is two half arcs of radius 9: from (12,21) the move 0-18 reaches (12,3) and 0 18
     * returns, centring it on (12,12). The hand goes (12,7) to (12,12) to (15.2,13.9), and only
     * the hand has round caps.
     */
    val Clock: ImageVector by lazy { ImageVector.Builder("clock", 24.dp, 24.dp, 24f, 24f).run {
        addPath(pathData = addPathNodes("M12 21a9 9 0 1 1 0-18 9 9 0 0 1 0 18z"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, pathFillType = PathFillType.EvenOdd)
        addPath(pathData = addPathNodes("M12 7v5l3.2 1.9"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, pathFillType = PathFillType.EvenOdd)
        build()
    } }

    /**
     * A radius 4 circle centred at (9,11), a half arc from (17,9) to (17,16), and the shoulder
     * curves; only the two open paths get round caps.
     */
    val Users: ImageVector by lazy { ImageVector.Builder("users", 24.dp, 24.dp, 24f, 24f).run {
        addPath(pathData = addPathNodes("M9 7a4 4 0 1 0 0 8 4 4 0 0 0 0-8z"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, pathFillType = PathFillType.EvenOdd)
        addPath(pathData = addPathNodes("M17 9a3.5 3.5 0 1 0 0 7"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, pathFillType = PathFillType.EvenOdd)
        addPath(pathData = addPathNodes("M2.5 18.5c0-3 3-5 6.5-5s6.5 2 6.5 5M15 13.6c1.9.5 3.3 1.8 3.6 4.1"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, pathFillType = PathFillType.EvenOdd)
        build()
    } }

    /**
     * The head circle of radius 4.5 centred at (9.5,7) and all the line segments share one path
     * and therefore one style.
     */
    val UserPlus: ImageVector by lazy { ImageVector.Builder("user_plus", 24.dp, 24.dp, 24f, 24f).run {
        addPath(pathData = addPathNodes("M9.5 11.5a4.5 4.5 0 1 0 0-9 4.5 4.5 0 0 0 0 9zM9.5 9.2v4.9M7 11.7h5M17.5 15v6M14.4 18h6"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, pathFillType = PathFillType.EvenOdd)
        build()
    } }

    /**
     * The outline uses s segments, whose first control point mirrors the previous curve's second
     * one; the pupil is a radius 3.5 circle centred at (12,12).
     */
    val Eye: ImageVector by lazy { ImageVector.Builder("eye", 24.dp, 24.dp, 24f, 24f).run {
        addPath(pathData = addPathNodes("M1.2 12s3.8-7 10.8-7 10.8 7 10.8 7-3.8 7-10.8 7S1.2 12 1.2 12z"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, pathFillType = PathFillType.EvenOdd)
        addPath(pathData = addPathNodes("M12 8.5a3.5 3.5 0 1 0 0 7 3.5 3.5 0 0 0 0-7z"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, pathFillType = PathFillType.EvenOdd)
        build()
    } }

    /**
     * A Float prints with a decimal point, so dx 7f gives M7.0 4v16, a track from (7,4) to (7,20);
     * the loop adds tracks at x 7, 12 and 17 before the knob marks.
     */
    val Sliders: ImageVector by lazy { ImageVector.Builder("sliders", 24.dp, 24.dp, 24f, 24f).run {
        for (dx in floatArrayOf(7f, 12f, 17f)) addPath(pathData = addPathNodes("M$dx 4v16"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, pathFillType = PathFillType.EvenOdd)
        addPath(pathData = addPathNodes("M5 9.5h4M10 7.5v4M12 14h4M14 12v4M19 9.5h-4M17 7.5v4"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, pathFillType = PathFillType.EvenOdd)
        build()
    } }

    /**
     * Frame from (3,5) to (21,19); a divider at y 10 spans the width and column lines at x 9 and
     * 15 run 10 units down from y 5.
     */
    val Table: ImageVector by lazy { ImageVector.Builder("table", 24.dp, 24.dp, 24f, 24f).run {
        addPath(pathData = addPathNodes("M3 5h18v14H3z"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, strokeLineJoin = StrokeJoin.Round, pathFillType = PathFillType.EvenOdd)
        addPath(pathData = addPathNodes("M3 10h18M9 5v10M15 5v10"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, pathFillType = PathFillType.EvenOdd)
        build()
    } }

    /**
     * The outline reaches (15,3) then cuts to (19,7); M15 3v4h4 also ends at (19,7), drawing the
     * fold.
     */
    val FileText: ImageVector by lazy { ImageVector.Builder("file_text", 24.dp, 24.dp, 24f, 24f).run {
        addPath(pathData = addPathNodes("M6 3h9l4 4v13a2 2 0 0 1-2 2H6a2 2 0 0 1-2-2V5a2 2 0 0 1 2-2z"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, strokeLineJoin = StrokeJoin.Round, pathFillType = PathFillType.EvenOdd)
        addPath(pathData = addPathNodes("M15 3v4h4M9 12h6M9 16h6"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, pathFillType = PathFillType.EvenOdd)
        build()
    } }

    /**
     * The roof's two segments meet at (12,2), and the door runs to y 22, the same baseline as the
     * outline's bottom edge.
     */
    val Home: ImageVector by lazy { stroke("home",
        "M3 9l9-7 9 7v11a2 2 0 0 1-2 2H5a2 2 0 0 1-2-2z",
        "M9 22V12h6v10") }

    /**
     * The first path arcs with radius 2.5 from (4,19.5) to (6.5,17), then runs right to x 20.
     */
    val Book: ImageVector by lazy { stroke("book",
        "M4 19.5A2.5 2.5 0 0 1 6.5 17H20",
        "M6.5 2H20v20H6.5A2.5 2.5 0 0 1 4 19.5v-15A2.5 2.5 0 0 1 6.5 2z") }

    /**
     * From (5.6,15) the arc a8 8 0 1 0 2.1-7.6 ends at (7.7,7.4), and L4 12 returns to the arrow's
     * corner.
     */
    val History2: ImageVector by lazy { ImageVector.Builder("history2", 24.dp, 24.dp, 24f, 24f).run {
        addPath(pathData = addPathNodes("M4 6v6h6M5.6 15a8 8 0 1 0 2.1-7.6L4 12"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round, pathFillType = PathFillType.EvenOdd)
        build()
    } }

    /**
     * Both arrows and shafts share one path; the top head's tip is (19,7) and the bottom one
     * mirrors it with its tip at (5,17).
     */
    val Repeat: ImageVector by lazy { ImageVector.Builder("repeat", 24.dp, 24.dp, 24f, 24f).run {
        addPath(pathData = addPathNodes("M16 4l3 3-3 3M5 9v-1a2 2 0 0 1 2-2h12M8 20l-3-3 3-3M19 15v1a2 2 0 0 1-2 2H5"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round, pathFillType = PathFillType.EvenOdd)
        build()
    } }

    /**
     * Bars of length 10, 7 and 4 start at x 11 on rows y 5, 9 and 13; the arrow shaft spans y 20
     * up to 4.
     */
    val Sort: ImageVector by lazy { stroke("sort",
        "M11 5h10", "M11 9h7", "M11 13h4", "M3 17l3 3 3-3", "M6 20V4") }

    /**
     * In c-.87.65 a second decimal point starts a new number, so it reads -0.87 then 0.65; each
     * pan is a triangle such as (16,16), (19,8), (22,16) closed by a curve.
     */
    val Scale: ImageVector by lazy { stroke("scale",
        "M16 16l3-8 3 8c-.87.65-1.92 1-3 1s-2.13-.35-3-1z",
        "M2 16l3-8 3 8c-.87.65-1.92 1-3 1s-2.13-.35-3-1z",
        "M7 21h10",
        "M12 3v18",
        "M3 7h2c2 0 5-1 7-2 2 1 5 2 7 2h2") }

    val Equal: ImageVector by lazy { stroke("equal", "M5 9h14", "M5 15h14") }
    /**
     * A .01-long segment with round caps renders as a dot whose diameter equals the stroke width,
     * so M12 6h.01 gives a 2-unit dot above the bar.
     */
    val Divide: ImageVector by lazy { stroke("divide", "M4 12h16", "M12 6h.01", "M12 18h.01") }

    /**
     * The lens is a radius 3 circle from (12,14) through (12,8), centred at (12,11).
     */
    val Camera: ImageVector by lazy { ImageVector.Builder("camera", 24.dp, 24.dp, 24f, 24f).run {
        addPath(pathData = addPathNodes("M4 7h3l1.5-2h7L17 7h3v10H4z"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, strokeLineJoin = StrokeJoin.Round, pathFillType = PathFillType.EvenOdd)
        addPath(pathData = addPathNodes("M12 14a3 3 0 1 0 0-6 3 3 0 0 0 0 6z"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, pathFillType = PathFillType.EvenOdd)
        build()
    } }

    /**
     * The clapper arc runs from (10.5,21) by 3 to (13.5,21), a half circle of radius 1.5.
     */
    val Bell: ImageVector by lazy { ImageVector.Builder("bell", 24.dp, 24.dp, 24f, 24f).run {
        addPath(pathData = addPathNodes("M6 16V11a6 6 0 1 1 12 0v5l1.7 1.7H4.3zM10.5 21a1.5 1.5 0 0 0 3 0"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, strokeLineJoin = StrokeJoin.Round, pathFillType = PathFillType.EvenOdd)
        build()
    } }

    /**
     * One closed outline; the bow's radius 3.5 arc runs from (8.5,15.5) to (9.5,8.7) before the
     * straight shaft and tooth steps.
     */
    val Key: ImageVector by lazy { ImageVector.Builder("key", 24.dp, 24.dp, 24f, 24f).run {
        addPath(pathData = addPathNodes("M8.5 15.5a3.5 3.5 0 1 1 1-6.8v2.8L20 5.2V8.5h2.3v3.4H20v5.9h-3.5v-4.6l-7 2.6a3.5 3.5 0 0 1-1 .2z"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, strokeLineJoin = StrokeJoin.Round, pathFillType = PathFillType.EvenOdd)
        build()
    } }

    /**
     * The outline string matches Shield's; the check goes (9,12), (11,14), (15,10).
     */
    val ShieldCheck: ImageVector by lazy { stroke("shield_check",
        "M12 22s8-4 8-10V5l-8-3-8 3v7c0 6 8 10 8 10z",
        "M9 12l2 2 4-4") }

    // ───── Stroke icons ─────

    val Plus: ImageVector by lazy { stroke("plus", "M12 5v14", "M5 12h14") }
    /**
     * Two diagonals crossing at (12,12).
     */
    val Close: ImageVector by lazy { stroke("close", "M18 6L6 18", "M6 6l12 12") }
    /**
     * From (9,17) the relative l-5-5 ends the short stroke at (4,12).
     */
    val Check: ImageVector by lazy { stroke("check", "M20 6L9 17l-5-5") }
    /**
     * The lens is centred at (11,11) with radius 6; the handle moves -4.35 on both axes from
     * (21,21) to (16.65,16.65).
     */
    val Search: ImageVector by lazy { stroke("search", "M21 21l-4.35-4.35", "M17 11A6 6 0 1 1 5 11a6 6 0 0 1 12 0z") }
    /**
     * The dot above the stem uses the h.01 rule described at Divide.
     */
    val Info: ImageVector by lazy { stroke("info", "M12 22a10 10 0 1 0 0-20 10 10 0 0 0 0 20z", "M12 16v-4", "M12 8h.01") }
    val Heart: ImageVector by lazy { stroke("heart", "M20.84 4.61a5.5 5.5 0 0 0-7.78 0L12 5.67l-1.06-1.06a5.5 5.5 0 0 0-7.78 7.78l1.06 1.06L12 21.23l7.78-7.78 1.06-1.06a5.5 5.5 0 0 0 0-7.78z") }
    /**
     * The meridian is four radius 15.3 arcs through (12,2), (16,12), (12,22) and (8,12).
     */
    val Globe: ImageVector by lazy { stroke("globe",
        "M12 22a10 10 0 1 0 0-20 10 10 0 0 0 0 20z",
        "M2 12h20",
        "M12 2a15.3 15.3 0 0 1 4 10 15.3 15.3 0 0 1-4 10 15.3 15.3 0 0 1-4-10 15.3 15.3 0 0 1 4-10z") }
    /**
     * Two rounded boxes spanning y 2 to 10 and 14 to 22, each with an h.01 dot at x 6.
     */
    val Server: ImageVector by lazy { stroke("server",
        "M4 2h16a2 2 0 0 1 2 2v4a2 2 0 0 1-2 2H4a2 2 0 0 1-2-2V4a2 2 0 0 1 2-2z",
        "M4 14h16a2 2 0 0 1 2 2v4a2 2 0 0 1-2 2H4a2 2 0 0 1-2-2v-4a2 2 0 0 1 2-2z",
        "M6 6h.01", "M6 18h.01"
    ) }
    /**
     * The hook goes (15,3), (21,3), (21,9), and the shaft meets it at (21,3).
     */
    val External: ImageVector by lazy { stroke("external",
        "M18 13v6a2 2 0 0 1-2 2H5a2 2 0 0 1-2-2V8a2 2 0 0 1 2-2h6",
        "M15 3h6v6",
        "M10 14 21 3") }
    /**
     * The chevron's tip (12,15) is also the shaft's lower end.
     */
    val Download: ImageVector by lazy { stroke("download",
        "M21 15v4a2 2 0 0 1-2 2H5a2 2 0 0 1-2-2v-4",
        "M7 10l5 5 5-5",
        "M12 15V3") }
    /**
     * The chevron's apex (12,3) is the shaft's upper end.
     */
    val Upload: ImageVector by lazy { stroke("upload",
        "M21 15v4a2 2 0 0 1-2 2H5a2 2 0 0 1-2-2v-4",
        "M17 8l-5-5-5 5",
        "M12 3v12") }
    /**
     * The pencil goes from (18.5,2.5) by a radius 2.121 arc to (21.5,5.5), then (12,15), (8,16),
     * (9,12) and back.
     */
    val Edit: ImageVector by lazy { stroke("edit",
        "M11 4H4a2 2 0 0 0-2 2v14a2 2 0 0 0 2 2h14a2 2 0 0 0 2-2v-7",
        "M18.5 2.5a2.121 2.121 0 0 1 3 3L12 15l-4 1 1-4 9.5-9.5z") }
    val Trash: ImageVector by lazy { stroke("trash",
        "M3 6h18",
        "M19 6v14a2 2 0 0 1-2 2H7a2 2 0 0 1-2-2V6",
        "M8 6V4a2 2 0 0 1 2-2h4a2 2 0 0 1 2 2v2",
        "M10 11v6",
        "M14 11v6") }
    /**
     * Front square from (9.5,9.5) to (18.5,19.5); the back sheet is an open L whose ends,
     * (5.5,14.5) and (16.5,3.5), stay outside that square.
     */
    val Copy: ImageVector by lazy { ImageVector.Builder("copy", 24.dp, 24.dp, 24f, 24f).run {
        addPath(pathData = addPathNodes("M9.5 9.5h9v10h-9z"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round, pathFillType = PathFillType.EvenOdd)
        addPath(pathData = addPathNodes("M5.5 14.5v-9a2 2 0 0 1 2-2h9"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round, pathFillType = PathFillType.EvenOdd)
        build()
    } }
    /**
     * The clip box and board share the first path; the board runs from (6,5.5) round to (18,5.5),
     * leaving a gap beneath the clip.
     */
    val Paste: ImageVector by lazy { ImageVector.Builder("paste", 24.dp, 24.dp, 24f, 24f).run {
        addPath(pathData = addPathNodes("M8.5 4h7v3.5h-7zM6 5.5H5a2 2 0 0 0-2 2v12a2 2 0 0 0 2 2h14a2 2 0 0 0 2-2v-12a2 2 0 0 0-2-2h-1"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round, pathFillType = PathFillType.EvenOdd)
        addPath(pathData = addPathNodes("M8.5 13.5h7M8.5 17h7"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, pathFillType = PathFillType.EvenOdd)
        build()
    } }
    /**
     * Both sheets share the first path here, and the plus is centred at (12.5,10.5).
     */
    val Duplicate: ImageVector by lazy { ImageVector.Builder("duplicate", 24.dp, 24.dp, 24f, 24f).run {
        addPath(pathData = addPathNodes("M9.5 9.5h9v9h-9zM5.5 14.5v-9a2 2 0 0 1 2-2H15"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round, pathFillType = PathFillType.EvenOdd)
        addPath(pathData = addPathNodes("M12.5 12.5v-4M10.5 10.5h4"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round, pathFillType = PathFillType.EvenOdd)
        build()
    } }
    /**
     * Trace: (20,8), (11,17), an arc to (7,13), then (10,13), (11,12), and z back to (20,8).
     */
    val Key2: ImageVector by lazy { ImageVector.Builder("key2", 24.dp, 24.dp, 24f, 24f).run {
        addPath(pathData = addPathNodes("M20 8l-9 9a4 4 0 1 1-4-4h3l1-1z"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round, pathFillType = PathFillType.EvenOdd)
        addPath(pathData = addPathNodes("M7 6l3 3M6 13l2 2M4 16l1 1"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round, pathFillType = PathFillType.EvenOdd)
        build()
    } }
    /**
     * Goes through stroke at width 2, unlike Eye's 1.7; the pupil is a radius 3 circle centred at
     * (12,12).
     */
    val Eye2: ImageVector by lazy { stroke("eye2",
        "M1 12s4-8 11-8 11 8 11 8-4 8-11 8-11-8-11-8z",
        "M12 15a3 3 0 1 0 0-6 3 3 0 0 0 0 6z") }

    /**
     * Triangle (5,3), (19,12), (5,21), closed by V3 and z.
     */
    val Play: ImageVector by lazy { stroke("play", "M5 3l14 9-14 9V3z") }
    val Pause: ImageVector by lazy { stroke("pause", "M6 4h4v16H6z", "M14 4h4v16h-4z") }
    val Stop: ImageVector by lazy { stroke("stop", "M5 5h14v14H5z") }

    /**
     * The head's tip (19,12) is the shaft's end.
     */
    val ArrowRight: ImageVector by lazy { stroke("arrow_right", "M5 12h14", "M12 5l7 7-7 7") }
    val ArrowLeft: ImageVector by lazy { stroke("arrow_left", "M19 12H5", "M12 19l-7-7 7-7") }
    val ChevronRight: ImageVector by lazy { stroke("chevron_right", "M9 18l6-6-6-6") }
    /**
     * Apex at (12,15).
     */
    val ChevronDown: ImageVector by lazy { stroke("chevron_down", "M6 9l6 6 6-6") }

    /**
     * The stem's sides run from (10,12.46) down to (10,19), across to (14,21), and up to
     * (14,12.46).
     */
    val Filter: ImageVector by lazy { stroke("filter", "M22 3H2l8 9.46V19l4 2v-8.54L22 3z") }

    val Save: ImageVector by lazy { stroke("save",
        "M19 21H5a2 2 0 0 1-2-2V5a2 2 0 0 1 2-2h11l5 5v11a2 2 0 0 1-2 2z",
        "M17 21v-8H7v8",
        "M7 3v5h8") }

    /**
     * Rim at y 3 from x 9 to 15, the body descends from (10,3) through (10,9), and the level line
     * sits at y 15.
     */
    val FlaskCheck: ImageVector by lazy { stroke("flask",
        "M9 3h6", "M10 3v6L4.5 19a1.5 1.5 0 0 0 1.3 2.2h12.4a1.5 1.5 0 0 0 1.3-2.2L14 9V3", "M8.5 15h7") }

    /**
     * A sun circle of radius 1.5 at (8.5,8.5), and a ridge from (21,15) through (16,10) to (5,21).
     */
    val Image: ImageVector by lazy { stroke("image",
        "M5 3h14a2 2 0 0 1 2 2v14a2 2 0 0 1-2 2H5a2 2 0 0 1-2-2V5a2 2 0 0 1 2-2z",
        "M8.5 10a1.5 1.5 0 1 0 0-3 1.5 1.5 0 0 0 0 3z",
        "M21 15l-5-5L5 21") }

    /**
     * Four 7-unit squares leave a 4-unit gap between x 10 and 14 and between y 10 and 14.
     */
    val Grid: ImageVector by lazy { stroke("grid",
        "M3 3h7v7H3z", "M14 3h7v7h-7z", "M14 14h7v7h-7z", "M3 14h7v7H3z") }

    val Notes: ImageVector by lazy { stroke("notes",
        "M14 2H6a2 2 0 0 0-2 2v16a2 2 0 0 0 2 2h12a2 2 0 0 0 2-2V8z",
        "M14 2v6h6",
        "M12 18v-6",
        "M9 15h6") }

    /**
     * Implicit line-to points trace (13,2), (3,14), (12,14), (11,22), (21,10), (12,10) and back to
     * (13,2).
     */
    val Zap: ImageVector by lazy { stroke("zap", "M13 2 3 14h9l-1 8 10-12h-9l1-8z") }

    val Message: ImageVector by lazy { stroke("message",
        "M21 15a2 2 0 0 1-2 2H7l-4 4V5a2 2 0 0 1 2-2h14a2 2 0 0 1 2 2z") }

    val Shield: ImageVector by lazy { stroke("shield",
        "M12 22s8-4 8-10V5l-8-3-8 3v7c0 6 8 10 8 10z"
    ) }

    /**
     * Triangle (12,3), (22,20), (2,20); the dot at y 17 uses the h.01 rule and depends on the
     * round cap set on the second path.
     */
    val Alert: ImageVector by lazy { ImageVector.Builder("alert", 24.dp, 24.dp, 24f, 24f).run {
        addPath(pathData = addPathNodes("M12 3l10 17H2z"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, strokeLineJoin = StrokeJoin.Round, pathFillType = PathFillType.EvenOdd)
        addPath(pathData = addPathNodes("M12 10v4M12 17h.01"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, pathFillType = PathFillType.EvenOdd)
        build()
    } }

    /**
     * The head goes (8.5,7), (8.5,3.5), tip (3,9), (8.5,14.5), (8.5,11); the shaft runs to x 18,
     * turns by a radius 3.5 half arc to (18,18), and ends at (15,18).
     */
    val Undo: ImageVector by lazy { ImageVector.Builder("undo", 24.dp, 24.dp, 24f, 24f).run {
        addPath(pathData = addPathNodes("M8.5 7v-3.5L3 9l5.5 5.5v-3.5H18a3.5 3.5 0 0 1 0 7h-3"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round, pathFillType = PathFillType.EvenOdd)
        build()
    } }

    /**
     * The arc of radius 6.5 runs from (18.5,11.5) to (16.9,15.8); the head corner goes (15,14.5),
     * (18,14.5), (18,17.5).
     */
    val Refresh: ImageVector by lazy { ImageVector.Builder("refresh", 24.dp, 24.dp, 24f, 24f).run {
        addPath(pathData = addPathNodes("M18.5 11.5a6.5 6.5 0 1 0-1.6 4.3"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, pathFillType = PathFillType.EvenOdd)
        addPath(pathData = addPathNodes("M15 14.5h3v3"), stroke = SolidColor(Color.White), strokeLineWidth = 1.7f, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round, pathFillType = PathFillType.EvenOdd)
        build()
    } }

    // One white, 2f-wide, round-capped stroke per SVG path string on a 24x24 viewport.
    fun stroke(name: String, vararg paths: String): ImageVector =
        ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f).run {
            // Each string becomes its own path, so round joins apply only within one string;
            // strings that meet are just overlapped. With no strings the result is an empty 24dp
            // icon.
            for (path in paths) {
                // No fill brush or fill type is passed, so only the stroke is painted.
                addPath(
                    pathData = addPathNodes(path),
                    stroke = SolidColor(Color.White),
                    strokeLineWidth = 2f,
                    strokeLineCap = StrokeCap.Round,
                    strokeLineJoin = StrokeJoin.Round,
                )
            }
            // The built vector is what each lazy property caches on first read.
            build()
        }
}
