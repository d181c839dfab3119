/*
 * Binds a one-argument callback to a fixed argument chosen by kind, so it can be passed where a
 * Function0 is expected. Depending on kind the argument is a LoadState, a SortOrder2, a
 * DownloadRequest2, a route string or Boolean.TRUE. Because the argument type varies, the callback
 * must accept whatever its kind supplies.
 */
package ads;

import app.model.DownloadRequest2;
import app.model.LoadState;
import app.model.SortOrder2;

import app.ui2.BottomNavKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class EnumCallback implements Function0 {
   public final Function1 action;
   public final int kind;

   public EnumCallback(Function1 action, int kind) {
      this.kind = kind;
      this.action = action;
   }

   public Object invoke() {
      switch(this.kind) {
         case 0:
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
         case 6:
            // Seven kinds report the same FAILED state, so they differ only in where they are
            // created; NavigationCoroutine uses kinds 2 and 4.
            this.action.invoke(LoadState.FAILED);
            return Unit.INSTANCE;
         case 7:
            this.action.invoke(SortOrder2.ASCENDING);
            return Unit.INSTANCE;
         case 8:
            this.action.invoke(SortOrder2.DESCENDING);
            return Unit.INSTANCE;
         case 9:
            this.action.invoke("back");
            return Unit.INSTANCE;
         case 10:
            this.action.invoke(DownloadRequest2.SHORTS);
            return Unit.INSTANCE;
         case 11:
            this.action.invoke("premium");
            return Unit.INSTANCE;
         case 12:
            this.action.invoke("setting");
            return Unit.INSTANCE;
         case 13:
            // The holder update happens before the callback, so the callback already sees it.
            BottomNavKt.sharedHolder.f(1);
            DownloadRequest2 downloads = DownloadRequest2.DOWNLOADS;
            this.action.invoke(downloads);
            return Unit.INSTANCE;
         case 14:
            this.action.invoke("view_all_movies/true");
            return Unit.INSTANCE;
         case 15:
            this.action.invoke("view_all_movies/false");
            return Unit.INSTANCE;
         case 16:
            this.action.invoke(DownloadRequest2.MOVIES);
            return Unit.INSTANCE;
         case 17:
            this.action.invoke(DownloadRequest2.SHORTS);
            return Unit.INSTANCE;
         case 18:
         case 20:
            // Clearing the full-screen ad before navigating back means code reached from the
            // callback no longer finds the old ad.
            NativeAdComposables.fullScreenNativeAd = null;
            this.action.invoke("back");
            return Unit.INSTANCE;
         case 19:
            this.action.invoke("premium");
            return Unit.INSTANCE;
         case 21:
            this.action.invoke(Boolean.TRUE);
            return Unit.INSTANCE;
         default:
            // Any kind above 21 or below 0 behaves like kind 9.
            this.action.invoke("back");
            return Unit.INSTANCE;
      }
   }
}
