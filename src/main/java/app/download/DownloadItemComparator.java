/*
 * Orders DownloadFormatOption items by their MediaKind alone. Id 0 ranks kinds through
 * SourceTypeMapping, so the kind at ordinal 0 comes first, then ordinal 2, then ordinal 1. Any
 * other id puts non-AUDIO items before AUDIO ones. Neither variant looks at anything but the kind,
 * so two items of the same kind compare as equal.
 */
package app.download;

import java.util.Comparator;

public final class DownloadItemComparator implements Comparator {
    public final int $r8$classId;

    public DownloadItemComparator(int classId) {
        this.$r8$classId = classId;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        int firstRank;
        int secondRank;
        switch (this.$r8$classId) {
            case 0:
                MediaKind sourceType = ((DownloadFormatOption) first).getKind();
                int[] mapping = SourceTypeMapping.$EnumSwitchMapping$0;
                // Example: ordinal 0 maps to 1 and ordinal 1 maps to 3, so those kinds get ranks 0
                // and 2, and comparing them in that order gives a negative result.
                switch (mapping[sourceType.ordinal()]) {
                    case 1:
                        firstRank = 0;
                        break;
                    case 2:
                        firstRank = 1;
                        break;
                    case 3:
                        firstRank = 2;
                        break;
                    default:
                        // A type whose mapping entry is 0 has no rank, so comparing it throws
                        // NoWhenBranchMatchedException.
                        throw new kotlin.NoWhenBranchMatchedException();
                }
                Integer num = firstRank;
                MediaKind otherType = ((DownloadFormatOption) second).getKind();
                // The second item is ranked with the same table and the same numbers as the first,
                // so the order is consistent both ways round.
                int otherMapped = mapping[otherType.ordinal()];
                if (otherMapped == 1) {
                    secondRank = 0;
                } else if (otherMapped == 2) {
                    secondRank = 1;
                } else if (otherMapped == 3) {
                    secondRank = 2;
                } else {
                    throw new kotlin.NoWhenBranchMatchedException();
                }
                return kotlin.comparisons.ComparisonsKt.compareValues(num, secondRank);
            default:
                MediaKind firstType = ((DownloadFormatOption) first).getKind();
                MediaKind audio = MediaKind.AUDIO;
                // compareValues on Booleans puts false before true, so items whose kind is AUDIO
                // sort last.
                return kotlin.comparisons.ComparisonsKt.compareValues(Boolean.valueOf(firstType == audio), Boolean.valueOf(((DownloadFormatOption) second).getKind() == audio));
        }
    }
}
