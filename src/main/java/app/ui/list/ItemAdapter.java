/*
 * Fills RecyclerView rows from parallel label, subtitle and icon arrays for one of two host views.
 * The constructor fixes MODE (a ConfigFlag host gives 0, an AltConfigFlag host gives 1), and MODE
 * decides the host cast, the row layout, the view holder and the availability check. A row whose
 * option is unavailable is not removed; it gets a zero-size layout, so positions stay aligned with
 * the arrays. A null subtitle or icon hides its view.
 */
package app.ui.list;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.V_2;

import app.playback.MediaPlayerBase;

public final class ItemAdapter extends RecyclerView.Adapter {

	/**
	 * Every method casts host according to this value, so it must agree with the constructor that
	 * was used.
	 */
	public final int MODE;

	public final String[] labels;
	public final String[] subtitles;
	public final Drawable[] icons;
	public final FrameLayout host;

	public ItemAdapter (
			ConfigFlag host,
			String[] labels,
			Drawable[] icons
	) {
		this.MODE = 0;
		this.host = host;
		this.labels = labels;
		// Allocated to the length of labels with every entry null, so each row starts without a
		// subtitle. icons must be at least as long as labels, or binding throws
		// ArrayIndexOutOfBoundsException.
		this.subtitles = new String[labels.length];
		this.icons = icons;
	}

	public ItemAdapter (
			controls.AltConfigFlag host,
			String[] labels,
			Drawable[] icons
	) {
		this.MODE = 1;
		this.host = host;
		this.labels = labels;
		this.subtitles = new String[labels.length];
		this.icons = icons;
	}

	/** Rows 0 and 1 depend on the player's state; any other row is always shown. */
	public boolean isOptionEnabled (int position) {
		// The cast to ConfigFlag means this check is only valid in MODE 0.
		ConfigFlag host = ((ConfigFlag) this.host);
		// Without a player, every row is hidden, including positions past 1.
		if (host.player == null) return false;
		switch (position) {
			case 0:
				return ((MediaPlayerBase) host.player)
						.isTrackGroupSelected(13);
			// Row 1 needs both track groups selected. Either one alone hides the row.
			case 1:
				return ((MediaPlayerBase) host.player)
						.isTrackGroupSelected(30)
						&& ((MediaPlayerBase) host.player)
						.isTrackGroupSelected(29);
			default:
				return true;
		}
	}

	/** Same as isOptionEnabled, for the alternate host. */
	public boolean isExtraOptionEnabled (int position) {
		controls.AltConfigFlag host = ((controls.AltConfigFlag) this.host);
		// Without an alternate player, every row is hidden here as well.
		if (host.altPlayer == null) return false;
		switch (position) {
			case 0:
				return ((MediaPlayerBase) host.altPlayer)
						.isTrackGroupSelected(13);
			case 1:
				return ((MediaPlayerBase) host.altPlayer)
						.isTrackGroupSelected(30)
						&& ((MediaPlayerBase) host.altPlayer)
						.isTrackGroupSelected(29);
			default:
				return true;
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder (
			ViewGroup parent, int viewType
	) {
		switch (MODE) {
			// default shares case 0, so any MODE other than 1 builds the ConfigFlag row.
			case 0: default: {
				ConfigFlag host = (ConfigFlag) this.host;
				View view = LayoutInflater.from(host.getContext())
						.inflate(2131558665, parent, false);
				return new ImdbFetchTask(host, view);
			}
			case 1: {
				controls.AltConfigFlag host = (controls.AltConfigFlag) this.host;
				View view = LayoutInflater.from(host.getContext())
						.inflate(2131558627, parent, false);
				return new controls.IconRowViewHolder(host, view);
			}
		}
	}

	@Override
	public final void onBindViewHolder (
			RecyclerView.ViewHolder holder,
			int position
	) {
		switch (MODE) {
			case 0: {
				ImdbFetchTask row = ((ImdbFetchTask) holder);
				if (isOptionEnabled(position)) {
					// An enabled row gets its normal size. A disabled row gets 0 by 0, so it takes
					// no space while the item count stays the same.
					row.itemView.setLayoutParams(
							new V_2(-1, -2)
					);
				} else {
					row.itemView.setLayoutParams(new V_2(0, 0));
				}
				TextView title = row.title;
				ImageView icon = row.icon;
				TextView subtitle = row.subtitle;
				title.setText(labels[position]);
				// Both branches set visibility, so a recycled holder never keeps an earlier row's
				// subtitle.
				String text = subtitles[position];
				if (text == null) {
					subtitle.setVisibility(View.GONE);
				} else {
					subtitle.setText(text);
					subtitle.setVisibility(View.VISIBLE);
				}
				// Same show-or-hide handling for the icon, for the same recycling reason.
				Drawable drawable = icons[position];
				if (drawable == null) {
					icon.setVisibility(View.GONE);
				} else {
					icon.setImageDrawable(drawable);
					icon.setVisibility(View.VISIBLE);
				}
				break;
			}
			// Same binding as MODE 0, using the alternate holder type and isExtraOptionEnabled.
			case 1: {
				controls.IconRowViewHolder row = ((controls.IconRowViewHolder) holder);
				if (isExtraOptionEnabled(position)) {
					row.itemView.setLayoutParams(
							new V_2(-1, -2)
					);
				} else {
					row.itemView.setLayoutParams(new V_2(0, 0));
				}
				TextView title = row.title;
				ImageView icon = row.icon;
				TextView subtitle = row.subtitle;
				title.setText(labels[position]);
				String text = subtitles[position];
				if (text == null) {
					subtitle.setVisibility(View.GONE);
				} else {
					subtitle.setText(text);
					subtitle.setVisibility(View.VISIBLE);
				}
				Drawable drawable = icons[position];
				if (drawable == null) {
					icon.setVisibility(View.GONE);
				} else {
					icon.setImageDrawable(drawable);
					icon.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	}

	@Override
	public final int getItemCount() {
		switch (MODE) {
			// The count equals the length of labels in both modes and includes hidden rows.
			case 0: default: return labels.length;
			case 1: return labels.length;
		}
	}

	@Override
	public final long getItemId (int position) {
		switch (MODE) {
			// Ids equal positions; for example, row 3 has id 3.
			case 0: default: return position;
			case 1: return position;
		}
	}
}
