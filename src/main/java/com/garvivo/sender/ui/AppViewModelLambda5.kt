/*
 * A zero-argument callback that starts model.donate with the captured sender and amount. For
 * classId 0, value is passed as the completion callback. For any other id, value is cast to String
 * and wrapped in ContactsScreenLambda13 with id 13.
 */
package com.garvivo.sender.ui

import com.garvivo.sender.ui.screens.ContactsScreenLambda13
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender

internal class AppViewModelLambda5 (
    private val model: AppViewModel,
    private val sender: ActivityResultSender,
    private val amount: Long,
    private val value: Any?,
    private val classId: Int,
) : Function0<Any?> {

    override fun invoke() = when (this.classId) {
        0 -> (model.donate(sender, amount, value as () -> Unit))
        else -> (model.donate(sender, amount, ContactsScreenLambda13(model, (value as String), 13)))

    }

}
