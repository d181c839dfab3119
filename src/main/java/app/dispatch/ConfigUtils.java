/*
 * Static helpers with no shared state, each usable on its own in any order. They build strings
 * into new or caller-supplied StringBuilders, map small integer codes to constant names, mix hash
 * values, close resources, and pass composer, modifier and provider values on to the app's
 * compose, style and injection helpers.
 */
package app.dispatch;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import app.di.AppComponent;
import app.di.SwitchingProvider;
import app.compose.ComposeChangedFlags;
import app.compose.Composer;
import app.draw.UpdateAction;
import app.draw.UpdateData;
import app.graphics.Formats;
import app.log.Logger;
import app.node.NodeHolder;
import app.provider.Provider;
import app.provider.Providers;
import app.res.ResourceLoader;
import app.style.StyleFactory;
import app.ui.Modifier;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class ConfigUtils {
    /**
     * The value and suffix go onto the caller's builder, and the result is the builder's whole
     * content, not just the appended part. For example, a builder holding "a=" with 5 and ';'
     * returns "a=5;" and keeps that text.
     */
    public static String appendIntChar(StringBuilder builder, int value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Works like appendIntChar but appends "true" or "false". A builder holding "ok=" with true
     * and ',' returns "ok=true,".
     */
    public static String appendBoolChar(StringBuilder builder, boolean value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    // Accepts only the values 1 to 4 and returns them unchanged.
    public static int normalizeIndex(int index) {
        switch (index) {
            case 1:
            case 2:
            case 3:
            case 4:
                return index;
        }
        // Any value outside 1 to 4 reaches this line, and throwing null raises a
        // NullPointerException.
        throw null;
    }

    public static void appendFour(StringBuilder builder, String s1, String s2, String s3, String s4) {
        builder.append(s1);
        builder.append(s2);
        builder.append(s3);
        builder.append(s4);
    }

    public static void postConcatenated(String s1, String s2, String key) {
        // s1 and s2 are joined into one message and logged under key.
        Logger.log(key, new StringBuilder(s1).append(s2).toString());
    }

    public static String concatBuilder(StringBuilder builder, String s) {
        // The order is s first, then the builder's content. For example, s "x" and a builder
        // holding "yz" give "xyz". The builder itself is left unchanged.
        return new StringBuilder(s).append((Object) builder).toString();
    }

    public static String concat5(String s1, String s2, String s3, String s4, String s5) {
        return new StringBuilder(s1).append(s2).append(s3).append(s4).append(s5).toString();
    }

    // Closes, shuts down or releases the given resource depending on its type.
    public static void closeResource(AutoCloseable closeable) throws Exception {
        // A null argument fails every type check below and ends at the IllegalArgumentException.
        if (closeable instanceof AutoCloseable) {
            closeable.close();
            return;
        }
        if (closeable instanceof ExecutorService) {
            ExecutorService es = (ExecutorService) closeable;
            if (es != ForkJoinPool.commonPool()) {
                boolean terminated = es.isTerminated();
                if (!terminated) {
                    es.shutdown();
                    boolean interrupted = false;
                    while (!terminated) {
                        try {
                            terminated = es.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                es.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            return;
        }
        if (closeable instanceof TypedArray) {
            ((TypedArray) closeable).recycle();
            return;
        }
        if (closeable instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) closeable).release();
        } else if (closeable instanceof MediaDrm) {
            ((MediaDrm) closeable).release();
        } else {
            throw new IllegalArgumentException();
        }
    }

    public static void configurePair(int id, Composer composer, UpdateAction modifier, Composer innerComposer, UpdateData data) {
        // The update goes to composer first, then the data goes to innerComposer. The two
        // composers may be different objects.
        ComposeChangedFlags.applyUpdate(composer, id, modifier);
        ComposeChangedFlags.applyData(innerComposer, data);
    }

    public static void appendLongWith(long value, String suffix, StringBuilder builder) {
        // The number is appended as text from Formats.format, not as raw digits, and the suffix
        // follows it.
        builder.append((Object) Formats.format(value));
        builder.append(suffix);
    }

    public static void appendBoolStrBool(StringBuilder builder, boolean s1, String s2, boolean s3, String s4) {
        builder.append(s1);
        builder.append(s2);
        builder.append(s3);
        builder.append(s4);
    }

    /**
     * Codes 1 to 6 name pipeline stages in order. Any other code returns the four-letter string
     * "null", not a null reference, so callers never get an exception here.
     */
    public static String stageName(int arg) {
        switch (arg) {
            case 1:
                return "INITIALIZE";
            case 2:
                return "RESOURCE_CACHE";
            case 3:
                return "DATA_CACHE";
            case 4:
                return "SOURCE";
            case 5:
                return "ENCODE";
            case 6:
                return "FINISHED";
            default:
                return "null";
        }
    }

    /**
     * Unlike stageName, a code outside 1 to 9 throws a NullPointerException instead of returning a
     * placeholder.
     */
    public static String alignmentName(int arg) {
        switch (arg) {
            case 1:
                return "NONE";
            case 2:
                return "LEFT";
            case 3:
                return "TOP";
            case 4:
                return "RIGHT";
            case 5:
                return "BOTTOM";
            case 6:
                return "BASELINE";
            case 7:
                return "CENTER";
            case 8:
                return "CENTER_X";
            case 9:
                return "CENTER_Y";
            default:
                throw null;
        }
    }

    /**
     * Returns the builder rather than a string, so callers can keep appending to it.
     */
    public static StringBuilder newBuilder5(String s1, String s2, String s3, String s4, String s5) {
        return new StringBuilder(s1).append(s2).append(s3).append(s4).append(s5);
    }

    public static int scaleAndOffset(int index, int multiplier, int offset, int base) {
        // Offset is added before multiplying by base. For example, index 2, multiplier 3, offset 1
        // and base 4 give (6 + 1) * 4 = 28. Overflow wraps silently, as int arithmetic does.
        return (multiplier * index + offset) * base;
    }

    public static Modifier wrapWithDelay(int id, Composer c1, Modifier modifier, long delay) {
        // The resource for id is loaded through c1 and turned into a style. The modifier is then
        // decorated with that style and the delay.
        return ModifierExtensions.decorate(modifier, delay, StyleFactory.of(ResourceLoader.load(id, c1)));
    }

    public static int hashWithSeed(int seed, int multiplier, Object obj) {
        // A null obj throws a NullPointerException from hashCode. For example, seed 7, hash 3 and
        // multiplier 31 give 310.
        return (seed + obj.hashCode()) * multiplier;
    }

    public static String concat3(String s1, String s2, String s3) {
        return new StringBuilder(s1).append(s2).append(s3).toString();
    }

    public static void appendFourWithInt(int value, String s1, String s2, String s3, StringBuilder builder) {
        builder.append(s1);
        builder.append(s2);
        builder.append(value);
        builder.append(s3);
    }

    public static NodeHolder fillNewInstance(Composer c) {
        // The same instance that is stored in the composer is returned, so the caller and the
        // composer share it.
        NodeHolder node = new NodeHolder();
        c.storeValue(node);
        return node;
    }

    public static ClassCastException castError(Object anyObject) {
        // The argument is ignored and the exception has no message. It is returned, not thrown, so
        // the caller must throw it.
        return new ClassCastException();
    }

    public static StringBuilder newBuilder2(String s1, String s2) {
        return new StringBuilder().append(s1).append(s2);
    }

    public static void putPair(String key1, int value1, int value2, String key2, HashMap map) {
        // The ints are boxed to Integer. If key1 equals key2, value2 replaces value1, because it
        // is put second.
        map.put(key1, value1);
        map.put(key2, value2);
    }

    public static int hashListWithSeed(int seed, int multiplier, List list) {
        // Same mix as hashWithSeed, using the list's content-based hash.
        return (seed + list.hashCode()) * multiplier;
    }

    public static Provider wrapWithIndex(AppComponent component, int id) {
        // The component and id go into a SwitchingProvider, which Providers.wrap then encloses.
        return Providers.wrap(new SwitchingProvider(component, id));
    }
}
