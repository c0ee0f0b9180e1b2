/*
 * Handles a result by id: id 0 passes text to model.say only when not failed, and other ids toast
 * text formatted with an Int.
 */
package com.garvivo.sender

import com.garvivo.sender.ui.AppViewModel

class MessageCallback(
	private val model: AppViewModel,
	private val text: String,
	private val id: Int,
) : (Any?) -> Unit {
	override fun invoke(p1: Any?) {
		when (id) {
			0 -> {
				val failed = p1 as Boolean
				if (!failed) {
					model.say(text)
				}
			}
			else -> model.toast = String.format(text, p1 as Int)
		}
	}
}
