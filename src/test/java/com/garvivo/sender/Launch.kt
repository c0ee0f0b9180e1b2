/*
 * Brings up the whole app against a local SolanaRpcStub and saves a picture of the first screen.
 * The stub's TLS socket factory, the mwa.stub.rpc property and the saved RPC URL are all set
 * before MainActivity starts, so the wallet and the view model pick up the node when they are
 * built. The test then connects, waits for a first balance, funds the wallet, waits for the funded
 * balance, moves past the splash and draws the window.
 */
package com.garvivo.sender

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.garvivo.sender.data.FeeConfig
import com.garvivo.sender.data.Prefs
import java.io.File
import javax.net.ssl.HttpsURLConnection
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import stubs.solana.SolanaRpcStub

/**
 * The start command (README, "Start"), not a test: surefire's default includes leave it out. Starts the RPC stand-in,
 * points the app's RPC URL setting and the stand-in wallet at it, starts MastrApp + MainActivity, connects the wallet
 * through the app, funds it with 10 SOL, and draws the first screen after the splash to target/first-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {
    @get:Rule val rule = createEmptyComposeRule()

    @Test
    fun start() {
        val node = SolanaRpcStub().start(slotMillis = 400)
        HttpsURLConnection.setDefaultSSLSocketFactory(node.socketFactory)
        System.setProperty("mwa.stub.rpc", node.url)
        // Written before startMain, since the view model reads the RPC URL when it is created.
        Prefs(RuntimeEnvironment.getApplication()).rpcUrl = node.url
        val activity = startMain().get()
        val vm = activity.vm
        // The connect runs on coroutines, so the result is awaited by polling the balance rather
        // than through a return value.
        vm.connect(activity.sender, {}, null)
        // A non-null balance shows that the connect and the first balance fetch finished.
        // waitOnMain idles the main looper so those results get delivered.
        rule.waitOnMain(10_000) { vm.solBalance != null }
        // 10_000_000_000 lamports is 10 SOL, since 1 SOL is 10^9 lamports.
        node.fund(vm.walletAddress!!, 10_000_000_000)
        vm.refreshBalance()
        rule.waitOnMain(10_000) { vm.solBalance == 10_000_000_000 }
        println("RPC stand-in at ${node.url}\nStand-in wallet ${vm.walletAddress} holds ${FeeConfig.sol(vm.solBalance!!)} SOL")
        // 2 s on the compose clock takes the UI past the splash, the same step MainActivityTest
        // uses to see the splash go away.
        rule.mainClock.advanceTimeBy(2_000)
        rule.waitForIdle()
        val decor = activity.window.decorView
        // The NATIVE graphics mode on the class makes draw() produce real pixels. createBitmap
        // throws if the decor view has zero width or height.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // The screenshot.dir system property picks the folder, with target as the default.
        val png = File(System.getProperty("screenshot.dir", "target"), "first-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("First screen (${vm.stack.last()}): ${png.absolutePath}")
        node.stop()
    }
}
