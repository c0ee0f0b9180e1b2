/*
 * Checks WalletManager's connection lifecycle through an ActivityResultSender on a Robolectric
 * activity. connect stores the address, label and auth token in Prefs. A second WalletManager on
 * the same Prefs reconnects with that token and returns equal info. disconnect clears the address
 * and token, and with mwa.stub.wallet set to none, connect throws NoWalletException. All steps
 * share one Prefs, so their order matters.
 */
package com.garvivo.sender.wallet

import androidx.activity.ComponentActivity
import com.garvivo.sender.data.Prefs
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WalletManagerTest {
    @Test
    fun connectIsKeptUntilDisconnect() {
        val prefs = Prefs(RuntimeEnvironment.getApplication())
        val activity = ActivityResultSender(Robolectric.buildActivity(ComponentActivity::class.java).create().get())
        val info = runBlocking { WalletManager(prefs).connect(activity) }
        assertEquals(info.address, prefs.sp.getString("wallet", null))
        assertEquals(info.label, prefs.sp.getString("walletLabel", null))
        val token = prefs.getAuthToken()

        // A later start reauthorizes with the stored token.
        val wallet = WalletManager(prefs)
        assertEquals(info, runBlocking { wallet.connect(activity) })
        // The token is unchanged, so the second connect reused it.
        assertEquals(token, prefs.getAuthToken())

        runBlocking { wallet.disconnect(activity) }
        assertNull(prefs.sp.getString("wallet", null))
        assertNull(prefs.getAuthToken())

        // finally clears the property so later tests find a wallet again.
        System.setProperty("mwa.stub.wallet", "none")
        try {
            assertThrows(NoWalletException::class.java) { runBlocking { wallet.connect(activity) } }
        } finally {
            System.clearProperty("mwa.stub.wallet")
        }
    }
}
