package com.lorvodex.xhssharesdk.validation;

import org.json.JSONException;
import org.json.JSONObject;

public final class ValidationResult {

    public final String appVersion;
    public final String appPackage;
    public final String sdkVersion;
    public final long timeStamp;

    public final boolean valid;
    public final int errorCode;
    public final String errorMessage;

    public ValidationResult(String appVersion, String appPackage, String sdkVersion, long timeStamp, boolean valid, int errorCode, String errorMessage) {
        this.appVersion = appVersion;
        this.appPackage = appPackage;
        this.sdkVersion = sdkVersion;
        this.timeStamp = timeStamp;
        this.valid = valid;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * putOpt skips null strings, so a null appVersion, appPackage, sdkVersion or errorMessage is
     * left out of the object rather than written as null.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.putOpt("appVersion", appVersion);
        obj.putOpt("appPackage", appPackage);
        obj.putOpt("sdkVersion", sdkVersion);
        obj.putOpt("timeStamp", timeStamp);
        obj.putOpt("valid", valid);
        obj.putOpt("errorCode", errorCode);
        obj.putOpt("errorMessage", errorMessage);
        return obj;
    }


    /**
     * Parses a JSON string into a result. Missing string fields become empty strings via
     * optString, while a missing or mistyped timeStamp, valid or errorCode throws JSONException.
     */
    public static ValidationResult fromJson(String signResult) throws JSONException {
        JSONObject jsonObject = new JSONObject(signResult);
        String appVersion = jsonObject.optString("appVersion");
        String appPackage = jsonObject.optString("appPackage");
        String sdkVersion = jsonObject.optString("sdkVersion");

        long timeStamp = jsonObject.getLong("timeStamp");

        boolean valid = jsonObject.getBoolean("valid");
        int errorCode = jsonObject.getInt("errorCode");
        String errorMessage = jsonObject.optString("errorMessage");

        return new ValidationResult(appVersion, appPackage, sdkVersion, timeStamp, valid, errorCode, errorMessage);
    }
}
