/*
 * A Runnable that carries one deferred action, chosen by type, with the objects it acts on held in
 * target and arg. run casts those two fields to whatever its case expects. The cases cover network
 * type detection, receiver registration, player analytics events, audio track release, surface
 * swapping, DRM session acquisition, media metrics reporting, and applying playback updates once
 * every pending acknowledgment has arrived. Two constructors fix the type (26 and 5), and the
 * third takes it as given. Nothing in the class changes after construction, so one instance runs
 * the same action each time.
 */
package app.compat;

import timeline.PeriodInfo;
import timeline.TimelineData;

import audiosink.AudioSinkImpl;

import player.AudioSessionListener;
import player.MediaSourceEntry;
import player.PeriodUpdate;
import player.PlaybackState;
import player.PlayerCore;
import player.PlayerRef;
import player.PlaylistTimeline;

import measurement.flags.InstallReferrerListener;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Surface;
import android.webkit.WebView;

import com.google.android.gms.internal.ads.Tn;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import kotlin.Unit;

import atomichelper.ListenerNode;
import decoder.LockHolder;
import decoder.ReuseEvaluation;
import playerutil.PoolUtils;
import playerutil.StateHolder;
import playerutil.NetworkMonitor;
import playerutil.Preconditions;
import playermetrics.SessionManager2;
import playermetrics.MetricsReporter;
import playermetrics.IndexedEvent;
import mediasource.MediaPeriodKey;
import drm.Registration;
import drm.Manager;
import tasks.Task;
import perfmetrics.EventBuilder;
import perfmetrics.Event;
import perfmetrics.Scope;
import audiorender.TrackConfig;
import audiorender.Host;
import audiorender.Dispatch;
import collections.Update;
import dispatch.Signal;
import app.coroutines3.CancellableContinuation;
import imaging.Loader;
import surface.SurfaceTextureHolder;
import audiomanager.AudioManagerHolder;
import plugin.PluginClient;
import engine.VideoSize;
import engine.PlayerComponentListener;
import engine.PlayerEngine;
import app.dispatch.EventDispatcher;
import app.dispatch.EventHandle;
import analytics.IntEvent;
import analytics.CallbackEvent;
import analytics.ValueEvent;
import analytics.PairedIntEvent;
import source.PeriodId;
import video.VideoDimensions;
import bandwidth.NetworkListener;

/**
 * A type and a target/arg pair that do not match the casts in that case fail with
 * ClassCastException only when run executes, not at construction.
 */
public final class WebFetchHelper implements Runnable {
    /**
     * Values 0 to 28 select a case in run, and any other value falls to the default branch that
     * removes and destroys a WebView.
     */
    public final int type;
    public final Object target;
    public final Object arg;

    /**
     * The type parameter is ignored and 26 is always stored, so running this instance calls
     * handleFuture on the node with the future.
     */
    public WebFetchHelper(ListenerNode target, int type, ListenableFuture arg) {
        this.type = 26;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Used by case 24. It mirrors case 1, but reads a PlayerRef from tn.c and sends event id 1013
     * with an IndexedEvent(22) to the analytics collector.
     */
    private final void handleEvent() {
        Tn tn = (Tn) this.target;
        // Makes updates written on other threads visible before reading
        synchronized ((LockHolder) this.arg) {
        }
        PlayerRef playerRef = (PlayerRef) tn.c;
        int sdkInt = PoolUtils.sdkInt;
        SessionManager2 sessionManager2 = playerRef.player.analyticsCollector;
        // The event time is stamped with the period the queue currently marks as playing.
        sessionManager2.sendEvent(sessionManager2.createEventTime((MediaPeriodKey) sessionManager2.mediaPeriodQueue.playingPeriod), 1013, new IndexedEvent(22));
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                {
                    // Case 0 reads the handler's current network type at run time, so the listener
                    // gets the latest value rather than one captured at construction.
                    NetworkTypeHandler handler = (NetworkTypeHandler) this.target;
                    ((NetworkListener) this.arg).onNetworkTypeChanged(handler.getNetworkType());
                    return;
                }
            case 1:
                {
                    Tn tn = (Tn) this.target;
                    // Makes updates written on other threads visible before reading
                    synchronized ((LockHolder) this.arg) {
                    }
                    PlayerComponentListener listener = (PlayerComponentListener) tn.c;
                    int sdkInt = SdkInfo.sdkInt;
                    EventDispatcher analytics = listener.player.analyticsCollector;
                    // Case 1 sends event id 1013 carrying IntEvent(18), timed against the playing
                    // period.
                    analytics.sendEvent(analytics.createEventTime((PeriodId) analytics.periodQueue.playingPeriod), 1013, new IntEvent(18));
                    return;
                }
            case 2:
                {
                    AudioTrack audioTrack = (AudioTrack) this.target;
                    // Case 2 flushes before release so queued audio is dropped, not played out.
                    AdSessionManager adSessionManager = (AdSessionManager) this.arg;
                    try {
                        audioTrack.flush();
                        audioTrack.release();
                    } finally {
                        // The finally block runs even if flush or release throws, so open is still
                        // called and the pending-release count still drops.
                        adSessionManager.open();
                        // The decrement and the zero check happen under one lock, so only the
                        // release that brings the count to zero shuts the shared executor down and
                        // clears it.
                        synchronized (AudioSinkImpl.releaseLock) {
                            if (--AudioSinkImpl.pendingReleaseCount == 0) {
                                AudioSinkImpl.releaseExecutor.shutdown();
                                AudioSinkImpl.releaseExecutor = null;
                            }
                        }
                    }
                    return;
                }
            case 3:
                {
                    InstallReferrerListener referrerListener = (InstallReferrerListener) this.target;
                    VideoDimensions videoDimensions = (VideoDimensions) this.arg;
                    PlayerComponentListener listener = (PlayerComponentListener) referrerListener.listener;
                    int sdkInt = SdkInfo.sdkInt;
                    PlayerEngine player = listener.player;
                    // Case 3 stores the new dimensions on the engine before notifying listeners
                    // with event 25, so a listener reading the engine sees the new value.
                    player.videoDimensions = videoDimensions;
                    player.listeners.sendEvent(25, new ValueEvent(videoDimensions));
                    return;
                }
            case 4:
                {
                    InstallReferrerListener referrerListener = (InstallReferrerListener) this.target;
                    LockHolder lockHolder = (LockHolder) this.arg;
                    // Makes updates written on other threads visible before reading
                    synchronized (lockHolder) {
                    }
                    PlayerComponentListener listener = (PlayerComponentListener) referrerListener.listener;
                    int sdkInt = SdkInfo.sdkInt;
                    PlayerEngine player = listener.player;
                    EventDispatcher analytics = player.analyticsCollector;
                    EventHandle eventHandle = analytics.createEventTime((PeriodId) analytics.periodQueue.playingPeriod);
                    // Case 4 reports event 1020 with the event handle and lock holder, then clears
                    // the engine's video size.
                    analytics.sendEvent(eventHandle, 1020, new CallbackEvent(eventHandle, 2, lockHolder));
                    player.videoSize = null;
                    return;
                }
            case 5:
                {
                    InstallReferrerListener referrerListener = (InstallReferrerListener) this.target;
                    VideoSize videoSize = (VideoSize) this.arg;
                    PlayerComponentListener listener = (PlayerComponentListener) referrerListener.listener;
                    int sdkInt = SdkInfo.sdkInt;
                    PlayerEngine player = listener.player;
                    // Case 5 stores the size, then reports event 1017 stamped with the reading
                    // period's time rather than the playing period's.
                    player.videoSize = videoSize;
                    EventDispatcher analytics = player.analyticsCollector;
                    analytics.sendEvent(analytics.createReadingEventTime(), 1017, new IntEvent(12));
                    return;
                }
            case 6:
                {
                    Context context = (Context) this.target;
                    AdSessionManager adSessionManager = (AdSessionManager) this.arg;
                    // Case 6 caches the audio service in a static holder before calling open on
                    // the session manager.
                    AudioManagerHolder.audioManager = (AudioManager) context.getSystemService("audio");
                    adSessionManager.open();
                    return;
                }
            case 7:
                {
                    SurfaceTextureHolder holder = (SurfaceTextureHolder) this.target;
                    SurfaceTexture surfaceTexture = (SurfaceTexture) this.arg;
                    SurfaceTexture oldSurfaceTexture = holder.surfaceTexture;
                    Surface oldSurface = holder.surface;
                    // Case 7 builds the new surface from the texture and gives it to every
                    // listener's player before releasing the old texture and surface. That way no
                    // player is left holding a released surface, and on the first swap both old
                    // values are null and nothing is released.
                    Surface surface = new Surface(surfaceTexture);
                    holder.surfaceTexture = surfaceTexture;
                    holder.surface = surface;
                    for (PlayerComponentListener listener : (CopyOnWriteArrayList<PlayerComponentListener>) holder.listeners) {
                        listener.player.setVideoOutput(surface);
                    }
                    if (oldSurfaceTexture != null) {
                        oldSurfaceTexture.release();
                    }
                    if (oldSurface != null) {
                        oldSurface.release();
                    }
                    return;
                }
            case 8:
                com.vungle.ads.internal.load.k.a((com.vungle.ads.internal.load.l) this.target, (Throwable) this.arg);
                return;
            case 9:
                {
                    StateHolder holder = (StateHolder) this.target;
                    Object newState = this.arg;
                    // Case 9 always stores the new state but acts only when it differs from the
                    // old one. The old state must be non-null, because equals is called on it.
                    Object oldState = holder.state;
                    holder.state = newState;
                    if (!oldState.equals(newState)) {
                        PlayerCore player = ((AudioSessionListener) holder.listener).player;
                        ((Integer) oldState).getClass();
                        Integer value = (Integer) newState;
                        int intValue = value;
                        player.verifyApplicationThread();
                        // The new value goes as message 10 to renderer types 1 and 2, and then
                        // listeners get event 21 with that value and 3.
                        player.sendRendererMessage(1, 10, value);
                        player.sendRendererMessage(2, 10, value);
                        player.listeners.sendEvent(21, new PairedIntEvent(intValue, 3));
                    }
                    return;
                }
            case 10:
                {
                    NetworkMonitor monitor = (NetworkMonitor) this.target;
                    Context context = (Context) this.arg;
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    // Case 10 registers a type-2 NetworkReceiver for connectivity-change
                    // broadcasts, which reports back to this monitor.
                    context.registerReceiver(new NetworkReceiver(2, monitor), filter);
                    return;
                }
            case 11:
                {
                    NetworkReceiver receiver = (NetworkReceiver) this.target;
                    Context context = (Context) this.arg;
                    NetworkMonitor monitor = (NetworkMonitor) receiver.owner;
                    // Case 11: breaking out of detected keeps the current networkType, while
                    // breaking out of undetermined, or leaving the subtype switch with a plain
                    // break, falls through to networkType 0.
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                    // Maps the active network's type and subtype to a network type code
                    int networkType = 3;
                    detected: {
                        undetermined: {
                            if (connectivityManager != null) {
                                NetworkInfo activeNetworkInfo;
                                try {
                                    activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                                } catch (SecurityException e) {
                                    break undetermined;
                                }
                                // No active network, or one that is not connected, gives 1.
                                if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                                    networkType = 1;
                                    break detected;
                                }
                                int connectionType = activeNetworkInfo.getType();
                                // Connection type 1 gives 2, 6 gives 5, 9 gives 7, and any other
                                // type except 0, 4 and 5 gives 8. Types 0, 4 and 5 go on to the
                                // subtype switch.
                                if (connectionType != 0) {
                                    if (connectionType == 1) {
                                        networkType = 2;
                                        break detected;
                                    }
                                    if (connectionType != 4 && connectionType != 5) {
                                        if (connectionType != 6) {
                                            if (connectionType != 9) {
                                                networkType = 8;
                                                break detected;
                                            }
                                            networkType = 7;
                                            break detected;
                                        }
                                        networkType = 5;
                                        break detected;
                                    }
                                }
                                // Subtypes 1 and 2 keep the initial 3, the listed group gives 4,
                                // 13 gives 5, 18 gives 2, and unlisted subtypes give 6. Example:
                                // subtype 20 on SDK 28 takes the plain break and ends as 0.
                                switch (activeNetworkInfo.getSubtype()) {
                                    case 1:
                                    case 2:
                                        break detected;
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 14:
                                    case 15:
                                    case 17:
                                        networkType = 4;
                                        break detected;
                                    case 13:
                                        networkType = 5;
                                        break detected;
                                    case 18:
                                        networkType = 2;
                                        break detected;
                                    case 20:
                                        if (PoolUtils.sdkInt >= 29) {
                                            networkType = 9;
                                            break detected;
                                        }
                                        break;
                                    default:
                                        networkType = 6;
                                        break detected;
                                }
                            }
                        }
                        networkType = 0;
                    }
                    // On SDK 31 and later, code 5 is not reported directly. A type-1
                    // DisplayInfoCallback is registered instead, so the monitor gets 10 or 5 from
                    // the override network type.
                    if (PoolUtils.sdkInt >= 31 && networkType == 5) {
                        try {
                            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                            // Throws when the phone service is null, and the catch turns that into
                            // a plain report of 5.
                            telephonyManager.getClass();
                            DisplayInfoCallback callback = new DisplayInfoCallback(1, monitor);
                            telephonyManager.registerTelephonyCallback((Executor) monitor.executor, callback);
                            telephonyManager.unregisterTelephonyCallback(callback);
                        } catch (RuntimeException e) {
                            monitor.updateNetworkType(5);
                        }
                    } else {
                        monitor.updateNetworkType(networkType);
                    }
                    return;
                }
            case 12:
                {
                    Registration registration = (Registration) this.target;
                    VideoSize videoSize = (VideoSize) this.arg;
                    Manager manager = registration.manager;
                    // Case 12 acquires a session only while the manager has outstanding prepare
                    // calls and this registration is not released. Otherwise the registration is
                    // left untouched.
                    if (manager.prepareCallsCount != 0 && !registration.isReleased) {
                        Looper playbackLooper = manager.playbackLooper;
                        // Requires a playback looper, and throws if none is set.
                        playbackLooper.getClass();
                        registration.session = manager.acquireSession(playbackLooper, registration.eventDispatcher, videoSize, false);
                        manager.registrations.add(registration);
                    }
                    return;
                }
            case 13:
                ((CancellableContinuation) this.target).resumeUndispatched((Signal) this.arg, Unit.INSTANCE);
                return;
            case 14:
                {
                    Task task = (Task) this.target;
                    Object value = this.arg;
                    // Case 14 swallows any Throwable from the task, so the thread running this
                    // Runnable always sees normal completion.
                    try {
                        task.execute(value);
                        Unit result = Unit.INSTANCE;
                    } catch (Throwable e) {
                        // Failures are ignored
                    }
                    return;
                }
            case 15:
                {
                    AppStartTrace appStartTrace = (AppStartTrace) this.target;
                    com.google.protobuf.A_2 builder = (EventBuilder) this.arg;
                    // Case 15 builds the event now and passes it on with the
                    // foreground-and-background scope.
                    appStartTrace.b.c((Event) builder.build_2(), Scope.FOREGROUND_BACKGROUND);
                    return;
                }
            case 16:
                {
                    PlayerCore player = (PlayerCore) this.target;
                    PeriodUpdate update = (PeriodUpdate) this.arg;
                    boolean positionDiscontinuity = true;
                    // Case 16 subtracts this update's acknowledgments first. Example: 2 pending
                    // and an update carrying 1 leaves 1, so only the discontinuity flag is
                    // recorded, and the next update carrying 1 reaches 0 and applies its state.
                    int pendingAcks = player.pendingOperationAcks -= update.operationAcks;
                    if (update.positionDiscontinuity) {
                        player.pendingDiscontinuityReason = update.discontinuityReason;
                        player.pendingDiscontinuity = true;
                    }
                    if (pendingAcks == 0) {
                        TimelineData newTimeline = ((PlaybackState) update.playbackState).timeline;
                        // When the player goes from a non-empty timeline to an empty one, the
                        // masking window index resets to -1 and its position to 0.
                        if (!player.playbackState.timeline.isEmpty() && newTimeline.isEmpty()) {
                            player.maskingWindowIndex = -1;
                            player.maskingWindowPositionMs = 0L;
                        }
                        if (!newTimeline.isEmpty()) {
                            List timelines = Arrays.asList(((PlaylistTimeline) newTimeline).timelines);
                            // A non-empty timeline is cast to PlaylistTimeline, and its per-source
                            // timelines must pair one to one with the media source holders.
                            // checkState throws on any count mismatch.
                            Preconditions.checkState(timelines.size() == player.mediaSourceHolders.size());
                            for (int i = 0; i < timelines.size(); i++) {
                                ((MediaSourceEntry) player.mediaSourceHolders.get(i)).timeline = (TimelineData) timelines.get(i);
                            }
                        }
                        boolean pendingDiscontinuity = player.pendingDiscontinuity;
                        // Starts as the unset time value
                        long discontinuityPositionUs = -9223372036854775807L;
                        if (pendingDiscontinuity) {
                            // A pending discontinuity is dropped when the update stays on the same
                            // period and its requested content position equals the current state's
                            // discontinuity start position.
                            if (((PlaybackState) update.playbackState).periodId.equals(player.playbackState.periodId) && ((PlaybackState) update.playbackState).requestedContentPositionUs == player.playbackState.discontinuityStartPositionUs) {
                                positionDiscontinuity = false;
                            }
                            if (positionDiscontinuity) {
                                if (!newTimeline.isEmpty() && !((PlaybackState) update.playbackState).periodId.isAd()) {
                                    PlaybackState newState = (PlaybackState) update.playbackState;
                                    MediaPeriodKey periodId = newState.periodId;
                                    long requestedPositionUs = newState.requestedContentPositionUs;
                                    Object periodUid = periodId.periodUid;
                                    PeriodInfo period = player.period;
                                    newTimeline.getPeriodByUid(periodUid, period);
                                    // For a content period, the position moves into window time.
                                    // Example: requested 2,000,000 µs with the period starting
                                    // 500,000 µs into the window gives 2,500,000 µs. Ads and empty
                                    // timelines use the requested position as is.
                                    discontinuityPositionUs = requestedPositionUs + period.positionInWindowUs;
                                } else {
                                    discontinuityPositionUs = ((PlaybackState) update.playbackState).requestedContentPositionUs;
                                }
                            }
                        } else {
                            positionDiscontinuity = false;
                        }
                        // The flag is cleared before the state update, so the next batch of
                        // acknowledgments starts with no pending discontinuity.
                        player.pendingDiscontinuity = false;
                        player.updatePlaybackState((PlaybackState) update.playbackState, 1, positionDiscontinuity, player.pendingDiscontinuityReason, discontinuityPositionUs, -1, false);
                    }
                    return;
                }
            case 17:
                com.vungle.ads.internal.session.b_2.a((File) this.target, (String) this.arg);
                return;
            case 18:
                {
                    MetricsReporter reporter = (MetricsReporter) this.target;
                    NetworkEvent event = (NetworkEvent) this.arg;
                    // Cases 18 to 22 each forward one android.media.metrics event or metrics
                    // object to the reporter's playback session method of the same kind.
                    reporter.playbackSession.reportNetworkEvent(event);
                    return;
                }
            case 19:
                {
                    MetricsReporter reporter = (MetricsReporter) this.target;
                    PlaybackMetrics metrics = (PlaybackMetrics) this.arg;
                    reporter.playbackSession.reportPlaybackMetrics(metrics);
                    return;
                }
            case 20:
                {
                    MetricsReporter reporter = (MetricsReporter) this.target;
                    TrackChangeEvent event = (TrackChangeEvent) this.arg;
                    reporter.playbackSession.reportTrackChangeEvent(event);
                    return;
                }
            case 21:
                {
                    MetricsReporter reporter = (MetricsReporter) this.target;
                    PlaybackStateEvent event = (PlaybackStateEvent) this.arg;
                    reporter.playbackSession.reportPlaybackStateEvent(event);
                    return;
                }
            case 22:
                {
                    MetricsReporter reporter = (MetricsReporter) this.target;
                    PlaybackErrorEvent event = (PlaybackErrorEvent) this.arg;
                    reporter.playbackSession.reportPlaybackErrorEvent(event);
                    return;
                }
            case 23:
                com.vungle.ads.internal.ui.x_2.a((com.vungle.ads.internal.ui.view.n_2) this.target, (String) this.arg);
                return;
            case 24:
                // Case 24 runs the same steps as case 1, through the PlayerRef path in
                // handleEvent.
                handleEvent();
                return;
            case 25:
                {
                    PluginClient client = (PluginClient) this.target;
                    TrackConfig config = (TrackConfig) this.arg;
                    // Case 25 posts a type-9 Dispatch of the track config to the handler in tn.b.
                    // With no handler, the config is dropped and nothing is posted.
                    Tn tn = ((Host) client.owner).eventDispatcher;
                    Handler handler = (Handler) tn.b;
                    if (handler != null) {
                        handler.post(new Dispatch(tn, config, 9));
                    }
                    return;
                }
            case 26:
                ((ListenerNode) this.target).handleFuture((ListenableFuture) this.arg);
                return;
            case 27:
                ((ListenerNode) this.target).applyUpdate((Update) this.arg);
                return;
            case 28:
                Loader.onBitmapLoaded((Loader) this.target, (Bitmap) this.arg);
                return;
            default:
                {
                    // The default branch removes the WebView from the set before destroying it, so
                    // the set never holds a destroyed view.
                    Set webViews = (Set) this.target;
                    WebView webView = (WebView) this.arg;
                    ((Collection) webViews).remove(webView);
                    webView.destroy();
                    return;
                }
        }
    }

    /**
     * Always stores type 5, so running it records the video size on the engine and reports event
     * 1017.
     */
    public WebFetchHelper(InstallReferrerListener target, VideoSize arg, ReuseEvaluation evaluation) {
        this.type = 5;
        this.target = target;
        this.arg = arg;
    }

    /**
     * The caller must pass a type whose case casts target and arg to the classes actually
     * supplied.
     */
    public WebFetchHelper(Object target, int type, Object arg) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }
}
