package com.torvinor.lib.third.rx;

/** Something that can be stopped (a running request, a timer...). */
public interface Subscription {
    void unsubscribe();

    boolean isUnsubscribed();
}
