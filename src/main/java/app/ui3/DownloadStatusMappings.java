/*
 * Builds a table, once when the class loads, that maps each DownloadStatus ordinal to a case
 * number from 1 to 6 for switches over that enum.
 */
package app.ui3;

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus;

/**
 * Maps download status ordinals to switch case indices.
 */
public abstract class DownloadStatusMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // One slot per constant; any constant not listed keeps 0, which matches no case. For
        // example, RUNNING maps to 1 whatever its ordinal is.
        int[] mapping = new int[DownloadStatus.values().length];
        // Each assignment has its own try, so a NoSuchFieldError for one constant still leaves the
        // other entries set.
        try {
            mapping[DownloadStatus.RUNNING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DownloadStatus.COMPLETED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DownloadStatus.FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DownloadStatus.CANCELED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DownloadStatus.PAUSED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DownloadStatus.QUEUED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
