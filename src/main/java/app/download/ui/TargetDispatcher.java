/*
 * Replays one of four composables, each taking a target object, a boolean and a Function1. Kind 0
 * is SortOptionItem with a SortOrder, 1 is BottomBarSurface with an Activity, 2 is
 * showLanguageSelection with a String, and any other kind is MoviesScreen with an AppViewModel.
 * target is stored untyped and cast in invoke, so its runtime type must match the kind.
 */
package app.download.ui;

import android.app.Activity;

import app.ui2.BottomNavKt;
import app.ui2.MovieScreens;
import app.ui2.WebsiteScreensKt;
import app.viewmodel.AppViewModel;

import compose.ComposeChangedFlags;
import compose.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TargetDispatcher implements Function2 {

	public final Object target;
	public final boolean enabled;
	public final Function1 onChanged;
	public final int kind;

	/**
	 * A generic constructor where i2 picks the kind. The caller supplies a target of the type that
	 * kind casts to.
	 */
	public TargetDispatcher(Object obj, boolean z, Function1 function1, int i, int i2) {
		this.kind = i2;
		this.target = obj;
		this.enabled = z;
		this.onChanged = function1;
	}

	/**
	 * Always sets kind 3, the MoviesScreen branch. The flag comes before the view model here.
	 */
	public TargetDispatcher(boolean z, AppViewModel appViewModel, Function1 function1, int i) {
		this.kind = 3;
		this.enabled = z;
		this.target = appViewModel;
		this.onChanged = function1;
	}

	@Override // kotlin.jvm.functions.Function2
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		((Integer) obj2).intValue();
		switch (this.kind) {
			case 0:
				int computeChanged = ComposeChangedFlags.computeChanged(7);
				downloads.SortOrder sortOrder = (downloads.SortOrder) this.target;
				boolean z = this.enabled;
				Function1 function1 = this.onChanged;
				DownloadDialogsKt.SortOptionItem(sortOrder, z, function1, composer, computeChanged);
				break;
			case 1:
				int computeChanged2 = ComposeChangedFlags.computeChanged(1);
				Activity activity = (Activity) this.target;
				boolean z2 = this.enabled;
				Function1 function12 = this.onChanged;
				BottomNavKt.BottomBarSurface(activity, z2, function12, composer, computeChanged2);
				break;
			case 2:
				int computeChanged3 = ComposeChangedFlags.computeChanged(1);
				String str = (String) this.target;
				boolean z3 = this.enabled;
				Function1 function13 = this.onChanged;
				WebsiteScreensKt.showLanguageSelection(str, z3, function13, composer, computeChanged3);
				break;
			default:
				int computeChanged4 = ComposeChangedFlags.computeChanged(1);
				AppViewModel appViewModel = (AppViewModel) this.target;
				boolean z4 = this.enabled;
				Function1 function14 = this.onChanged;
				// MoviesScreen takes the flag first, unlike the other three calls, which take the
				// target first.
				MovieScreens.MoviesScreen(z4, appViewModel, function14, composer, computeChanged4);
				break;
		}
		return Unit.INSTANCE;
	}
}
