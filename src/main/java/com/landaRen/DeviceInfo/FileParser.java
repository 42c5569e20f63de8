package com.landaRen.DeviceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads small numeric values from text files such as procfs and sysfs entries; every reader
 * returns 0 or null instead of throwing.
 */
class FileParser {

    /**
     * Returns 0 when the file is missing, unreadable, empty or its first line is not a plain
     * integer.
     */
    public static int readIntFromPath(String path) {
        int result = 0;
        try {
            File file = new File(path);
            if (file.exists() && file.canRead()) {
                FileInputStream stream = new FileInputStream(file);
                try {
                    result = readFirstInt(stream);
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    stream.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Finds the first line that starts with key and returns the first digit run after it on that
     * line; 0 if absent.
     */
    public static int readKeyedInt(String key, String path) {
        try {
            File file = new File(path);
            if (!file.exists() || !file.canRead()) {
                return 0;
            }
            FileInputStream stream = new FileInputStream(file);
            try {
                //先匹配 key 再匹配值
                byte[] buffer = new byte[1024];
                // Only the first read is scanned, at most 1024 bytes, so a key lying beyond that
                // is reported as 0.
                int length = stream.read(buffer);
                for (int i = 0; i < length; i++) {
                    if (buffer[i] == '\n' || i == 0) {
                        if (buffer[i] == '\n') {
                            // Skips the newline so matching starts at the first byte of the next
                            // line.
                            i++;
                        }
                        int offset = i;
                        for (int j = offset; j < length; j++) {
                            // If the line is longer than key, charAt throws once the index reaches
                            // key.length(), which the catch turns into 0.
                            if (buffer[j] == key.charAt(j - offset)) {
                                // A full key match only needs the prefix, so "MemTotal" also
                                // matches a line "MemTotalX".
                                if (j - offset == key.length() - 1)
                                    return findIntInLine(buffer, j);
                            } else {
                                break;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                stream.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Closing the reader also closes the caller's stream; the caller's later close is a second
     * close.
     */
    public static int readFirstInt(FileInputStream stream) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(stream));
            String line = reader.readLine();
            // readLine returns null on an empty file, and the resulting exception is caught and
            // yields 0.
            if (!line.isEmpty()) {
                return Integer.parseInt(line);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * Parses consecutive ASCII digits starting at start; no sign is read, so "-5" gives 0 and a
     * run beyond int range gives 0.
     */
    public static int parseIntAt(byte[] buffer, int start) {
        if (buffer.length > 0 && start < buffer.length) {
            int i = start;
            try {
                // Bytes are widened to char here, so only '0' to '9' count as digits.
                while (i < buffer.length && Character.isDigit(buffer[i])) {
                    i++;
                }
                String str = new String(buffer, start, i - start);
                if (!str.isEmpty()) {
                    return Integer.parseInt(str);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return 0;
    }

    //在当前行内找到第一个数字并解析
    private static int findIntInLine(byte[] buffer, int start) {
        // Scans the whole buffer, not only the bytes read, but the zero-filled tail holds no
        // digits or newlines.
        for (int i = start; i < buffer.length; i++) {
            byte b = buffer[i];
            if (b == '\n') {
                break;
            }
            if (Character.isDigit(b)) {
                return parseIntAt(buffer, i);
            }
        }
        return 0;
    }

    /**
     * Returns null for a missing or unreadable file, an empty file, or any read error.
     */
    public static String readFirstLine(String path) {
        try {
            File file = new File(path);
            if (!file.exists() || !file.canRead()) {
                return null;
            }
            InputStream stream = null;
            try {
                stream = new FileInputStream(file);
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                String line = reader.readLine();
                reader.close();
                return line;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
