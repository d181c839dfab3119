/*
 * Static wrappers over three Android framework calls: grabbing a scaled video frame, letting an
 * activity show over the lock screen, and switching off a WebView's text classifier.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.textclassifier.TextClassifier;
import android.webkit.WebView;

public abstract class PlatformViewHelpers {
   public static Bitmap scaledFrameAt(MediaMetadataRetriever retriever, long timeUs) {
      // Returns the sync frame nearest timeUs, scaled to fit within 320 by 320 with its aspect
      // ratio kept, or null if no frame can be retrieved.
      return retriever.getScaledFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, 320, 320);
   }

   public static void showWhenLocked(Activity activity) {
      activity.setShowWhenLocked(true);
   }

   public static void disableTextClassifier(WebView view) {
      TextClassifier classifier = TextClassifier.NO_OP;
      view.setTextClassifier(classifier);
   }
}
