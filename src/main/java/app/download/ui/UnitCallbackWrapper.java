/*
 * Runs the wrapped action and returns Unit. Both kinds call the action the same way.
 */
package app.download.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnitCallbackWrapper implements Function0 {

	public final Function0 action;
	public final int kind;

	public UnitCallbackWrapper(int kind, Function0 action) {
		this.kind = kind;
		this.action = action;
	}

	@Override // kotlin.jvm.functions.Function0
	public final Object invoke() {
		switch (this.kind) {
			case 0:
				this.action.invoke();
				break;
			default:
				this.action.invoke();
				break;
		}
		return Unit.INSTANCE;
	}
}
