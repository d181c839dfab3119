/*
 * Renders one of two delete-confirmation composables from the same pair of callbacks: kind 0
 * renders DeleteBottomSheet, and any other kind renders DeleteConfirmContent. first and second are
 * passed by position, so swapping them at construction swaps their roles in the UI.
 */
package app.download.ui;

import compose.ComposeChangedFlags;
import compose.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PairInvoker implements Function2 {

	public final Function0 first;
	public final Function0 second;
	public final int kind;

	/**
	 * i2 sets kind. The two callbacks keep their order into both composables.
	 */
	public PairInvoker(Function0 function0, Function0 function02, int i, int i2) {
		this.kind = i2;
		this.first = function0;
		this.second = function02;
	}

	@Override // kotlin.jvm.functions.Function2
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		((Integer) obj2).intValue();
		int i = this.kind;
		Function0 function0 = first;
		Function0 function02 = this.second;
		switch (i) {
			case 0:
				int computeChanged = ComposeChangedFlags.computeChanged(7);
				DownloadDialogsKt.DeleteBottomSheet(function0, function02, composer, computeChanged);
				break;
			default:
				int computeChanged2 = ComposeChangedFlags.computeChanged(1);
				DownloadDialogsKt.DeleteConfirmContent(function0, function02, composer, computeChanged2);
				break;
		}
		return Unit.INSTANCE;
	}
}
