/*
 * Counts failed load attempts for each patch version in a SQLite table and reports when a patch
 * has reached a threshold. The app version that the counts belong to is kept in Storage under one
 * key. When the caller passes a different app version, logRetry wipes the table and starts over,
 * and isExceedLimit treats every patch as under the limit. Both public methods are synchronized on
 * the instance, and each call opens and closes its own database helper.
 */
package com.landaren.hotfix.runtime.patch.retry;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.landaren.hotfix.runtime.helper.Storage;
import com.landaren.hotfix.runtime.patch.retry.db.RetryRecordDbHelper;

/**
 * 重试策略
 * 1. 记录每次补丁重试次数
 */

public class RetryPolicy {

    /**
     * Holds the app version the retry table was last reset for.
     */
    private static final String KEY_CURRENT_VERSION = "key_download_retry_version";

    private final Context mContext;
    private final Storage mStorage;
    private final String mIdentity;

    public RetryPolicy(Context context, String identity) {
        mContext = context;
        mIdentity = identity;
        // Storage is scoped by the same identity that is given to the database helper.
        mStorage = Storage.targetInstance(mContext, identity);
    }

    /**
     * 判断当前补丁是否超过重试上限
     *
     * @return true:超过上限
     */
    public synchronized boolean isExceedLimit(String currentVersion, String patchVersion, int threshold) {
        // Returns true only when the stored app version equals currentVersion and a row's times
        // value is at least threshold. For example, with threshold 5, times 5 gives true and times
        // 4 gives false.
        String spDownloadVersion = mStorage.getString(KEY_CURRENT_VERSION);
        if (!currentVersion.equals(spDownloadVersion)) {
            // 版本已变更，尚无重试记录
            return false;
        } else {
            RetryRecordDbHelper recordDbHelper = new RetryRecordDbHelper(mContext, mIdentity);
            SQLiteDatabase database = recordDbHelper.getReadableDatabase();
            Cursor cursor = database.query("elekto_retry_record", null, "version = ?", new String[]{patchVersion}, null, null, null);
            if (cursor.getCount() == 0) {
                cursor.close();
                recordDbHelper.close();
                return false;
            } else {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex("times");
                // A table without a times column counts as having no retries.
                if (columnIndex < 0) {
                    cursor.close();
                    recordDbHelper.close();
                    return false;
                }
                int retryTimes = cursor.getInt(columnIndex);
                cursor.close();
                recordDbHelper.close();
                return retryTimes >= threshold;
            }
        }
    }

    /**
     * 记录一次重试
     */
    public synchronized void logRetry(String currentVersion, String patchVersion) {
        // 判断版本是否已经更新
        String spDownloadVersion = mStorage.getString(KEY_CURRENT_VERSION);
        // A writable handle is needed for both the update and the reset branch.
        RetryRecordDbHelper recordDbHelper = new RetryRecordDbHelper(mContext, mIdentity);
        SQLiteDatabase database = recordDbHelper.getWritableDatabase();
        if (currentVersion.equals(spDownloadVersion)) { // 版本未改变
            Cursor cursor = database.query("elekto_retry_record", null, "version = ?", new String[]{patchVersion}, null, null, null);
            if (cursor.getCount() == 0) {
                insertFirstRecord(patchVersion, database);
            } else {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex("times");
                if (columnIndex >= 0) {
                    int retryTimes = cursor.getInt(columnIndex);
                    ContentValues contentValues = new ContentValues();
                    // The pre-increment writes the new value, so a row at 2 becomes 3.
                    contentValues.put("times", ++retryTimes);
                    database.update("elekto_retry_record", contentValues, "version = ?", new String[]{patchVersion});
                }
            }
            cursor.close();
        } else { // 第一次重试
            // Saving the new version first makes the next call take the same-version branch and
            // increment this fresh row.
            mStorage.setString(KEY_CURRENT_VERSION, currentVersion);
            database.delete("elekto_retry_record", null, null);
            insertFirstRecord(patchVersion, database);
        }
        recordDbHelper.close();
    }

    /**
     * Starts a patch's count at 1 because it is called on the first logged failure.
     */
    private void insertFirstRecord(String pVersion, SQLiteDatabase database) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("version", pVersion);
        contentValues.put("times", 1);
        database.insert("elekto_retry_record", null, contentValues);
    }
}
