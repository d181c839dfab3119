/*
 * A pointer-input block that, when run in its scope, launches a LambdaDispatcher through
 * CoroutineUtils.launchEffect. The dispatcher is built from the stored text value, the constant 10
 * and the event callback.
 */
package app.ui;

import app.coroutines.LambdaDispatcher;
import app.scroll.CoroutineUtils;
import app.support2.TextFieldValue;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import coroutines.Continuation;
import intrinsics.CoroutineSingletons;
import pointer.TaskHost;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PointerInputHandler implements PointerInputEventHandler {
   public final TextFieldValue owner;
   public final Function1 onEvent;

   public PointerInputHandler(TextFieldValue owner, Function1 onEvent) {
      this.owner = owner;
      this.onEvent = onEvent;
   }

   @Override
   public final Object invoke(TaskHost scope, Continuation continuation) {
      Object launched = CoroutineUtils.launchEffect(scope, new LambdaDispatcher(this.owner, 10, this.onEvent), null, null, continuation, 14);
      Object result;
      // A suspended launch returns the COROUTINE_SUSPENDED marker to the caller so it can resume
      // later. Any other result is replaced by Unit, which signals completion.
      if (launched == CoroutineSingletons.COROUTINE_SUSPENDED) {
         result = launched;
      } else {
         result = Unit.INSTANCE;
      }

      return result;
   }
}
