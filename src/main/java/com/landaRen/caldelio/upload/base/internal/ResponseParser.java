/*
 * Turns a server answer into T; may throw IOException while reading.
 */
package com.landaren.caldelio.upload.base.internal;

import java.io.IOException;

public interface ResponseParser<T> {
    T parse(ResponseMessage responseMessage) throws IOException;
}
