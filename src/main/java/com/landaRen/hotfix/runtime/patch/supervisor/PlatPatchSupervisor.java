/*
 * Drives patch delivery for one app id. On a single background thread it asks the platform service
 * for a patch strategy, filters it by installed patch version, retry count and blacklist,
 * downloads the file, and passes it to the listener on the main thread. The listener's error code
 * decides whether the attempt is reported as a success, blacklisted, or counted as a retry. The
 * blacklist and degrade lists are comma-joined version strings in two named storage areas, and
 * each is reset when the app version changes. Progress steps go through the same executor, tagged
 * with mCurrentStrategyId.
 */
package com.landaren.hotfix.runtime.patch.supervisor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.landaren.hotfix.runtime.AbstractPatchSupervisor;
import com.landaren.hotfix.runtime.Domain;
import com.landaren.hotfix.runtime.event.ElektoEvent;
import com.landaren.hotfix.runtime.event.EventTracker;
import com.landaren.hotfix.runtime.helper.Logger;
import com.landaren.hotfix.runtime.patch.IPatchSupervisor;
import com.landaren.hotfix.runtime.patch.Patch;
import com.landaren.hotfix.runtime.patch.PatchDownloader;
import com.landaren.hotfix.runtime.patch.PatchMetaInfo;
import com.landaren.hotfix.runtime.patch.PlatService;
import com.landaren.hotfix.runtime.patch.entity.PatchResult;
import com.landaren.hotfix.runtime.patch.http.NetClient;
import com.landaren.hotfix.runtime.patch.retry.RetryPolicy;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * PlatPatchSupervisor向平台服务端请求补丁文件，经过业务方验证后，安装补丁。
 */

public class PlatPatchSupervisor extends AbstractPatchSupervisor {

    /**
     * Storage area names; both areas use the two keys below.
     */
    private static final String DEGRADE_SP = "degrade";
    private static final String BLACK_LIST_SP = "black-list";
    /**
     * Key for the comma-joined version list in both storage areas.
     */
    private static final String KEY_DEGRADE_VERSION = "degrade_pver";
    /**
     * Key for the app version that the stored list belongs to.
     */
    private static final String KEY_CUR_VERSION = "cur_version";
    private final File mPatchCacheDir;
    private final ExecutorService mExecutor;
    private final Handler mHandler;
    private final int mAppId;
    private final String mChannel;
    private final Context mContext;
    private final String mDeviceId;
    private final RetryPolicy mRetryPolicy;
    private final String mCurrentVersion;
    /**
     * Failures allowed per patch version before fetching stops; it can be changed with
     * setPatchLoadRetryLimit.
     */
    private int mLimit = 5;
    /**
     * Volatile because it is written on the worker thread and read on the main thread in callbacks
     * and in report.
     */
    private volatile int mCurrentStrategyId = 0;
    /**
     * Expected MD5 of the patch file. It is loaded from storage in whenReady and overwritten by
     * each downloaded patch's md5 when the server sends one.
     */
    private String md5;

    /**
     * @param context  上下文
     * @param baseEnv  服务端环境
     * @param appId    业务appid
     * @param channel  渠道
     * @param deviceId 设备id
     * @param currVer  版本号
     */
    public PlatPatchSupervisor(Context context, String baseEnv, int appId, String channel, String deviceId, String currVer) {
        // Passes an empty game, which is not in NetClient's game list, so the base URLs stay
        // unchanged.
        this(context, baseEnv, appId, "", channel, deviceId, currVer, context.getCacheDir());
    }

    public PlatPatchSupervisor(Context context, String baseEnv, int appId, String game, String channel, String deviceId, String currVer) {
        this(context, baseEnv, appId, game, channel, deviceId, currVer, context.getCacheDir());
    }

    public PlatPatchSupervisor(Context context, String baseEnv, int appId, String game, String channel, String deviceId, String currVer, File cacheDir) {
        mHandler = new Handler(Looper.getMainLooper());
        mContext = context;
        mExecutor = Executors.newSingleThreadExecutor();
        mAppId = appId;
        mChannel = channel;
        mDeviceId = deviceId;
        mCurrentVersion = currVer;
        Domain.setBaseEnv(baseEnv);
        mPatchCacheDir = cacheDir;
        // Retry records are keyed by the app id string from supervisorIdentity.
        mRetryPolicy = new RetryPolicy(context, supervisorIdentity());
        // Changes NetClient's static URL table, so the last supervisor constructed sets it for
        // every caller.
        NetClient.init(game);
        init();
    }

    private void init() {
        // A null current version is rejected here because later checks call equals on it.
        if (mCurrentVersion == null) {
            throw new RuntimeException("currentVersion shouldn't be null.");
        }
    }

    /**
     * 设置补丁加载失败重试次数
     */
    public void setPatchLoadRetryLimit(int times) {
        mLimit = times;
    }

    /**
     * 支持版本匹配：补丁的目标版本须与当前版本一致
     *
     * @param patchInfo 当前补丁信息
     * @return true: 检测通过
     * false：检测失败，丢弃该补丁
     */
    @Override
    public boolean supportVersionMatch(PatchMetaInfo patchInfo) {
        // Uses exact string equality, so "1.0" and "1.0.0" do not match.
        return patchInfo.targetVersion().equals(mCurrentVersion);
    }

    @Override
    public int patchVersionVerify(PatchMetaInfo metaInfo, String currentVersion) {
        final int mPatchVersion;
        final int mCurrVersion;
        try {
            // Returns patch minus current as integers; for example, patch "12" and current "10"
            // give 2. If either value fails to parse as an int, the result is 0.
            mPatchVersion = Integer.parseInt(metaInfo.version());
            mCurrVersion = Integer.parseInt(currentVersion);
        } catch (Exception e) {
            return 0;
        }
        return mPatchVersion - mCurrVersion;
    }

    /**
     * 该方法在ready回调的时候执行，业务方可以通过这个回调来嵌入一些初始化逻辑。
     */
    @Override
    protected void whenReady() {
        // ready回调的时候可以初始化md5
        md5 = getStorage().getString("curr_patch_file_md5");
    }

    /**
     * 校验补丁文件md5
     *
     * @param md5 补丁文件md5
     * @return true：文件校验通过
     * false：文件校验失败
     */
    @Override
    public boolean verifyMD5(String md5) {
        // Compares against the md5 field, which must already be set by whenReady or by a download.
        return PlatPatchSupervisor.this.md5.equals(md5);
    }

    /**
     * 请求补丁文件，下载成功之后，调用PatchFetchListener的patchFetched(patchFile)方法通知Elekto补丁下载完毕
     *
     * @param patchFetchListener 补丁文件拉取监听器
     */
    @Override
    public void fetchPatchFile(final IPatchSupervisor.PatchFetchListener patchFetchListener) {
        // Runs on the single-thread executor, so fetches never overlap with each other or with
        // queued reports.
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    PatchResult checkResult = PlatService.checkPatch(mAppId, mChannel, mDeviceId, mCurrentVersion, getVersionName());
                    // A null result or a strategy id of 0 means no action, and mCurrentStrategyId
                    // keeps its previous value.
                    if (checkResult != null && checkResult.patchStrategyId != 0) {
                        int action = checkResult.patchAction;
                        mCurrentStrategyId = checkResult.patchStrategyId;
                        // Action 1 installs and action 2 uninstalls; for any other value only the
                        // strategy id is saved.
                        if (action == 1) { // 更新补丁
                            // Each gate below returns early and tracks a PATCH_INFO event.
                            int versionMatched = versionMatch(checkResult.patchVersion);
                            if (versionMatched == 1) {
                                EventTracker.track(ElektoEvent.PATCH_INFO, "version mismatch.");
                                return;
                            } else if (versionMatched == 2) {
                                EventTracker.track(ElektoEvent.PATCH_INFO, "patch already installed.");
                                return;
                            }
                            if (isFetchRetryExceedLimit(checkResult.patchVersion)) {
                                EventTracker.track(ElektoEvent.PATCH_INFO, "request exceeds limit.");
                                return;
                            }
                            if (isInBlackList(BLACK_LIST_SP, checkResult.patchVersion)) {
                                EventTracker.track(ElektoEvent.PATCH_INFO, "patch in black list.");
                                return;
                            }
                            // Steps are 1 before download, 2 after download, 3 when the listener
                            // accepts, 4 on apply, 6 when uninstall starts and 5 when uninstall
                            // succeeds. Reports are queued behind this task, so they are sent
                            // after it finishes.
                            report(mCurrentStrategyId, 1);
                            File file = PatchDownloader.download(checkResult.downloadUrl, mPatchCacheDir, checkResult.fileName);
                            // A null or missing file ends the attempt without a retry record.
                            if (file != null && file.exists()) {
                                report(mCurrentStrategyId, 2);
                                Logger.v("Patch file download succeed.");
                                postPatchFile(checkResult, file);
                            }
                        } else if (action == 2) { // 卸载补丁
                            report(mCurrentStrategyId, 6);
                            boolean uninstallPatch = getPatchManager().uninstallPatch(checkResult.patchVersion);
                            if (uninstallPatch) {
                                report(mCurrentStrategyId, 5);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception is swallowed, so the executor keeps serving later fetches and
                    // reports.
                    e.printStackTrace();
                }
            }

            private void postPatchFile(final PatchResult response, final File file) {
                // md5 is set on the worker thread before posting, so verifyMD5 called during the
                // listener sees the new value; a null md5 keeps the old one.
                if (response.md5 != null) {
                    md5 = response.md5;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int errorCode = patchFetchListener.patchFetched(file);
                        // Error codes below 10, including negative ones, count as success; 10 to
                        // 19 blacklist the version, 20 to 29 log a retry, and 30 or above do
                        // nothing.
                        if (errorCode < 10) { // 正常返回
                            report(mCurrentStrategyId, 3);
                        } else if (errorCode < 20) { // 应该加入到黑名单中去
                            patchToBlackList(BLACK_LIST_SP, response.patchVersion);
                        } else if (errorCode < 30) { // 失败了，应该记录为一次重试
                            logRetry(response.patchVersion);
                        }
                    }
                });
            }
        });
    }

    /**
     * 当前补丁降级，将其版本记录到降级列表中
     *
     * @param patchMetaInfo 补丁信息
     */
    @Override
    public void degradePatch(PatchMetaInfo patchMetaInfo) {
        // Uses the same list mechanism as the blacklist, but in its own storage area.
        patchToBlackList(DEGRADE_SP, patchMetaInfo.version());
    }

    @Override
    public boolean isPatchDegrade(String version) {
        return isInBlackList(DEGRADE_SP, version);
    }

    /**
     * 该补丁SP具备的标志
     *
     * @return sp的唯一标识
     */
    @Override
    public String supervisorIdentity() {
        // The app id as a string, also used as the retry database and storage identity.
        return String.valueOf(mAppId);
    }

    private String getVersionName() {
        PackageManager packageManager = mContext.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns an empty string when the package lookup fails.
        return "";
    }

    /**
     * Returns 0 to proceed, 2 when the installed patch has the same version, and 1 when it is
     * newer or a version does not parse. For example, installed "7" against offered "9" gives -2
     * and proceeds, while "9" against "7" gives 1. No installed patch or an empty version also
     * proceeds.
     */
    private int versionMatch(String checkedPatchVer) {
        Patch patch = getPatchManager().currentPatch();
        if (patch == null) return 0;
        if (TextUtils.isEmpty(patch.version())) return 0;
        int res = 0;
        try {
            res = Integer.parseInt(patch.version()) - Integer.parseInt(checkedPatchVer);
            if (res == 0) {
                return 2; // 相等
            } else if (res < 0) {
                return 0; // 新补丁
            }
        } catch (Exception e) {
        }
        return 1; // 旧补丁或版本号无法解析
    }

    /**
     * 反馈系统状态或信息，当前tag支持：
     * {@link ElektoEvent#PATCH_APPLY}
     * <p>
     * 对于ElektoEvent.PATCH_APPLY的通知，说明当前补丁已经安装并且加载成功了
     *
     * @param event event
     * @param msg   msg
     */
    @Override
    public void report(ElektoEvent event, String msg) {
        // Only PATCH_APPLY is forwarded, as step 4 for the current strategy; other events are
        // dropped.
        if (event == ElektoEvent.PATCH_APPLY) {
            report(mCurrentStrategyId, 4);
        }
    }

    private boolean isFetchRetryExceedLimit(String patchVersion) {
        return mRetryPolicy.isExceedLimit(mCurrentVersion, patchVersion, mLimit);
    }

    private void logRetry(String patchVersion) {
        mRetryPolicy.logRetry(mCurrentVersion, patchVersion);
    }

    /**
     * Appends when the list belongs to the current app version, otherwise replaces it with just
     * this version. For example, "3," becomes "3,5," after adding 5. Duplicates are not checked.
     */
    private void patchToBlackList(String sp, String version) {
        String spVersion = getStorage().getStringFromSp(sp, KEY_CUR_VERSION);
        if (mCurrentVersion.equals(spVersion)) {
            String spVersions = getStorage().getStringFromSp(sp, KEY_DEGRADE_VERSION) + version + ",";
            getStorage().setStringToSp(sp, KEY_DEGRADE_VERSION, spVersions);
        } else {
            getStorage().setStringToSp(sp, KEY_CUR_VERSION, mCurrentVersion);
            String spVersions = version + ",";
            getStorage().setStringToSp(sp, KEY_DEGRADE_VERSION, spVersions);
        }
    }

    /**
     * A list stored for another app version is ignored, so an entry lasts only within one app
     * version.
     */
    private boolean isInBlackList(String sp, String patchVersion) {
        if (!mCurrentVersion.equals(getStorage().getStringFromSp(sp, KEY_CUR_VERSION))) {
            return false;
        }
        String spDegradeVersions = getStorage().getStringFromSp(sp, KEY_DEGRADE_VERSION);
        if (TextUtils.isEmpty(spDegradeVersions)) {
            return false;
        }
        // The trailing comma leaves no empty element, so "3,5," splits into 3 and 5.
        String[] spVersions = spDegradeVersions.split(",");
        for (String version : spVersions) {
            if (version.equals(patchVersion)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Queued on the same executor as fetches, so the network call never blocks the caller,
     * including the main thread.
     */
    private void report(final int strategyId, final int step) {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                PlatService.report(mDeviceId, mAppId, mCurrentVersion, mChannel, strategyId, step);
            }
        });
    }
}
