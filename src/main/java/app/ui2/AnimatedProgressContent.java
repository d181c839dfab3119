/*
 * Holds nine values captured at construction. When invoked with two arguments, it forwards them
 * unchanged to SplashScreenKt.DownloadProgress, together with the first argument cast to I_2 and a
 * flags value from g_2.W(1), and it returns Unit.
 */
package app.ui2;

import g0.I_2;
import g0.g_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import w0.q_2;

public final class AnimatedProgressContent implements Function2 {
    public final q_2 style;
    public final float width;
    public final float height;
    public final long durationMs;
    public final long delayMs;
    public final float alpha;
    public final long startTime;
    public final long endTime;
    public final Function0 onFinished;

    /**
     * The trailing int parameter is not stored, so only the nine values before it reach
     * DownloadProgress.
     */
    public AnimatedProgressContent(q_2 style, float width, float height, long durationMs, long delayMs, float alpha, long startTime, long endTime, Function0 onFinished, int i) {
        this.style = style;
        this.width = width;
        this.height = height;
        this.durationMs = durationMs;
        this.delayMs = delayMs;
        this.alpha = alpha;
        this.startTime = startTime;
        this.endTime = endTime;
        this.onFinished = onFinished;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        int changedFlags = g_2.W(1);
        SplashScreenKt.DownloadProgress(
            this.style,
            this.width,
            this.height,
            this.durationMs,
            this.delayMs,
            this.alpha,
            this.startTime,
            this.endTime,
            this.onFinished,
            (I_2) obj,
            changedFlags
        );
        return Unit.INSTANCE;
    }
}
