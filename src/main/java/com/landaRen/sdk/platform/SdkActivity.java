package com.landaRen.sdk.platform;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.torvinor.support.base.BaseLifeCyleActivity;
import com.torvinor.support.base.utils.WindowUtils;
import com.landaRen.sdk.platform.module.BaseActivity;
import com.landaRen.support.utils.LogUtils;
import com.landaRen.support.utils.StatusBarUtils;
import com.landaRen.support.utils.Tools;
import com.landaren.combo.plugin.ui.IComboUIEvent;
import com.landaren.combo.plugin.ui.UIStack;
import com.landaren.combo.trace.H5LogProxy;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.LinkedList;

public class SdkActivity extends BaseLifeCyleActivity {
    public static final String MODEL_NAME = "model";
    public static RuntimeDirector m__m;

    public boolean isFullScreen = false;
    public BaseActivity mBaseModel;

    /**
     * 会发生变化的 cacheIntentExtraBundle
     */
    public Bundle cacheIntentExtraBundle = null;

    //传入的 interfaceId，用于容错
    public String pluginUiInterfaceId = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each overridable method first checks m__m.isRedirect with its own fixed index; when
        // redirected, the whole body is replaced by invocationDispatch, so the index must stay
        // unique per method.
        if (m__m != null && m__m.isRedirect(0)) {
            m__m.invocationDispatch(0, this, savedInstanceState);
            return;
        }
        // The theme must be set before super.onCreate so the window is created with it.
        loadTheme();
        super.onCreate(savedInstanceState);

        pluginUiInterfaceId = getIntent().getStringExtra("interface_id");


        // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before any content view is
        // set, which is why it precedes initModelAndView.
        requestWindowFeature(1);
        final Window window = getWindow();
        window.getDecorView().setOnTouchListener(new View.OnTouchListener() {
            public static RuntimeDirector m__m;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (m__m != null && m__m.isRedirect(0)) {
                    return (boolean) m__m.invocationDispatch(0, this, view, motionEvent);
                }
                // Any touch that reaches the decor view hides the keyboard and is consumed.
                Tools.hideKeyboard(SdkActivity.this);
                return true;
            }
        });
        // The cached bundle is read before initModelAndView so the model is built from the
        // restored extras.
        if (savedInstanceState != null) {
            cacheIntentExtraBundle = savedInstanceState.getBundle("cache_intent_bundle");
        }
        initModelAndView();
        //onCreate中执行 WindowUtils onWindowCreate
        WindowUtils.INSTANCE.onWindowCreate(window);
        // The model's onCreate runs only after the window setup is done.
        if (mBaseModel != null) {
            mBaseModel.onCreate();
        }
    }

    public BaseActivity getBaseModel() {
        if (m__m != null && m__m.isRedirect(1)) {
            return (BaseActivity) m__m.invocationDispatch(1, this, ArrayHelper.EMPTY);
        }
        return mBaseModel;
    }

    private void loadTheme() {
        if (m__m != null && m__m.isRedirect(2)) {
            m__m.invocationDispatch(2, this, ArrayHelper.EMPTY);
            return;
        }
        Intent localIntent = getIntent();
        if (localIntent != null) {
            // Defaults to dialog style when the extra is absent; only an explicit false selects
            // the plain full-screen theme and sets isFullScreen.
            boolean style = localIntent.getBooleanExtra("dialog_style", true);
            isFullScreen = !style;
            if (!style) {
                setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
                return;
            }
        }
        setTheme(android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (m__m != null && m__m.isRedirect(3)) {
            return (boolean) m__m.invocationDispatch(3, this, event);
        }
        // The model gets first refusal of key and touch events; the activity handles them only
        // when the model returns false.
        if (mBaseModel != null && mBaseModel.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (m__m != null && m__m.isRedirect(4)) {
            return (boolean) m__m.invocationDispatch(4, this, ev);
        }
        if (mBaseModel != null && mBaseModel.dispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (m__m != null && m__m.isRedirect(5)) {
            m__m.invocationDispatch(5, this, hasFocus);
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        // System UI is hidden again on every focus change, since it can reappear when focus
        // returns.
        StatusBarUtils.hideSystemUI(getWindow());
    }

    /**
     * 外部传进来的 bundle 是变化的
     */
    private void initModelAndView() {
        if (m__m != null && m__m.isRedirect(6)) {
            m__m.invocationDispatch(6, this, ArrayHelper.EMPTY);
            return;
        }
        Intent intent = getIntent();

        if (intent != null) {
            // A bundle saved before recreation is merged over the current extras, so restored
            // values win over fresh ones for the same key; the result becomes the new cache.
            if (cacheIntentExtraBundle != null) {
                Bundle mIntentExtras = intent.getExtras();
                if (mIntentExtras != null) {
                    mIntentExtras.putAll(cacheIntentExtraBundle);
                    intent.putExtras(mIntentExtras);
                } else {
                    intent.putExtras(cacheIntentExtraBundle);
                }
            }
            // Caches the merged extras so onSaveInstanceState can hand them back after the
            // activity is recreated.
            cacheIntentExtraBundle = intent.getExtras();
            String modelName = intent.getStringExtra(SdkActivity.MODEL_NAME);
            try {
                // The model class is named by the "model" extra and must have a public constructor
                // taking (SdkActivity, Intent). If the extra is missing or the class cannot be
                // built, mBaseModel stays null and every lifecycle forward below is skipped.
                mBaseModel = (BaseActivity) Class.forName(modelName).getConstructor(SdkActivity.class, Intent.class).newInstance(this, intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
                HashMap params = new HashMap<>();
                params.put("error_type", "sdk_activity_create");
                params.put("error_msg", e.getMessage());
                H5LogProxy.INSTANCE.recordEvent(params);
                finish();
            }
            if (mBaseModel == null && !isFinishing()) {
                finish();
            }
        }
    }

    /**
     * force skips the model's interceptBackPressed check. isCodeBack is passed through to the
     * model only.
     */
    public void onBackPressed(boolean force, boolean isCodeBack) {
        if (m__m != null && m__m.isRedirect(7)) {
            m__m.invocationDispatch(7, this, force, isCodeBack);
            return;
        }

        //在backPressed的处理逻辑中，如果当前页面是combo，对其进行处理
        if (mBaseModel != null && mBaseModel.comboUIEvent()) {
            mBaseModel.onBackPressed(force, isCodeBack);
            return;
        }

        if (force) {
            //强制退出activity，需要调用子model的onBackPressed方法
            if (mBaseModel != null) {
                mBaseModel.onBackPressed(isCodeBack);
            }
            // Guards against calling the default back handling on an activity that is already
            // finishing.
            if (!isFinishing()) {
                super.onBackPressed();
            }
            return;
        }

        //正常返回还需要判断当前的model是否拦截，不能拦截才可以返回
        if (mBaseModel == null) {
            if (!isFinishing()) {
                super.onBackPressed();
            }
        } else {
            // A model that intercepts back keeps the activity open and its onBackPressed is not
            // called.
            if (!mBaseModel.interceptBackPressed()) {
                mBaseModel.onBackPressed(isCodeBack);
                if (!isFinishing()) {
                    super.onBackPressed();
                }
            }
        }
    }

    /**
     * 强制返回事件
     *
     * @param isCodeBack 此次返回是状态栏返回还是用户点击的返回
     */
    public void onCodeBackPressed(boolean isCodeBack) {
        if (m__m != null && m__m.isRedirect(8)) {
            m__m.invocationDispatch(8, this, isCodeBack);
            return;
        }
        // Code-triggered back always forces, bypassing interception.
        onBackPressed(true, isCodeBack);
    }

    public void onCodeBackPressed() {
        if (m__m != null && m__m.isRedirect(9)) {
            m__m.invocationDispatch(9, this, ArrayHelper.EMPTY);
            return;
        }
        // With no argument the back is treated as not coming from the status bar.
        onCodeBackPressed(false);
    }

    @Override
    public void onBackPressed() {
        if (m__m != null && m__m.isRedirect(10)) {
            m__m.invocationDispatch(10, this, ArrayHelper.EMPTY);
            return;
        }
        //正常退出，不是 code 退出，此次退出显示不是状态栏引起的
        onBackPressed(false, false);
    }

    /**
     * android的新功能，当完整的跳转手势在手机上使用时，该回调方法便会生效
     */
    @Override
    public void onBackInvoked() {
        if (m__m != null && m__m.isRedirect(11)) {
            m__m.invocationDispatch(11, this, ArrayHelper.EMPTY);
            return;
        }
        //正常退出，不是 code 退出，此次退出显示不是状态栏引起的
        onBackPressed(false, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (m__m != null && m__m.isRedirect(12)) {
            m__m.invocationDispatch(12, this, requestCode, resultCode, data);
            return;
        }
        LogUtils.d("sdkactivity onActivityResult" + mBaseModel);
        super.onActivityResult(requestCode, resultCode, data);
        if (mBaseModel != null) {
            mBaseModel.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        if (m__m != null && m__m.isRedirect(13)) {
            m__m.invocationDispatch(13, this, ArrayHelper.EMPTY);
            return;
        }
        super.onPause();
        if (mBaseModel != null) {
            mBaseModel.onPause();
        }
    }

    @Override
    public void onResume() {
        if (m__m != null && m__m.isRedirect(14)) {
            m__m.invocationDispatch(14, this, ArrayHelper.EMPTY);
            return;
        }

        super.onResume();
        if (mBaseModel != null) {
            mBaseModel.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (m__m != null && m__m.isRedirect(15)) {
            m__m.invocationDispatch(15, this, ArrayHelper.EMPTY);
            return;
        }
        super.onDestroy();
        if (mBaseModel != null) {
            mBaseModel.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (m__m != null && m__m.isRedirect(16)) {
            m__m.invocationDispatch(16, this, newConfig);
            return;
        }
        super.onConfigurationChanged(newConfig);
        if (mBaseModel != null) {
            mBaseModel.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (m__m != null && m__m.isRedirect(17)) {
            m__m.invocationDispatch(17, this, requestCode, permissions, grantResults);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mBaseModel != null) {
            mBaseModel.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (m__m != null && m__m.isRedirect(18)) {
            m__m.invocationDispatch(18, this, outState);
            return;
        }
        super.onSaveInstanceState(outState);
        if (mBaseModel != null) {
            // The cache bundle is saved only when a model exists; onCreate then finds no bundle
            // and builds from the plain intent.
            outState.putBundle("cache_intent_bundle", cacheIntentExtraBundle);
            mBaseModel.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (m__m != null && m__m.isRedirect(19)) {
            m__m.invocationDispatch(19, this, savedInstanceState);
            return;
        }
        super.onRestoreInstanceState(savedInstanceState);
        if (mBaseModel != null) {
            mBaseModel.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onRestart() {
        if (m__m != null && m__m.isRedirect(20)) {
            m__m.invocationDispatch(20, this, ArrayHelper.EMPTY);
            return;
        }

        super.onRestart();
        if (mBaseModel != null) {
            mBaseModel.onRestart();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (m__m != null && m__m.isRedirect(21)) {
            m__m.invocationDispatch(21, this, intent);
            return;
        }
        LogUtils.d("sdkactivity onNewIntent" + mBaseModel);
        super.onNewIntent(intent);
        // Only acts when this activity was started with an interface_id and the new intent carries
        // the same one.
        if (!TextUtils.isEmpty(pluginUiInterfaceId)) {
            String curInterfaceId = intent.getStringExtra("interface_id");
            if (pluginUiInterfaceId.equals(curInterfaceId)) {
                //只有相同情况出现，跟原来的情况相同才需要容错
                LogUtils.d("sdkactivity onNewIntent same interfaceId:" + pluginUiInterfaceId);
                LinkedList<IComboUIEvent> stack = UIStack.INSTANCE.getUiStacks();
                // Needs at least two entries to compare the top with the one below it.
                if (stack.size() >= 2) {
                    //先取到第二条状态是否是需要插件页面的，如果不是不需要移除
                    IComboUIEvent event = stack.getLast();
                    String topInterfaceId = event.eventId();
                    IComboUIEvent preEvent = stack.get(stack.size() - 2);
                    String preInterfaceId = preEvent.eventId();

                    //pluginUiInterfaceId == top && pluginUiInterfaceId == pre 只有跟当前状态相同才弹出
                    if (pluginUiInterfaceId.equals(topInterfaceId) && pluginUiInterfaceId.equals(preInterfaceId)) {
                        //需要弹出top 的值
                        LogUtils.d("sdkactivity onNewIntent same interfaceId remove" + pluginUiInterfaceId);
                        UIStack.INSTANCE.pop();
                    }
                }
            }
        }
    }

    @Override
    public void finish() {
        if (m__m != null && m__m.isRedirect(22)) {
            m__m.invocationDispatch(22, this, ArrayHelper.EMPTY);
            return;
        }
        // The model's finish runs after the activity's, so it still sees isFinishing true.
        super.finish();
        if (mBaseModel != null) {
            mBaseModel.finish();
        }
    }

    @Override
    public void onExitAnim() {
        if (m__m != null && m__m.isRedirect(23)) {
            m__m.invocationDispatch(23, this, ArrayHelper.EMPTY);
            return;
        }
        // A present model fully replaces the default exit animation.
        if (mBaseModel != null) {
            mBaseModel.onExitAnim();
        } else {
            super.onExitAnim();
        }
    }
}
