/*
 * Shows a number that counts up to a target in hundredths, with two decimals, in a 40sp text
 * field. setText starts a worker thread that raises the shared counter i once per millisecond and
 * posts a message for each step. The handler runs on the looper of the thread that built the view,
 * reads i and passes it to init, which formats and shows it.
 */
package com.melletra.m.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melletra.m.R;

/**
 * 自定义自动增长的textview
 *
 */
public class AutoIncTextView extends LinearLayout {

    private Context context;
    private TextView autoNumberTextView;
    public int i = 0;
    /**
     * Bound to the constructing thread's looper. It reads i when each message is handled, not when
     * it was sent, so several posts can show the same value.
     */
    Handler handler = new Handler() {
        @Override
        public synchronized void handleMessage(Message msg) {
            if (msg.what == 1) {
                init(i);
            }
        }
    };

    class ThreadShow implements Runnable {

        private int mPercent;

        public ThreadShow(int percent) {
            mPercent = percent;
        }

        @Override
        public void run() {
            // Counting resumes from the current i. A later call with a larger target animates only
            // the difference, and a smaller target runs no steps.
            while (i < mPercent) {
                try {
                    Thread.sleep(1);
                    i++;
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public AutoIncTextView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AutoIncTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AutoIncTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * 初始化视图
     */
    public void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_autoinc_textview, this, true);
        autoNumberTextView = (TextView) findViewById(R.id.autoNumberTextView);
        autoNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
    }

    public void setText(String percent) {
        if (percent != null && !percent.equals("")) {
            // Example: "12.34" parses to 1234, so the count runs from i up to 1234. Text that is
            // not a number makes parseDouble throw NumberFormatException on the calling thread.
            new Thread(new ThreadShow((int) (Double.parseDouble(percent) * 100))).start();
        }
    }

    public void init(int percent) {
        // Pads to at least three digits and puts the point before the last two: 5 gives "0.05", 42
        // gives "0.42", 123 gives "1.23" and 1234 gives "12.34". Values of 10000 or more match no
        // branch and leave the text empty.
        StringBuffer mNumberBuff = new StringBuffer();
        if (percent < 10) {
            mNumberBuff = new StringBuffer("00" + percent);
            mNumberBuff.insert(1, '.');
        } else if (percent > 9 && percent < 100) {
            mNumberBuff = new StringBuffer("0" + percent);
            mNumberBuff.insert(1, '.');
        } else if (percent > 99 && percent < 1000) {
            mNumberBuff = new StringBuffer("" + percent);
            mNumberBuff.insert(1, '.');
        } else if (percent > 999 && percent < 10000) {
            mNumberBuff = new StringBuffer("" + percent);
            mNumberBuff.insert(2, '.');
        }
        String mNumberText = mNumberBuff.toString();
        autoNumberTextView.setText(mNumberText);
    }
}
