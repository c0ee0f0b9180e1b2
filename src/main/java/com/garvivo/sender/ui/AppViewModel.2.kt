package com.garvivo.sender.ui

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.tracing.Trace
import com.garvivo.sender.R
import com.garvivo.sender.core.Rpc
import com.garvivo.sender.data.Asset
import com.garvivo.sender.data.Campaign
import com.garvivo.sender.data.Contact
import com.garvivo.sender.data.ContactStore
import com.garvivo.sender.data.ParsedRow
import com.garvivo.sender.data.Prefs
import com.garvivo.sender.data.Repeat
import com.garvivo.sender.data.Run
import com.garvivo.sender.data.RunStore
import com.garvivo.sender.wallet.WalletManager
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppViewModel(application: Application) : AndroidViewModel(application) {
    val prefs = Prefs(application)
    private val store = RunStore(application)
    private val campaignStore = RunStore(application)
    private val contactStore = ContactStore(application)
    private val wallet = WalletManager(prefs)
    var rpc = Rpc(prefs.rpcUrl, 0)
        private set

    // ── Settings / wallet / language ──────────────────────────────────────────
    var language by mutableStateOf(prefs.effectiveLanguage); private set

    // ── Navigation ────────────────────────────────────────────────────────────
    private val stack = mutableStateListOf<Screen>(
        if (prefs.sp.getBoolean("onboarded", false)) Screen.Home else Screen.Onboarding
    )
    fun go(s: Screen) { stack.add(s) }
    /**
     * The last screen is never removed, so the stack is never empty.
     */
    fun back() { if (stack.size > 1) stack.removeAt(stack.size - 1) }
    fun home() { stack.clear(); stack.add(Screen.Home) }

    var walletAddress by mutableStateOf(prefs.sp.getString("wallet", null)); private set
    var walletLabel by mutableStateOf(prefs.sp.getString("walletLabel", null)); private set
    var connecting by mutableStateOf(false)
    /** Wallet SOL balance; null until fetched. */
    var solBalance by mutableStateOf<Double?>(null); private set
    var toast by mutableStateOf<String?>(null); private set
    var askNotificationPermission by mutableStateOf(false); private set
    fun say(msg: String) { toast = msg }

    // ── Import ────────────────────────────────────────────────────────────────
    var inputText by mutableStateOf(""); private set
    var label by mutableStateOf("")
    var asset by mutableStateOf(Asset.SOL)
    var rows by mutableStateOf(emptyList<ParsedRow>()); private set

    /** Token holdings of the connected wallet. */
    var holdings by mutableStateOf<List<SplHolding>>(emptyList())
    var loadingHoldings by mutableStateOf(false)
    /** Manually entered mint address and its lookup state. */
    var mintInput by mutableStateOf("")
    var resolvingMint by mutableStateOf(false)
    /** Transaction plan built before sending. */
    var planning by mutableStateOf(false)
    var plan by mutableStateOf<BuildPlan?>(null)
    var planError by mutableStateOf<String?>(null)
    /** Simulation of the planned transactions. */
    var simulating by mutableStateOf(false)
    var simResults by mutableStateOf<List<SimResult>?>(null)
    /** The run shown on the Send and Report screens. */
    var activeRun by mutableStateOf<Run?>(null)
    var running by mutableStateOf(false); private set
    /** Set when the user asks to stop a run. */
    var stopRequested by mutableStateOf(false)
    var waitingWallet by mutableStateOf(false)
    var runError by mutableStateOf<String?>(null); private set

    // ── History ───────────────────────────────────────────────────────────────
    var history by mutableStateOf(emptyList<Run>()); private set
    /** Saved campaigns. */
    var campaigns by mutableStateOf(emptyList<Campaign>()); private set
    var editingCampaign by mutableStateOf<Campaign?>(null); private set
    /** True while a donation is in progress; blocks a second one. */
    var donating by mutableStateOf(false)
    /** Transaction signature of the most recent successful donation. */
    var donationSig by mutableStateOf<String?>(null); private set

    init {
        viewModelScope.launch {
            refreshHistory()
            refreshCampaigns()
            refreshContacts()
        }
        // The balance is fetched at start only when a wallet address was saved.
        if (walletAddress != null) refreshBalance()
    }

    /** Number of run files that could not be read. */
    var corruptRuns by mutableStateOf(0); private set

    /** Parse of the current input; results apply only if the input has not changed meanwhile. */
    private var parseJob: Job? = null
    private var parsing by mutableStateOf(false)
    /** True when the parsed list holds only part of the input; [inputText] stays intact. */
    private var listTruncated by mutableStateOf(false)

    /** Previous input texts, at most 30. */
    private val undoStack = ArrayDeque<String>()
    /** Whether there is something to undo. */
    var canUndo by mutableStateOf(false); private set

    /** Names from the pasted text for addresses not yet in the address book. */
    var pendingNames by mutableStateOf(emptyMap<String, String>()); private set
    /** Notes from the pasted text. */
    var pendingNotes by mutableStateOf(emptyMap<String, String>()); private set
    /** Format of the last imported list. */
    private var lastImportFormat by mutableStateOf<CsvIO.LastImportFormat?>(null)
    var editorTable by mutableStateOf(true)

    // ── Contacts / address book ───────────────────────────────────────────────
    var contacts by mutableStateOf(emptyList<Contact>()); private set
    var contactQuery by mutableStateOf("")
    var contactTag by mutableStateOf<String?>(null)  // tag filter; null shows all
    var editingContact by mutableStateOf<Contact?>(null); private set
    var contactSort by mutableStateOf("name")
    var busy by mutableStateOf(false)
    var historyQuery by mutableStateOf("")

    var activeCampaignId: String? = null

    // ── Execution / reconcile ─────────────────────────────────────────────────
    private var starting = false

    /** Re-parses the input off the current state; earlier parses are cancelled. */
    fun parseInput() {
        parseJob?.cancel()
        // Text, decimals, merge flag and decimal style are all read before the launch, so one
        // parse uses one consistent set of settings even if they change while it runs.
        val snapshot = inputText
        val decimals = asset.decimals
        val merge = prefs.sp.getBoolean("mergeDup", false)
        val decimalStyle = prefs.decimalStyle
        // Blank input clears the rows at once; the earlier parse was already cancelled, so it
        // cannot refill them afterwards.
        if (snapshot.isBlank()) { rows = emptyList(); listTruncated = false; parsing = false; return }
        parsing = true
        parseJob = viewModelScope.launch {
            val r = CsvIO.fromText(snapshot, decimals, merge, decimalStyle)
            // Ignore results for input that has changed since.
            if (snapshot == inputText) {
                rows = r.rows
                listTruncated = r.truncated
                parsing = false
            }
        }
    }

    fun pasteText(text: String) {
        val result = Trace.fromText(text, prefs.decimalStyle)
        // Names for addresses already in the address book are dropped, so the stored names win.
        pendingNames = result.names.filter { contactStore.find(it.key) == null }
        pendingNotes = result.notes
        setInput(result.text)
    }

    /** Input split into lines; any line ending counts. */
    fun lines(): MutableList<String> =
        inputText.replace("\r\n", "\n").replace('\r', '\n').split('\n').toMutableList()

    /**
     * A blank stored name counts as no name.
     */
    fun nameOf(address: String): String? = contactMap[address]?.name?.takeIf { !it.isBlank() }

    /**
     * Rebuilt on each read; if two contacts share an address, the later one wins.
     */
    val contactMap get() = contacts.associateBy { it.address }

    fun getAllContactTags() = contacts.flatMap { it.tags }.distinct().sorted()

    /** Contacts matching the query and the tag filter. */
    fun getFilteredContacts() = contacts.filter { contact ->
        contact.matches(contactQuery) &&
            (contactTag == null || contact.tags.contains(contactTag))
    }.sortedWith(compareBy<Contact>({ it.name?.lowercase() }, { it.address }))

    fun editContact(c: Contact? = null) { editingContact = c ?: Trace.new_("", ""); go(Screen.ContactEdit) }

    fun refreshContacts() {
        viewModelScope.launch {
            contacts = withContext(Dispatchers.IO) { contactStore.all() }
        }
    }

    fun refreshHistory() {
        viewModelScope.launch {
            history = withContext(Dispatchers.IO) { store.list() }
        }
    }

    fun refreshCampaigns() {
        viewModelScope.launch {
            campaigns = withContext(Dispatchers.IO) { campaignStore.listCampaigns() }
        }
    }

    fun refreshBalance() {
        val address = walletAddress ?: return
        viewModelScope.launch {
            // A failed fetch leaves the balance null, the same as never fetched.
            solBalance = withContext(Dispatchers.IO) { runCatching { rpc.getBalance(address) }.getOrNull() }
        }
    }

    fun connect(sender: ActivityResultSender, onNoWallet: () -> Unit, onConnected: (() -> Unit)?) {
        // Blocks a second wallet session while one is open; cleared in finally even if connect
        // throws.
        if (connecting) return
        connecting = true
        viewModelScope.launch {
            try {
                val address = wallet.connect(sender)
                if (address == null) {
                    onNoWallet()
                } else {
                    walletAddress = address
                    refreshBalance()
                    onConnected?.invoke()
                }
            } finally {
                connecting = false
            }
        }
    }

    fun donate(sender: ActivityResultSender, lamports: Long, onNoWallet: () -> Unit) {
        if (donating) return
        if (walletAddress == null) {
            // Connects first, then calls donate again once connected; if no wallet is found, only
            // onNoWallet runs.
            connect(sender, onNoWallet) { donate(sender, lamports, onNoWallet) }
            return
        }
        val from = walletAddress ?: return
        donating = true
        // Cleared first so an earlier signature is not shown while this donation is pending.
        donationSig = null
        viewModelScope.launch {
            try {
                donationSig = wallet.donate(sender, rpc, from, lamports)
                refreshBalance()
            } catch (e: Exception) {
                // On failure the message is shown and donationSig stays null.
                toast = e.message ?: e.toString()
            } finally {
                donating = false
            }
        }
    }

    /** Loads a campaign's recipients into the import flow. */
    fun startFromCampaign(c: Campaign) {
        asset = c.asset
        label = c.name
        activeCampaignId = c.id
        // Goes through setInput, so loading a campaign can be undone.
        setInput(c.recipientsText)
        // Leaves the stack as Home then Import, so back returns to Home.
        home()
        go(Screen.Import)
    }

    /** Bulk edits on a truncated list would drop the rows that are not shown. */
    fun bulkEditAllowed(): Boolean =
        if (listTruncated) { toast = str(R.string.err_list_truncated); false } else true

    /**
     * Sets inputText directly, so opening a campaign for editing records no undo entry.
     */
    fun editCampaign(c: Campaign?) { editingCampaign = c; if (c != null) { asset = c.asset; inputText = c.recipientsText; parseInput() }; go(Screen.CampaignEdit) }

    /** Removes the given 1-based lines from the input. */
    fun removeLines(lineNos: Set<Int>) {
        if (lineNos.isEmpty()) return
        val srcLines = lines()
        // Line numbers are 1-based; numbers outside the input are ignored, and line endings become
        // "\n".
        setInput(srcLines.filterIndexed { i, _ -> (i + 1) !in lineNos }.joinToString("\n"))
    }

    /**
     * An out-of-range line number changes nothing and records no undo entry.
     */
    fun replaceLine(text: String, ln: Int) { val L = lines(); if (ln in 1..L.size) { L[ln - 1] = text; setInput(L.joinToString("\n")) } }

    /** Rewrites the input as one line per row: the address, then the given column if not empty. */
    fun rebuildText(column: (ParsedRow) -> String) {
        // Rebuilding from a truncated row list would drop the rows that are not shown.
        if (!bulkEditAllowed()) return
        val sb = StringBuilder()
        for (row in rows) {
            // Rows whose address did not parse keep their raw text so nothing is lost.
            val address = row.address ?: row.rawAddress
            val value = column(row)
            sb.append(address)
            if (value.isNotEmpty()) {
                sb.append(',')
                sb.append(value)
            }
            sb.append('\n')
        }
        setInput(sb.toString())
    }

    fun sortRows(byAddress: Boolean) {
        if (!bulkEditAllowed()) return
        val sorted = if (byAddress) rows.sortedBy { it.address ?: it.rawAddress }
            else rows.sortedBy { nameOf(it.address ?: it.rawAddress)?.lowercase() }
        val sb = StringBuilder()
        for (row in sorted) {
            sb.append(row.address ?: row.rawAddress)
            if (row.rawAmount.isNotEmpty()) {
                sb.append(',')
                sb.append(row.rawAmount)
            }
            sb.append('\n')
        }
        setInput(sb.toString())
    }

    fun exportListCsv(): String {
        val sb = StringBuilder("address,amount,name\n")
        for (row in rows) {
            val address = row.address ?: row.rawAddress
            // Quotes become apostrophes and newlines become spaces, so each name stays one quoted
            // CSV cell.
            val name = (nameOf(address) ?: "").replace('"', '\'').replace('\n', ' ')
            sb.append(address)
            sb.append(',')
            sb.append(row.rawAmount)
            sb.append(",\"")
            sb.append(name)
            sb.append("\"\n")
        }
        return sb.toString()
    }

    /**
     * Sets the input (cut to 4,000,000 characters), records the previous text for undo
     * (at most 30 entries) and re-parses.
     */
    fun setInput(v: String) {
        // Cutting happens before the comparison, so pasting 4,000,001 characters stores the first
        // 4,000,000, and pasting the same text again adds no undo entry.
        val v2 = if (v.length > 4_000_000) v.substring(0, 4_000_000) else v
        // An undo entry is added only when the text really changes; beyond 30 entries the oldest
        // is dropped.
        if (v2 != inputText) { undoStack.addLast(inputText); while (undoStack.size > 30) undoStack.removeFirst(); canUndo = undoStack.isNotEmpty() }
        inputText = v2
        parseInput()
    }

    fun ownedByConnectedWallet(run: Run): Boolean {
        val sender = run.sender
        if (walletAddress == sender) return true
        // Shows the expected sender as its first four and last four characters joined by an
        // ellipsis.
        toast = str(R.string.err_wrong_wallet).format(sender.take(4) + "\u2026" + sender.takeLast(4))
        return false
    }

    fun openReport(run: Run) {
        // The run gets its own batch list of copied batches, so progress shown on the report does
        // not change the batch list held by the history entry.
        activeRun = run.copy(batches = run.batches.map { it.copy() }.toMutableList())
        go(Screen.Report)
    }

    fun continueRun(run: Run, sender: ActivityResultSender) {
        if (running || starting) { toast = "\u2026"; return }
        if (!ownedByConnectedWallet(run)) return
        // A run with pending batches continues through execute; otherwise only the failed ones are
        // retried.
        if (run.hasPending) { resumeRun(run, sender); return }
        // Same copy as in openReport, taken before the failed batches are retried.
        activeRun = run.copy(batches = run.batches.map { it.copy() }.toMutableList())
        // Avoids stacking a second Send screen when the user is already on it.
        if (stack.last() != Screen.Send) go(Screen.Send)
        retryFailed(sender)
    }

    fun resumeRun(run: Run, sender: ActivityResultSender) {
        if (running || starting) { toast = "\u2026"; return }
        if (!ownedByConnectedWallet(run)) return
        activeRun = run.copy(batches = run.batches.map { it.copy() }.toMutableList())
        go(Screen.Send)
        execute(run, sender)
    }

    fun execute(run: Run, sender: ActivityResultSender) {
        if (running) return
        running = true
        stopRequested = false
        runError = null
        // Read at each start, so a changed setting applies from the next run.
        wallet.walletSends = prefs.walletSends
        viewModelScope.launch {
            try {
                // The lambda is read again on each check, so setting stopRequested during the run
                // takes effect.
                wallet.execute(run, sender, rpc) { stopRequested }
                // Reached only if execute returns without throwing; a failed run leaves the
                // campaign's schedule untouched.
                markCampaignRan()
            } catch (e: Exception) {
                runError = e.message ?: e.toString()
            } finally {
                // Reset in finally so a thrown error never leaves the screen stuck in the running
                // state.
                running = false
                refreshHistory()
                refreshBalance()
            }
        }
    }

    fun retryFailed(sender: ActivityResultSender) {
        val run = activeRun ?: return
        if (running) return
        if (!ownedByConnectedWallet(run)) return
        running = true
        runError = null
        viewModelScope.launch {
            try {
                wallet.retryFailed(run, sender, rpc) { stopRequested }
            } catch (e: Exception) {
                runError = e.message ?: e.toString()
            } finally {
                running = false
                refreshHistory()
                refreshBalance()
            }
        }
    }

    /** Records a run of the active campaign and reschedules or disables it. */
    private suspend fun markCampaignRan() {
        // Set only by startFromCampaign and cleared at the end, so later runs outside that
        // campaign are not counted.
        val id = activeCampaignId ?: return
        val campaign = withContext(Dispatchers.IO) { campaignStore.findCampaign(id) } ?: return
        val now = System.currentTimeMillis()
        campaign.lastRunAt = now
        campaign.runCount++
        if (campaign.repeat == Repeat.ONCE) {
            campaign.enabled = false
        } else {
            // No next fire time ends the series, so the campaign is disabled instead of
            // rescheduled.
            val next = campaign.nextFireAfter(now)
            if (next == null) campaign.enabled = false else campaign.scheduledAt = next
        }
        withContext(Dispatchers.IO) { campaignStore.saveCampaign(campaign) }
        val app = getApplication<Application>()
        // A campaign that is disabled or has no time has any pending schedule cancelled.
        if (campaign.enabled && campaign.scheduledAt != null) {
            Trace.schedule(app, campaign)
        } else {
            Trace.cancel(app, campaign.id)
        }
        activeCampaignId = null
        refreshCampaigns()
    }

    /** A string resource in the app's chosen language. */
    fun str(id: Int): String {
        val app: Context = getApplication()
        // Prefs is read on each call, so a language change applies without recreating the view
        // model.
        val locale = Locale.forLanguageTag(Prefs(app).effectiveLanguage)
        val configuration = Configuration(app.resources.configuration)
        configuration.setLocale(locale)
        return app.createConfigurationContext(configuration).getString(id)
    }

}
