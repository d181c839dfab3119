/*
 * Renders a labelled boolean control when invoked with a Composer. Kind 0 draws
 * DownloadDialogsKt.CheckboxOption, and any other kind draws ComposeUiHelpers.actionTextButton.
 * Both get the same label, click callback and flag.
 */
package app.download.ui;

import app.ui.compose.ComposeUiHelpers;

import compose.ComposeChangedFlags;
import compose.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LabelledToggleInvoker implements Function2 {

	public final String label;
	public final Function0 onClick;
	public final boolean flag;
	public final int kind;

	/**
	 * The Function0 comes before the boolean here, so this overload always sets kind 1, the action
	 * text button.
	 */
	public LabelledToggleInvoker(String str, Function0 function0, boolean z, int i) {
		this.kind = 1;
		this.label = str;
		this.onClick = function0;
		this.flag = z;
	}

	/**
	 * The boolean comes before the Function0 here, so this overload always sets kind 0, the
	 * checkbox option.
	 */
	public LabelledToggleInvoker(String str, boolean z, Function0 function0, int i) {
		this.kind = 0;
		this.label = str;
		this.flag = z;
		this.onClick = function0;
	}

	@Override // kotlin.jvm.functions.Function2
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		((Integer) obj2).intValue();
		switch (this.kind) {
			case 0:
				DownloadDialogsKt.CheckboxOption(ComposeChangedFlags.computeChanged(1), composer, this.label, this.onClick, this.flag);
				break;
			default:
				ComposeUiHelpers.actionTextButton(ComposeChangedFlags.computeChanged(1), composer, this.label, this.onClick, flag);
				break;
		}
		return Unit.INSTANCE;
	}
}
