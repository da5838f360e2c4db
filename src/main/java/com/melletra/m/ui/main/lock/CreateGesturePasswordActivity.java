/*
 * Runs a two-step pattern capture: the first valid drawing is kept in firstPattern, and the second
 * is compared with it; a match saves the pattern and ends the screen. rejectPattern schedules
 * clearPatternRunnable, and the pattern listener cancels that pending clear whenever a new drawing
 * starts or the view is cleared. The back key and the toolbar both depend on showLeftIcon.
 */
package com.melletra.m.ui.main.lock;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melletra.gesturelock.view.LockPatternView;
import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.SharePreferenceUtils;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置手势密码: the user draws a pattern of at least four dots, then draws it again to confirm. The
 * confirmed pattern is saved and the gesture lock is switched on ("BOOLEAN_ON").
 * IS_SHOW_LEFTICON == 1 shows the toolbar back icon so the user may leave without a pattern;
 * otherwise the screen can only be left by setting one.
 */
public class CreateGesturePasswordActivity extends BaseActivity {

    /**
     * Fewest dots a drawing may join; shorter drawings are rejected at either step.
     */
    private static final int MIN_CELLS = 4;
    private static final int COLOR_HINT = 0xFF333333;
    private static final int COLOR_ERROR = 0xFFFF5A28;

    private LockPatternView lockPatternView;
    private TextView messageText;
    private TextView resetText;

    private boolean showLeftIcon;
    /** The first drawing, waiting for its confirmation; null while none is drawn. */
    private List<LockPatternView.Cell> firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_gesture);
        Toolbar toolbar = (Toolbar) findViewById(R.id.gesturepwd_create_toolbar);
        messageText = (TextView) findViewById(R.id.gesturepwd_create_text);
        lockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
        resetText = (TextView) findViewById(R.id.gesturepwd_create_reset);

        showLeftIcon = getIntent().getIntExtra("IS_SHOW_LEFTICON", 0) == 1;
        toolbar.setTitle("设置手势密码");
        if (showLeftIcon) {
            toolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        } else {
            toolbar.hiddenLeft();
        }
        toolbar.hiddenRight();
        toolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View view) {
                // Only a click on the left icon or the left area closes the screen, and only when
                // the icon was shown, so other toolbar clicks do nothing.
                if (showLeftIcon && (view.getId() == R.id.leftIcon || view.getId() == R.id.left)) {
                    finish();
                    IntentUtil.exitAnimation(CreateGesturePasswordActivity.this);
                }
            }
        });

        lockPatternView.setOnPatternListener(patternListener);
        lockPatternView.setTactileFeedbackEnabled(true);
        resetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOver();
            }
        });
        startOver();
    }

    /** Back to the first drawing. */
    private void startOver() {
        firstPattern = null;
        // Drops a clear still pending from rejectPattern, so it cannot wipe the view after the
        // reset.
        lockPatternView.removeCallbacks(clearPatternRunnable);
        lockPatternView.clearPattern();
        showMessage("绘制解锁图案，至少连接4个点", false);
        // Hidden during the first drawing because there is nothing to start over from yet; it is
        // shown once firstPattern is set.
        resetText.setVisibility(View.INVISIBLE);
    }

    private void showMessage(String message, boolean error) {
        messageText.setText(message);
        messageText.setTextColor(error ? COLOR_ERROR : COLOR_HINT);
    }

    /** Shows the pattern as wrong and clears it a second later. */
    private void rejectPattern(String message) {
        showMessage(message, true);
        lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        // The wrong-pattern display stays for 1000 ms. Then clearPatternRunnable clears it, unless
        // a new drawing or a reset cancels it first.
        lockPatternView.postDelayed(clearPatternRunnable, 1000);
    }

    private final Runnable clearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            lockPatternView.clearPattern();
        }
    };

    private final LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            lockPatternView.removeCallbacks(clearPatternRunnable);
        }

        @Override
        public void onPatternCleared() {
            lockPatternView.removeCallbacks(clearPatternRunnable);
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            if (pattern == null) {
                return;
            }
            // This check runs before the comparison, so a short drawing in the confirm step is
            // rejected but firstPattern is kept. For example, three dots after a valid first
            // drawing only asks for a new confirmation.
            if (pattern.size() < MIN_CELLS) {
                rejectPattern("至少连接4个点，请重新绘制");
                return;
            }
            if (firstPattern == null) {
                // Copies the cells into a new list, so whatever the view later does with its own
                // list cannot change the stored first drawing.
                firstPattern = new ArrayList<LockPatternView.Cell>(pattern);
                showMessage("请再次绘制解锁图案", false);
                resetText.setVisibility(View.VISIBLE);
                lockPatternView.clearPattern();
            } else if (firstPattern.equals(pattern)) {
                EsunApplication.getInstance().getLockPatternUtils().saveLockPattern(pattern);
                SharePreferenceUtils.putBoolean("BOOLEAN_ON", true);
                Toast.makeText(CreateGesturePasswordActivity.this, "手势密码设置成功", Toast.LENGTH_SHORT).show();
                finish();
                IntentUtil.exitAnimation(CreateGesturePasswordActivity.this);
            } else {
                // firstPattern stays set, so the user draws the confirmation again; only the reset
                // text goes back to the first step.
                rejectPattern("与上次绘制不一致，请重新绘制");
            }
        }
    };

    /**
     * Without the back icon the back key is swallowed, since the lock is to be set before going
     * on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !showLeftIcon) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending clear so it cannot run on the view after the screen is gone.
        lockPatternView.removeCallbacks(clearPatternRunnable);
        super.onDestroy();
    }
}
