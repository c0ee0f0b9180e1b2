package com.garvivo.sender.wallet

import com.garvivo.sender.domain.TxSigner

/** The wallet's signer as Sender takes it. */
typealias WalletSigner = TxSigner
