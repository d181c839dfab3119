/*
 * Base adapter for a selectable list that puts a header row at position 0, ahead of the items, for
 * a ConfigFlag or an AltConfigFlag host. The constructor sets MODE, which picks the layout, the
 * view holder and the bind method; subclasses fill the header through the abstract hooks. An item
 * row shows a divider when its entry is selected in the player's track state, and it gets a click
 * listener built from that player, key and item.
 */
package app.ui.list;

import source.TrackKey;

import altplayer.AltPlayerHandle;
import altplayer.AltTrackKey;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch3.DispatchRegistry;

import java.util.ArrayList;
import java.util.List;

import media.PlayerControls;
import media.PlayerHandle;

public abstract class SectionAdapter
		extends RecyclerView.Adapter {

	public final int MODE;
	public final FrameLayout host;
	/**
	 * The elements must be ListEntry in MODE 0 and controls.ItemEntry in MODE 1. getItemCount
	 * reads this list directly.
	 */
	public List items = new ArrayList<>();

	public SectionAdapter(ConfigFlag host) {
		this.MODE = 0;
		this.host = host;
	}

	public SectionAdapter(controls.AltConfigFlag host) {
		this.MODE = 1;
		this.host = host;
	}

	/** Binds the row at position 0. */
	public abstract void onHeaderClicked(
			TitleViewHolder holder
	);

	public abstract void onItemSelected(String title);

	/** Binds the row at position 0 for the alternate host. */
	public abstract void onItemClicked(
			controls.RowViewHolder holder
	);

	/** Position 0 goes to onHeaderClicked; any other position is bound
	 * to its entry's label, selected state and click listener. */
	public void bindHeaderRow (TitleViewHolder holder, int position) {
		PlayerHandle player = ((ConfigFlag) host).player;
		// Without a player, the method returns before binding anything, header included.
		if (player == null) return;
		if (position == 0) {
			onHeaderClicked(holder);
			return;
		}
		
		// Position p maps to items index p - 1; for example, position 3 shows items.get(2).
		ListEntry item = ((ListEntry) items.get(position - 1));
		TrackKey key = item.entry.key;
		// A row counts as selected only if the player's track map has this key and the entry's
		// enabled array is true at the item's position.
		boolean selected = ((PlayerControls) player).playbackState()
				.trackMap.get(key) != null && item.entry.enabled[item.position];

		holder.title.setText(item.label);
		// INVISIBLE, unlike GONE, keeps the row the same height whether or not it is selected.
		holder.divider.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);

		// A new listener is set on each bind, so a click uses the current player, key and item.
		holder.itemView.setOnClickListener(new com.applovin.impl.B_2(2, this, player, key, item));
	}

	/** Same as bindHeaderRow, for the alternate host. */
	public void bindItemRow (controls.RowViewHolder holder, int position) {
		AltPlayerHandle player = ((controls.AltConfigFlag) host).altPlayer;
		if (player == null) return;
		if (position == 0) {
			onItemClicked(holder);
			return;
		}

		// Unlike MODE 0, the elements here are cast to controls.ItemEntry.
		controls.ItemEntry item = ((controls.ItemEntry) items.get(position - 1));
		AltTrackKey key = item.entry.key;
		boolean selected = ((DispatchRegistry) player)
				.trackStates().states.get(key) != null
				&& item.entry.enabled[item.position];

		holder.title.setText(item.label);
		holder.divider.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);

		holder.itemView.setOnClickListener(new com.applovin.impl.B_2(3, this, player, key, item));
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder (
			ViewGroup parent, int viewType
	) {
		switch (MODE) {
			case 0: default: {
				View view = LayoutInflater.from(
								((ConfigFlag) host)
										.getContext()
						)
						.inflate(2131558666, parent, false);
				return new TitleViewHolder(view);
			}
			case 1: {
				View view = LayoutInflater.from(
								((controls.AltConfigFlag) host)
										.getContext()
						)
						.inflate(2131558628, parent, false);
				return new controls.RowViewHolder(view);
			}
		}
	}

	@Override
	public void onBindViewHolder (
			RecyclerView.ViewHolder holder,
			int position
	) {
		// default shares case 0, so any MODE other than 1 binds through bindHeaderRow.
		switch (MODE) {
			case 0:
			default:
				bindHeaderRow(((TitleViewHolder) holder), position);
				break;
			case 1:
				bindItemRow(((controls.RowViewHolder) holder), position);
				break;
		}
	}

	@Override
	public final int getItemCount() {
		switch (MODE) {
			case 0:
			default:
				// One extra row holds the header. For example, 3 items give 4 rows, and an empty
				// list gives 0 rows, with no header.
				return items.isEmpty() ? 0 : (items.size() + 1);
			case 1:
				return items.isEmpty() ? 0 : (items.size() + 1);
		}
	}
}
