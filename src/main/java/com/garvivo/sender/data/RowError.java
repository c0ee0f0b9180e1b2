/*
 * Seven row error codes; ordinal values follow this declaration order.
 */
package com.garvivo.sender.data;

public enum RowError {
  INVALID_ADDRESS,
  INVALID_AMOUNT,
  AMBIGUOUS_AMOUNT,
  ZERO_AMOUNT,
  TOO_MANY_DECIMALS,
  DUPLICATE,
  EMPTY
}
