/*
 * Repeats a tick on a background Timer and runs onTick, and onFinish with the stored data, on the
 * main thread through a Handler. Each tick subtracts millisInFuture from a budget that starts at
 * countDownInterval. Once the budget reaches zero or below, the tick also finishes and cancels the
 * timer.
 */
package com.calbenor.model;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

public class JCountDownTimer<T>{
    private long countDownInterval;
    private long millisInFuture;
    private Handler handler;
    private Timer timer;
    private TimerListener timerListener;
    private Long countStop;
    private boolean stop;
    private T data;


    public JCountDownTimer(T data, TimerListener timerListener, long millisInFuture, long countDownInterval){
        this.data = data;
        this.countStop = countDownInterval;
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.timerListener = timerListener;
        handler = new Handler(Looper.getMainLooper());
        timer = new Timer();
    }

    public synchronized void start(){
        // The first tick comes after millisInFuture ms and then one every millisInFuture ms. With
        // 1000 and 5000 the budget runs from 4000 down to 0, so onFinish follows the fifth onTick.
        // A TimerTask can be scheduled only once, so start cannot be repeated or called after
        // cancel.
        timer.scheduleAtFixedRate(timerTask,millisInFuture,millisInFuture);
    }

    public void cancel(){
        timer.cancel();
        timerTask.cancel();
        stop = true;
    }


    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            synchronized (JCountDownTimer.this) {
                countStop -= millisInFuture;
                stop = countStop <= 0;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (timerListener != null){
                        timerListener.onTick();
                        if(stop){
                            timerListener.onFinish(data);
                        }
                    }
                }
            });
            if(stop || timerListener == null){
                cancel();
            }
        }

    };

    /**
     * Refills the budget so a running countdown starts over; it does not restart a cancelled
     * timer.
     */
    public void resetCountDown(){
        synchronized (this) {
            this.countStop = countDownInterval;

        }
    }

    public interface TimerListener<T>{
        void onTick();
        void onFinish(T data);
    }

}
