package com.garvivo.sender.domain

import com.garvivo.sender.core.Base58
import com.garvivo.sender.core.Programs
import com.garvivo.sender.core.Rpc
import com.garvivo.sender.core.TxParser
import com.garvivo.sender.data.Asset
import com.garvivo.sender.data.AssetKind
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Token mints over RPC: the mint account itself, and name and symbol from its Metaplex metadata. */
object Mints {
    /** The token behind [mint], or null when it is no Token or Token-2022 mint. */
    fun resolveMint(rpc: Rpc, mint: String): Asset? {
        val key = Base58.decodePubkey(mint) ?: return null
        val account = rpc.getMultipleAccounts(listOf(key)).firstOrNull() ?: return null
        val isToken = account.owner.contentEquals(Programs.TOKEN) || account.owner.contentEquals(Programs.TOKEN_2022)
        // The base mint layout is 82 bytes, with the decimals at offset 44.
        if (!isToken || account.data.size < 82) return null
        val address = Base58.encode(key)
        val meta = metadataFor(rpc, listOf(key))[address]
        return Asset(AssetKind.TOKEN, address, Base58.encode(account.owner), account.data[44].toInt() and 0xFF, meta?.second, meta?.first)
    }

    /** (name, symbol) by base58 mint, for each mint whose metadata account exists and reads. */
    fun metadataFor(rpc: Rpc, mints: List<ByteArray>): Map<String, Pair<String?, String?>> {
        val seeds = "metadata".toByteArray(Charsets.US_ASCII)
        val pdas = mints.map { Programs.findProgramAddress(listOf(seeds, Programs.METAPLEX_METADATA, it), Programs.METAPLEX_METADATA).first }
        val accounts = rpc.getMultipleAccounts(pdas)
        val out = HashMap<String, Pair<String?, String?>>()
        mints.forEachIndexed { i, mint ->
            val account = accounts.getOrNull(i)
            if (account == null || !account.owner.contentEquals(Programs.METAPLEX_METADATA)) return@forEachIndexed
            try {
                // key u8, update authority 32, mint 32, then the borsh strings name, symbol and uri.
                val r = TxParser.Reader().apply { mBuffer = account.data; mPosition = 65 }
                val name = borshString(r)
                out[Base58.encode(mint)] = name to borshString(r)
            } catch (_: Exception) {
                // An unreadable account leaves this mint without a name.
            }
        }
        return out
    }

    /** u32 LE length, then UTF-8 bytes, padded with NULs or spaces; blank reads as null. */
    private fun borshString(r: TxParser.Reader): String? {
        val length = ByteBuffer.wrap(r.bytes(4)).order(ByteOrder.LITTLE_ENDIAN).int
        return String(r.bytes(length), Charsets.UTF_8).trim { it == '\u0000' || it.isWhitespace() }.ifEmpty { null }
    }
}
