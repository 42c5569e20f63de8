package com.landaRen.support.utils;

/**
 * Images given inline as data URIs ("data:image/png;base64,....").
 */
public class ImageUtils {

    private static final String DATA_IMAGE = "data:image/";
    private static final String BASE64_MARK = ";base64,";

    private ImageUtils() {
    }

    public static boolean isBase64Image(String image) {
        return image != null && image.startsWith(DATA_IMAGE) && image.contains(BASE64_MARK);
    }

    /** "png", "jpeg", "gif"... of a data URI, or null when it is not one. */
    public static String getBase64ImageFormat(String image) {
        if (!isBase64Image(image)) {
            return null;
        }
        String format = image.substring(DATA_IMAGE.length(), image.indexOf(BASE64_MARK)).trim();
        return format.isEmpty() ? null : format;
    }
}
