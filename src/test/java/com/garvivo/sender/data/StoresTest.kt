/*
 * Robolectric tests of the stores backed by files and prefs. Runs, campaigns and contacts
 * round-trip through new store instances, which shows the data came from disk. Unreadable files
 * are set aside instead of failing a list, path-like ids load nothing, and the RPC URL keeps only
 * https. The auth token is stored encrypted, and a backup restores only with its password.
 */
package com.garvivo.sender.data

import com.garvivo.sender.wallet.WalletException
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StoresTest {
    private val app = RuntimeEnvironment.getApplication()
    private val a = "8sW2Qwbnv5FrjB3XmgzGkpQsBm4nwzpm7Q77waxW36ur"

    @Test
    fun runsRoundTripAndUnreadableOnesAreSetAside() {
        val store = RunStore(app)
        val run = Run(
            "0123456789abcdef", 5L, "May", a, Asset(AssetKind.TOKEN, a, null, 6, "MSTR", null),
            listOf(Recipient(0, a, 1_500_000, true)),
            listOf(Batch(0, listOf(0), 53_000_000, 400, BatchStatus.SENT, signature = "sig", lastValidBlockHeight = 9)),
            20_000, 400_000, true, RunStatus.RUNNING, null, "n", listOf("t"),
        )
        assertTrue(store.save(run))
        // A file that is not valid JSON is placed next to the saved run.
        File(store.dir, "broken.json").writeText("{")
        // A new store lists only the good run, without throwing on the broken file.
        assertEquals(listOf(run), RunStore(app).list())
        // Afterwards exactly one file in the folder matches CorruptFileFilter.
        assertEquals(1, store.dir.listFiles(CorruptFileFilter())!!.size)
    }

    @Test
    fun campaignsRoundTripSoonestFirst() {
        val store = CampaignStore(app)
        val later = Campaign.new("later", Asset.SOL, "$a 1").apply { scheduledAt = 2_000; repeat = Repeat.WEEKLY; tags = listOf("x") }
        val sooner = Campaign.new("sooner", Asset.SOL, "").apply { scheduledAt = 1_000 }
        val unscheduled = Campaign.new("none", Asset.SOL, "")
        listOf(unscheduled, later, sooner).forEach(store::save)
        // The list is ordered by scheduledAt ascending, with the unscheduled campaign last,
        // whatever the save order.
        assertEquals(listOf(sooner, later, unscheduled), CampaignStore(app).list())
        assertEquals(later, store.load(later.id))
        // A path-like id returns null.
        assertNull(store.load("../runs/0123456789abcdef"))
    }

    @Test
    fun contactsRoundTripAndAnUnreadableBookIsSetAside() {
        val ann = Contact.new(a, "Ann").apply { notes = "n"; tags = listOf("team") }
        // The two contacts share an address, so addMissing adds only the first and returns 1.
        assertEquals(1, ContactStore(app).addMissing(arrayListOf(ann, Contact.new(a, "same address"))))
        assertEquals(listOf(ann), ContactStore(app).all())
        // Invalid JSON is written over the saved contact book.
        File(app.filesDir, "contacts/contacts.json").writeText("[")
        // all() returns an empty list instead of throwing, and the unreadable file is moved aside
        // to a .corrupt name.
        assertEquals(emptyList<Contact>(), ContactStore(app).all())
        assertTrue(File(app.filesDir, "contacts/contacts.json.corrupt").exists())
    }

    @Test
    fun settingsKeepOnlyHttpsRpcAndHideTheToken() {
        val prefs = Prefs(app)
        prefs.rpcUrl = "https://mainnet.helius-rpc.com/?api-key=k"
        assertEquals("https://mainnet.helius-rpc.com/?api-key=k", Prefs(app).rpcUrl)
        prefs.rpcUrl = "http://rpc.example.org"
        // A plain http URL is not kept; the getter gives the default https endpoint.
        assertEquals("https://api.mainnet-beta.solana.com", prefs.rpcUrl)
        prefs.setAuthToken("secret-token")
        // The stored value carries a v1: prefix instead of the plain token, and a new Prefs still
        // reads back the original.
        assertTrue(prefs.sp.getString("authToken", null)!!.startsWith("v1:"))
        assertEquals("secret-token", Prefs(app).getAuthToken())
        // A key the cipher refuses keeps no token at all, rather than the plain one.
        prefs.sp.edit().putString("authKey", "AAAA").commit()
        prefs.setAuthToken("secret-token")
        // With the bad key the save stores null, not the token.
        assertNull(prefs.sp.getString("authToken", null))
    }

    @Test
    fun backupRestoresWithItsPasswordOnly() {
        val prefs = Prefs(app)
        prefs.rpcUrl = "https://rpc.example.org/"
        CampaignStore(app).save(Campaign.new("c", Asset.SOL, "$a 1"))
        val backup = ByteArrayOutputStream().also { Backup.write(app, prefs, "pw".toCharArray(), it) }.toByteArray()
        // Campaigns and the RPC URL are wiped so that the restore must bring both back.
        File(app.filesDir, "campaigns").deleteRecursively()
        prefs.rpcUrl = ""
        // A wrong password throws WalletException, and nothing is checked as restored from that
        // attempt.
        assertThrows(WalletException::class.java) { Backup.restore(app, prefs, "wrong".toCharArray(), backup.inputStream()) }
        // With the right password restore returns 1 here, where one campaign was saved.
        assertEquals(1, Backup.restore(app, prefs, "pw".toCharArray(), backup.inputStream()))
        assertEquals("c", CampaignStore(app).list().single().name)
        assertEquals("https://rpc.example.org/", prefs.rpcUrl)
    }
}
