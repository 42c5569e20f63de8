/*
 * Verifies a patch archive, loads it with its own class loader, and installs it by putting patch
 * objects into a static field of existing app classes. install runs its checks in a fixed order.
 * First the file must exist and every archive entry must read cleanly. Then either an MD5 check or
 * a signing-certificate comparison runs, and the supervisor does its degrade and version checks.
 * Only after all that does it ask PatchManager to uninstall the current patch and assign the new
 * fields. mMetaInfo is set during install, and version, uninstall(String), degrade and
 * patchMetaInfoString read it afterwards.
 */
package com.landaren.hotfix.runtime.patch;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.landaren.hotfix.runtime.event.EventTracker;
import com.landaren.hotfix.runtime.helper.Logger;

import dalvik.system.PathClassLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class Patch {

    /**
     * Result codes for install. PatchManager.patchApplySuccess treats any code below 10 as
     * success, so every error code here and PATCH_ALREADY_INSTALLED (30) count as failures there.
     */
    public static final int PATCH_ERROR_FORMAT = 10;
    public static final int PATCH_ERROR_VERSION_MISMATCH = 11;
    public static final int PATCH_ERROR_PATCH_VERSION_OLDER = 12;
    public static final int PATCH_ERROR_NO_INJECT_FIELD = 13;
    public static final int PATCH_ERROR_ACCESS = 14;
    public static final int PATCH_ERROR_SIGNATURE = 15;
    public static final int PATCH_ERROR_DEGRADE = 16;
    public static final int PATCH_ERROR_UNEXPECTED = 17;
    public static final int PATCH_ERROR_MD5 = 18;
    public static final int PATCH_ERROR_FILE_NOT_FOUND = 20;
    public static final int PATCH_ERROR_INCOMPLETE = 21;
    public static final int PATCH_ALREADY_INSTALLED = 30;
    public static final int PATCH_SUCCESS = 0;

    private final File mFile;
    private final IPatchSupervisor mSupervisor;
    private final PatchManager mPatchManager;
    /**
     * Set only when the MD5 path in install runs; otherwise it stays null and PatchManager
     * persists that value.
     */
    private String md5;

    /**
     * Records each static field this patch assigned, so uninstall resets exactly those fields.
     */
    private final List<Field> mLoadedField = new ArrayList<>();

    /**
     * Null until install has loaded and cast the dispatcher class.
     */
    private PatchMetaInfo mMetaInfo;

    Patch(File file, PatchManager manager, IPatchSupervisor supervisor) {
        mFile = file;
        mSupervisor = supervisor;
        mPatchManager = manager;
    }

    public String version() {
        if (null == mMetaInfo) {
            return "";
        }
        return mMetaInfo.version();
    }

    public String getMd5() {
        return md5;
    }

    /**
     * Returns a result code rather than throwing. Each check returns early, so nothing is
     * uninstalled or assigned unless every earlier step passed.
     */
    int install(Context context) {
        if (null == mFile || !mFile.exists()) {
            return PATCH_ERROR_FILE_NOT_FOUND;
        }

        // Reading every entry makes JarFile check signed entries against their digests, and a
        // mismatch is reported here as PATCH_ERROR_INCOMPLETE.
        if (!verifySignatureValid(mFile)) {
            return PATCH_ERROR_INCOMPLETE;
        }

        //md5校验
        if (getChannelMD5Mark(context)) {
            // The manifest flag picks the check: with it, the file's MD5 must satisfy the
            // supervisor, and with no supervisor this check is skipped.
            md5 = calcMD5(mFile);
            if (mSupervisor != null && !mSupervisor.verifyMD5(md5)) {
                return PATCH_ERROR_MD5;
            }
        } else if (!patchSignatureVerify(context)) {
            // Without the flag, the certificate of the patch's classes.dex must be byte-equal to
            // the app's first signing certificate.
            return PATCH_ERROR_SIGNATURE;
        }

        // Failing to mark the file read-only is not fatal.
        try {
            if (mFile.canWrite()) {
                if (mFile.setReadOnly()) {
                    Logger.v("setReadOnly: " + mFile.getAbsolutePath());
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            // The parent is this class's own loader, so types such as PatchMetaInfo and
            // RuntimeDirector resolve to the host's classes and the casts below succeed.
            PathClassLoader patchCL = new PathClassLoader(mFile.getAbsolutePath(), getClass().getClassLoader());
            Class patchDispatcherClz = patchCL.loadClass("com.landaren.hotfix.patch.PatchDispatcherImpl");
            Object impl = patchDispatcherClz.newInstance();
            // If the loaded class does not implement PatchMetaInfo, the ClassCastException falls
            // to the final catch and returns PATCH_ERROR_UNEXPECTED.
            mMetaInfo = (PatchMetaInfo) impl;

            if (null != mSupervisor && mSupervisor.isPatchDegrade(mMetaInfo.version())) {
                return PATCH_ERROR_DEGRADE;
            }

            if (null != mSupervisor && !mSupervisor.supportVersionMatch(mMetaInfo)) {
                return PATCH_ERROR_VERSION_MISMATCH;
            }

            // Defaults to 1 (newer) when no patch is current or there is no supervisor, so a first
            // install passes both version checks. If the supervisor returns 0 the result is
            // PATCH_ALREADY_INSTALLED, and a negative value gives PATCH_ERROR_PATCH_VERSION_OLDER.
            int versionCompareResult = 1;
            Patch current = mPatchManager.currentPatch();
            if (null != current && null != mSupervisor) {
                versionCompareResult = mSupervisor.patchVersionVerify(mMetaInfo, current.mMetaInfo.version());
            }
            if (versionCompareResult == 0) {
                return PATCH_ALREADY_INSTALLED;
            }

            if (versionCompareResult <= 0) {
                return PATCH_ERROR_PATCH_VERSION_OLDER;
            }

            // Earlier tracking status is kept only when this version equals the persisted
            // curr_patch_version.
            if (!mMetaInfo.version().equals(mPatchManager.currentPatchVersion())) {
                EventTracker.clearPrePatchStatus();
            }

            // The old patch's fields are nulled and its file deleted before the new fields are
            // assigned, so the two patches never share the injected fields.
            mPatchManager.uninstallPatch();

            Logger.v("install patch:" + mFile.getAbsolutePath());

            // Each key is an app class name and each value is the patch class that serves it;
            // every pair goes through assignPatchField.
            Map<String, String> classInfo = mMetaInfo.loadPatchDeliverInfo();
            for (Map.Entry<String, String> entry : classInfo.entrySet()) {
                assignPatchField(patchCL, entry.getKey(), entry.getValue());
            }

            // The patch chooses its own success code, and PatchManager accepts it only if it is
            // below 10.
            return mMetaInfo.customSuccessCode();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            // Raised when the dispatcher class or any mapped class cannot be found.
            return PATCH_ERROR_FORMAT;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return PATCH_ERROR_ACCESS;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return PATCH_ERROR_UNEXPECTED;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return PATCH_ERROR_NO_INJECT_FIELD;
        } catch (Throwable t) {
            t.printStackTrace();
            return PATCH_ERROR_UNEXPECTED;
        }
    }

    /**
     * Reads a boolean from the application's manifest meta-data. Any exception, including a
     * missing metaData bundle, leaves it false, which selects the certificate check.
     */
    private boolean getChannelMD5Mark(Context context) {
        boolean isMD5Channel = false;
        try {
            isMD5Channel = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getBoolean("elekto_use_md5", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMD5Channel;
    }

    /**
     * Hashes the whole file held in memory and returns lowercase hex, two digits per byte, so 32
     * characters. If MD5 is unavailable it returns an empty string, and an unreadable file hashes
     * an empty array.
     */
    private String calcMD5(File file) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        digest.update(getByteArray(file));
        byte messageDigest[] = digest.digest();
        StringBuilder hexString = new StringBuilder();
        for (byte aMessageDigest : messageDigest) {
            int ch = (aMessageDigest) & 0xFF;
            // Pads single-digit bytes, so 0x0a becomes "0a" and not "a".
            if (ch < 16) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(ch));
        }
        return hexString.toString();
    }

    /**
     * Reads the file fully into memory in 1024-byte chunks, and returns an empty array on any read
     * error.
     */
    private byte[] getByteArray(File file) {
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            fis = new FileInputStream(file);
            bos = new ByteArrayOutputStream(1024);
            byte[] buf = new byte[1024];
            int readLen;
            while ((readLen = fis.read(buf)) != -1) {
                bos.write(buf, 0, readLen);
            }
            return bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (Exception e0) {

                }
            }

            if (null != bos) {
                try {
                    bos.close();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * The app class is resolved with Class.forName, which uses this class's loader, and the patch
     * class with the patch loader. Calling field.set(null, ...) needs m__m to be a static field
     * that this code can access; otherwise the exception is mapped to an error code by install.
     * The field is recorded before instantiation, so uninstall resets it even if a later step
     * throws.
     */
    private void assignPatchField(ClassLoader loader, String srcClass, String patchClass)
            throws ClassNotFoundException, NoSuchFieldException, InstantiationException, IllegalAccessException {
        Logger.v("fix class:" + srcClass + "with:" + patchClass);
        Class oClass = Class.forName(srcClass);
        Class pClass = loader.loadClass(patchClass);
        Field field = oClass.getDeclaredField("m__m");
        mLoadedField.add(field);
        Object obj = pClass.newInstance();
        RuntimeDirector director = (RuntimeDirector) obj;
        field.set(null, director);
    }

    /**
     * Uninstalls only when the given version matches exactly, and reports whether it did.
     */
    boolean uninstall(String version) {
        if (mMetaInfo.version().equals(version)) {
            uninstall();
            return true;
        }

        return false;
    }

    /**
     * Resets every recorded field to null, forgets them, then deletes the patch file if it is
     * still present.
     */
    void uninstall() {
        for (Field field : mLoadedField) {
            try {
                field.set(null, null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        mLoadedField.clear();
        if (mFile.exists()) {
            boolean delete = mFile.delete();
            Logger.v("uninstall patch:" + mFile.getAbsolutePath() + ". Delete " + (delete ? "succeed" : "failed"));
        }
    }

    void degrade() {
        if (null != mSupervisor) {
            mSupervisor.degradePatch(mMetaInfo);
        }
    }

    String localFilePath() {
        return mFile.getAbsolutePath();
    }

    /**
     * Compares the app's first signature with the certificate returned by patchCertificate. A null
     * certificate makes Arrays.equals false, and so does a missing package.
     */
    private boolean patchSignatureVerify(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo self = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] ver1 = self.signatures[0].toByteArray();
            byte[] ver2 = patchCertificate();
            return Arrays.equals(ver1, ver2);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    private byte[] patchCertificate() {
        JarFile jarFile = null;
        try {
            jarFile = new JarFile(mFile);
            byte[] buffer = new byte[8192];
            // JarEntry.getCertificates is filled in only after the entry has been read to the end,
            // which is why loadCertificates drains the stream first.
            Certificate[] certificates = loadCertificates(jarFile, jarFile.getJarEntry("classes.dex"), buffer);
            if (null != certificates && certificates.length > 0) {
                // Takes the last certificate in the array returned for the entry.
                return certificates[certificates.length - 1].getEncoded();
            }
        } catch (Exception e) {
            Logger.w("cannot get patch file certificate:" + e.getMessage());
        } finally {
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Reads the entry to its end, discarding the data, solely so its certificates become
     * available.
     */
    private Certificate[] loadCertificates(JarFile jarFile, JarEntry jarEntry, byte[] buffer) throws IOException {
        InputStream is = jarFile.getInputStream(jarEntry);
        while (is.read(buffer, 0, buffer.length) != -1) {
            // Do nothing.
        }

        is.close();
        return jarEntry != null ? jarEntry.getCertificates() : null;
    }

    /**
     * Returns false if any entry throws SecurityException while being read or if opening the
     * archive fails; otherwise true.
     */
    private boolean verifySignatureValid(File file) {
        JarFile jarFile = null;
        try {
            jarFile = new JarFile(file);
            Enumeration<JarEntry> enumeration = jarFile.entries();
            while (enumeration.hasMoreElements()) {
                JarEntry entry = enumeration.nextElement();
                byte[] buffer = new byte[8192];
                InputStream in = null;
                try {
                    in = jarFile.getInputStream(entry);
                    while (in.read(buffer, 0, buffer.length) != -1) {
                        // Do nothing.
                    }
                } catch (SecurityException e) {
                    return false;
                } finally {
                    if (in != null)
                        in.close();
                }
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (IOException ignored) {
                }
            }
        }
        return true;
    }

    /**
     * Builds readable diagnostic text. It needs install to have loaded mMetaInfo first.
     */
    public String patchMetaInfoString() {
        StringBuilder builder = new StringBuilder();
        builder.append("patch file path:").append(mFile.getAbsolutePath()).append("\n");
        builder.append("version:").append(mMetaInfo.version()).append("\n");
        builder.append("target version:").append(mMetaInfo.targetVersion()).append("\n");
        builder.append("custom code:").append(mMetaInfo.customSuccessCode()).append("\n");
        int classCount = mMetaInfo.loadPatchDeliverInfo().size();
        builder.append("fix class count:").append(classCount).append("\n");
        return builder.toString();
    }
}
