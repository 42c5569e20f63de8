package com.landaren.combo;

import com.landaren.combo.base.IComboModuleFactory;

import java.util.HashMap;

/**
 * Static registry mapping module keys to fully qualified class names. The names are held as
 * strings, so nothing here loads or links those classes. Every call returns a fresh map, so a
 * caller may change it without affecting later calls.
 */
public class ComboModuleFactoryImpl implements IComboModuleFactory {
    @Override
    public HashMap loadComboModules() {
        // Insertion order carries no meaning because HashMap does not keep it. A repeated key
        // would silently replace the earlier class name.
        HashMap hashMap = new HashMap();
        hashMap.put("pay", "com.torvinor.module.pay.platform.PayPlatformModule");
        hashMap.put("launch", "com.torvinor.framework.LaunchModule");
        hashMap.put("user_agreement", "com.torvinor.module.ua.UAModule");
        hashMap.put("web", "com.landaRen.sdk.WebViewModule");
        hashMap.put("ui", "com.landaren.combo.plugin.ui.ReplaceableUIModule");
        hashMap.put("hotfix", "com.torvinor.hotfix.HotfixModule");
        hashMap.put("oaid", "com.landaren.oaidkit.OAIDModule");
        hashMap.put("passport", "com.torvinor.module.passport.platform.PassportPlatformModule");
        hashMap.put("report", "com.torvinor.framework.module.report.ReportModule");
        hashMap.put("font-server", "com.torvinor.support.localhttp.FontServerModule");
        hashMap.put("share", "com.torvinor.module.share.sora.ShareModule");
        hashMap.put("hoyolink", "com.torvinor.module.hoyolink.HoYoLinkModule");
        hashMap.put("push", "com.torvinor.module.push.impl.JPushPush");
        hashMap.put("info", "com.torvinor.framework.module.info.InfoModule");
        hashMap.put("widget", "com.landaren.combo.widget.WidgetModule");
        hashMap.put("inner", "com.torvinor.framework.InnerModule");
        hashMap.put("login", "com.landaren.combo.account.AccountModule");
        hashMap.put("attribution", "com.landaren.combo.attribution.AttributionModule");
        hashMap.put("download", "com.torvinor.module.download.DownloadModule");
        hashMap.put("notice", "com.torvinor.module.notice.NoticeModule");
        hashMap.put("headset", "com.torvinor.module.headset.bluetooth.HeadsetBluetoothModule");
        hashMap.put("all", "com.torvinor.framework.DispatchModule");
        hashMap.put("h5log", "com.torvinor.framework.module.log.LogModule");
        return hashMap;
    }

    @Override
    public HashMap loadDispatchers() {
        // Each entry names the nested $Dispatcher class of the module registered under the same
        // key in loadComboModules. "oaid" is the only module key there with no entry here. Keys
        // must be spelled identically in both maps for a module and its dispatcher to pair up.
        HashMap hashMap = new HashMap();
        hashMap.put("notice", "com.torvinor.module.notice.NoticeModule$Dispatcher");
        hashMap.put("widget", "com.landaren.combo.widget.WidgetModule$Dispatcher");
        hashMap.put("download", "com.torvinor.module.download.DownloadModule$Dispatcher");
        hashMap.put("ui", "com.landaren.combo.plugin.ui.ReplaceableUIModule$Dispatcher");
        hashMap.put("inner", "com.torvinor.framework.InnerModule$Dispatcher");
        hashMap.put("report", "com.torvinor.framework.module.report.ReportModule$Dispatcher");
        hashMap.put("login", "com.landaren.combo.account.AccountModule$Dispatcher");
        hashMap.put("passport", "com.torvinor.module.passport.platform.PassportPlatformModule$Dispatcher");
        hashMap.put("pay", "com.torvinor.module.pay.platform.PayPlatformModule$Dispatcher");
        hashMap.put("share", "com.torvinor.module.share.sora.ShareModule$Dispatcher");
        hashMap.put("h5log", "com.torvinor.framework.module.log.LogModule$Dispatcher");
        hashMap.put("headset", "com.torvinor.module.headset.bluetooth.HeadsetBluetoothModule$Dispatcher");
        hashMap.put("hoyolink", "com.torvinor.module.hoyolink.HoYoLinkModule$Dispatcher");
        hashMap.put("attribution", "com.landaren.combo.attribution.AttributionModule$Dispatcher");
        hashMap.put("web", "com.landaRen.sdk.WebViewModule$Dispatcher");
        hashMap.put("launch", "com.torvinor.framework.LaunchModule$Dispatcher");
        hashMap.put("user_agreement", "com.torvinor.module.ua.UAModule$Dispatcher");
        hashMap.put("font-server", "com.torvinor.support.localhttp.FontServerModule$Dispatcher");
        hashMap.put("info", "com.torvinor.framework.module.info.InfoModule$Dispatcher");
        hashMap.put("hotfix", "com.torvinor.hotfix.HotfixModule$Dispatcher");
        hashMap.put("push", "com.torvinor.module.push.impl.JPushPush$Dispatcher");
        hashMap.put("all", "com.torvinor.framework.DispatchModule$Dispatcher");
        return hashMap;
    }

    @Override
    public HashMap loadExternDispatchers() {
        // This shares the "apm" key with loadExternModules. The class is a standalone dispatcher,
        // not a nested $Dispatcher of CaldelioModule.
        HashMap hashMap = new HashMap();
        hashMap.put("apm", "com.landaren.combo.module.apm.ApmComboDispatcher");
        return hashMap;
    }

    @Override
    public HashMap loadExternModules() {
        // Of these keys, only "apm" has a dispatcher in loadExternDispatchers. The "apm-" prefixed
        // keys have none.
        HashMap hashMap = new HashMap();
        hashMap.put("apm-crash", "com.landaren.combo.apm.crash.APMCrashPluginModule");
        hashMap.put("apm-oom", "com.landaren.combo.apm.oom.APMOOMModule");
        hashMap.put("apm-gamelog", "com.landaren.combo.apm.gamelog.APMGameLogModule");
        hashMap.put("apm", "com.landaren.combo.module.apm.CaldelioModule");
        hashMap.put("apm-block", "com.landaren.combo.apm.block.APMBlockModule");
        return hashMap;
    }
}
