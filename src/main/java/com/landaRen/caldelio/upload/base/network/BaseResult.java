package com.landaren.caldelio.upload.base.network;

/**
 * What a parser makes of a server answer; subclasses add the answer's fields.
 */
public class BaseResult {
    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
