/*
 * Five run statuses; ordinal() and compareTo follow this declaration order.
 */
package com.garvivo.sender.data;

public enum RunStatus {
  PLANNED,
  RUNNING,
  DONE,
  PARTIAL,
  ABORTED
}
