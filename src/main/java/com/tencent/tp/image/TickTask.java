package com.tencent.tp.image;

import android.os.Message;

import java.util.TimerTask;

class TickTask extends TimerTask
{
    private TickHandler handler;

    public TickTask(TickHandler tickHandler)
    {
        this.handler = tickHandler;
    }

    @Override
    public void run()
    {
        // Runs on the Timer thread. The message hands the tick over to the thread of the handler.
        Message localMessage = this.handler.obtainMessage();
        this.handler.sendMessage(localMessage);
    }
}
