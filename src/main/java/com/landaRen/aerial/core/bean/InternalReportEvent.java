package com.landaren.aerial.core.bean;

/**
 * Events the SDK reports by itself, as opposed to the game's own events.
 */
public enum InternalReportEvent {
    EVENT_ACTIVE("event_active"),
    EVENT_LOGIN("event_login"),
    EVENT_SERVER_ENTRY("event_server_entry"),
    EVENT_CREATE_ORDER("event_create_order"),
    EVENT_PAY_SUCCESS("event_pay_success"),
    EVENT_FIREBASE_CONSENT("event_firebase_consent");

    private final String eventName;

    InternalReportEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
