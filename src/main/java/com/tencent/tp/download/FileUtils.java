package com.tencent.tp.download;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 文件处理类
 */
public class FileUtils {

    public static String getFilePath(Context context, String fileName)
            throws IOException
    {
        return new File(context.getFilesDir(), fileName).getAbsolutePath();
    }

    /**
     * An existing target is deleted first, so the moved file takes its place.
     */
    public static void move(String fromPath, String toPath) throws IOException
    {
        File fromFile = new File(fromPath);
        File toFile = new File(toPath);
        if (toFile.exists()) toFile.delete();
        fromFile.renameTo(toFile);
    }

    public static boolean exists(String fileName) throws IOException
    {
        File localFile = new File(fileName);
        return localFile.exists();
    }

    /**
     * 判断文件是否完整
     * @param absPath
     * @param size
     * @return
     * @throws IOException
     */
    public static boolean isComplete(String absPath, int size) throws IOException
    {
        // Sizes below 1 count as unknown, so the file is never complete and is always downloaded.
        if (size < 1) return false;
        File localFile = new File(absPath);
        return (localFile.exists()) && (localFile.length() == size);
    }

    /**
     * With no '/', the whole path is returned unchanged.
     */
    public static String getParentDir(String filePath)
    {
        String dirStr = "/";
        int index = filePath.lastIndexOf(dirStr);
        if (index > -1) return filePath.substring(0, index);
        return filePath;
    }

    public static boolean writeText(String filePath, String textContent)
    {
        // Overwrites the file using the platform default charset. Returns false for a null path or
        // any write error.
        if (filePath == null) return false;
        try
        {
            BufferedWriter localBufferedWriter = new BufferedWriter(new FileWriter(filePath));
            try {
                localBufferedWriter.write(textContent);
            } finally {
                localBufferedWriter.close();
            }
        } catch (IOException err) {
            err.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * With no '/', the input is returned unchanged. A trailing '/' gives an empty name.
     */
    public static String getFileName(String filePathName)
    {
        String dirStr = "/";
        int index = filePathName.lastIndexOf(dirStr);
        if (index > -1) filePathName = filePathName.substring(index + 1, filePathName.length());
        return filePathName;
    }

    public static void mkdirsForFile(String filePath) throws IOException
    {
        mkdirs(getParentDir(filePath));
    }

    /**
     * 创建目录
     * @param filePath
     * @throws IOException
     */
    private static void mkdirs(String filePath) throws IOException {
        File dirFile = new File(filePath);
        if (!dirFile.exists())
            dirFile.mkdirs();
    }

    /**
     * Whether the line is already in the record file; a line not there yet is added, so each
     * event is reported once. A missing or unreadable record counts as not recorded.
     */
    public static boolean hasEntry(String recordPath, String line)
    {
        if (recordPath == null || recordPath.length() == 0) return false;
        try
        {
            File localFile = new File(recordPath);
            if (localFile.exists()) {
                BufferedReader reader = new BufferedReader(new FileReader(localFile));
                try {
                    for (String s = reader.readLine(); s != null; s = reader.readLine()) {
                        if (s.equals(line)) return true;
                    }
                } finally {
                    reader.close();
                }
            }
            mkdirsForFile(recordPath);
            BufferedWriter writer = new BufferedWriter(new FileWriter(localFile, true));
            try {
                writer.write(line);
                writer.newLine();
            } finally {
                writer.close();
            }
        } catch (IOException err) {
            err.printStackTrace();
        }
        return false;
    }

    public static void deleteFile(String filePath) throws IOException
    {
        File localFile = new File(filePath);
        if (localFile.exists()) localFile.delete();
    }
}
