package com.landaRen.sdk.platform.common.utils;

import android.database.Cursor;

import com.torvinor.support.base.utils.AESUtils;
import com.torvinor.support.base.utils.ClassFieldAESUtils;
import com.landaRen.sdk.platform.config.MDKConfig;
import com.landaRen.sdk.platform.entity.Account;
import com.landaRen.support.db.DbException;
import com.landaRen.support.db.DbUtils;
import com.landaRen.support.db.sqlite.Selector;
import com.landaRen.support.db.sqlite.WhereBuilder;
import com.landaRen.support.utils.LogUtils;
import com.landaRen.support.utils.PreferenceTools;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Singleton that stores accounts in the "mihoyo_account" database, encrypting fields on write and
 * decrypting them on read. Each method first asks m__m whether its index is redirected; if so, the
 * body is skipped and invocationDispatch's result is returned instead.
 */
public class DBManager {
    public static final String KIBANA_MDK_DB_ERROR = "kibana_mdk_db_error";

    public DbUtils mDBUtils;
    public static RuntimeDirector m__m;


    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, so the constructor sees
     * whatever activity MDKConfig holds at that moment.
     */
    private static class Inner {

        public static final DBManager INSTANCE = new DBManager();

    }

    public static DBManager getInstance() {
        RuntimeDirector m__m = DBManager.m__m;
        if (m__m != null && m__m.isRedirect(0)) {
            return (DBManager) m__m.invocationDispatch(0, null, ArrayHelper.EMPTY);
        }
        return Inner.INSTANCE;
    }

    /**
     * If MDKConfig has no activity yet, mDBUtils stays null for the life of the singleton, and
     * every checkNotNull guard turns the calls below into no-ops or null results.
     */
    private DBManager() {
        if (MDKConfig.getInstance().getActivity() != null) {
            mDBUtils = DbUtils.create(MDKConfig.getInstance().getActivity(), "mihoyo_account", 5, new DbUtils.DbUpgradeListener() {
                public static RuntimeDirector m__m;

                @Override
                public void onUpgrade(final DbUtils db, final int oldVersion, final int newVersion) {
                    RuntimeDirector director = m__m;
                    if (director != null && director.isRedirect(0)) {
                        director.invocationDispatch(0, this, db, oldVersion, newVersion);
                    } else if (newVersion != oldVersion) {
                        updateTable(db, Account.class);
                    }
                }
            });
        }
    }

    /**
     * Re-encrypts rows left in plain form after a schema upgrade; see checkAesSecret.
     */
    public void init() {
        RuntimeDirector m__m = DBManager.m__m;
        if (m__m != null && m__m.isRedirect(1)) {
            m__m.invocationDispatch(1, this, ArrayHelper.EMPTY);
        } else {
            checkAesSecret();
        }
    }

    /**
     * 保存账号；同 uid 的记录已存在时沿用其 id 并合并 ext
     */
    public Account saveOrUpdate(Account account) {
        RuntimeDirector m__m = DBManager.m__m;
        if (m__m != null && m__m.isRedirect(2)) {
            return (Account) m__m.invocationDispatch(2, this, account);
        }
        if (account == null) {
            return null;
        }
        // MDKConfig is given the plain uid and type before encryption. A failed encryption returns
        // null after this call, so MDKConfig keeps the new values either way.
        MDKConfig.getInstance().setAccountInfo(account.getUid(), account.getType());
        Account encryptAccount = encrypt(account);
        if (encryptAccount == null) {
            Map<String, Object> extraData = new HashMap<>();
            extraData.put(KIBANA_MDK_DB_ERROR, "saveOrUpdate error");
            MDKTools.kibanaReport(extraData);
            return null;
        }
        // With no database the encrypted copy is still decrypted and returned, so callers cannot
        // tell that nothing was stored.
        if (checkNotNull()) {
            // The uid in the query is the encrypted one. Matching works only while encryption
            // gives the same output for the same input.
            Account preSaveAccount = mDBUtils.findFirst(Selector.from(Account.class).where("uid", "=", encryptAccount.getUid()));
            if (preSaveAccount != null) {
                // Reusing the stored id makes saveOrUpdate overwrite that row rather than insert a
                // second row for the same uid. The old ext is merged with the new one, not
                // replaced.
                encryptAccount.setId(preSaveAccount.getId());
                preSaveAccount.addExt(encryptAccount.getExt());
                encryptAccount.setExt(preSaveAccount.getExt());
            }
            mDBUtils.saveOrUpdate(encryptAccount);
        }
        return decrypt(encryptAccount);
    }

    /**
     * Same flow as saveOrUpdate, but matches on type 4 instead of uid. At most one type-4 row is
     * reused, whatever its uid.
     */
    public Account saveTapTapAccount(Account account) {
        RuntimeDirector m__m = DBManager.m__m;
        if (m__m != null && m__m.isRedirect(3)) {
            return (Account) m__m.invocationDispatch(3, this, account);
        }
        if (account == null) {
            return null;
        }
        MDKConfig.getInstance().setAccountInfo(account.getUid(), account.getType());
        Account encryptAccount = encrypt(account);
        if (encryptAccount == null) {
            Map<String, Object> extraData = new HashMap<>();
            extraData.put(KIBANA_MDK_DB_ERROR, "saveTapTapAccount error");
            MDKTools.kibanaReport(extraData);
            return null;
        }
        if (checkNotNull()) {
            // Matches the first row of type 4 regardless of uid, so a new account of this type
            // replaces the stored one.
            Account preSaveAccount = mDBUtils.findFirst(Selector.from(Account.class).where("type", "=", 4));
            if (preSaveAccount != null) {
                encryptAccount.setId(preSaveAccount.getId());
                preSaveAccount.addExt(encryptAccount.getExt());
                encryptAccount.setExt(preSaveAccount.getExt());
            }
            mDBUtils.saveOrUpdate(encryptAccount);
        }
        return decrypt(encryptAccount);
    }

    /**
     * 保存游客账号；已有游客记录时沿用其 id 并合并 ext
     */
    public Account saveGuestAccount(Account account) {
        RuntimeDirector m__m = DBManager.m__m;
        if (m__m != null && m__m.isRedirect(4)) {
            return (Account) m__m.invocationDispatch(4, this, account);
        }
        // A null account is reported here. The other save methods return null silently in that
        // case.
        if (account == null) {
            Map<String, Object> extraData = new HashMap<>();
            extraData.put(KIBANA_MDK_DB_ERROR, "saveGuestAccount error");
            MDKTools.kibanaReport(extraData);
            return null;
        }
        MDKConfig.getInstance().setAccountInfo(account.getUid(), account.getType());
        Account encryptAccount = encrypt(account);
        if (encryptAccount == null) {
            return null;
        }

        if (checkNotNull()) {
            // Matches the first row of type 3, as deleteGuest does, so saving another account of
            // that type reuses the same row.
            Account preSaveAccount = mDBUtils.findFirst(Selector.from(Account.class).where("type", "=", 3));
            if (preSaveAccount != null) {
                encryptAccount.setId(preSaveAccount.getId());
                preSaveAccount.addExt(encryptAccount.getExt());
                encryptAccount.setExt(preSaveAccount.getExt());
            }
            mDBUtils.saveOrUpdate(encryptAccount);
        }
        return decrypt(encryptAccount);
    }

    /**
     * The username is encrypted before the query because login_account is stored encrypted. Any
     * exception, including one from the encryption, is reported and swallowed.
     */
    public void updataExtByUsername(String username, String ext) {
        RuntimeDirector m__m = DBManager.m__m;
        if (m__m != null && m__m.isRedirect(5)) {
            m__m.invocationDispatch(5, this, username, ext);
            return;
        }

        if (checkNotNull()) {
            try {
                Account account = mDBUtils.findFirst(Selector.from(Account.class).where("login_account", "=", AESUtils.encrypt(MDKConfig.getInstance().getActivity(), username)));
                if (account != null) {
                    // Replaces ext outright, unlike the save methods, which merge.
                    account.setExt(ext);
                    mDBUtils.saveOrUpdate(account);
                }
            } catch (Exception e) {
                Map<String, Object> extraData = new HashMap<>();
                extraData.put(KIBANA_MDK_DB_ERROR, "updateExByUsername error ," + e.getMessage());
                MDKTools.kibanaReport(extraData);
            }
        }
    }

    /**
     * Most recent row by login_time (descending), or null if there is no database, no rows, or
     * decryption fails.
     */
    public Account getFirst() {
        RuntimeDirector m__m = DBManager.m__m;
        if (m__m != null && m__m.isRedirect(6)) {
            return (Account) m__m.invocationDispatch(6, this, ArrayHelper.EMPTY);
        }
        if (checkNotNull()) {
            Account account = mDBUtils.findFirst(Selector.from(Account.class).orderBy("login_time", true));
            return decrypt(account);
        }

        return null;
    }

    public Account getFirstNotTapTap() {
        RuntimeDirector m__m = DBManager.m__m;
        if (m__m != null && m__m.isRedirect(7)) {
            return (Account) m__m.invocationDispatch(7, this, ArrayHelper.EMPTY);
        }
        if (checkNotNull()) {
            // Excludes type 4 rows, the type saveTapTapAccount writes.
            Account account = mDBUtils.findFirst(Selector.from(Account.class).where("type", "<>", 4).orderBy("login_time", true));
            return decrypt(account);
        }

        return null;
    }

    public Account getFirstByType(int type) {
        RuntimeDirector m__m = DBManager.m__m;
        if (m__m != null && m__m.isRedirect(8)) {
            return (Account) m__m.invocationDispatch(8, this, type);
        }
        if (checkNotNull()) {
            Account account = mDBUtils.findFirst(Selector.from(Account.class).where("type", "=", type).orderBy("login_time", true));
            return decrypt(account);
        }

        return null;
    }

    public void deleteGuest() {
        RuntimeDirector m__m = DBManager.m__m;
        if (m__m != null && m__m.isRedirect(9)) {
            m__m.invocationDispatch(9, this, ArrayHelper.EMPTY);
            return;
        }
        if (checkNotNull()) {
            mDBUtils.delete(Account.class, WhereBuilder.b("type", "=", 3));
        }
    }

    public void deleteById(int id) {
        RuntimeDirector m__m = DBManager.m__m;
        if (m__m != null && m__m.isRedirect(10)) {
            m__m.invocationDispatch(10, this, id);
            return;
        }
        if (checkNotNull()) {
            mDBUtils.deleteById(Account.class, id);
        }
    }

    /**
     * @return 按照login_time倒序、按uid去重的账号列表；无法解密的记录会被删除
     */
    public List<Account> getAllByLoginTime(Boolean withTapTap) {
        RuntimeDirector m__m = DBManager.m__m;
        if (m__m != null && m__m.isRedirect(11)) {
            return (List<Account>) m__m.invocationDispatch(11, this, withTapTap);
        }
        List<Account> newList = new ArrayList<>();
        Set<String> set = new HashSet<>();
        // withTapTap is unboxed here, so passing null throws NullPointerException.
        Selector selector = withTapTap ? Selector.from(Account.class).orderBy("login_time", true) : Selector.from(Account.class).where("type", "<>", 4).orderBy("login_time", true);
        if (checkNotNull()) {
            List<Account> accountList = mDBUtils.findAll(selector);
            if (accountList == null) {
                return null;
            }
            for (Account account : accountList) {
                Account decryptAccount = decrypt(account);
                // A row that fails to decrypt is deleted from the database, not just skipped, so
                // one bad key loses that row for good.
                if (decryptAccount == null) {
                    mDBUtils.delete(account);
                } else if (set.add(decryptAccount.getUid())) {
                    newList.add(decryptAccount);
                }
            }
        } else {
            return null;
        }
        return newList;
    }

    private boolean checkNotNull() {
        RuntimeDirector m__m = DBManager.m__m;
        if (m__m != null && m__m.isRedirect(12)) {
            return (boolean) m__m.invocationDispatch(12, this, ArrayHelper.EMPTY);
        }
        return mDBUtils != null;
    }

    //加密
    private Account encrypt(Account ori) {
        RuntimeDirector m__m = DBManager.m__m;
        if (m__m != null && m__m.isRedirect(13)) {
            return (Account) m__m.invocationDispatch(13, this, ori);
        }
        // The aes flag is set on the caller's object before encryption is attempted, so it stays
        // true even if encryption fails.
        ori.setAes(true);
        try {
            // Any failure is reported and yields null. Callers must check for null before using
            // the result.
            return ClassFieldAESUtils.encrypt(MDKConfig.getInstance().getActivity(), ori);
        } catch (Exception e) {
            Map<String, Object> extraData = new HashMap<>();
            extraData.put(KIBANA_MDK_DB_ERROR, "encrypt error," + e.getMessage());
            MDKTools.kibanaReport(extraData);
        }
        return null;
    }

    //解密
    private Account decrypt(Account ori) {
        RuntimeDirector m__m = DBManager.m__m;
        if (m__m != null && m__m.isRedirect(14)) {
            return (Account) m__m.invocationDispatch(14, this, ori);
        }
        try {
            // Reports the failure and returns null. getAllByLoginTime treats that null as a signal
            // to delete the row.
            return ClassFieldAESUtils.decrypt(MDKConfig.getInstance().getActivity(), ori);
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, Object> extraData = new HashMap<>();
            extraData.put(KIBANA_MDK_DB_ERROR, "decrypt error," + e.getMessage());
            MDKTools.kibanaReport(extraData);
        }
        return null;
    }

    /**
     * Adds any Account column missing from the mihoyoSdkAccount table. Columns are only added,
     * never dropped or retyped.
     */
    private void updateTable(DbUtils db, Class<?> clazz) {
        RuntimeDirector m__m = DBManager.m__m;
        if (m__m != null && m__m.isRedirect(15)) {
            m__m.invocationDispatch(15, this, db, clazz);
            return;
        }
        try {
            if (db.tableIsExist(clazz)) {
                // Set before the migration, so checkAesSecret re-encrypts on the next init even if
                // a later step throws.
                PreferenceTools.saveBoolean(MDKConfig.getInstance().getActivity(), "mihoyo_db_update", true);
                Map<String, String> stringObjectMap = new HashMap<>();
                // The query is only used to read column names. The cursor is not closed if
                // getColumnName throws.
                Cursor cr = db.execQuery("select * from mihoyoSdkAccount");
                int columnCount = cr.getColumnCount();
                for (int i = 0; i < columnCount; i++) {
                    LogUtils.i("find in table push_info column " + cr.getColumnName(i));
                    stringObjectMap.put(cr.getColumnName(i), cr.getColumnName(i));
                }
                cr.close();
                Map<String, Integer> map = Account.getColumn();
                for (String key : map.keySet()) {
                    LogUtils.i("find in entity field " + key);
                    if (stringObjectMap.containsKey(key)) {
                        continue;
                    }
                    stringObjectMap.put(key, key);
                    LogUtils.i("need add field " + key);
                    // Type code 1 maps to TEXT, and codes 0, 2 and 3 map to INTEGER. A field with
                    // any other code is recorded as seen but never added.
                    if (1 == map.get(key)) {
                        db.execNonQuery("alter table mihoyoSdkAccount add " + key + " TEXT ");
                        LogUtils.i("exec sql:alter table mihoyoSdkAccount add " + key + " TEXT ");
                    } else if (0 == map.get(key) || 2 == map.get(key) || 3 == map.get(key)) {
                        db.execNonQuery("alter table mihoyoSdkAccount add " + key + " INTEGER ");
                        LogUtils.i("exec sql:alter table mihoyoSdkAccount add " + key + " INTEGER ");
                    }
                }

            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only after an upgrade has set the flag. Rows whose aes flag is false are encrypted and
     * saved back, then the flag is cleared so the next start skips this.
     */
    private void checkAesSecret() {
        RuntimeDirector m__m = DBManager.m__m;
        if (m__m != null && m__m.isRedirect(16)) {
            m__m.invocationDispatch(16, this, ArrayHelper.EMPTY);
            return;
        }
        if (PreferenceTools.getBoolean(MDKConfig.getInstance().getActivity(), "mihoyo_db_update") && checkNotNull()) {
            List<Account> accountList = mDBUtils.findAll(Account.class);
            List<Account> newList = new ArrayList<>();
            if (accountList != null && !accountList.isEmpty()) {
                Iterator<Account> accountIterator = accountList.iterator();
                while (accountIterator.hasNext()) {
                    Account account = accountIterator.next();
                    if (!account.isAes()) {
                        // encrypt sets aes to true, so a row rewritten here is skipped next time.
                        Account encryptAccount = encrypt(account);
                        if (encryptAccount != null) {
                            newList.add(encryptAccount);
                        }
                        accountIterator.remove();
                    }
                }
            }
            if (!newList.isEmpty()) {
                mDBUtils.saveOrUpdateAll(newList);
            }
            // Cleared even when no row needed encryption. If there is no database the flag is left
            // set and the check runs again next time.
            PreferenceTools.saveBoolean(MDKConfig.getInstance().getActivity(), "mihoyo_db_update", false);
        }
    }
}
