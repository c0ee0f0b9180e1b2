package com.garvivo.sender.wallet

/** No wallet app on the device answers the Mobile Wallet Adapter. */
class NoWalletException : Exception()
