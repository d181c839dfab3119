/*
 * Holds the arguments of a composable call in untyped fields plus a flag, and makes the call once
 * it is invoked with a Composer. invoke casts the fields back per kind: 0 renders StreamSheet, 1
 * renders FcmDeepLinkSheet, and any other kind renders LanguageListScreen. The objects stored by
 * the constructor must have the runtime types that their kind's branch casts to, or invoke throws
 * ClassCastException.
 */
package app.download.ui;

import app.ui.compose.LanguageItem;
import app.ui2.WebsiteScreensKt;

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.FcmDeepLinkData;

import layout.PaddingValues;

import compose.ComposeChangedFlags;
import compose.Composer;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import modifiers.Modifier;

public final class FlagsInvoker implements Function2 {

	public final boolean flag;
	public final Object arg0;
	public final Object arg1;
	public final Object arg3;
	public final Object arg4;
	public final int kind;

	/**
	 * This typed constructor is for the language list. It always sets kind 2, so invoke takes the
	 * default branch.
	 */
	public FlagsInvoker(boolean z, List list, LanguageItem languageItem, Function1 function1, PaddingValues paddingValues, int i) {
		this.kind = 2;
		this.flag = z;
		this.arg0 = list;
		this.arg1 = languageItem;
		this.arg3 = function1;
		this.arg4 = paddingValues;
	}

	/**
	 * i2 becomes kind, and the caller must match the casts that kind performs. For example, kind 0
	 * needs Strings in obj, obj2 and obj3 and a Modifier in obj4.
	 */
	public FlagsInvoker(Object obj, Object obj2, boolean z, Object obj3, Object obj4, int i, int i2) {
		this.kind = i2;
		this.arg0 = obj;
		this.arg1 = obj2;
		this.flag = z;
		this.arg3 = obj3;
		this.arg4 = obj4;
	}

	@Override // kotlin.jvm.functions.Function2
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		((Integer) obj2).intValue();
		int i = this.kind;
		// arg3 is read once here and then cast differently in each branch: String for kind 0,
		// Function1 for every other kind.
		Object obj3 = this.arg3;
		switch (i) {
			case 0:
				int computeChanged = ComposeChangedFlags.computeChanged(1);
				String str = (String) this.arg0;
				String str2 = (String) this.arg1;
				boolean z = this.flag;
				String str3 = (String) obj3;
				DownloadDialogsKt.StreamSheet(str, str2, z, str3, (Modifier) this.arg4, composer, computeChanged);
				break;
			case 1:
				int computeChanged2 = ComposeChangedFlags.computeChanged(1);
				FcmDeepLinkData fcmDeepLinkData = (FcmDeepLinkData) this.arg0;
				List list = (List) this.arg1;
				boolean z2 = this.flag;
				Function1 function1 = (Function1) obj3;
				Function0 function0 = (Function0) this.arg4;
				DownloadDialogsKt.FcmDeepLinkSheet(fcmDeepLinkData, list, z2, function1, function0, composer, computeChanged2);
				break;
			// Reached by kind 2 and by any other kind value given to the generic constructor.
			default:
				int computeChanged3 = ComposeChangedFlags.computeChanged(1);
				List list2 = (List) this.arg0;
				LanguageItem languageItem = (LanguageItem) this.arg1;
				boolean z3 = this.flag;
				Function1 function12 = (Function1) obj3;
				WebsiteScreensKt.LanguageListScreen(z3, list2, languageItem, function12, (PaddingValues) this.arg4, composer, computeChanged3);
				break;
		}
		return Unit.INSTANCE;
	}
}
