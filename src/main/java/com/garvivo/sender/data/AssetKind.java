/*
 * Two asset kinds as enum constants, ordered SOL then TOKEN.
 */
package com.garvivo.sender.data;

public enum AssetKind {
  SOL,
  TOKEN
}
