package com.tencent.tp.download;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils2 {


    /**
     * Returns the HTTP status, 200 when the file is already complete, or 801 when the listener
     * cancels.
     */
    public static int download(String url, String absPath, int totalSize, ProgressListener listener) throws IOException, InterruptedException {
        if (FileUtils.isComplete(absPath, totalSize)) {
            // 文件已完整时模拟下载进度
            if (listener != null) {
                if (url.endsWith(".apk")) {
                    // Makes 5 to 9 steps of 100 to 199 units each. Scaling by their sum n makes
                    // the last report equal totalSize; for example, 300 of n = 600 with a
                    // totalSize of 1000 reports 500.
                    int stepCount = (int)(Math.random() * 100.0D % 5.0D) + 5;
                    int[] stepSizes = new int[stepCount];
                    int n = 0;
                    for (int i = 0; i < stepCount; i++) {
                        stepSizes[i] = ((int)(Math.random() * 100.0D) + 100);
                        n += stepSizes[i];
                    }
                    int progress = 0;
                    for (int step = 0; step < stepCount; step++) {
                        progress += stepSizes[step];
                        // Long math keeps progress * totalSize from overflowing an int.
                        int fakeSize = (int)((long) progress * totalSize / n);
                        if (listener.isCancelled()) return 801;
                        listener.onProgress(fakeSize, totalSize);
                        Thread.sleep(100L);
                    }
                } else {
                    if (listener.isCancelled()) return 801;
                    listener.onProgress(totalSize, totalSize);
                    Thread.sleep(100L);
                }
            }
            return HttpURLConnection.HTTP_OK;
        }
        if (listener != null) listener.onProgress(0, 0);

        HttpURLConnection con = (HttpURLConnection)new URL(url).openConnection();
        con.setConnectTimeout(5000);
        con.setReadTimeout(5000);
        con.setRequestMethod("GET");
        // Asks for no compression, so the bytes read match the content length.
        con.setRequestProperty("Accept-Encoding", "identity");
        con.connect();

        int status = con.getResponseCode();
        int responseCode = status;
        // Any other status is returned as it is, and no file is written.
        if ((status == HttpURLConnection.HTTP_OK) || (status == HttpURLConnection.HTTP_PARTIAL)) {
            String tempFilePath = absPath + ".tmp"; //临时文件路径
            FileUtils.mkdirsForFile(tempFilePath);
            // This is -1 when the server sends no length.
            int realTotalSize = con.getContentLength();
            InputStream is = con.getInputStream();
            FileOutputStream os = null;
            int readSize = 0;
            int totalReadSize = 0;
            byte[] buf = new byte[2048];
            try {
                os = new FileOutputStream(tempFilePath);
                while (true) {
                    if (((listener != null) && (listener.isCancelled()))) {
                        responseCode = 801;
                        break;
                    }
                    readSize = is.read(buf);
                    if (readSize > 0) {
                        os.write(buf, 0, readSize);
                        totalReadSize += readSize;

                        if (listener != null) listener.onProgress(totalReadSize, realTotalSize);
                    }
                    else break;
                }
            } finally {
                try {
                    if (os != null) os.close();
                } finally {
                    is.close();
                }
            }
            if (listener != null) listener.onProgress(totalReadSize, realTotalSize);
            // Data goes to the .tmp file first, so absPath changes only after a full read. A
            // cancelled download leaves the temp file in place.
            if (responseCode != 801) FileUtils.move(tempFilePath, absPath);
        }
        return responseCode;
    }
}
