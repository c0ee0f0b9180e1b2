/*
 * Drives AppViewModel directly under Robolectric. It covers list parsing and bulk edits with undo,
 * contact import from delimited files and pasted text, how a campaign run is recorded with its
 * reminder, and the wallet check before a run continues. Parsing is debounced on the main looper
 * and runs off it, so each edit is followed by await. await moves the looper clock and sleeps in
 * real time until the condition holds. The view model and the stores built in the tests all share
 * the Robolectric application.
 */
package com.garvivo.sender.ui

import android.app.AlarmManager
import android.os.Looper
import com.garvivo.sender.R
import com.garvivo.sender.core.Base58
import com.garvivo.sender.data.Asset
import com.garvivo.sender.data.Campaign
import com.garvivo.sender.data.CampaignStore
import com.garvivo.sender.data.Contact
import com.garvivo.sender.data.DecimalStyle
import com.garvivo.sender.data.Repeat
import com.garvivo.sender.data.RowError
import com.garvivo.sender.data.Run
import com.garvivo.sender.data.RunStatus
import com.garvivo.sender.schedule.CampaignScheduler
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val vm = AppViewModel(app)
    /**
     * Two distinct valid addresses: 32 bytes of 1s and of 2s, Base58-encoded.
     */
    private val a = Base58.encode(ByteArray(32) { 1 })
    private val b = Base58.encode(ByteArray(32) { 2 })

    /** Runs the main looper, moving its clock past the parse debounce, until [done]; IO work needs real time. */
    private fun await(done: () -> Boolean) {
        // Fails the test after 20 s of real time rather than hanging.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Each pass moves the looper clock 50 ms, so a debounce runs out after a few passes;
            // the sleep gives background work real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    /**
     * Sets the list text and waits until the parse it starts has finished.
     */
    private fun input(text: String) { vm.setInput(text); await { !vm.parsing } }

    @Test
    fun listIsParsedEditedUndoneAndNotBulkEditedWhenTruncated() {
        val text = "address,amount\n$a,1.5\nnope,2\n$b,0.25\n$a,3"
        input(text)
        // The header is skipped; the second line for an address is flagged.
        assertEquals(listOf(2, 3, 4, 5), vm.rows.map { it.line })
        assertEquals(listOf(null, RowError.INVALID_ADDRESS, null, RowError.DUPLICATE), vm.rows.map { it.error })
        vm.setMergeDup(true); await { !vm.parsing }
        // With merging, a's later 3 is added to its first 1.5: 4.5 SOL at nine decimals is
        // 4,500,000,000 base units. The duplicate row goes away, and the bad row keeps a null
        // amount.
        assertEquals(listOf(4_500_000_000L, null, 250_000_000L), vm.rows.map { it.amountBase })
        vm.setMergeDup(false); await { !vm.parsing }
        vm.dropErrors(); await { !vm.parsing }
        // dropErrors removes only the invalid line from the text, keeping the header and the
        // duplicate.
        assertEquals("address,amount\n$a,1.5\n$b,0.25\n$a,3", vm.inputText)
        vm.undo(); await { !vm.parsing }
        // undo restores the text as it was before dropErrors.
        assertEquals(text, vm.inputText)
        vm.sortByAmount(); await { !vm.parsing }
        // Sorting rewrites the text: the header is dropped, rows run by amount from highest down,
        // and the invalid row goes last with its amount left off; a newline ends the text.
        assertEquals("$a,3\n$a,1.5\n$b,0.25\nnope\n", vm.inputText)
        // A split keeps the raw amount of rows it gives no share, and writes the style's decimal mark.
        vm.setDecimalStyle(DecimalStyle.COMMA); await { !vm.parsing }
        // 1,250,000,000 base units is 1.25 SOL, written as 1,25 in the comma style; rows given
        // null keep their raw amounts.
        vm.rebuildText { row -> if (row.address == b) vm.formatUnits(1_250_000_000) else null }
        assertEquals("$a,3\n$a,1.5\n$b,1,25\nnope\n", vm.inputText)

        // 50,001 identical lines, enough that the view model marks the list truncated.
        input((0..50_000).joinToString("\n") { "$a,1" })
        assertTrue(vm.listTruncated)
        val whole = vm.inputText
        vm.sortByName()
        vm.rebuildText { "2" }
        // On a truncated list, neither the sort nor the rebuild changes the text; the rebuild
        // shows the truncation toast instead.
        assertEquals(whole, vm.inputText)
        assertEquals(vm.str(R.string.err_list_truncated), vm.toast)
    }

    @Test
    fun contactsFileColumnsAreFoundByContentAndHeader() {
        // Semicolon-separated with non-English headers and the amount first. Two lines are valid;
        // the third has no valid address, so 2 are added. Alice's tags are written as "team #vip".
        val csv = "Betrag;Wallet;Wer;Notiz;Tags\n1;$a;Alice;first;team #vip\n2;$b;Bob;;\n3;not-an-address;x;;\n"
        var added = -1
        var failed = false
        // The arguments are a file name, a stream opener, a failure callback and a callback that
        // receives the count added.
        runBlocking { vm.importContactsFile("c.csv", { csv.byteInputStream() }, { failed = true }) { added = it } }
        assertEquals(2, added)
        await { vm.contacts.size == 2 }
        val alice = vm.contacts.single { it.address == a }
        // "team #vip" splits on the space and loses its #, giving the tags team and vip.
        assertEquals(listOf("Alice", "first", "team,vip"), listOf(alice.name, alice.notes, alice.tags.joinToString(",")))
        assertEquals("Bob", vm.contacts.single { it.address == b }.name)
        // A file with no column of addresses ends in the failure callback.
        runBlocking { vm.importContactsFile(null, { "name;amount\nx;1\n".byteInputStream() }, { failed = true }) { added = it } }
        assertTrue(failed)
    }

    @Test
    fun pastedNamesAreAdoptedOnlyForUnknownAddresses() {
        // b is already a contact named Robert before the paste.
        vm.contactStore.addMissing(arrayListOf(Contact.new(b, "Robert")))
        // Tab-separated pasted rows carry the address, amount, name and notes.
        vm.pasteText("$a\t1\tAlice\tfirst\n$b\t2\tBob\t")
        // Only a's name waits for adoption; Bob is dropped because b is already known.
        assertEquals(mapOf(a to "Alice"), vm.pendingNames)
        // The format string receives the number of contacts added.
        vm.applyPendingNames("%d added")
        await { vm.toast == "1 added" && vm.contacts.size == 2 }
        assertEquals("Alice" to "first", vm.contacts.single { it.address == a }.let { it.name to it.notes })
        assertEquals("Robert", vm.contacts.single { it.address == b }.name)
        assertTrue(vm.pendingNames.isEmpty())
    }

    @Test
    fun campaignRunIsRecordedAndItsReminderRearmedOrEnded() {
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val now = System.currentTimeMillis()
        val once = Campaign.new("Once", Asset.SOL, "$a,1").apply { scheduledAt = now + 60_000 }
        // once is due in a minute; daily started an hour ago and repeats each day.
        val daily = Campaign.new("Daily", Asset.SOL, "$a,1").apply { scheduledAt = now - 3_600_000; repeat = Repeat.DAILY }
        CampaignStore(app).save(once)
        CampaignStore(app).save(daily)
        // Only once has an alarm at this point.
        CampaignScheduler.schedule(app, once)

        vm.startFromCampaign(once)
        // Recording the run of a one-off campaign counts it, disables it and leaves no alarm.
        runBlocking { vm.markCampaignRan() }
        val ran = CampaignStore(app).load(once.id)!!
        assertEquals(1, ran.runCount)
        assertFalse(ran.enabled)
        assertNull(alarms.peekNextScheduledAlarm())

        vm.startFromCampaign(daily)
        runBlocking { vm.markCampaignRan() }
        val next = CampaignStore(app).load(daily.id)!!
        assertEquals(1, next.runCount)
        assertTrue(next.lastRunAt!! >= now)
        // The daily campaign moves to its next time after now, and its alarm is set again at that
        // time.
        assertEquals(daily.nextFireAfter(now), next.scheduledAt)
        assertEquals(next.scheduledAt, alarms.peekNextScheduledAlarm()!!.triggerAtTime)
        // The active campaign is cleared once its run has been recorded.
        assertNull(vm.activeCampaignId)
    }

    @Test
    fun onlyTheSendingWalletMayContinueARun() {
        // A partial run where only the sender address matters to the check.
        fun run(sender: String) = Run("r1", 0, "", sender, Asset.SOL, emptyList(), emptyList(), 0, 0, false,
            RunStatus.PARTIAL, null, "", emptyList())
        vm.walletAddress = a
        assertTrue(vm.ownedByConnectedWallet(run(a)))
        assertNull(vm.toast)
        assertFalse(vm.ownedByConnectedWallet(run(b)))
        // The refusal toast names the run's sender, shortened to its first four characters, an
        // ellipsis and its last four.
        assertTrue(vm.toast!!.contains(b.take(4) + "\u2026" + b.takeLast(4)))
    }
}
