package com.garvivo.sender.data;

/**
 * Stored by name in the campaign files; the editor shows one button per value in this order.
 */
public enum Repeat {
  ONCE,
  DAILY,
  WEEKLY,
  MONTHLY
}
