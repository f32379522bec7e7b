/*
 * Checks how Log.getLog picks a tag and level. A class annotated with @LogConfig logs under its
 * own tag and drops messages below its level; a class without it logs everything under
 * MailApplication. setDebugAll(false) affects only loggers made after the call. The @After hook
 * turns debug back on because the setting is static and would otherwise silence loggers in later
 * tests.
 */
package ru.pelraro.util.log;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

    @LogConfig(logLevel = Level.W, logTag = "Configured")
    static class Configured {
    }

    static class Plain {
    }

    @After
    public void debugOn() {
        Log.setDebugAll(true);
    }

    @Test
    public void annotationSetsTagAndLevel() {
        ShadowLog.clear();
        Log log = Log.getLog(Configured.class);
        log.d("hidden");
        log.i("hidden");
        log.w("warn");
        log.e("error");
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("Configured");
        // With level W, d and i are dropped while w and e pass, so two items remain.
        assertEquals(2, items.size());
        assertEquals("warn", items.get(0).msg);
        assertEquals("error", items.get(1).msg);
    }

    @Test
    public void withoutAnnotationEverythingGoesToTheDefaultTag() {
        ShadowLog.clear();
        Log.getLog(Plain.class).v("verbose");
        assertEquals("verbose", ShadowLog.getLogsForTag("MailApplication").get(0).msg);
    }

    @Test
    public void debugOffSilencesOnlyLoggersMadeAfterwards() {
        ShadowLog.clear();
        Log before = Log.getLog(Configured.class);
        Log.setDebugAll(false);
        Log after = Log.getLog(Configured.class);
        before.e("kept");
        after.e("dropped");
        // Each logger keeps the debug setting from when it was made: before still logs, after does
        // not.
        assertEquals(1, ShadowLog.getLogsForTag("Configured").size());
        assertEquals("kept", ShadowLog.getLogsForTag("Configured").get(0).msg);
    }
}
