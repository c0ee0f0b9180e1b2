// Stand-in for the Mobile Wallet Adapter client library (not served by the package registry): the handle through
// which a session reaches the wallet app. The stand-in wallet answers in-process, so nothing is launched from it.
package com.solana.mobilewalletadapter.clientlib

import androidx.activity.ComponentActivity

class ActivityResultSender(rootActivity: ComponentActivity)
