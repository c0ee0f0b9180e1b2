/*
 * Asks the view model to reload its contacts whenever called.
 */
package com.garvivo.sender.ui.screens

import com.garvivo.sender.ui.AppViewModel

fun refreshContactsOnEntry(vm: AppViewModel) { vm.refreshContacts() }
