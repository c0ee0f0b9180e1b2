/*
 * Packs the settings (as meta.json) and the files of four data subdirectories into an in-memory
 * ZIP, then encrypts it with AES-GCM under a key derived from a password with PBKDF2. write emits
 * the magic, a random salt and IV, then the ciphertext with its 16-byte tag appended. restore
 * reads those fixed offsets back, authenticates with the same magic as AAD, and only then unpacks
 * whitelisted entries. Both paths share key, meta and applyMeta, so changing the key parameters or
 * the JSON keys changes how backups are read back.
 */
package com.garvivo.sender.data

import android.app.Application
import com.garvivo.sender.wallet.WalletException
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.security.SecureRandom
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject

/**
 * Encrypted backup: a password-protected ZIP of the app's data directories plus small preferences.
 * Format: MAGIC("MSB1") | salt16 | iv12 | AES-GCM(zip).
 */
object Backup {
    /**
     * MAGIC is both the file header and the GCM additional authenticated data, so changing it also
     * changes authentication.
     */
    val MAGIC = "MSB1".toByteArray(Charsets.US_ASCII)
    /**
     * Only these subdirectories of filesDir are written, and restore accepts file entries only
     * under them.
     */
    val DIRS = listOf("runs", "campaigns", "contacts", "photos")

    fun key(password: CharArray, salt: ByteArray): SecretKeySpec {
        // 150,000 iterations and a 256-bit output; write and restore must use the same values, or
        // the tag check fails.
        val spec = PBEKeySpec(password, salt, 150_000, 256)
        val k = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
        // Clears the spec's internal copy of the password; the caller's array is left as it is.
        spec.clearPassword()
        return SecretKeySpec(k, "AES")
    }

    /**
     * Unset preference keys are written with their 0, empty or boolean defaults.
     */
    fun meta(p: Prefs): JSONObject = JSONObject()
            .put("version", 1).put("createdAt", System.currentTimeMillis())
            .put("language", p.sp.getString("lang", "") ?: "")
            .put("rpc", p.rpcUrl).put("decStyle", p.decimalStyle.name)
            .put("priority", p.priorityMicroLamports).put("memo", p.sp.getBoolean("memo", true))
            .put("walletSends", p.walletSends).put("mergeDup", p.sp.getBoolean("mergeDup", false))
            .put("explorer", p.explorer).put("runs", p.sp.getInt("runs", 0))
            .put("recipients", p.sp.getInt("recipients", 0))

    /**
     * Missing or blank strings keep the current value; a missing priority or missing booleans fall
     * back to the current settings.
     */
    fun applyMeta(p: Prefs, m: JSONObject) {
        m.optString("language", "").takeIf { it.isNotBlank() }?.let { p.sp.edit().putString("lang", it).apply() }
        m.optString("rpc", "").takeIf { it.isNotBlank() }?.let { p.rpcUrl = it }
        val dec = m.optString("decStyle", "POINT")
        // Any decStyle other than "COMMA" is stored as POINT, so an unknown string never becomes a
        // stored enum name.
        p.sp.edit().putString("decStyle", if (dec == "COMMA") DecimalStyle.COMMA.name else DecimalStyle.POINT.name).apply()
        // Priority is clamped to 0..1,000,000,000; for example, 5,000,000,000 is stored as
        // 1,000,000,000.
        p.sp.edit().putLong("priority", m.optLong("priority", p.priorityMicroLamports).coerceIn(0, 1_000_000_000)).apply()
        p.sp.edit().putBoolean("memo", m.optBoolean("memo", p.sp.getBoolean("memo", true))).apply()
        p.sp.edit().putBoolean("walletSends", m.optBoolean("walletSends", p.walletSends)).apply()
        p.sp.edit().putBoolean("mergeDup", m.optBoolean("mergeDup", p.sp.getBoolean("mergeDup", false))).apply()
        m.optString("explorer", "").takeIf { it.isNotBlank() }?.let { p.sp.edit().putString("explorer", it).apply() }
        // counters: keep the larger of the current and restored value
        p.sp.edit().putInt("runs", maxOf(p.sp.getInt("runs", 0), m.optInt("runs", 0))).apply()
        p.sp.edit().putInt("recipients", maxOf(p.sp.getInt("recipients", 0), m.optInt("recipients", 0))).apply()
    }

    /** Build and write the encrypted backup. */
    fun write(app: Application, p: Prefs, password: CharArray, out: OutputStream) {
        // The whole ZIP is held in memory because a single doFinal encrypts it.
        val zipBuf = ByteArrayOutputStream()
        ZipOutputStream(zipBuf).use { zip ->
            zip.putNextEntry(ZipEntry("meta.json")); zip.write(meta(p).toString().toByteArray()); zip.closeEntry()
            for (d in DIRS) {
                // A missing directory gives null from listFiles and is skipped; .tmp files match
                // the intermediates that restore creates.
                val files = File(app.filesDir, d).listFiles()?.filter { it.isFile && !it.name.endsWith(".tmp") && !it.name.endsWith(".corrupt") } ?: continue
                for (f in files) {
                    zip.putNextEntry(ZipEntry("$d/${f.name}")); FileInputStream(f).use { it.copyTo(zip) }; zip.closeEntry()
                }
            }
        }
        // A fresh salt and IV are drawn for every backup, so a key and IV pair is not reused.
        val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val c = Cipher.getInstance("AES/GCM/NoPadding")
        c.init(Cipher.ENCRYPT_MODE, key(password, salt), GCMParameterSpec(128, iv))
        c.updateAAD(MAGIC)
        // The header order matches what restore reads: bytes 0–3 are the magic, 4–19 the salt and
        // 20–31 the IV.
        out.write(MAGIC); out.write(salt); out.write(iv)
        out.write(c.doFinal(zipBuf.toByteArray()))
        out.flush()
    }

    /** Restore from an encrypted backup and return the number of files restored. Wrong password or invalid file → throws WalletException. */
    fun restore(app: Application, p: Prefs, password: CharArray, input: InputStream): Int {
        // The entire input is read into memory; available() only sizes the initial buffer.
        val bytes = ByteArrayOutputStream(maxOf(8192, input.available())).also { input.copyTo(it) }.toByteArray()
        // The minimum is 48 bytes: 4 magic, 16 salt, 12 IV and a 16-byte tag. A shorter input or a
        // wrong magic is rejected before the costly key derivation.
        if (bytes.size < 4 + 16 + 12 + 16 || !bytes.copyOfRange(0, 4).contentEquals(MAGIC))
            throw WalletException()
        val salt = bytes.copyOfRange(4, 20); val iv = bytes.copyOfRange(20, 32)
        val c = Cipher.getInstance("AES/GCM/NoPadding")
        c.init(Cipher.DECRYPT_MODE, key(password, salt), GCMParameterSpec(128, iv))
        c.updateAAD(MAGIC)
        // A wrong password and altered data both fail the tag check and surface as the same
        // WalletException.
        val zipBytes = try { c.doFinal(bytes, 32, bytes.size - 32) }
        catch (e: Exception) { throw WalletException() }
        var restored = 0; var totalBytes = 0L
        ZipInputStream(zipBytes.inputStream()).use { zin ->
            generateSequence { zin.nextEntry }.forEach { e ->
                val name = e.name; val parts = name.split('/')
                // strict whitelist: only meta.json or exactly <knownDir>/<safeLeaf>
                val safe = !e.isDirectory && !name.contains("..") && !name.startsWith("/") &&
                        (parts.size == 1 && name == "meta.json" || parts.size == 2 && parts[0] in DIRS && parts[1].isNotBlank())
                // Entries that fail the whitelist are skipped without error and are not counted.
                if (safe) {
                    // uncompressed cap per entry and in total — zip-bomb guard
                    val buf = ByteArrayOutputStream()
                    val tmp = ByteArray(32768); var n: Int
                    while (zin.read(tmp).also { n = it } >= 0) { buf.write(tmp, 0, n)
                        // The 24 MiB limit is checked after each 32 KiB chunk. error() throws
                        // IllegalStateException rather than WalletException, and files already
                        // restored stay in place.
                        if (buf.size() > 24 * 1024 * 1024) error("entry too large") }
                    val content = buf.toByteArray()
                    totalBytes += content.size
                    // The 400 MiB total counts every accepted entry, meta.json included.
                    if (totalBytes > 400L * 1024 * 1024) error("backup too large")
                    // meta.json is applied whenever it appears in archive order and is not counted
                    // as a restored file.
                    if (name == "meta.json") applyMeta(p, JSONObject(String(content)))
                    else {
                        val dir = File(app.filesDir, parts[0]).apply { mkdirs() }
                        val target = File(dir, parts[1]); val tmpFile = File(dir, parts[1] + ".tmp")
                        FileOutputStream(tmpFile).use { it.write(content) }
                        // If the first rename fails, the existing target is deleted and the rename
                        // is tried once more.
                        if (!tmpFile.renameTo(target)) { target.delete(); tmpFile.renameTo(target) }
                        restored++
                    }
                }
                zin.closeEntry()
            }
        }
        // Only data files written under DIRS are counted.
        return restored
    }
}
