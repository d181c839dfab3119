/*
 * A TimedRange that turns mute and unmute callbacks into OnMute and OnUnMute reports on its
 * EventSource. Each report passes the number directly and also as a list, which listOfNotNull
 * leaves empty when the number is null.
 */
package app.ads3;

import ads.transition.TimedRange;

import callback.EventSource;

import kotlin.collections.CollectionsKt;

import tracking.EventType;

public final class MuteEventDispatcher extends TimedRange {
    @Override
    public final String getTag() {
        return this.dispatcher.tag;
    }

    public MuteEventDispatcher(EventSource dispatcher) {
        super(dispatcher);
    }

    @Override
    public final void onMute(Integer num) {
        this.dispatcher.report(EventType.OnMute, num, CollectionsKt.listOfNotNull(num));
    }

    @Override
    public final void onUnMute(Integer num) {
        this.dispatcher.report(EventType.OnUnMute, num, CollectionsKt.listOfNotNull(num));
    }
}
