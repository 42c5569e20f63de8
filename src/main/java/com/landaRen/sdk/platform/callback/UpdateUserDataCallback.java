package com.landaRen.sdk.platform.callback;

/**
 * 上报玩家游戏数据成功或失败
 */
public interface UpdateUserDataCallback {
     /**
      * Called once the player data report has been accepted.
      */
     public void onSuccess();

     public void onFailed();
}
