/*
 * Pairs an asset with its balance as one immutable value.
 */
package com.garvivo.sender.domain

import com.garvivo.sender.data.Asset

data class Holding(val asset: Asset, val balance: Long)
