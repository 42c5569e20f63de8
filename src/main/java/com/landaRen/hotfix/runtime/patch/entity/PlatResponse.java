package com.landaren.hotfix.runtime.patch.entity;

/** The patch server's envelope: retcode (0 = success), message and data. */
public class PlatResponse<T> {
    public int returnCode = -1;
    public String message;
    public T data;
}
