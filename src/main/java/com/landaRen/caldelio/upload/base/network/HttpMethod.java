/*
 * HTTP methods a RequestMessage can carry; GET is its default.
 */
package com.landaren.caldelio.upload.base.network;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE,
    HEAD
}
