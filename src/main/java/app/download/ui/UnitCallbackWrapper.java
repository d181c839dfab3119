package app.download.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs the action exactly once and returns Unit whatever the action returns. Both kinds behave the
 * same way.
 */
public final class UnitCallbackWrapper implements Function0 {

	public final Function0 action;
	public final int kind;

	public UnitCallbackWrapper(int i, Function0 function0) {
		this.kind = i;
		this.action = function0;
	}

	@Override // kotlin.jvm.functions.Function0
	public final Object invoke() {
		int i = this.kind;
		Function0 function0 = action;
		switch (i) {
			case 0:
				function0.invoke();
				break;
			default:
				function0.invoke();
				break;
		}
		return Unit.INSTANCE;
	}
}
