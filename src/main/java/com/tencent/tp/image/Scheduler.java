package com.tencent.tp.image;

import java.util.Timer;

public class Scheduler {


    public interface TickListener { void onTick(int value); }

    private   Timer timer;
    private   TickTask task;

    /**
     * Scheduler类，按指定时间通过定时器任务回调监听
     * @param tickValue 回调时传给监听的值
     * @param delayMillis 延时/间隔时间（毫秒）
     * @param once true 只执行一次，false 循环执行
     * @param listener 监听
     */
    public Scheduler(int tickValue, int delayMillis, boolean once, TickListener listener)
    {
        // The handler binds to the Looper of the calling thread, so construct this on a thread
        // that has one. Ticks are delivered there.
        TickHandler handler = new TickHandler(tickValue, listener);
        this.timer = new Timer();
        this.task = new TickTask(handler);

        // Repeating mode needs a delay above zero, because Timer rejects a zero period.
        if (once)
            // 延时发送一次
            this.timer.schedule(this.task, delayMillis);
        else {
          // 按间隔循环发送
          this.timer.schedule(task, delayMillis, delayMillis);
        }
    }

    public void stop() {
    }
}
