package com.landaren.myssdk.share.utils

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.widget.Toast
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel

/**
 * description: 文件操作工具类
 *
 */
object FileUtils {

    /**
     * 拷贝文件
     *
     * @param src 源文件
     */
    fun copyFile(src: File?, destPath: String?, destFileName: String): Boolean {

        LogUtils.d("copyFile src:" + src?.absolutePath + " destPath+destFileName:" + destPath + destFileName)

        if (src == null || destPath == null) {
            LogUtils.d("copyFile src or destPath is null")
            return false
        }

        // The destination is plain concatenation, so destPath needs a trailing separator: "/a/b"
        // plus "c.png" gives "/a/bc.png".
        val dst = File(destPath + destFileName)
        var inChannel: FileChannel? = null
        var outChannel: FileChannel? = null

        val dirPath = File(destPath)
        if (!dirPath.exists()) {
            dirPath.mkdirs()
        }
        // Any existing file at the target is removed first, so a copy always starts from an empty
        // file rather than overwriting in place.
        if (dst.exists()) {
            dst.delete()
        }
        try {
            dst.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        try {
            inChannel = FileInputStream(src).channel
            outChannel = FileOutputStream(dst).channel

            // A single transferTo call copies the whole source from offset 0; its return value,
            // the bytes actually moved, is not checked.
            inChannel.transferTo(0, inChannel.size(), outChannel)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            // On failure the method returns false; the finally block closes any channel already
            // opened.
            return false
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        } finally {
            try {
                inChannel?.close()
                outChannel?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        LogUtils.d("copyFile suc")
        return true
    }

    /**
     * file路径转URI
     */
    fun pathToUriStr(path: String?, imageName: String?): String? {

        val file = File(path + imageName)
        val contentUri = if (file.exists()) Uri.fromFile(file) else null
        // When the file does not exist contentUri is null and the result is a null reference.
        return contentUri?.toString()
    }

    /**
     * 根据URI读取文件路径
     */
    fun getRealPathFromUri(context: Context, uri: Uri): String? {
        return getRealPathFromUriAboveApi19(context, uri)
    }

    private fun getRealPathFromUriBelowAPI19(context: Context, uri: Uri): String? {
        return getDataColumn(context, uri, null, null)
    }

    /**
     * 适配api19以上,根据uri获取图片的绝对路径
     *
     * @param context 上下文对象
     * @param uri     图片的Uri
     * @return 如果Uri对应的图片存在, 那么返回该图片的绝对路径, 否则返回null
     */
    private fun getRealPathFromUriAboveApi19(context: Context, uri: Uri): String? {
        var filePath: String? = null
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // 如果是document类型的 uri, 则通过document id来进行处理
            val documentId = DocumentsContract.getDocumentId(uri)
            if (isMediaDocument(uri)) { // MediaProvider
                // 使用':'分割
                val id = documentId.split((":").toRegex()).toTypedArray()[1]

                val selection = MediaStore.Images.Media._ID + "=?"
                val selectionArgs = arrayOf(id)
                // Every media document is looked up in the images table, whatever type prefix the
                // id carries.
                filePath = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs)
            } else if (isDownloadsDocument(uri)) { // DownloadsProvider
                // The document id is parsed as a number; a non-numeric id makes this method
                // return null.
                val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), documentId.toLongOrNull() ?: return null)

                filePath = getDataColumn(context, contentUri, null, null)
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            // 如果是 content 类型的 Uri
            filePath = getDataColumn(context, uri, null, null)
        } else if ("file" == uri.scheme) {
            // 如果是 file 类型的 Uri,直接获取图片对应的路径
            filePath = uri.path
        }
        return filePath
    }

    private fun getDataColumn(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String? {
        var cursor: Cursor? = null
        val column = MediaStore.Images.Media.DATA
        val projection = arrayOf(column)
        try {
            cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
            // An empty result leaves moveToFirst false and falls through to return null.
            if (cursor != null && cursor.moveToFirst()) {
                val column_index = cursor.getColumnIndexOrThrow(projection[0])
                return cursor.getString(column_index)
            }
        } catch (e: Exception) {
        } finally {
            // Closes the cursor on every path, the successful lookup included.
            cursor?.close()
        }

        return null
    }

    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    private fun isDownloadsDocument(uri: Uri): Boolean {

        return "com.android.providers.downloads.documents" == uri.authority
    }

    private var copyDepth = 0


    /**
     * 拷贝 assets 里面的文件到 手机中
     * @param context
     * @param oldPath 就是 assets 目录下的文件或文件夹
     * @param newPath 拷贝到的目标地址
     */
    fun copyFilesFromAssets(context: Context, oldPath: String, newPath: String) {
        try {
            val fileNames = context.assets.list(oldPath)//获取assets目录下的所有文件及目录名
            // An empty listing marks oldPath as a file; a directory with no entries is handled the
            // same way, and opening it fails.
            if (fileNames!!.isEmpty()) {//如果是文件
                val `is` = context.assets.open(oldPath)
                var fos: FileOutputStream? = null
                try {
                    fos = FileOutputStream(File(newPath))
                    val buffer = ByteArray(1024)
                    var byteCount: Int=0
                     // The lambda assigns byteCount and yields it, so the loop runs until read reports
                     // -1 at end of stream.
                     while ( {  byteCount = `is`.read(buffer);byteCount }() != -1) {//循环从输入流读取 buffer字节
                                fos.write(buffer, 0, byteCount)//将读取的输入流写入到输出流
                        }
                    fos.flush()//刷新缓冲区
                } finally {
                    `is`.close()
                    fos?.close()
                }
            } else {//如果是文件夹
                val file = File(newPath)
                file.mkdirs()//创建目标文件夹
                copyDepth++
                for (fileName in fileNames) {
                    copyFilesFromAssets(context, "$oldPath/$fileName", "$newPath/$fileName")
                }
                copyDepth--
            }
            // Only the outermost call shows the toast; nested calls run with copyDepth above zero.
            if (copyDepth == 0) Toast.makeText(context, "拷贝成功~~~", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            // Any failure is only printed; callers cannot tell whether the copy finished.
            e.printStackTrace()
        }

    }

    fun copyFileFromAssets(context: Context, folder: String) {
        // Assets under folder are mirrored to the same relative path inside the app's private
        // files directory.
        val newPath = context.filesDir.path + "/" + folder
        copyFilesFromAssets(context, folder, newPath)
    }

}
