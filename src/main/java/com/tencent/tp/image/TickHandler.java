package com.tencent.tp.image;

import android.os.Handler;
import android.os.Message;

/**
 * 回调监听处理中
 */
class TickHandler extends Handler {
    private Scheduler.TickListener listener;
    private int interval;

    public TickHandler(int paramInt, Scheduler.TickListener paramTickListener) {
        interval = paramInt;
        listener = paramTickListener;
    }

    /**
     * 回调监听接口实现
     * @param paramMessage
     */
    @Override
    public void handleMessage(Message paramMessage) {
        // The stored value is passed back unchanged on every tick. The listener must not be null.
        listener.onTick(this.interval);
    }
}
