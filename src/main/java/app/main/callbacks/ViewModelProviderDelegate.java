/*
 * Supplies lazily requested objects, chosen by kind. Kinds 0 to 5 treat target as MainActivity and
 * return its default view-model factory, view-model store or creation extras. Kinds 3 to 5 repeat
 * kinds 0 to 2. Any other kind treats target as a ContentFetcher and groups its entries into a
 * GroupedMap by key.
 */
package app.main.callbacks;

import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity;

import compose.ContentFetcher;
import compose.CompositeKey;

import grouping.GroupedMap;

import groups.GroupEntry;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import collections.BucketMap;

public final class ViewModelProviderDelegate implements Function0 {
    public final /* synthetic */ int kind;
    /**
     * The runtime type must match the kind: MainActivity for 0 to 5, ContentFetcher otherwise, or
     * the cast throws.
     */
    public final /* synthetic */ Object target;

    public /* synthetic */ ViewModelProviderDelegate(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ((MainActivity) this.target).getDefaultViewModelProviderFactory();
            case 1:
                return ((MainActivity) this.target).getViewModelStore();
            case 2:
                return ((MainActivity) this.target).getDefaultViewModelCreationExtras();
            case 3:
                return ((MainActivity) this.target).getDefaultViewModelProviderFactory();
            case 4:
                return ((MainActivity) this.target).getViewModelStore();
            case 5:
                return ((MainActivity) this.target).getDefaultViewModelCreationExtras();
            default:
                ArrayList arrayList = ((ContentFetcher) this.target).entries;
                // Sized from the entry count up front; an empty list yields an empty GroupedMap.
                BucketMap map = new BucketMap(arrayList.size());
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    GroupEntry entry = (GroupEntry) arrayList.get(i);
                    // An entry with key 7 and null data is filed under Integer 7, while key 7 with
                    // data "x" is filed under a CompositeKey of 7 and "x", so data splits
                    // otherwise equal keys.
                    GroupedMap.add(map, entry.data != null ? new CompositeKey(Integer.valueOf(entry.key), entry.data) : Integer.valueOf(entry.key), entry);
                }
                return new GroupedMap(map);
        }
    }
}
