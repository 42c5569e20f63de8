package com.landaren.telemetry;

/**
 * The Java side of the native reporter's URL fetches; the native side is told when a fetch ends.
 */
class TelemetryUrlFetcherImpl {

    interface Natives {
        void onURLFetchComplete(long nativePtr, TelemetryUrlFetcherImpl caller, String url, int type);
    }
}
