package com.garvivo.sender.ui

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.referentialEqualityPolicy
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.garvivo.sender.R
import com.garvivo.sender.core.Rpc
import com.garvivo.sender.core.SimResult
import com.garvivo.sender.data.Asset
import com.garvivo.sender.data.Batch
import com.garvivo.sender.data.Campaign
import com.garvivo.sender.data.CampaignStore
import com.garvivo.sender.data.Contact
import com.garvivo.sender.data.ContactStore
import com.garvivo.sender.data.DecimalStyle
import com.garvivo.sender.data.FileImport
import com.garvivo.sender.data.FileImport.ContactRow
import com.garvivo.sender.data.FileImport.decode
import com.garvivo.sender.data.FileImport.detectDelimiter
import com.garvivo.sender.data.FileImport.isAddress
import com.garvivo.sender.data.FileImport.isNumeric
import com.garvivo.sender.data.FileImport.looksLikeZip
import com.garvivo.sender.data.FileImport.readCapped
import com.garvivo.sender.data.FileImport.splitLine
import com.garvivo.sender.data.ParsedRow
import com.garvivo.sender.data.Prefs
import com.garvivo.sender.data.Repeat
import com.garvivo.sender.data.RowError
import com.garvivo.sender.data.Run
import com.garvivo.sender.data.RunStore
import com.garvivo.sender.domain.Holding
import com.garvivo.sender.domain.PlanResult
import com.garvivo.sender.schedule.CampaignScheduler
import com.garvivo.sender.ui.components.openRunReport
import com.garvivo.sender.ui.components.removeContactPhoto
import com.garvivo.sender.ui.components.startFirstCampaign
import com.garvivo.sender.wallet.WalletManager
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds app state and the use-cases invoked from the UI.
 */
class AppViewModel(application: Application) : AndroidViewModel(application) {
    val prefs = Prefs(application)
    internal val store = RunStore(application)
    internal val campaignStore = CampaignStore(application)
    internal val contactStore = ContactStore(application)
    internal val wallet = WalletManager(prefs)
    var rpc = Rpc(prefs.rpcUrl)
        internal set

    // ── Settings / wallet / language ──────────────────────────────────────────
    var language by mutableStateOf(prefs.effectiveLanguage); internal set

    // ── Navigation ────────────────────────────────────────────────────────────
    internal val stack = mutableStateListOf<Screen>(
        if (prefs.sp.getBoolean("onboarded", false)) Screen.Home.INSTANCE else Screen.Onboarding.INSTANCE
    )
    fun go(s: Screen) { stack.add(s) }
    /**
     * The last screen is never removed, so the stack is never empty.
     */
    fun back() { if (stack.size > 1) stack.removeAt(stack.size - 1) }
    fun home() { stack.clear(); stack.add(Screen.Home.INSTANCE) }

    var walletAddress by mutableStateOf(prefs.sp.getString("wallet", null)); internal set
    var walletLabel by mutableStateOf(prefs.sp.getString("walletLabel", null)); internal set
    var connecting by mutableStateOf(false)
    /** Wallet SOL balance in lamports; null until fetched. */
    var solBalance by mutableStateOf<Long?>(null); internal set
    var toast by mutableStateOf<String?>(null); internal set
    var askNotificationPermission by mutableStateOf(false); internal set
    fun say(msg: String) { toast = msg }

    // ── Import ────────────────────────────────────────────────────────────────
    var inputText by mutableStateOf(""); private set
    var label by mutableStateOf("")
    var asset by mutableStateOf(Asset.SOL)
    var rows by mutableStateOf(emptyList<ParsedRow>()); internal set

    /** Token holdings of the connected wallet. */
    var holdings by mutableStateOf<List<Holding>>(emptyList())
    var loadingHoldings by mutableStateOf(false)
    /** Manually entered mint address and its lookup state. */
    var mintInput by mutableStateOf("")
    var resolvingMint by mutableStateOf(false)
    /** Transaction plan built before sending. */
    var planning by mutableStateOf(false)
    var plan by mutableStateOf<PlanResult?>(null)
    var planError by mutableStateOf<String?>(null)
    /** Simulation of the planned transactions. */
    var simulating by mutableStateOf(false)
    var simResults by mutableStateOf<List<SimResult>?>(null)
    /**
     * The run shown on the Send and Report screens. Each copy set here counts as a change, so the
     * screens never keep the object a run is executing on.
     */
    var activeRun by mutableStateOf<Run?>(null, referentialEqualityPolicy())
    var running by mutableStateOf(false); internal set
    /** Set when the user asks to stop a run. */
    var stopRequested by mutableStateOf(false)
    var waitingWallet by mutableStateOf(false)
    var runError by mutableStateOf<String?>(null); internal set

    // ── History ───────────────────────────────────────────────────────────────
    var history by mutableStateOf(emptyList<Run>()); internal set
    /** Saved campaigns. */
    var campaigns by mutableStateOf(emptyList<Campaign>()); internal set
    var editingCampaign by mutableStateOf<Campaign?>(null); internal set
    /** True while a donation is in progress; blocks a second one. */
    var donating by mutableStateOf(false)
    /** Transaction signature of the most recent successful donation. */
    var donationSig by mutableStateOf<String?>(null); internal set

    /** Number of run files that could not be read. */
    var corruptRuns by mutableStateOf(0); internal set

    /** Parse of the current input; results apply only if the input has not changed meanwhile. */
    private var parseJob: Job? = null
    internal var parsing by mutableStateOf(false)
    /** True when the parsed list holds only part of the input; [inputText] stays intact. */
    internal var listTruncated by mutableStateOf(false)

    /** Previous input texts, at most 30. */
    private val undoStack = ArrayDeque<String>()
    /** Whether there is something to undo. */
    var canUndo by mutableStateOf(false); private set

    /** Names from the pasted text for addresses not yet in the address book. */
    var pendingNames by mutableStateOf(emptyMap<String, String>()); internal set
    /** Notes from the pasted text. */
    var pendingNotes by mutableStateOf(emptyMap<String, String>()); internal set
    /** Format of the last imported list. */
    internal var lastImportFormat by mutableStateOf<String?>(null)
    var editorTable by mutableStateOf(true)

    // ── Contacts / address book ───────────────────────────────────────────────
    var contacts by mutableStateOf(emptyList<Contact>()); internal set
    var contactQuery by mutableStateOf("")
    var contactTag by mutableStateOf<String?>(null)  // tag filter; null shows all
    // A photo change puts an equal copy here (the photo is set on the contact too), so any new object counts as a change.
    var editingContact by mutableStateOf<Contact?>(null, referentialEqualityPolicy()); internal set
    var contactSort by mutableStateOf("name")
    var busy by mutableStateOf(false)
    var historyQuery by mutableStateOf("")

    var activeCampaignId: String? = null

    // ── Execution / reconcile ─────────────────────────────────────────────────
    internal var starting = false

    init {
        viewModelScope.launch { loadStartup(getApplication()) }
        // The balance is fetched at start only when a wallet address was saved.
        if (walletAddress != null) refreshBalance()
    }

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
        parseJob = viewModelScope.launch { parseInputRows(snapshot, decimals, merge, decimalStyle) }
    }

    fun pasteText(text: String) {
        val result = FileImport.fromText(text, prefs.decimalStyle)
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

    val allContactTags get() = contacts.flatMap { it.tags }.distinct().sorted()

    /** Contacts matching the query and the tag filter. */
    fun getFilteredContacts() = contacts.filter { contact ->
        contact.matches(contactQuery) &&
            (contactTag == null || contact.tags.contains(contactTag))
    }.sortedWith(compareBy<Contact>({ it.name?.lowercase() }, { it.address }))

    fun editContact(c: Contact? = null) { editingContact = c ?: Contact.new("", ""); go(Screen.ContactEdit.INSTANCE) }

    fun refreshContacts() {
        viewModelScope.launch { loadContacts() }
    }

    fun refreshHistory() {
        viewModelScope.launch { loadHistory() }
    }

    fun refreshCampaigns() {
        viewModelScope.launch { loadCampaigns() }
    }

    fun refreshBalance() {
        val address = walletAddress ?: return
        // A failed fetch leaves the balance null, the same as never fetched.
        viewModelScope.launch { refreshBalance(address) }
    }

    fun connect(sender: ActivityResultSender, onNoWallet: () -> Unit, onConnected: (() -> Unit)?) {
        // Blocks a second wallet session while one is open; cleared in finally even if connect
        // throws.
        if (connecting) return
        connecting = true
        viewModelScope.launch { connectWallet(sender, onConnected, onNoWallet) }
    }

    fun disconnect(sender: ActivityResultSender) { viewModelScope.launch { disconnectWallet(sender) } }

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
        viewModelScope.launch { runDonation(from, lamports, sender, onNoWallet) }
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
        go(Screen.Import.INSTANCE)
    }

    /** Bulk edits on a truncated list would drop the rows that are not shown. */
    fun bulkEditAllowed(): Boolean =
        if (listTruncated) { toast = str(R.string.err_list_truncated); false } else true

    /**
     * Sets inputText directly, so opening a campaign for editing records no undo entry.
     */
    fun editCampaign(c: Campaign?) { editingCampaign = c; if (c != null) { asset = c.asset; inputText = c.recipientsText; parseInput() }; go(Screen.CampaignEdit.INSTANCE) }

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
    fun replaceLine(text: String, ln: Int) { val all = lines(); if (ln in 1..all.size) { all[ln - 1] = text; setInput(all.joinToString("\n")) } }

    /**
     * Rewrites the input as one line per row: the address, then the given column if not empty.
     * A row the column gives null for keeps its raw amount.
     */
    fun rebuildText(column: (ParsedRow) -> String?) {
        // Rebuilding from a truncated row list would drop the rows that are not shown.
        if (!bulkEditAllowed()) return
        val sb = StringBuilder()
        for (row in rows) {
            // Rows whose address did not parse keep their raw text so nothing is lost.
            val address = row.address ?: row.rawAddress
            val value = column(row) ?: row.rawAmount
            sb.append(address)
            if (value.isNotEmpty()) {
                sb.append(',')
                sb.append(value)
            }
            sb.append('\n')
        }
        setInput(sb.toString())
    }

    /** Base units as amount text in the chosen decimal style, e.g. 1.5 or 1,5. */
    fun formatUnits(units: Long): String =
        asset.formatAmount(units).let { if (prefs.decimalStyle == DecimalStyle.COMMA) it.replace('.', ',') else it }

    fun sortRows(byAddress: Boolean) = sortRows(
        if (byAddress) compareBy<ParsedRow> { it.address ?: it.rawAddress }
        else compareBy { nameOf(it.address ?: it.rawAddress)?.lowercase() }
    )

    /** Largest amount first; rows without an amount last. */
    fun sortByAmount() = sortRows(compareByDescending<ParsedRow> { it.amountBase ?: -1L })
    fun sortByName() = sortRows(RowNameComparator(this))

    private fun sortRows(order: Comparator<ParsedRow>) {
        if (!bulkEditAllowed()) return
        val sorted = rows.sortedWith(order)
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

    fun removeRow(row: ParsedRow) = removeLines(setOf(row.line))
    /** Removes invalid rows, leaving duplicates alone. */
    fun dropErrors() = removeLines(rows.filter { !it.ok && it.error != RowError.DUPLICATE }.map { it.line }.toSet())
    fun dropDuplicates() = removeLines(rows.filter { it.error == RowError.DUPLICATE }.map { it.line }.toSet())

    /** Restores the previous input; an empty stack changes nothing. */
    fun undo() {
        val previous = undoStack.removeLastOrNull() ?: return
        canUndo = undoStack.isNotEmpty()
        inputText = previous
        parseInput()
    }

    fun setDecimalStyle(style: DecimalStyle) { prefs.sp.edit().putString("decStyle", style.name).apply(); parseInput() }
    fun setMergeDup(merge: Boolean) { prefs.sp.edit().putBoolean("mergeDup", merge).apply(); parseInput() }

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
        val cut = if (v.length > 4_000_000) v.substring(0, 4_000_000) else v
        // An undo entry is added only when the text really changes; beyond 30 entries the oldest
        // is dropped.
        if (cut != inputText) { undoStack.addLast(inputText); while (undoStack.size > 30) undoStack.removeFirst(); canUndo = undoStack.isNotEmpty() }
        inputText = cut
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
        go(Screen.Report.INSTANCE)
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
        if (stack.last() != Screen.Send.INSTANCE) go(Screen.Send.INSTANCE)
        retryFailed(sender)
    }

    fun resumeRun(run: Run, sender: ActivityResultSender) {
        if (running || starting) { toast = "\u2026"; return }
        if (!ownedByConnectedWallet(run)) return
        activeRun = run.copy(batches = run.batches.map { it.copy() }.toMutableList())
        go(Screen.Send.INSTANCE)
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
                ExecuteRunTask(this@AppViewModel, sender, run).execute()
            } catch (e: Exception) {
                runError = e.message ?: e.toString()
            } finally {
                // Reset in finally so a thrown error never leaves the screen stuck in the running
                // state.
                running = false
            }
        }
    }

    fun retryFailed(sender: ActivityResultSender) {
        val run = activeRun ?: return
        if (running) return
        if (!ownedByConnectedWallet(run)) return
        running = true
        runError = null
        viewModelScope.launch { retryFailed(this@AppViewModel, sender, run) }
    }

    fun retry(sender: ActivityResultSender) = retryFailed(sender)
    fun stop() { stopRequested = true }

    /** Records a run of the active campaign and reschedules or disables it. */
    internal suspend fun markCampaignRan() {
        // Set only by startFromCampaign and cleared at the end, so later runs outside that
        // campaign are not counted.
        val id = activeCampaignId ?: return
        val campaign = withContext(Dispatchers.IO) { readCampaign(id) } ?: return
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
        withContext(Dispatchers.IO) { writeCampaign(campaign) }
        val app = getApplication<Application>()
        // A campaign that is disabled or has no time has any pending schedule cancelled.
        if (campaign.enabled && campaign.scheduledAt != null) {
            CampaignScheduler.schedule(app, campaign)
        } else {
            CampaignScheduler.cancel(app, campaign.id)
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

    // ── Calls the screens make ────────────────────────────────────────────────
    fun onCampaignsClick() = go(Screen.Campaigns.INSTANCE)
    fun onContactsClick() = go(Screen.Contacts.INSTANCE)
    fun onHistoryClick() = go(Screen.History.INSTANCE)
    fun onEcoClick() = go(Screen.Ecosystem.INSTANCE)
    fun onEco() = go(Screen.Ecosystem.INSTANCE)
    fun onAddContact() = editContact()
    fun onNewCampaign() = editCampaign(null)
    fun newCampaign() = editCampaign(null)
    /** Import without a campaign. */
    fun onNewRun() { activeCampaignId = null; go(Screen.Import.INSTANCE) }
    fun report() = go(Screen.Report.INSTANCE)
    fun onLanguage(code: String) { language = code; prefs.sp.edit().putString("lang", code).apply() }

    fun selectAsset(a: Asset) { asset = a; parseInput(); back() }
    fun selectSol() = selectAsset(Asset.SOL)
    fun refreshHoldings() {
        val address = walletAddress ?: return
        loadingHoldings = true
        viewModelScope.launch { loadHoldings(address) }
    }
    /** Looks up the entered mint; [failText] is shown when that fails. */
    fun resolveMint(failText: String) {
        val mint = mintInput.trim()
        if (mint.isEmpty()) return
        resolvingMint = true
        viewModelScope.launch { ResolveMint(this@AppViewModel, mint) { say(failText) }.resolve() }
    }
    suspend fun useMastrToken() = UseMastrTokenTask(this)()
    fun sendMastr() { viewModelScope.launch { useMastrToken() } }

    /** Adopts the pending names and notes as contacts, then shows [addedFmt] with the count. */
    fun applyPendingNames(addedFmt: String) {
        val done = { n: Int -> say(String.format(addedFmt, n)) }
        if (pendingNames.isEmpty()) done(0) else viewModelScope.launch { adoptPendingNames(done, pendingNames, pendingNotes) }
    }

    fun simulate() {
        val p = plan ?: return
        if (simulating) return
        simulating = true
        viewModelScope.launch { SimulateTask(p, this@AppViewModel)() }
    }
    suspend fun startRun(p: PlanResult, sender: ActivityResultSender) = StartRunTask(this, p, sender)()
    /** Puts an UNKNOWN batch of [run] back to PENDING, on the run as stored. */
    suspend fun releaseUnknown(batchIndex: Int, run: Run, sender: ActivityResultSender) =
        ReleaseUnknown(this, run, batchIndex, sender).execute()
    /** The same for a batch of the active run, only for the wallet that owns it and not while sending. */
    fun releaseUnknown(batch: Batch, sender: ActivityResultSender) {
        val r = activeRun
        if (r != null && !running && ownedByConnectedWallet(r)) viewModelScope.launch { releaseUnknown(batch.index, r, sender) }
    }
    fun openTxInExplorer(ctx: Context, sig: String) = ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(prefs.explorerTx(sig))))
    fun openAddressInExplorer(ctx: Context, address: String) = ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(explorerAddress(address))))
    fun explorerAddress(address: String) = when (prefs.explorer) {
        "solanafm" -> "https://solana.fm/address/$address"
        "explorer" -> "https://explorer.solana.com/address/$address"
        else -> "https://solscan.io/account/$address"
    }

    fun openRun(id: String) { history.firstOrNull { it.id == id }?.let { openReport(it) } }
    fun openRun(run: Run) = openRunReport(this, run)()
    /** The run's summary (label, paid, recipients, transactions), then its signatures, one per line, for the clipboard. */
    fun reportCopyBlock(run: Run) = (listOf(run.label.ifBlank { run.id },
        "${run.asset.formatAmount(run.paidAmount)} ${run.asset.label} \u00b7 ${run.confirmedRecipients}/${run.recipients.size} \u00b7 ${run.confirmedBatches}/${run.batches.size} tx") +
        run.batches.mapNotNull { it.signature }).joinToString("\n")
    suspend fun saveRun(run: Run) = saveRunNotes(this, run)
    fun saveAllDetectedContacts(run: Run) { viewModelScope.launch { contactsFromRun(run) {} } }

    fun loadCampaign(c: Campaign) = startFromCampaign(c)
    fun openCampaign(c: Campaign) = startFromCampaign(c)
    fun openCampaign(id: String) { viewModelScope.launch { openCampaignById(id) } }
    fun openFirstDue(due: List<Campaign>) = startFirstCampaign(this, due)()
    /** Saves a copy named "<name> (2)" with the same asset, recipients, notes and tags. */
    fun duplicateCampaign(c: Campaign) {
        val copy = Campaign.new(c.name + " (2)", c.asset, c.recipientsText).also { it.notes = c.notes; it.tags = c.tags }
        viewModelScope.launch { DuplicateCampaignTask(this@AppViewModel, copy).execute() }
    }
    suspend fun saveCampaign(c: Campaign) = saveCampaign(c, getApplication(), this)

    fun importContactsFromHistory(doneMessage: String) {
        viewModelScope.launch { importContactsFromHistory { n -> say(String.format(doneMessage, n)) } }
    }
    suspend fun setContactPhoto(onError: () -> Unit, contact: Contact, open: () -> InputStream?) =
        SetContactPhotoTask(onError, contact, this, open)()
    fun removeContactPhoto(contact: Contact) = removeContactPhoto(this, contact)()
    suspend fun restoreBackup(onDone: (Int?) -> Unit, open: () -> InputStream?, password: String) =
        RestoreBackup(this, open, password, onDone).execute()

    /**
     * Import contacts from a spreadsheet/CSV [fileName] opened via [open] into the store,
     * preserving per-row notes/tags. Nur echte Adressen werden übernommen, Duplikate ignoriert.
     * Meldet die Anzahl neu angelegter Kontakte; ist die Datei nicht lesbar oder leer, wird
     * [onError] aufgerufen.
     */
    suspend fun importContactsFile(
        fileName: String?,
        open: () -> InputStream?,
        onError: () -> Unit,
        onDone: (added: Int) -> Unit,
    ) {
        // Read or parse failures become null, so they reach onError the same way an empty result
        // does.
        val rows = runCatching {
            withContext(Dispatchers.IO) {
                contacts(open)
            }
        }.getOrElse { if (it is CancellationException) throw it else null }
        if (rows.isNullOrEmpty()) {
            onError()
            return
        }
        val added = withContext(Dispatchers.IO) {
            contactStore.addMissing(ArrayList(rows.map { row ->
                Contact.new(row.address, row.name).apply {
                    notes = row.notes
                    tags = row.tags
                }
            }))
        }
        refreshContacts()
        onDone(added)
    }

    /**
     * Parse a CSV or zipped spreadsheet contact export into [ContactRow]s.
     *
     * The address column is detected *semantically* (by which column contains the most valid
     * addresses), so a plain sender-only export and one with extra columns both work.
     * Name/notes/tags are taken from recognizable header columns if present; a missing name or
     * notes column falls back to a column that holds non-numeric text next to valid addresses.
     */
    private fun contacts(open: () -> InputStream?): List<ContactRow> {
        val raw = open()?.use { readCapped(it) } ?: return emptyList()
        // Only the first bytes, at most 8, are inspected, so files shorter than that are still
        // handled.
        val table: List<List<String>> = if (looksLikeZip(raw.copyOf(minOf(8, raw.size)))) {
            FileImport.read(ByteArrayInputStream(raw))
        } else {
            // CRLF and lone CR both become LF, so every line-ending style splits the same way.
            val lines = decode(raw).replace("\r\n", "\n").replace('\r', '\n').split('\n')
            val delim = detectDelimiter(lines)
            lines.map { splitLine(it, delim) }
        }
        val maxCols = table.maxOfOrNull { it.size } ?: return emptyList()

        // Locate the address column: the one holding the most valid addresses.
        var addrCol = -1
        var addrScore = 0
        for (c in 0 until maxCols) {
            val score = table.count { row -> row.getOrNull(c)?.trim()?.let(::isAddress) == true }
            // The comparison is strict, so on a tie the leftmost column wins. A file with no valid
            // address leaves addrCol at -1.
            if (score > addrScore) {
                addrScore = score; addrCol = c
            }
        }
        if (addrCol < 0) return emptyList()

        // Detect a header row: a non-empty first row whose cells are not themselves addresses.
        val headerRow = table.firstOrNull()?.map { it.trim().lowercase(Locale.ROOT) } ?: emptyList()
        // A header-less export has an address in its first row, so that row is read as data.
        val hasHeader = headerRow.isNotEmpty() && headerRow.none { isAddress(it) }
        fun col(vararg keys: String): Int? =
            if (hasHeader) headerRow.indexOfFirst { h -> keys.any { h.startsWith(it) } }.takeIf { it >= 0 } else null
        var nameCol = col("name", "label", "kontakt", "contact", "nom", "nome", "nombre")
        var notesCol = col("note", "notiz", "memo", "comment", "kommentar", "remarque", "nota")
        val tagCol = col("tag", "tags", "gruppe", "group", "categor")

        if (nameCol == null || notesCol == null) {
            // A fallback column must hold non-numeric, non-address text next to a valid address in
            // at least a third of the address rows, and never fewer than one. With 9 addresses,
            // that means 3 rows.
            val candidates = (0 until maxCols).filter { c ->
                c != addrCol && c != tagCol && table.count { row ->
                    val v = row.getOrNull(c)?.trim().orEmpty()
                    v.isNotEmpty() && !isAddress(v) && !isNumeric(v) &&
                        run { val a = row.getOrNull(addrCol)?.trim().orEmpty(); isAddress(a) }
                } >= maxOf(1, addrScore / 3)
            }
            if (nameCol == null) nameCol = candidates.firstOrNull { it != notesCol }
            // This runs after the name pick, so name and notes never land in the same column.
            if (notesCol == null) notesCol = candidates.firstOrNull { it != nameCol }
        }

        val out = ArrayList<ContactRow>()
        val seen = HashSet<String>()
        for (row in table) {
            val addr = row.getOrNull(addrCol)?.trim() ?: continue
            // A repeated address keeps only its first row. A header row fails the address check
            // and is skipped.
            if (!isAddress(addr) || !seen.add(addr)) continue
            out += ContactRow(
                address = addr,
                name = nameCol?.let { row.getOrNull(it)?.trim()?.take(48) }.orEmpty(),
                notes = notesCol?.let { row.getOrNull(it)?.trim()?.take(2000) }.orEmpty(),
                tags = tagCol?.let { row.getOrNull(it) }
                    ?.split(Regex("[\\s,;#]+"))
                    ?.map { it.trim() }
                    ?.filter { it.isNotEmpty() }
                    ?.distinct()
                    ?.take(12) ?: emptyList(),
            )
        }
        return out
    }

    /**
     * Add every address that ever received a message as a contact, tagged with the label of the
     * first run it appears in (up to 20 characters, no tag for a blank label); deduped by address.
     * Returns how many new contacts were created.
     */
    internal fun addHistoryContacts(): Int {
        // distinctBy keeps the first pair per address, so each contact gets the label of the
        // earliest run in history order.
        val pairs = history
            .flatMap { run -> run.recipients.map { it.address to run.label } }
            .distinctBy { it.first }
        return contactStore.addMissing(ArrayList(
            pairs.map { (address, label) ->
                Contact.new(address, "").apply {
                    tags = label.takeIf { !it.isBlank() }?.take(20)?.let { listOf(it) } ?: emptyList()
                }
            },
        ))
    }
}
