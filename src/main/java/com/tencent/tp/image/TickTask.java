package com.tencent.tp.image;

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
        this.handler.sendMessage(this.handler.obtainMessage());
    }
}
