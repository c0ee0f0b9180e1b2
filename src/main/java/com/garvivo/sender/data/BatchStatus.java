package com.garvivo.sender.data;

/**
 * Stored by name in the run files, so a constant must never be renamed. Sender's KDoc says what
 * each one means.
 */
public enum BatchStatus {
  PENDING,
  SIGNED,
  SENT,
  UNKNOWN,
  CONFIRMED,
  FAILED
}
