/*
 * Submits the input text of a DownloadUiState held in a MutableState. Non-empty text goes to
 * onText; otherwise a short Toast with a string resource is shown. The two kinds run identical
 * code.
 */
package app.download.ui;

import android.content.Context;
import android.widget.Toast;

import compose.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import textfield.DownloadUiState;

public final class NonEmptyTextAction implements Function0 {

	public final Function1 onText;
	public final Context context;
	public final MutableState stateHolder;
	public final int kind;

	public NonEmptyTextAction(Function1 function1, Context context, MutableState mutableState, int i) {
		this.kind = i;
		this.onText = function1;
		this.context = context;
		this.stateHolder = mutableState;
	}

	@Override // kotlin.jvm.functions.Function0
	public final Object invoke() {
		Function1 function1 = this.onText;
		Context context = this.context;
		MutableState mutableState = stateHolder;
		switch (this.kind) {
			case 0:
				// Empty text (length 0) never reaches onText; the user gets the toast instead. The
				// state is read again when the text is passed on.
				CharSequence charSequence = ((DownloadUiState) mutableState.getValue()).input.text;
				if (charSequence.length() > 0) {
					function1.invoke(((DownloadUiState) mutableState.getValue()).input.text);
				} else {
					// Duration 0 is Toast.LENGTH_SHORT.
					Toast.makeText(context, context.getString(2131951933), 0).show();
				}
				break;
			default:
				CharSequence charSequence2 = ((DownloadUiState) mutableState.getValue()).input.text;
				if (charSequence2.length() > 0) {
					function1.invoke(((DownloadUiState) mutableState.getValue()).input.text);
				} else {
					Toast.makeText(context, context.getString(2131951933), 0).show();
				}
				break;
		}
		return Unit.INSTANCE;
	}
}
