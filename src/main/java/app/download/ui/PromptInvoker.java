/*
 * Holds four strings and a completion callback. When invoked with a Composer, it passes them to
 * FileInfoSheet for kind 0 or to FileDetailsSheet for any other kind.
 */
package app.download.ui;

import compose.ComposeChangedFlags;
import compose.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PromptInvoker implements Function2 {

	public final String name;
	public final String path;
	public final String url;
	public final Function0 onDone;
	public final String mimeType;
	public final int kind;

	/**
	 * The parameters are stored as name, path, url and mimeType, and both sheets receive them in
	 * that order, so callers must keep this mapping. i2 sets kind.
	 */
	public PromptInvoker(String str, String str2, String str3, String str4, Function0 onDone, int i, int i2) {
		this.kind = i2;
		this.name = str;
		this.path = str2;
		this.url = str3;
		this.mimeType = str4;
		this.onDone = onDone;
	}

	@Override // kotlin.jvm.functions.Function2
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		((Integer) obj2).intValue();
		switch (this.kind) {
			case 0:
				int computeChanged = ComposeChangedFlags.computeChanged(24577);
				String str = this.name;
				Function0 function0 = this.onDone;
				DownloadDialogsKt.FileInfoSheet(str, this.path, this.url, this.mimeType, function0, composer, computeChanged);
				break;
			default:
				int computeChanged2 = ComposeChangedFlags.computeChanged(1);
				String str2 = this.name;
				Function0 function02 = this.onDone;
				DownloadDialogsKt.FileDetailsSheet(str2, this.path, this.url, this.mimeType, function02, composer, computeChanged2);
				break;
		}
		return Unit.INSTANCE;
	}
}
