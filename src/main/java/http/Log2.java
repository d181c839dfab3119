/*
 * Static logging front end: every log method forwards to the current activeLogger, and setDebug
 * switches that target between defaultLogger and fallbackLogger.
 */
package http;

import app.settings.AppSettingsHelper;
import debug.DebugState;
import functions.Thunk;
import logging.LogSink;
import settings.AppSettings;

public abstract class Log2 {

    public static boolean debugEnabled = false;
    public static volatile AppSettings defaultLogger = new AppSettings();
    public static volatile AppSettingsHelper fallbackLogger = new AppSettingsHelper(12);
    /**
     * Starts on fallbackLogger, matching debugEnabled false; volatile lets a setDebug call on one
     * thread reach log calls on other threads.
     */
    public static volatile LogSink activeLogger = fallbackLogger;

    public static void logDebug(String message) {
        // Read once into a local so that one call uses a single logger even if setDebug swaps it
        // meanwhile.
        LogSink log = activeLogger;
        log.debug(message);
    }

    public static void logInfo(Thunk thunk) {
        LogSink log = activeLogger;
        log.debug(thunk);
    }

    public static void logTagged(Object tag, String message) {
        LogSink log = activeLogger;
        log.debug(tag, message);
    }

    public static void logVerbose(Thunk thunk) {
        LogSink log = activeLogger;
        log.verbose(thunk);
    }

    public static void logWithTag(Object tag, Thunk thunk) {
        LogSink log = activeLogger;
        log.tagged(tag, thunk);
    }

    public static void logMessage(String message) {
        LogSink log = activeLogger;
        log.log(message);
    }

    public static void logThrowable(Throwable error) {
        LogSink log = activeLogger;
        log.error(error);
    }

    public static void logWarning(Object tag, Thunk thunk) {
        LogSink log = activeLogger;
        log.warn(tag, thunk);
    }

    /**
     * Sets debugEnabled, the active logger and DebugState.INSTANCE.enabled from the same flag.
     */
    public static void setDebug(boolean enable) {
        debugEnabled = enable;
        activeLogger = enable ? defaultLogger : fallbackLogger;
        DebugState.INSTANCE.enabled = enable;
    }
}
