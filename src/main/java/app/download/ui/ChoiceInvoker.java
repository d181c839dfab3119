/*
 * Turns a composable call, made with a Composer and an integer, into one of two DownloadDialogsKt
 * calls that share the same tag, callback and selection function. The constructor overload fixes
 * which call is made: kind 0 renders RenameSheet, and kind 1 renders RenameDialog.
 */
package app.download.ui;

import compose.ComposeChangedFlags;
import compose.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChoiceInvoker implements Function2 {

	public final Function0 callback;
	public final String tag;
	public final Function1 onSelect;
	public final int kind;

	/**
	 * The parameter order picks the kind. This overload takes the Function0 before the Function1
	 * and always sets kind 0.
	 */
	public ChoiceInvoker(String str, Function0 function0, Function1 function1, int i) {
		this.kind = 0;
		this.tag = str;
		this.callback = function0;
		this.onSelect = function1;
	}

	/**
	 * This overload takes the Function1 first and always sets kind 1, which reaches the
	 * RenameDialog branch.
	 */
	public ChoiceInvoker(String str, Function1 function1, Function0 function0, int i) {
		this.kind = 1;
		this.tag = str;
		this.onSelect = function1;
		this.callback = function0;
	}

	@Override // kotlin.jvm.functions.Function2
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		((Integer) obj2).intValue();
		int i = this.kind;
		Function1 function1 = onSelect;
		String str = tag;
		Function0 function0 = callback;
		switch (i) {
			case 0:
				DownloadDialogsKt.RenameSheet(ComposeChangedFlags.computeChanged(49), composer, str, function0, function1);
				break;
			default:
				DownloadDialogsKt.RenameDialog(ComposeChangedFlags.computeChanged(1), composer, str, function0, function1);
				break;
		}
		return Unit.INSTANCE;
	}
}
