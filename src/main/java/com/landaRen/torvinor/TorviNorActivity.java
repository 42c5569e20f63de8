package com.landaren.torvinor;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.torvinor.framework.TorviNor;
import com.landaren.combo.plugin.ui.UIStack;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Unity activity that wires every lifecycle callback into the combo SDK, each after the superclass
 * call.
 */
public class TorviNorActivity extends UnityPlayerActivity {

    private ComboForUnity mComboForUnity = new ComboForUnity();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run after super.onCreate so the Unity player and activity exist before the SDK is
        // configured.
        mComboForUnity.init(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        ComboForUnity.onStart();
        // When the SDK asks for it, the Unity player is resumed and given focus on start as well
        // as on resume.
        if (TorviNor.fixResumeUnity()) {
            mUnityPlayer.resume();
            mUnityPlayer.windowFocusChanged(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ComboForUnity.onResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        ComboForUnity.onRestart();
    }

    @Override
    public void onPause() {
        super.onPause();
        ComboForUnity.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        ComboForUnity.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ComboForUnity.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ComboForUnity.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int ReqCode, String[] str, int[] result) {
        super.onRequestPermissionsResult(ReqCode, str, result);
        ComboForUnity.onRequestPermissionsResult(ReqCode, str, result);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ComboForUnity.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ComboForUnity.onDetachedFromWindow();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ComboForUnity.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ComboForUnity.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ComboForUnity.onConfigurationChanged(newConfig, this);
    }

    @Override
    public void onBackPressed() {
        // Unlike the other callbacks this does not forward to the SDK; SDK back handling goes
        // through dispatchKeyEvent.
        super.onBackPressed();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While an SDK UI is on screen, the back key is handed to the SDK
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is consumed, so the matching ACTION_UP still goes to the
            // superclass; with no SDK UI on the stack the key reaches Unity as usual.
            if (UIStack.INSTANCE.peek() != null) {
                ComboForUnity.onBackPressed();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
