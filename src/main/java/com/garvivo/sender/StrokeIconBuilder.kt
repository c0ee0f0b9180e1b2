/*
 * Builds a stroke icon chosen by an integer id: each invocation calls MastrIcons.stroke with a
 * name and one or more path-data strings. The id is fixed at construction, so one instance always
 * yields the same icon. As a function type it can be passed wherever a no-argument producer is
 * expected. Nothing here caches the result; every call builds the value again.
 */
package com.garvivo.sender

import com.garvivo.sender.ui.components.MastrIcons

class StrokeIconBuilder(
	private val id: Int,
) : () -> Any {
	/**
	 * Returns Any because id 0 yields Unit instead of an icon, so callers must check or cast the
	 * result. Ids 1 through 28 map to fixed named icons, and every other value, negatives
	 * included, falls through to the refresh icon.
	 */
	override fun invoke(): Any = when (id) {
		// Unit is returned as is, without calling MastrIcons.stroke, so this id produces no named
		// icon.
		0 -> kotlin.Unit
		1 -> MastrIcons.stroke("calendar", "M3 6a2 2 0 0 1 2-2h14a2 2 0 0 1 2 2v14a2 2 0 0 1-2 2H5a2 2 0 0 1-2-2z", "M16 2v4", "M8 2v4", "M3 10h18")
		2 -> MastrIcons.stroke("sparkles", "M12 3l1.9 5.8 5.8 1.9-5.8 1.9L12 18.4l-1.9-5.8-5.8-1.9 5.8-1.9z", "M19 2v4", "M17 4h4", "M5 18v4", "M3 20h4")
		// The first path string here is identical to the first path string of id 23, info.
		3 -> MastrIcons.stroke("clock", "M12 22a10 10 0 1 0 0-20 10 10 0 0 0 0 20z", "M12 6v6l4 2")
		4 -> MastrIcons.stroke("coins", "M8 14a6 6 0 1 0 0-12 6 6 0 0 0 0 12z", "M18.09 10.37A6 6 0 1 1 10.34 18", "M7 6h1v4", "M16.71 13.88l.7.71-2.82 2.82")
		5 -> MastrIcons.stroke("chart", "M12 20V10", "M18 20V4", "M6 20v-4")
		6 -> MastrIcons.stroke("bell", "M18 8A6 6 0 0 0 6 8c0 7-3 9-3 9h18s-3-2-3-9", "M13.73 21a2 2 0 0 1-3.46 0")
		7 -> MastrIcons.stroke("key", "M21 2l-2 2", "M15.5 7.5l3 3L22 7l-3-3z", "M15.5 7.5 11.39 11.61", "M8.5 21a5.5 5.5 0 1 0 0-11 5.5 5.5 0 0 0 0 11z")
		8 -> MastrIcons.stroke("lock", "M5 11h14a2 2 0 0 1 2 2v7a2 2 0 0 1-2 2H5a2 2 0 0 1-2-2v-7a2 2 0 0 1 2-2z", "M7 11V7a5 5 0 0 1 10 0v4")
		9 -> MastrIcons.stroke("eye", "M1 12s4-8 11-8 11 8 11 8-4 8-11 8-11-8-11-8z", "M12 15a3 3 0 1 0 0-6 3 3 0 0 0 0 6z")
		10 -> MastrIcons.stroke("star", "M12 2l3.09 6.26L22 9.27l-5 4.87 1.18 6.88L12 17.77l-6.18 3.25L7 14.14 2 9.27l6.91-1.01L12 2z")
		11 -> MastrIcons.stroke("camera", "M23 19a2 2 0 0 1-2 2H3a2 2 0 0 1-2-2V8a2 2 0 0 1 2-2h4l2-3h6l2 3h4a2 2 0 0 1 2 2z", "M12 17a4 4 0 1 0 0-8 4 4 0 0 0 0 8z")
		12 -> MastrIcons.stroke("sliders", "M4 21v-7", "M4 10V3", "M12 21v-9", "M12 8V3", "M20 21v-5", "M20 12V3", "M1 14h6", "M9 8h6", "M17 16h6")
		13 -> MastrIcons.stroke("tag", "M20.59 13.41l-7.17 7.17a2 2 0 0 1-2.83 0L2 12V2h10l8.59 8.59a2 2 0 0 1 0 2.82z", "M7 7h.01")
		14 -> MastrIcons.stroke("table", "M5 3h14a2 2 0 0 1 2 2v14a2 2 0 0 1-2 2H5a2 2 0 0 1-2-2V5a2 2 0 0 1 2-2z", "M3 9h18", "M3 15h18", "M9 3v18")
		15 -> MastrIcons.stroke("users", "M17 21v-2a4 4 0 0 0-4-4H5a4 4 0 0 0-4 4v2", "M9 11a4 4 0 1 0 0-8 4 4 0 0 0 0 8z", "M23 21v-2a4 4 0 0 0-3-3.87", "M16 3.13a4 4 0 0 1 0 7.75")
		16 -> MastrIcons.stroke("file_text", "M14 2H6a2 2 0 0 0-2 2v16a2 2 0 0 0 2 2h12a2 2 0 0 0 2-2V8z", "M14 2v6h6", "M16 13H8", "M16 17H8", "M10 9H8")
		17 -> MastrIcons.stroke("repeat", "M17 1l4 4-4 4", "M3 11V9a4 4 0 0 1 4-4h14", "M7 23l-4-4 4-4", "M21 13v2a4 4 0 0 1-4 4H3")
		18 -> MastrIcons.stroke("alert", "M10.29 3.86L1.82 18a2 2 0 0 0 1.71 3h16.94a2 2 0 0 0 1.71-3L13.71 3.86a2 2 0 0 0-3.42 0z", "M12 9v4", "M12 17h.01")
		19 -> MastrIcons.stroke("plus", "M12 5v14", "M5 12h14")
		20 -> MastrIcons.stroke("close", "M18 6 6 18", "M6 6l12 12")
		21 -> MastrIcons.stroke("check", "M20 6 9 17l-5-5")
		22 -> MastrIcons.stroke("search", "M11 19a8 8 0 1 0 0-16 8 8 0 0 0 0 16z", "M21 21l-4.35-4.35")
		23 -> MastrIcons.stroke("info", "M12 22a10 10 0 1 0 0-20 10 10 0 0 0 0 20z", "M12 16v-4", "M12 8h.01")
		// Ids 24 and 25 share their first two path strings, and duplicate adds two more, so
		// editing the shape in only one of them makes the two drift apart.
		24 -> MastrIcons.stroke("copy", "M11 9h9a2 2 0 0 1 2 2v9a2 2 0 0 1-2 2h-9a2 2 0 0 1-2-2v-9a2 2 0 0 1 2-2z", "M5 15H4a2 2 0 0 1-2-2V4a2 2 0 0 1 2-2h9a2 2 0 0 1 2 2v1")
		25 -> MastrIcons.stroke("duplicate", "M11 9h9a2 2 0 0 1 2 2v9a2 2 0 0 1-2 2h-9a2 2 0 0 1-2-2v-9a2 2 0 0 1 2-2z", "M5 15H4a2 2 0 0 1-2-2V4a2 2 0 0 1 2-2h9a2 2 0 0 1 2 2v1", "M15.5 12.5v6", "M12.5 15.5h6")
		26 -> MastrIcons.stroke("paste", "M9 2h6a1 1 0 0 1 1 1v2a1 1 0 0 1-1 1H9a1 1 0 0 1-1-1V3a1 1 0 0 1 1-1z", "M16 4h2a2 2 0 0 1 2 2v14a2 2 0 0 1-2 2H6a2 2 0 0 1-2-2V6a2 2 0 0 1 2-2h2")
		27 -> MastrIcons.stroke("user_plus", "M16 21v-2a4 4 0 0 0-4-4H5a4 4 0 0 0-4 4v2", "M8.5 11a4 4 0 1 0 0-8 4 4 0 0 0 0 8z", "M20 8v6", "M23 11h-6")
		// Id 28 is the last explicit case. The refresh icon after it is the default for every
		// unmatched id, so a new icon needs a new case here rather than a change to else.
		28 -> MastrIcons.stroke("undo", "M1 4v6h6", "M3.51 15a9 9 0 1 0 2.13-9.36L1 10")
		else -> MastrIcons.stroke("refresh", "M23 4v6h-6", "M20.49 15a9 9 0 1 1-2.12-9.36L23 10")
	}
}
