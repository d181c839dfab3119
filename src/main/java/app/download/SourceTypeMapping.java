package app.download;

/**
 * Maps MediaKind ordinals to the branch numbers used by DownloadItemComparator: ordinal 0 maps to
 * 1, ordinal 2 to 2, and ordinal 1 to 3. Unset entries stay 0, and that comparator throws on them.
 */
public abstract class SourceTypeMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[MediaKind.values().length];
        try {
            MediaKind video = MediaKind.VIDEO;
            mapping[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            MediaKind video = MediaKind.VIDEO;
            mapping[2] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            MediaKind video = MediaKind.VIDEO;
            mapping[1] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
