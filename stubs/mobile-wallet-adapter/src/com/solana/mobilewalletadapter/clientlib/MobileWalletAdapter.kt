// Stand-in for the Mobile Wallet Adapter client library (not served by the package registry): the members the app
// calls, shaped like the library's Kotlin client. Sessions are answered by the in-process StandInWallet.
package com.solana.mobilewalletadapter.clientlib

import android.net.Uri
import kotlinx.coroutines.CancellationException

class ConnectionIdentity(identityUri: Uri, iconUri: Uri, identityName: String)

class AuthorizationResult(val authToken: String, val accounts: Array<AuthorizedAccount>) {
    class AuthorizedAccount(val publicKey: ByteArray, val accountLabel: String?)
}

class SignPayloadsResult(val signedPayloads: Array<ByteArray>)

class SignAndSendTransactionsResult(val signatures: Array<ByteArray>)

/** The requests a dApp may make inside a session. */
interface AdapterOperations {
    suspend fun signTransactions(transactions: Array<ByteArray>): SignPayloadsResult
    suspend fun signAndSendTransactions(transactions: Array<ByteArray>): SignAndSendTransactionsResult
}

sealed class TransactionResult<T> {
    class Success<T>(val successPayload: T, val authResult: AuthorizationResult) : TransactionResult<T>()
    class Failure<T>(val message: String, val e: Exception) : TransactionResult<T>()
    class NoWalletFound<T>(val message: String) : TransactionResult<T>()
}

class MobileWalletAdapter(connectionIdentity: ConnectionIdentity) {
    /** Sent with each session so the wallet can skip its approval; replaced by the one each session returns. */
    var authToken: String? = null

    /** Authorizes (or reauthorizes with [authToken]), then runs [block] in the session. */
    suspend fun <T> transact(
        sender: ActivityResultSender,
        block: suspend AdapterOperations.(AuthorizationResult) -> T,
    ): TransactionResult<T> {
        if (!StandInWallet.installed) return TransactionResult.NoWalletFound("No MWA compatible wallet app found on device.")
        return try {
            val auth = StandInWallet.authorize(authToken)
            authToken = auth.authToken
            TransactionResult.Success(StandInWallet.block(auth), auth)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            TransactionResult.Failure(e.message ?: e.toString(), e)
        }
    }

    suspend fun connect(sender: ActivityResultSender): TransactionResult<Unit> = transact(sender) { }

    /** Revokes the auth token in the wallet and forgets it here. */
    suspend fun disconnect(sender: ActivityResultSender): TransactionResult<Unit> =
        transact(sender) { StandInWallet.deauthorize(it.authToken) }.also { authToken = null }
}
