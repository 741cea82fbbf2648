/*
 * Drives a 60-second resend countdown on a TextView. The constructor starts a java.util.Timer
 * whose task runs every second after a 100 ms delay. Each run decrements the shared time field and
 * posts a message to a Handler, and the Handler updates the view on the thread that created it.
 * The message code picks the style: 1 also swaps the background drawable, while 2 changes only the
 * text and its colour. When time reaches 0 the Handler cancels the timer, restores the original
 * text and enables the view again.
 */
package com.welnoto.util;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.welnoto.R;
import com.welnoto.app.MyApp;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownUtil {
    private TextView btnSure;
    private Timer timer;
    private String btnText;
    /**
     * Seconds left. Only the timer task decrements it and only the Handler reads it, so the first
     * tick shows 59 and the 60th tick reaches 0 and ends the countdown.
     */
    private int time=60;
    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that creates
     * this object. The object must therefore be created on the UI thread, since the view updates
     * below have to run there.
     */
    private Handler handler=new Handler(){
        @SuppressLint("ResourceAsColor")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    if (time > 0) {
                        btnSure.setEnabled(false);
                        btnSure.setBackgroundResource(R.drawable.btn_grey_shape);
                        btnSure.setTextColor(Color.parseColor("#57000000"));
                        btnSure.setText(time
                                + MyApp.context.getString(R.string.resend_after_seconds));
                    } else {
                        // Cancelling stops further ticks. Without it, time would keep going
                        // negative and every later message would repeat this restore branch.
                        timer.cancel();
                        btnSure.setText(btnText);
                        btnSure.setBackgroundResource(R.drawable.btn_addcart_shape);
                        btnSure.setTextColor(Color.parseColor("#ffd91d37"));
                        btnSure.setEnabled(true);
                    }
                    break;
                    case 2:
                        if (time > 0) {
                            btnSure.setEnabled(false);
                            btnSure.setTextColor(Color.parseColor("#57000000"));
                            btnSure.setText(time
                                    + MyApp.context.getString(R.string.resend_after_seconds));
                        } else {
                            timer.cancel();
                            btnSure.setText(btnText);
                            btnSure.setTextColor(Color.parseColor("#57000000"));
                            btnSure.setEnabled(true);
                        }
                        break;
            }

        }
    };

    /**
     * changeBackground chooses message code 1, which also swaps drawables, or code 2, which
     * changes only the text colour. The countdown starts at once, with no separate start call.
     */
    public CountDownUtil(TextView btnSure, String btnText,boolean changeBackground) {
        this.btnSure=btnSure;
        this.btnText=btnText;
        if(changeBackground) {
            RunTimer();
        }else{
            RunTimerNo();
        }
    }

    public void RunTimer() {
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    time--;
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            };
            timer.schedule(task, 100, 1000);
    }
    public void RunTimerNo() {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                time--;
                Message msg = handler.obtainMessage();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        };
        timer.schedule(task, 100, 1000);
    }
}
