/*
 * A zero-argument callback that hands a stored index to a Function1. Kind 0 passes the index
 * itself, boxed as an Integer. Any other kind passes the element of DownloadRequest2.requests at
 * that index.
 */
package app.download.ui;

import downloads.DownloadRequest2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IndexedCallback implements Function0 {

	public final Function1 callback;
	public final int index;
	public final int kind;

	public IndexedCallback(Function1 function1, int i, int i2) {
		this.kind = i2;
		this.callback = function1;
		this.index = i;
	}

	@Override // kotlin.jvm.functions.Function0
	public final Object invoke() {
		int i = this.kind;
		int i2 = this.index;
		Function1 function1 = this.callback;
		switch (i) {
			case 0:
				Integer valueOf = Integer.valueOf(i2);
				function1.invoke(valueOf);
				break;
			default:
				// The element is looked up on each invoke, not at construction, so it reflects
				// requests as they are at call time.
				Object obj = DownloadRequest2.requests.get(i2);
				function1.invoke(obj);
				break;
		}
		return Unit.INSTANCE;
	}
}
