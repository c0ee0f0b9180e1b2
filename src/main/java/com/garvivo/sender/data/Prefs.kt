package com.garvivo.sender.data

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64

import java.net.URI
import java.security.SecureRandom
import java.util.Locale

import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/** Persisted preferences. */
class Prefs(context: Context) {
  /**
   * Changing this file name drops all previously saved settings.
   */
  val sp: SharedPreferences = context.getSharedPreferences("mastrsender", Context.MODE_PRIVATE)

  var rpcUrl: String
    get() {
      val u = sp.getString("rpc", "https://api.mainnet-beta.solana.com")?.trim().orEmpty()
      // Re-validated on read, so a bad stored value still falls back to the default.
      return if (isValidRpc(u)) u else "https://api.mainnet-beta.solana.com"
    }
    set(url) {
      val clean = url.trim()
      // Never persist an invalid RPC URL; store the default instead.
      sp.edit().putString("rpc", if (isValidRpc(clean)) clean else "https://api.mainnet-beta.solana.com").apply()
    }

  /**
   * Any stored value other than "COMMA" reads as POINT.
   */
  val decimalStyle: DecimalStyle
    get() = if (sp.getString("decStyle", "POINT") == "COMMA") DecimalStyle.COMMA else DecimalStyle.POINT

  /** The saved language, or the system language if supported, else English. */
  val effectiveLanguage: String
    get() {
      val saved = sp.getString("lang", "") ?: ""
      // A blank saved value means follow the system language.
      if (saved.isNotBlank()) return saved
      val system = Locale.getDefault().language
      // Codes are matched against LANGUAGES, so an unlisted system language yields "en".
      return if (LANGUAGES.any { it.first == system }) system else "en"
    }

  val explorer: String
    get() = sp.getString("explorer", "solscan") ?: "solscan"

  val priorityMicroLamports: Long
    get() = sp.getLong("priority", 20000L).coerceIn(0L, 1_000_000_000L)

  val walletSends: Boolean
    get() = sp.getBoolean("walletSends", false)

  fun explorerTx(sig: String): String {
    // Any unrecognised explorer value links to Solscan.
    return when (explorer) {
      "solanafm" -> "https://solana.fm/tx/$sig"
      "explorer" -> "https://explorer.solana.com/tx/$sig"
      else -> "https://solscan.io/tx/$sig"
    }
  }

  /**
   * Stores the auth token AES-GCM encrypted as "v1:" + base64(iv || ciphertext). If encryption
   * fails, no token is kept, so the wallet asks to authorize again.
   */
  fun setAuthToken(token: String?) {
    if (token == null) {
      // Null clears the stored token rather than saving an empty value.
      sp.edit().remove("authToken").apply()
      return
    }
    val encrypted = try {
      val cipher = Cipher.getInstance("AES/GCM/NoPadding")
      cipher.init(Cipher.ENCRYPT_MODE, key())
      val ct = cipher.doFinal(token.toByteArray(Charsets.UTF_8))
      // The IV is written first so a reader can split it off by the cipher's IV size.
      val blob = ByteArray(cipher.iv.size + ct.size)
      cipher.iv.copyInto(blob, 0)
      ct.copyInto(blob, cipher.iv.size)
      "v1:" + Base64.encodeToString(blob, Base64.NO_WRAP)
    } catch (e: Exception) {
      null
    }
    if (encrypted == null) sp.edit().remove("authToken").apply() else sp.edit().putString("authToken", encrypted).apply()
  }

  /** The stored auth token, decrypted; null when none is stored or it cannot be read. */
  fun getAuthToken(): String? {
    val stored = sp.getString("authToken", null) ?: return null
    if (!stored.startsWith("v1:")) return stored
    return try {
      val blob = Base64.decode(stored.substring(3), Base64.NO_WRAP)
      val cipher = Cipher.getInstance("AES/GCM/NoPadding")
      cipher.init(Cipher.DECRYPT_MODE, key(), GCMParameterSpec(128, blob, 0, 12))
      String(cipher.doFinal(blob, 12, blob.size - 12), Charsets.UTF_8)
    } catch (e: Exception) {
      null
    }
  }

  /** The token cipher's AES key: made once at random and kept in this preferences file. */
  private fun key(): SecretKeySpec {
    val raw = sp.getString("authKey", null)?.let { Base64.decode(it, Base64.NO_WRAP) }
      ?: ByteArray(32).also {
        SecureRandom().nextBytes(it)
        sp.edit().putString("authKey", Base64.encodeToString(it, Base64.NO_WRAP)).commit()
      }
    return SecretKeySpec(raw, "AES")
  }

  companion object {
    /** An https URL with a host; Rpc refuses anything else. */
    fun isValidRpc(url: String): Boolean = try {
      val u = URI(url)
      u.scheme.equals("https", ignoreCase = true) && !u.host.isNullOrBlank()
    } catch (e: Exception) {
      false
    }

    val LANGUAGES = listOf(
      "en" to "English",
      "de" to "Deutsch",
      "fr" to "Français",
      "it" to "Italiano",
      "es" to "Español",
    )
  }

}
