/*
 * Pairs one entry, taken from an AppContext's entries by index, with a position and a display
 * label.
 */
package app.ui.list;

import media.ActivityTracker;
import media.AppContext;

public final class ListEntry {

	public final ActivityTracker entry;
	public final int position;
	public final String label;

	public ListEntry(
			AppContext track,
			int entry,
			int position,
			String label
	) {
		// The entry is resolved once, at construction.
		this.entry = (ActivityTracker) track.entries.get(entry);
		this.position = position;
		this.label = label;
	}
}
