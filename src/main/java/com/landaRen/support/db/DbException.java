package com.landaRen.support.db;

/** A failed database operation of DbUtils. */
public class DbException extends RuntimeException {
    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
