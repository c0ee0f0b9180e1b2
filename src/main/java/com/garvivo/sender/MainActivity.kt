/*
 * Starts the app's single activity in one of two modes. If a non-empty crash report from an
 * earlier run is in filesDir, it builds a plain View screen to copy or dismiss that report and
 * then returns early. Otherwise it applies the screenshot preference to the window, creates the
 * wallet result sender and notification channel, and hosts the Compose App inside the Localized
 * and MastrTheme wrappers. Navigation extras from the launching Intent and from later Intents go
 * through handleIntent, which removes each extra before acting on it.
 */
package com.garvivo.sender

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels

import com.garvivo.sender.data.Campaign
import com.garvivo.sender.data.Prefs
import com.garvivo.sender.ui.AppViewModel
import com.garvivo.sender.ui.Localized
import com.garvivo.sender.ui.Screen
import com.garvivo.sender.ui.theme.MastrTheme
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender

import java.io.File

class MainActivity : ComponentActivity() {
    /**
     * Created lazily on first access; the crash path builds its own Prefs and never reads vm in
     * onCreate.
     */
    val vm: AppViewModel by viewModels()
    /**
     * Assigned only on the normal startup path, so it stays uninitialized while the crash screen
     * is shown.
     */
    lateinit var sender: ActivityResultSender

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Show the previous session's crash report, if one was saved to
        // filesDir, so it can be copied. The file is deleted when the
        // user continues.
        val crash: String? = try {
            // A missing or empty file yields null and a read error is caught, so both lead to
            // normal startup.
            File(filesDir, "last_crash.txt")
                .takeIf { it.exists() && it.length() > 0 }
                ?.readText()
        } catch (e: Exception) {
            null
        }
        if (crash != null) {
            // Strings come from lctx, a context set to the saved language, so the crash screen
            // follows the app language rather than the system locale.
            val lang = Prefs(this).effectiveLanguage
            val locale = java.util.Locale.forLanguageTag(lang)
            val cfg = Configuration(resources.configuration).apply { setLocale(locale) }
            val lctx = createConfigurationContext(cfg)
            // Converts 16dp to pixels: at density 2.75 this is 44 px, and the top padding is three
            // times that, 132 px.
            val pad = (16 * resources.displayMetrics.density).toInt()
            val root = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(Color.BLACK)
                setPadding(pad, pad * 3, pad, pad)
            }
            root.addView(TextView(this).apply {
                text = lctx.getString(R.string.crash_title)
                setTextColor(Color.parseColor("#39FF14"))
                textSize = 20f
            })
            root.addView(TextView(this).apply {
                text = lctx.getString(R.string.crash_body)
                setTextColor(Color.parseColor("#AAB2C0"))
                textSize = 14f
                setPadding(0, pad / 2, 0, pad)
            })
            val buttons = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
            buttons.addView(Button(this).apply {
                text = lctx.getString(R.string.crash_copy)
                setOnClickListener {
                    val cm = getSystemService(ClipboardManager::class.java)
                    // Copies the whole report text, not just what fits on screen.
                    cm?.setPrimaryClip(ClipData.newPlainText("MASTRsender crash", crash))
                    Toast.makeText(this@MainActivity, lctx.getString(R.string.crash_copied), Toast.LENGTH_SHORT).show()
                }
            })
            buttons.addView(Button(this).apply {
                text = lctx.getString(R.string.crash_continue)
                setOnClickListener {
                    try {
                        // If the delete fails quietly, the new instance finds the file again and
                        // shows this screen once more.
                        File(filesDir, "last_crash.txt").delete()
                    } catch (e: Exception) {
                    }
                    finish()
                    // The fresh Intent has no extras, so any screen or campaign_id from the
                    // original launch is dropped.
                    startActivity(Intent(this@MainActivity, MainActivity::class.java))
                }
            })
            root.addView(buttons)
            val scroll = ScrollView(this)
            scroll.addView(TextView(this).apply {
                text = crash
                setTextColor(Color.parseColor("#E6E9EF"))
                textSize = 11f
                typeface = Typeface.MONOSPACE
                setTextIsSelectable(true)
            })
            root.addView(scroll)
            setContentView(root)
            // Skipping the rest also skips setContent and handleIntent for this instance.
            return
        }

        // allowScreenshots pref: when false (the default) mark the window
        // SECURE so campaigns never appear in recents thumbnails or
        // screenshots.
        val allow = vm.prefs.sp.getBoolean("allowScreenshots", false)
        var ctx: Context = this
        var activity: Activity? = null
        // Walks wrapper contexts down to an Activity; since this is itself an Activity, the first
        // check matches.
        while (ctx is ContextWrapper) {
            if (ctx is Activity) {
                activity = ctx
                break
            }
            ctx = ctx.baseContext
        }
        activity?.let { act ->
            if (allow) act.window.clearFlags(
                android.view.WindowManager.LayoutParams.FLAG_SECURE,
            ) else act.window.setFlags(
                android.view.WindowManager.LayoutParams.FLAG_SECURE,
                android.view.WindowManager.LayoutParams.FLAG_SECURE,
            )
        }
        enableEdgeToEdge()
        sender = ActivityResultSender(this)
        Notify.ensureChannel(this)

        setContent {
            Localized(vm.language) {
                MastrTheme {
                    App(vm, sender)
                }
            }
        }
        // Handles the launch Intent only after setContent, so the view model already backs the UI.
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Updates getIntent() so later reads see the newest Intent.
        setIntent(intent)
        handleIntent(intent)
    }

    /** Handles navigation extras: `screen` jumps to a top-level screen;
     *  `campaign_id` opens that campaign unless a send is running or the
     *  id is invalid. */
    fun handleIntent(intent: Intent?) {
        if (intent == null) return
        val screen = intent.getStringExtra("screen")
        if (screen != null) {
            // Removed before dispatch, so an unknown value is dropped silently, and a second call
            // with this Intent does nothing.
            intent.removeExtra("screen")
            when (screen) {
                "import" -> {
                    vm.home()
                    // Only the import branch also clears the active campaign; the other branches
                    // keep it.
                    vm.activeCampaignId = null
                    vm.go(Screen.Import.INSTANCE)
                }
                "contacts" -> {
                    vm.home()
                    vm.go(Screen.Contacts.INSTANCE)
                }
                "campaigns" -> {
                    vm.home()
                    vm.go(Screen.Campaigns.INSTANCE)
                }
                "history" -> {
                    vm.home()
                    vm.go(Screen.History.INSTANCE)
                }
            }
            // When screen is present, campaign_id is neither read nor removed from the Intent.
            return
        }
        val campaignId = intent.getStringExtra(EXTRA_CAMPAIGN_ID) ?: return
        // Consume the extra.
        intent.removeExtra(EXTRA_CAMPAIGN_ID)
        // The extra is already consumed, so an id rejected while a send is running is not retried
        // later.
        if (vm.running || !Campaign.isValidId(campaignId)) return
        vm.openCampaign(campaignId)
    }

    companion object {
        /**
         * Extra key for a campaign id; the "screen" key is written inline in handleIntent.
         */
        const val EXTRA_CAMPAIGN_ID = "campaign_id"
    }
}
