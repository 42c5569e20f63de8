package com.torvinor.support.basewebview;

import com.landaren.combo.language.MultiLangManager;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

public class Tools {

    public static RuntimeDirector m__m;

    public static String getString(String key) {
        RuntimeDirector m__m = Tools.m__m;
        // A hotfix patch on slot 0 replaces the lookup entirely.
        if (m__m != null && m__m.isRedirect(0)) {
            return (String) m__m.invocationDispatch(0, null, key);
        }
        return MultiLangManager.INSTANCE.getString(key);
    }

    /**
     * Slot 1 is patched separately; otherwise defaultValue is passed through to the language
     * manager unchanged.
     */
    public static String getStringOrDefault(String key, String defaultValue) {
        RuntimeDirector m__m = Tools.m__m;
        if (m__m != null && m__m.isRedirect(1)) {
            return (String) m__m.invocationDispatch(1, null, key, defaultValue);
        }
        return MultiLangManager.INSTANCE.getStringOrDefault(key, defaultValue);
    }
}
