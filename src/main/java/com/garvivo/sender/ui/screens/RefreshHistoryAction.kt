/*
 * Wraps an AppViewModel so a plain no-argument call refreshes its history, for use wherever a
 * callback is expected.
 */
package com.garvivo.sender.ui.screens

import com.garvivo.sender.ui.AppViewModel

internal class RefreshHistoryAction(private val vm: AppViewModel) {
    /**
     * Forwards each call to refreshHistory on the held view model.
     */
    operator fun invoke() {
        vm.refreshHistory()
    }
}
