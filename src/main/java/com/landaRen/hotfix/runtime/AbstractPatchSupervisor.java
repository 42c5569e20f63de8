package com.landaren.hotfix.runtime;

import com.landaren.hotfix.runtime.helper.Storage;
import com.landaren.hotfix.runtime.patch.IPatchSupervisor;
import com.landaren.hotfix.runtime.patch.PatchManager;

/**
 * Base of the host's patch supervisors: Elekto attaches its storage and patch manager when it is
 * initialised, then calls whenReady.
 */
public abstract class AbstractPatchSupervisor implements IPatchSupervisor {

    private Storage mStorage;
    private PatchManager mPatchManager;

    final void attach(Storage storage, PatchManager patchManager) {
        mStorage = storage;
        mPatchManager = patchManager;
        whenReady();
    }

    protected Storage getStorage() {
        return mStorage;
    }

    protected PatchManager getPatchManager() {
        return mPatchManager;
    }

    /** Runs once the storage and the patch manager are attached. */
    protected void whenReady() {
    }
}
