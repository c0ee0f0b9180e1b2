/*
 * Re-invokes a composable with a stored label, content function and change flags: classId 0 calls
 * Trace.Localized with the content as a ComposableLambdaImpl, and any other value calls
 * ResultKt.HeliusCard with it as a Function1. The composer is the first argument; the second must
 * be an Integer, and unboxing it throws if it is null.
 */
package com.garvivo.sender.ui;

import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.tracing.Trace;

import kotlin.Function;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Recompose lambda for composables taking a label and a content function; classId selects which one.
public final class LocalizedLambda implements Function2 {
  public final int classId;
  public final String label;
  /**
   * Must match classId, or the cast in invoke throws.
   */
  public final Function content;
  public final int changed;

  public LocalizedLambda(String label, Function content, int changed, int classId) {
    this.classId = classId;
    this.label = label;
    this.content = content;
    this.changed = changed;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    int id = this.classId;
    ComposerImpl composer = (ComposerImpl) obj;
    Integer force = (Integer) obj2;
    switch (id) {
      case 0:
        force.intValue();
        // ORs in bit 0 before updateChangedFlags; stored flags 6 become 7.
        int changedLocalized = this.changed | 1;
        Trace.Localized(
            this.label,
            (ComposableLambdaImpl) this.content,
            composer,
            AnchoredGroupPath.updateChangedFlags(changedLocalized));
        return Unit.INSTANCE;
      default:
        force.intValue();
        int changedCard = this.changed | 1;
        ResultKt.HeliusCard(
            this.label,
            (Function1) this.content,
            composer,
            AnchoredGroupPath.updateChangedFlags(changedCard));
        return Unit.INSTANCE;
    }
  }
}
