/*
 * Fetches a patch over a URL connection into workPath/elekto/<version>, or returns the file
 * already present there. It returns null on a bad URL, a failed or short transfer, or a version
 * that would resolve outside that directory, and a partially written file is removed.
 */
package com.landaren.hotfix.runtime.patch;

import com.landaren.hotfix.runtime.helper.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PatchDownloader {

    public static File download(String fullLink, File workPath, String version) {
        // The mkdir result is ignored; if the directory is missing, the FileOutputStream fails
        // later and the method returns null.
        File patchDir = new File(workPath, "elekto/");
        patchDir.mkdir();

        File patchFile = new File(patchDir, version);
        // Rejects versions such as "../x" whose canonical path leaves patchDir.
        if (!isInsideDir(patchDir, patchFile)) {
            Logger.v("patch version:" + version + " does not name a file in " + patchDir.getAbsolutePath());
            return null;
        }
        // An existing file is returned without any content check; Patch.install verifies it later.
        if (patchFile.exists()) {
            Logger.v("patch:" + patchFile.getName() + " is ready exists.");
            return patchFile;
        }

        int wroteCount = 0;
        boolean completed = false;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            URL url = new URL(fullLink);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(3000);
            // For error statuses, getInputStream throws IOException, which returns null.
            Logger.v("download response code:" + conn.getResponseCode());
            inputStream = conn.getInputStream();
            int contentLength = conn.getContentLength();
            outputStream = new FileOutputStream(patchFile);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
                wroteCount += len;
            }
            // A length of -1 (unknown) skips this check. With a declared 5000 bytes and 4096
            // written, it throws, returns null, and the file is deleted.
            if (contentLength >= 0 && wroteCount != contentLength) {
                throw new IOException("incomplete download: " + wroteCount + "/" + contentLength);
            }
            completed = true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Deletes unfinished files so the exists check above never returns a partial download
            // on a later call.
            if (!completed) {
                patchFile.delete();
            }
        }

        return patchFile;
    }

    /**
     * Appending the separator means a sibling such as "elekto2" does not match the prefix
     * "elekto/". It also means the directory itself, as with an empty or "." version, does not
     * count as inside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
