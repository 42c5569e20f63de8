/*
 * Tracks the single active Patch and persists its path, version and MD5 in Storage under the
 * curr_patch_* keys, so installPrePatchIfExist can reinstall it on a later start. Every public
 * state-changing method is synchronized, and Patch.install calls back into currentPatch and
 * uninstallPatch on the same lock, which works because Java locks are reentrant. An optional
 * listener hears every install result, uninstall and degrade.
 */
package com.landaren.hotfix.runtime.patch;

import android.content.Context;
import android.text.TextUtils;

import com.landaren.hotfix.runtime.event.ElektoEvent;
import com.landaren.hotfix.runtime.event.EventTracker;
import com.landaren.hotfix.runtime.helper.Logger;
import com.landaren.hotfix.runtime.helper.Storage;

import java.io.File;

public class PatchManager {

    public interface IPatchActionListener {
        void onPatchInstalled(int problemCode);

        void onPatchUninstall();

        void onPatchDegrade();
    }

    private IPatchActionListener mListener = null;
    /**
     * Replaced only when an install succeeds and cleared by the uninstall paths; otherwise null.
     */
    private Patch mCurrentPatch = null;

    private final Storage mStorage;

    public PatchManager(Storage storage) {
        mStorage = storage;
    }

    public void setPatchActionListener(IPatchActionListener listener) {
        mListener = listener;
    }

    public synchronized Patch currentPatch() {
        return mCurrentPatch;
    }

    /**
     * Reads the persisted version, which can be set before any patch is loaded in this process.
     */
    public synchronized String currentPatchVersion() {
        return mStorage.getString("curr_patch_version");
    }

    /**
     * Does nothing when no path is stored or the stored file is missing; otherwise it installs
     * that file and tracks the result code.
     */
    public synchronized void installPrePatchIfExist(Context context, IPatchSupervisor supervisor) {
        String path = mStorage.getString("curr_patch_file_path");
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            Logger.v("no cached patch file.");
            return;
        }
        int code = installPatch(context, file, supervisor);
        Logger.v("install cache patch:" + file.getAbsolutePath() + ", code:" + code);

        EventTracker.track(ElektoEvent.PATCH_CACHE_INSTALL, "install code:" + code);
    }

    /**
     * Patch.install uninstalls the previous patch itself once its checks pass. On failure,
     * including code 30, the given file is deleted, and the listener receives every code.
     */
    public synchronized int installPatch(Context context, File patchFile, IPatchSupervisor supervisor) {
        Patch patch = new Patch(patchFile, this, supervisor);
        int ret = patch.install(context);
        if (patchApplySuccess(ret)) {
            mCurrentPatch = patch;
            whenPatchInstallSucceed(patch);
        } else {
            if (null != patchFile) {
                //如果补丁安装失败，删除补丁
                patchFile.delete();
            }
        }

        if (null != mListener) {
            mListener.onPatchInstalled(ret);
        }

        return ret;
    }

    public synchronized void uninstallPatch() {
        if (null != mCurrentPatch) {
            mCurrentPatch.uninstall();
            mCurrentPatch = null;

            whenPatchUninstall();
            if (null != mListener) {
                mListener.onPatchUninstall();
            }
        }
    }

    // @return success
    public synchronized boolean uninstallPatch(String version) {
        // If the version does not match, the current patch, the storage and the listener are all
        // left untouched.
        if (null != mCurrentPatch && mCurrentPatch.uninstall(version)) {
            mCurrentPatch = null;

            whenPatchUninstall();
            if (null != mListener) {
                mListener.onPatchUninstall();
            }

            return true;
        }

        return false;
    }

    // 关闭补丁工作方式
    public synchronized void degradeInstalledPatch() {
        // The supervisor and listener are told about the degrade first. The following
        // uninstallPatch then clears storage and also fires onPatchUninstall.
        if (null != mCurrentPatch) {
            mCurrentPatch.degrade();
            if (null != mListener) {
                mListener.onPatchDegrade();
            }
            uninstallPatch();
        }
    }

    private void whenPatchInstallSucceed(Patch patch) {
        mStorage.setString("curr_patch_file_path", patch.localFilePath());
        mStorage.setString("curr_patch_version", patch.version());
        // The MD5 is null when the certificate path was used instead of the MD5 check.
        mStorage.setString("curr_patch_file_md5", patch.getMd5());
    }

    private void whenPatchUninstall() {
        mStorage.setString("curr_patch_file_path", "");
        mStorage.setString("curr_patch_version", "");
        mStorage.setString("curr_patch_file_md5", "");
    }

    /**
     * Codes 0 to 9 count as success, including custom codes from the patch; codes 10 and above,
     * including PATCH_ALREADY_INSTALLED (30), count as failure.
     */
    public static boolean patchApplySuccess(int code) {
        return code < 10;
    }
}
