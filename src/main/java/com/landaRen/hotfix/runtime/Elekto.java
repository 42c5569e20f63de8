/*
 * Holds the hotfix runtime as a single instance that must be initialised before patches can be
 * fetched. init builds the per-supervisor Storage and a PatchManager and hooks the manager's
 * install, uninstall and degrade callbacks to event tracking. It then attaches both to an
 * AbstractPatchSupervisor and reinstalls any earlier patch. delegateInstallPatch leaves fetching
 * to the supervisor, which calls back with the file. The install code then goes to the tracker,
 * the caller's callback and back to the supervisor.
 */
package com.landaren.hotfix.runtime;

import android.content.Context;

import com.landaren.hotfix.runtime.event.ElektoEvent;
import com.landaren.hotfix.runtime.event.EventTracker;
import com.landaren.hotfix.runtime.helper.Storage;
import com.landaren.hotfix.runtime.patch.IPatchSupervisor;
import com.landaren.hotfix.runtime.patch.Patch;
import com.landaren.hotfix.runtime.patch.PatchManager;

/**
 * The hotfix runtime: on init it reinstalls the patch kept from the last run; delegateInstallPatch
 * asks the supervisor for a newer patch and installs what it fetches.
 */
public final class Elekto {

    public interface InstallCallback {
        void onResult(int result);
    }

    private static final Elekto INSTANCE = new Elekto();

    /**
     * volatile, so hasInit and currentPatch, which take no lock, see the flag that init sets on
     * another thread.
     */
    private volatile boolean mInit = false;
    private Context mContext;
    private IPatchSupervisor mSupervisor;
    private PatchManager mPatchManager;

    private Elekto() {
    }

    public static Elekto instance() {
        return INSTANCE;
    }

    /**
     * Being synchronized with this check means two callers cannot both build a PatchManager; a
     * later config is ignored.
     */
    public synchronized void init(ElektoConfig config) {
        if (mInit) {
            return;
        }
        mContext = config.context;
        mSupervisor = config.supervisor;
        // The reporter is set before anything can raise an event, including the earlier patch's
        // reinstall below.
        EventTracker.setReporter(config.reporter);
        Storage storage = Storage.targetInstance(mContext, mSupervisor.supervisorIdentity());
        mPatchManager = new PatchManager(storage);
        mPatchManager.setPatchActionListener(new PatchManager.IPatchActionListener() {
            @Override
            public void onPatchInstalled(int problemCode) {
                // Only a successful code is reported. The version is that of the patch now
                // current, or empty when there is none.
                if (PatchManager.patchApplySuccess(problemCode)) {
                    Patch patch = mPatchManager.currentPatch();
                    String version = patch == null ? "" : patch.version();
                    EventTracker.track(ElektoEvent.PATCH_APPLY, "version:" + version);
                    mSupervisor.report(ElektoEvent.PATCH_APPLY, version);
                }
            }

            @Override
            public void onPatchUninstall() {
                EventTracker.track(ElektoEvent.PATCH_UNINSTALL, "");
            }

            @Override
            public void onPatchDegrade() {
                EventTracker.track(ElektoEvent.PATCH_DEGRADE, "");
            }
        });
        // attach runs before installPrePatchIfExist, so whenReady already has storage and manager
        // when the earlier patch is installed. Other supervisor types are never attached.
        if (mSupervisor instanceof AbstractPatchSupervisor) {
            ((AbstractPatchSupervisor) mSupervisor).attach(storage, mPatchManager);
        }
        mPatchManager.installPrePatchIfExist(mContext, mSupervisor);
        // Set last, so currentPatch and delegateInstallPatch reach the manager only after its
        // listener is set and the earlier patch is handled.
        mInit = true;
    }

    public boolean hasInit() {
        return mInit;
    }

    public Patch currentPatch() {
        // Before init this answers null instead of calling the unset manager.
        return mInit ? mPatchManager.currentPatch() : null;
    }

    /** Fetches a patch through the supervisor; callback gets the install result code. */
    public void delegateInstallPatch(final InstallCallback callback) {
        // Uninstall and degrade do nothing before init, but a fetch before init throws.
        if (!mInit) {
            throw new IllegalStateException("Elekto is not initialised.");
        }
        mSupervisor.fetchPatchFile(new IPatchSupervisor.PatchFetchListener() {
            @Override
            public int patchFetched(java.io.File patchFile) {
                // A null file is tracked with an empty name and still passed to installPatch.
                EventTracker.track(ElektoEvent.PATCH_FETCH, patchFile == null ? "" : patchFile.getName());
                int code = mPatchManager.installPatch(mContext, patchFile, mSupervisor);
                EventTracker.track(ElektoEvent.PATCH_INSTALL, "install code:" + code);
                if (callback != null) {
                    callback.onResult(code);
                }
                // The same code goes back to the supervisor, so it learns the result as well.
                return code;
            }
        });
    }

    public void uninstallPatch() {
        if (mInit) {
            mPatchManager.uninstallPatch();
        }
    }

    public void degradePatch() {
        if (mInit) {
            mPatchManager.degradeInstalledPatch();
        }
    }
}
