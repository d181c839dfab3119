/*
 * Holds the title text view and the divider view of a section row. Both are looked up by resource
 * id once, when the holder is created.
 */
package app.ui.list;

import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import util.ComposeActionBar;

public final class TitleViewHolder extends RecyclerView.ViewHolder {

	public final TextView title;
	public final View divider;

	public TitleViewHolder (View view) {
		super(view);
		// On SDK levels below O, the row view is made focusable explicitly.
		if (ComposeActionBar.sdkInt < Build.VERSION_CODES.O) {
			view.setFocusable(true);
		}
		title = view.findViewById(2131362227);
		divider = view.findViewById(2131362188);
	}
}
