package com.garvivo.sender.wallet

/** A wallet or backup secret could not be opened: wrong password or not our file. */
class WalletException : Exception()
