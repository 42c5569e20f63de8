package com.bilibili.bplus.followingshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ShareTransFormActivity extends Activity {

    /**
     * This flag ensures only the first of onActivityResult, onNewIntent or onResume delivers a
     * result.
     */
    private boolean awaitingResult = false;
    /**
     * The resume that directly follows onCreate is skipped. A later resume while still awaiting
     * means the user came back without a result.
     */
    private boolean firstResume = true;

    /**
     * Failed maps to code 100 and unauthorized maps to code 7. Every other value, including
     * SHARE_CANCEL, is reported as a cancel.
     */
    private void handleShareResult(int result, Intent data) {
        if (result == BiliDynamicShare.SHARE_SUCCESS) {
            BiliDynamicShare.getInstance().onShareSuccess();
        } else if (result == BiliDynamicShare.SHARE_FAILED) {
            String msg = data != null ? data.getStringExtra("share_message") : null;
            BiliDynamicShare.getInstance().onShareFailed(100, msg);
        } else if (result == BiliDynamicShare.SHARE_UNAUTHORIZED) {
            BiliDynamicShare.getInstance().onShareFailed(7, "\u9a8c\u8bc1\u5931\u8d25");
        } else {
            BiliDynamicShare.getInstance().onShareCancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (awaitingResult) {
            // 100 is the request code passed to both launch paths in onCreate.
            if (100 == requestCode) {
                handleShareResult(resultCode, data);
            } else {
                BiliDynamicShare.getInstance().onShareCancel();
            }
            finish();
            awaitingResult = false;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // 1 comes from shareMedia and 2 comes from shareSketch.
            int type = intent.getIntExtra("share_type", 0);
            if (type == 1) {
                FollowingShareLauncher followingShareLauncher = new FollowingShareLauncher();
                // These extras travel with the launch intent to the target app.
                extras.putString("share_return_url", "bilibili://share.transform");
                extras.putString("share_return_package", getPackageName());
                followingShareLauncher.startShare(this, extras, 100);
                awaitingResult = true;
                return;
            } else if (type == 2) {
                new FollowingShareLauncher().shareForResult(this, extras, 100);
                awaitingResult = true;
                return;
            } else {
                BiliDynamicShare.getInstance().onShareFailed(5, getString(R.string.bili_dynamic_not_support_type));
            }
        } else {
            BiliDynamicShare.getInstance().onShareCancel();
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (awaitingResult) {
            // A missing share_result reads as 0, which is reported as a cancel.
            handleShareResult(intent.getIntExtra("share_result", 0), intent);
            finish();
            awaitingResult = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (awaitingResult && !firstResume) {
            BiliDynamicShare.getInstance().onShareCancel();
            finish();
            awaitingResult = false;
        }
        firstResume = false;
    }
}
