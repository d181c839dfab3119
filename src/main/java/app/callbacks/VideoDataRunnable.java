/*
 * Defers MainActivity.openVideo until the runnable is run, on whatever thread or queue runs it.
 * The activity and video are captured at construction, so the call uses those exact references.
 */
package app.callbacks;

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData;
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity;

public final class VideoDataRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final VideoApiData video;

    public VideoDataRunnable(MainActivity activity, VideoApiData video, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.video = video;
    }

    @Override
    public final void run() {
        // Every kind, including values other than 0 and 1, makes the same openVideo call with the
        // stored video.
        switch (kind) {
            case 0:
                activity.openVideo(video);
                return;
            case 1:
                activity.openVideo(video);
                return;
            default:
                activity.openVideo(video);
                return;
        }
    }
}
