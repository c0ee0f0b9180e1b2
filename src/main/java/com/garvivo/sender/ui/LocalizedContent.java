/*
 * Acts as a two-argument Compose content lambda whose body depends on classId: 0 runs a wrapped
 * composable lambda, 1 shows a snackbar's message as text, and any other value shows a run's
 * delete confirmation text. The first argument is the composer and the second an Integer of change
 * flags. Each branch returns Unit, and when the flags' low two bits equal 2 and the composer is
 * skipping, it jumps to the group end instead of emitting anything.
 */
package com.garvivo.sender.ui;

import androidx.compose.material3.SnackbarHostState$SnackbarDataImpl;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.geometry.RectKt;

import com.garvivo.sender.R;
import com.garvivo.sender.data.Run;
import com.garvivo.sender.ui.theme.Mastr;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Composable content lambdas; classId selects which body runs.
public final class LocalizedContent implements Function2 {
  public final int classId;
  /**
   * Holds a ComposableLambdaImpl, SnackbarDataImpl or Run as classId requires; a mismatch fails
   * with ClassCastException at invoke.
   */
  public final Object content;

  public LocalizedContent(int classId, Object content) {
    this.classId = classId;
    this.content = content;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    int confirmFlags;
    int contentFlags;
    int snackbarFlags;
    switch (this.classId) {
      case 0:
        ComposerImpl contentComposer = (ComposerImpl) obj;
        contentFlags = ((Number) obj2).intValue();
        // Any other low-bit pattern, such as 0 or 3, runs the body even when the composer could
        // skip.
        if ((contentFlags & 3) == 2 && contentComposer.getSkipping()) {
          contentComposer.skipToGroupEnd();
        } else {
          ((ComposableLambdaImpl) this.content).invoke(contentComposer, 0);
        }
        return Unit.INSTANCE;
      case 1:
        ComposerImpl snackbarComposer = (ComposerImpl) obj;
        snackbarFlags = ((Number) obj2).intValue();
        if ((snackbarFlags & 3) == 2 && snackbarComposer.getSkipping()) {
          snackbarComposer.skipToGroupEnd();
        } else {
          // Only visuals.message is supplied as the text; the color and style arguments are passed
          // as zero or null.
          TextKt.Text__4IGK_g(
              ((SnackbarHostState$SnackbarDataImpl) this.content)
                  .visuals.message,
              null,
              0L,
              0L,
              null,
              null,
              null,
              0L,
              null,
              null,
              0L,
              0,
              false,
              0,
              0,
              null,
              null,
              snackbarComposer,
              0,
              0,
              131070);
        }
        return Unit.INSTANCE;
      default:
        ComposerImpl confirmComposer = (ComposerImpl) obj;
        confirmFlags = ((Number) obj2).intValue();
        if ((confirmFlags & 3) == 2 && confirmComposer.getSkipping()) {
          confirmComposer.skipToGroupEnd();
        } else {
          Run run = (Run) this.content;
          // Open runs get the open-specific message in Mastr.Red; others get the plain message in
          // Mastr.Muted, with isOpen evaluated once for each choice.
          String stringResource =
              RectKt.stringResource(
                  run.isOpen() ? R.string.rep_delete_confirm_open : R.string.rep_delete_confirm,
                  confirmComposer);
          long color = run.isOpen() ? Mastr.Red : Mastr.Muted;
          TextKt.Text__4IGK_g(
              stringResource,
              null,
              color,
              0L,
              null,
              null,
              null,
              0L,
              null,
              null,
              0L,
              0,
              false,
              0,
              0,
              null,
              null,
              confirmComposer,
              0,
              0,
              131066);
        }
        return Unit.INSTANCE;
    }
  }
}
