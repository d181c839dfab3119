/*
 * Compose content lambda with two forms chosen by the constructor. In mode 0, value is cast to
 * String and passed as the subtitle of FeedbackComposables.showDismissDialog. In mode 1, value is
 * cast to Function2 and passed as the content of MainScreensKt.SettingsItem. Both forms pass text,
 * iconRes, onClick and defaultFlags unchanged.
 */
package app.ui2;

import app.ui3.MainScreensKt;

import g0.I_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TitledContent implements Function2 {

   @Override
   public final Object invoke(Object o, Object o1) {
      switch(mode) {
        case 0:
            String subtitle = (String)value;
            I_2 composer = (I_2)o;
            ((Integer)o1).intValue();
            // changedFlags is OR-ed with 1 before g0.h_2.M; for example, 6 becomes 7, and 7 stays
            // 7.
            int changed = g0.h_2.M(changedFlags | 1);
            FeedbackComposables.showDismissDialog(text, subtitle, iconRes, onClick, composer, changed, defaultFlags);
            return Unit.INSTANCE;
         default:
            Function2 content = (Function2)value;
            I_2 otherComposer = (I_2)o;
            ((Integer)o1).intValue();
            int otherChanged = g0.h_2.M(changedFlags | 1);
            MainScreensKt.SettingsItem(text, iconRes, onClick, content, otherComposer, otherChanged, defaultFlags);
            return Unit.INSTANCE;
      }
   }
   public final int changedFlags;
   public final int defaultFlags;
   public final String text;
   /**
    * Holds a String in mode 0 and a Function2 in mode 1; invoke's cast relies on mode and value's
    * type staying paired as the constructors set them.
    */
   public final Object value;
   public final int iconRes;
   public final Function0 onClick;
   public final int mode;

   public TitledContent(String text, String value, int iconRes, Function0 onClick, int changedFlags, int defaultFlags) {
      this.mode = 0;
      this.text = text;
      this.value = value;
      this.iconRes = iconRes;
      this.onClick = onClick;
      this.changedFlags = changedFlags;
      this.defaultFlags = defaultFlags;
   }

   public TitledContent(String text, int iconRes, Function0 onClick, Function2 value, int changedFlags, int defaultFlags) {
      this.mode = 1;
      this.text = text;
      this.iconRes = iconRes;
      this.onClick = onClick;
      this.value = value;
      this.changedFlags = changedFlags;
      this.defaultFlags = defaultFlags;
   }
}
