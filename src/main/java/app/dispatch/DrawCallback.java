/*
 * Single-method callback that receives a ContentDrawScope to draw into.
 */
package app.dispatch;

import androidx.compose.ui.graphics.drawscope.ContentDrawScope;

public interface DrawCallback {
   void draw(ContentDrawScope scope);
}
