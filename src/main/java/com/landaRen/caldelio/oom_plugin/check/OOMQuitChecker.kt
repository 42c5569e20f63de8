package com.landaren.caldelio.oom_plugin.check

import android.util.Log
import com.landaren.caldelio.log.log
import com.landaren.caldelio.oom_plugin.util.OOMUtil

internal class OOMQuitChecker(private val SUFFIX: String, private val OOMDir: String) {
    fun checkQuitOOMRecord(): Unit? {
        return try {
            OOMUtil.getDir(OOMDir)?.let { dir ->
                // find out all quit oom record
                val fileList = arrayListOf<String>()
                dir.listFiles()?.forEach { file ->
                    if (file.name.endsWith(SUFFIX)) {
                        // Without a dot no pair is queued; with one, the extension is stripped to
                        // find the matching ".oom" record.
                        file.absolutePath.lastIndexOf('.').takeIf {
                            it != -1
                        }?.let {
                            val recordFileName = file.absolutePath.substring(0, it)
                            // Both the ".oom" record and the SUFFIX file are deleted, so no orphan
                            // record survives a quit.
                            fileList.add(recordFileName + ".oom")
                            fileList.add(file.absolutePath)
                        }
                    }
                }
                // Deletion happens after the directory scan finishes, not while listFiles results
                // are being iterated.
                fileList.forEach { fileName ->
                    log.v("OOMPlugin", "quit deleteFile:$SUFFIX with fileName:$fileName")
                    OOMUtil.deleteFile(fileName)
                }
            }
        } catch (e: Throwable) {
            Log.e("BaseUtils", "Throwable:$e")
            null
        }
    }
}
