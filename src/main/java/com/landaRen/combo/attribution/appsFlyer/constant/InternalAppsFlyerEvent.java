/*
 * Gives each event the SDK logs by itself the fixed AppsFlyer name it is sent under, which callers
 * read through getEventName.
 */
package com.landaren.combo.attribution.appsFlyer.constant;

/**
 * Events the SDK logs to AppsFlyer by itself.
 */
public enum InternalAppsFlyerEvent {
    EVENT_ACTIVE("af_active"),
    EVENT_LOGIN("af_login"),
    EVENT_SERVER_ENTRY("af_server_entry"),
    EVENT_CREATE_ORDER("af_create_order"),
    /**
     * This constant's name does not follow its own: a successful payment is logged as af_purchase.
     */
    EVENT_PAY_SUCCESS("af_purchase"),
    EVENT_FIREBASE_CONSENT("af_firebase_consent");

    private final String eventName;

    InternalAppsFlyerEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
