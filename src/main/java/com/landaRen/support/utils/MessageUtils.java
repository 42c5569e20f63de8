package com.landaRen.support.utils;

/** One-line messages for logs and error answers: "what: why" with the cause's message if any. */
public class MessageUtils {

    private MessageUtils() {
    }

    public static String makeMessage(String what, String why) {
        return what + ": " + why;
    }

    public static String makeMessage(String what, String why, Throwable cause) {
        if (cause == null) {
            return makeMessage(what, why);
        }
        return makeMessage(what, why) + " (" + cause.getClass().getSimpleName() + ": " + cause.getMessage() + ")";
    }
}
