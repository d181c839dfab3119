/*
 * Packs the arguments of one of six composable calls into three untyped fields plus a flag, and
 * replays the call when invoked with a Composer. kind picks the target and the casts: 0
 * QualityItem, 1 FcmDeepLinkContent, 2 LanguageItemRow, 3 a LanguageListScreen backed by a
 * MutableState, 4 PulseAnimatedBanner, and any other kind DownloadInputPanel. Kind 3 is the only
 * branch that reads the incoming integer and uses the composer's remembered slot itself instead of
 * delegating at once.
 */
package app.download.ui;

import android.app.Activity;
import android.content.Context;

import layout.PaddingValues;

import app.animation.StateCallback;
import app.ui.compose.LanguageItem;
import app.ui.compose.VideoOption;
import app.ui2.WebsiteScreensKt;

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.FcmDeepLinkData;

import compose.ComposeChangedFlags;
import compose.Composer;
import compose.ComposerEmpty;
import compose.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MultiArgDispatcher implements Function2 {

	public final Object arg0;
	public final Object arg1;
	public final boolean flag;
	public final Object arg3;
	public final int kind;

	/**
	 * i2 sets kind. The caller must pass objects that match the casts in that kind's branch; kind
	 * 0, for example, needs a VideoOption in obj and a String in obj2.
	 */
	public MultiArgDispatcher(Object obj, Object obj2, boolean z, scheduler.DownloadScheduler downloadScheduler, int i, int i2) {
		this.kind = i2;
		this.arg0 = obj;
		this.arg1 = obj2;
		this.flag = z;
		this.arg3 = downloadScheduler;
	}

	/**
	 * Same as the other generic constructor, except that the flag comes before the second object.
	 * kind again comes from i2.
	 */
	public MultiArgDispatcher(Object obj, boolean z, Object obj2, scheduler.DownloadScheduler downloadScheduler, int i, int i2) {
		this.kind = i2;
		this.arg0 = obj;
		this.flag = z;
		this.arg1 = obj2;
		this.arg3 = downloadScheduler;
	}

	/**
	 * Always sets kind 3. It carries the list, the selection state and the padding for the
	 * stateful language-list branch.
	 */
	public MultiArgDispatcher(boolean z, List list, MutableState mutableState, PaddingValues paddingValues) {
		this.kind = 3;
		this.flag = z;
		this.arg0 = list;
		this.arg1 = mutableState;
		this.arg3 = paddingValues;
	}

	@Override // kotlin.jvm.functions.Function2
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		((Integer) obj2).intValue();
		switch (this.kind) {
			case 0:
				int computeChanged = ComposeChangedFlags.computeChanged(1);
				VideoOption videoOption = (VideoOption) this.arg0;
				String str = (String) this.arg1;
				Function0 function0 = (Function0) this.arg3;
				DownloadDialogsKt.QualityItem(videoOption, this.flag, str, function0, composer, computeChanged);
				break;
			case 1:
				int computeChanged2 = ComposeChangedFlags.computeChanged(1);
				FcmDeepLinkData fcmDeepLinkData = (FcmDeepLinkData) this.arg0;
				List list = (List) this.arg1;
				boolean z = this.flag;
				Function1 function1 = (Function1) this.arg3;
				DownloadDialogsKt.FcmDeepLinkContent(fcmDeepLinkData, list, z, function1, composer, computeChanged2);
				break;
			case 2:
				int computeChanged3 = ComposeChangedFlags.computeChanged(1);
				LanguageItem languageItem = (LanguageItem) this.arg0;
				Function1 function12 = (Function1) this.arg3;
				WebsiteScreensKt.LanguageItemRow(languageItem, this.flag, (sheet.SheetClickListener) this.arg1, function12, composer, computeChanged3);
				break;
			case 3:
				// The integer drives the skip check. For example, intValue 2 gives
				// shouldExecute(0, false), and intValue 3 gives shouldExecute(1, true).
				int intValue = (Integer) obj2;
				Object obj3 = this.arg3;
				Object obj4 = this.arg1;
				boolean z2 = this.flag;
				Object obj5 = this.arg0;
				// Skips the body when the composer reports nothing changed.
				if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
					// The selection is read from the state on every run, so the list shows the
					// state's current item.
					LanguageItem languageItem2 = (LanguageItem) ((MutableState) obj4).getValue();
					boolean changed = composer.changed(obj4);
					Object rememberedValue = composer.rememberedValue();
					// A new StateCallback is built and stored only when the state object has
					// changed or nothing has been remembered yet. Recompositions with the same
					// state therefore reuse one callback instance.
					if (changed || rememberedValue == ComposerEmpty.Empty) {
						rememberedValue = new StateCallback((MutableState) obj4, 21);
						composer.updateRememberedValue(rememberedValue);
					}
					WebsiteScreensKt.LanguageListScreen(z2, (List) obj5, languageItem2, (Function1) rememberedValue, (PaddingValues) obj3, composer, 0);
				} else {
					// When the body is skipped, the composer still needs to move past this group
					// to keep its group structure consistent.
					composer.skipToGroupEnd();
				}
				break;
			case 4:
				int computeChanged4 = ComposeChangedFlags.computeChanged(1);
				Context context = (Context) this.arg0;
				LanguageItem languageItem3 = (LanguageItem) this.arg1;
				Function1 function13 = (Function1) this.arg3;
				WebsiteScreensKt.PulseAnimatedBanner(context, this.flag, languageItem3, function13, composer, computeChanged4);
				break;
			// Reached by kind 5 and by any other kind value not listed above.
			default:
				int computeChanged5 = ComposeChangedFlags.computeChanged(1);
				Activity activity = (Activity) this.arg0;
				Function1 function14 = (Function1) this.arg1;
				Function0 function02 = (Function0) this.arg3;
				WebsiteScreensKt.DownloadInputPanel(activity, function14, this.flag, function02, composer, computeChanged5);
				break;
		}
		return Unit.INSTANCE;
	}
}
