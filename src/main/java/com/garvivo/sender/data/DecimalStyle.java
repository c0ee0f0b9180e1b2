/*
 * Two decimal separator styles as enum constants: POINT, then COMMA.
 */
package com.garvivo.sender.data;

public enum DecimalStyle {
  POINT,
  COMMA
}
