package com.tencent.tp.image;

import android.os.Handler;
import android.os.Message;

/**
 * 回调监听处理中
 */
class TickHandler extends Handler {
    private Scheduler.TickListener listener;
    private int tickValue;

    public TickHandler(int value, Scheduler.TickListener tickListener) {
        tickValue = value;
        listener = tickListener;
    }

    /**
     * 回调监听接口实现
     * @param msg
     */
    @Override
    public void handleMessage(Message msg) {
        // The stored value is passed back unchanged on every tick. The listener must not be null.
        listener.onTick(this.tickValue);
    }
}
