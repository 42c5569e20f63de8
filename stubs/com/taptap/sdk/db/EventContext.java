// Stand-in for the TapTap SDK (not served on Maven Central): the pieces its event provider reads; values come from the device as Android reports them, and no TapTap service is registered.
package com.taptap.sdk.db;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class EventContext {
    private final String sessionId = UUID.randomUUID().toString();
    private final AtomicInteger eventIndex = new AtomicInteger();

    public String getSessionId() {
        return sessionId;
    }

    public AtomicInteger getEventIndex() {
        return eventIndex;
    }
}
