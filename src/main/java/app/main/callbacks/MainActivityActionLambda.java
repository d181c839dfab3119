/*
 * Deferred action that asks the main activity to start a download with a stored context and format
 * option. Both switch branches make the same startDownload call, so kind does not change the
 * outcome.
 */
package app.main.callbacks;

import android.content.Context;

import app.download.DownloadFormatOption;

import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MainActivityActionLambda implements Function0 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ MainActivity activity;
    public final /* synthetic */ Context context;
    public final /* synthetic */ DownloadFormatOption formatOption;

    /**
     * All three references are held until invoke, so the download uses whatever format option was
     * chosen when this object was built.
     */
    public /* synthetic */ MainActivityActionLambda(MainActivity mainActivity, Context context, DownloadFormatOption downloadFormatOption, int i) {
        this.kind = i;
        this.activity = mainActivity;
        this.context = context;
        this.formatOption = downloadFormatOption;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.activity.startDownload(this.context, this.formatOption);
                return Unit.INSTANCE;
            default:
                this.activity.startDownload(this.context, this.formatOption);
                return Unit.INSTANCE;
        }
    }
}
