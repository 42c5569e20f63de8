package com.landaren.hotfix.runtime.event;

import com.landaren.hotfix.runtime.helper.Logger;

/**
 * Hands the runtime's events to the reporter the host registered (ElektoConfig). An event with the
 * same detail as the one reported just before it is not reported again until the patch status is
 * cleared (a new patch version is installed), so a patch that keeps failing the same way is
 * reported once.
 */
public final class EventTracker {

    public interface IReporter {
        void report(ElektoEvent event, String detail);
    }

    private static volatile IReporter sReporter;
    private static ElektoEvent sLastEvent;
    private static String sLastDetail;

    private EventTracker() {
    }

    public static void setReporter(IReporter reporter) {
        sReporter = reporter;
    }

    public static synchronized void track(ElektoEvent event, String detail) {
        Logger.v("event:" + event + ", " + detail);
        if (event == sLastEvent && detail != null && detail.equals(sLastDetail)) {
            return;
        }
        sLastEvent = event;
        sLastDetail = detail;
        IReporter reporter = sReporter;
        if (reporter != null) {
            reporter.report(event, detail == null ? "" : detail);
        }
    }

    public static synchronized void clearPrePatchStatus() {
        sLastEvent = null;
        sLastDetail = null;
    }
}
