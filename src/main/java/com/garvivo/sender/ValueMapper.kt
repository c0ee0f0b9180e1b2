/*
 * Maps one value to another by a fixed id, mostly by casting the argument to an expected type and
 * reading or reshaping a field. A wrong argument type or a null makes those casts throw.
 */
package com.garvivo.sender

import com.garvivo.sender.data.Campaign
import com.garvivo.sender.data.Contact
import com.garvivo.sender.data.FeeConfig
import com.garvivo.sender.data.ParsedRow
import com.garvivo.sender.data.Run
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import kotlinx.coroutines.CoroutineDispatcher
import java.util.Locale

/**
 * Small one-argument functions by id: the screen transition, slide offsets, sort and list keys, and
 * number formatting.
 */
class ValueMapper(
	private val id: Int,
) : (Any?) -> Any? {
	override fun invoke(p1: Any?): Any? = when (id) {
		// Ignores p1. The enter offset width/8 matches id 1 and the exit offset -width/12 matches
		// id 2; for a width of 1080 these are 135 and -90.
		0 -> fadeIn(animationSpec = tween(240)) + slideInHorizontally(animationSpec = tween(300)) { it / 8 } togetherWith fadeOut(animationSpec = tween(180)) + slideOutHorizontally(animationSpec = tween(260)) { -it / 12 }
		1 -> (p1 as Int) / 8
		2 -> -(p1 as Int) / 12
		3 -> (p1 as Campaign).scheduledAt == null
		// Unscheduled campaigns map to Long.MAX_VALUE, so in ascending order they come after every
		// scheduled time.
		4 -> (p1 as Campaign).scheduledAt ?: Long.MAX_VALUE
		// Negated so a larger createdAt gives a smaller key, which puts the newest first in
		// ascending order.
		5 -> -(p1 as Campaign).createdAt
		6 -> (p1 as Contact).name.isBlank()
		7 -> (p1 as Contact).name.lowercase(Locale.ROOT)
		8 -> (p1 as Int) / 5
		9 -> (p1 as Campaign).id
		10 -> (p1 as Contact).id
		11 -> (p1 as Long).toString()
		12 -> FeeConfig.sol(p1 as Long)
		13 -> (p1 as Contact).id
		14 -> (p1 as ParsedRow).line
		15 -> (p1 as Run).id
		16 -> (p1 as Long).toString()
		else -> p1 as? CoroutineDispatcher
	}
}
