/*
 * Calls animate on a TransitionHolder with the three stored values. The constructor and animate
 * both take them in the order first, third, second, matching the float position of second.
 */
package app.ads3;

import ads.transition.PageEventTask;
import ads.transition.TransitionHolder;

public final class TripleTask implements PageEventTask {
    public final long first;
    public final float second;
    public final long third;
    public final Object target;

    public TripleTask(Object target, long first, long third, float second) {
        this.target = target;
        this.first = first;
        this.third = third;
        this.second = second;
    }

    @Override
    public final void run() {
        TransitionHolder transitionHolder = (TransitionHolder) this.target;
        long third = this.third;
        float second = this.second;
        transitionHolder.animate(this.first, third, second);
    }
}
