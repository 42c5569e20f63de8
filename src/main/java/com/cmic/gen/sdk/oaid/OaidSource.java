package com.cmic.gen.sdk.oaid;

/**
 * One vendor's way of reading the OAID; an empty string means it gave none.
 */
public abstract class OaidSource {

    public abstract String getOaid();
}
