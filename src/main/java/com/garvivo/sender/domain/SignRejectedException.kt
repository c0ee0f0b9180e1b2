package com.garvivo.sender.domain

/** The user declined the wallet approval. */
class SignRejectedException(msg: String) : Exception(msg)
