package com.garvivo.sender.domain;

import java.util.ArrayList;
import java.util.List;

// Outcome of signing: either signed transactions that still have to be broadcast, or the
// signatures of transactions that were already submitted.
public abstract class SignResult {

  /** Signed transactions that still have to be broadcast. */
  public static final class Signed extends SignResult {
    /** The signed wire transactions, in the order they were given. */
    public final List<byte[]> transactions;

    public Signed(List<byte[]> transactions) {
      this.transactions = transactions;
    }
  }

  /** Signatures of transactions that were already submitted. */
  public static final class Sent extends SignResult {
    public final ArrayList<String> signatures;

    /**
     * The list is stored as passed, not copied, so later changes by the caller show here.
     */
    public Sent(ArrayList<String> signatures) {
      this.signatures = signatures;
    }
  }
}
