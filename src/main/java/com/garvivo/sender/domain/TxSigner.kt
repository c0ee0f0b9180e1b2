package com.garvivo.sender.domain

/** Signs built, unsigned messages through a wallet. */
interface TxSigner { suspend fun sign(messages: List<ByteArray>): SignResult }
