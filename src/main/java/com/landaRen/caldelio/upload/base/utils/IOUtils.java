package com.landaren.caldelio.upload.base.utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class IOUtils {

    private static final int BUFFER_SIZE = 1024 * 4;

    /**
     * Decodes the whole stream with the named charset and always closes it, even when reading
     * throws. Null input gives an empty string.
     */
    public static String readStreamAsString(InputStream inputStream, String charset) throws IOException {
        if (inputStream == null) {
            return "";
        }

        Writer writer = new StringWriter();
        char[] buffer = new char[BUFFER_SIZE];
        Reader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream, charset));
            int n;
            while ((n = reader.read(buffer)) > 0) {
                writer.write(buffer, 0, n);
            }

            return writer.toString();
        } finally {
            safeClose(inputStream);

            if (reader != null) {
                reader.close();
            }

            writer.close();
        }
    }

    /**
     * Reads to end of stream but leaves input open, so the caller keeps ownership.
     */
    public static byte[] readStreamAsBytesArray(InputStream input) throws IOException {
        if (input == null) {
            return new byte[]{};
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();

        byte[] buffer = new byte[BUFFER_SIZE];
        int read = 0;
        while ((read = input.read(buffer)) > -1) {
            output.write(buffer, 0, read);
        }

        output.flush();
        safeClose(output);

        return output.toByteArray();
    }

    /**
     * Stops at end of stream or after maxLen bytes. A maxLen of zero or less returns an empty
     * array without reading. Input is left open.
     */
    public static byte[] readStreamAsBytesArray(InputStream input, int maxLen) throws IOException {
        if (input == null) {
            return new byte[]{};
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();

        byte[] buffer = new byte[BUFFER_SIZE];

        int read = 0;
        long readSum = 0;
        while (readSum < maxLen) {
            // Requests at most 2048 bytes per read and never goes past maxLen. For maxLen 5000 the
            // requests are 2048, 2048, then 904.
            read = input.read(buffer, 0,  Math.min(BUFFER_SIZE/2, (int) (maxLen - readSum)));
            if (read <= -1) break;
            output.write(buffer, 0, read);
            readSum += read;
        }
        output.flush();
        safeClose(output);

        return output.toByteArray();
    }

    public static void safeClose(InputStream input) {
        if (input != null) {
            try {
                input.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void safeClose(OutputStream output) {
        if (output != null) {
            try {
                output.close();
            } catch (IOException ignored) {
            }
        }
    }

}
