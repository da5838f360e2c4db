/*
 * Presents an app-update prompt that switches between a button panel and a download progress
 * panel. initView sets the layout, injects the views, widens the window and blocks back presses
 * and outside taps. initUpdateModel fills in the description and version and starts a background
 * request, whose content length comes back through a Handler and is shown as the size. Update
 * resets the bar, calls onSureClick and shows the progress panel, which the caller feeds through
 * setProgress. Cancel calls onCancelClick and returns to the buttons, while close calls
 * onCancelClick and dismisses. Forced mode only hides the close icon.
 */
package com.melletra.m.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melletra.m.R;
import com.melletra.m.model.Update;
import com.melletra.m.tools.StringUtils;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class OnlineUpdateDialog extends Dialog {
    @InjectView(R.id.close_imageView)
    ImageView closeImageView;
    @InjectView(R.id.buttonrRelativeLayout)
    RelativeLayout buttonrRelativeLayout;
    @InjectView(R.id.seekBarRelativeLayout)
    RelativeLayout seekBarRelativeLayout;
    @InjectView(R.id.updateMessageTextVeiw)
    TextView updateMessageTextVeiw;
    @InjectView(R.id.updateButton)
    TextView updateButton;
    @InjectView(R.id.downLoadProgressBar)
    SeekBar downloadSeekBar;
    @InjectView(R.id.versionTextView)
    TextView versionTextView;
    @InjectView(R.id.appSizeTextView)
    TextView appSizeTextView;
    /**
     * Only recorded and reported back by isForceUpdate(); the click handlers never read it.
     */
    private boolean isForceUpdate = false;
    private Update mUpdate = null;
    /**
     * Values for setDialogType: 0 shows the button panel, 1 the progress panel.
     */
    public static final int TYPE_SHOW_BUTTON = 0;
    public static final int TYPE_SHOW_PROGRESSBAR = 1;
    private ClickListener mListener;
    private Context mContext;

    public OnlineUpdateDialog(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public OnlineUpdateDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        initView();
    }


    public void initView() {
        setContentView(R.layout.dialog_update);
        // Must follow setContentView, since the views are looked up in the dialog's content.
        ButterKnife.inject(this);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // The seek bar only displays progress; disabling it stops the user from dragging it.
        downloadSeekBar.setEnabled(false);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(keylistener);
    }

    /**
     * update must not be null. Its URL is used here only to measure the download size.
     */
    public void initUpdateModel(Update update) {
        this.mUpdate = update;
        setUpdateMessage(update.getDES());
        setVersion(update.getVERSION());
        showFileSize(update.getUPDATE_URL());
    }

    public Update getUpdateModel() {
        return mUpdate;
    }

    public void initUpdateModel(Update update, boolean isForceUpdate) {
        initUpdateModel(update);
        isForceUpdate(isForceUpdate);
    }

    public void isForceUpdate(boolean isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
        if (isForceUpdate) {
            closeImageView.setVisibility(View.GONE);
        } else {
            closeImageView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isForceUpdate() {
        return isForceUpdate;
    }

    /**
     * 设置描述
     *
     * @param updateMessage
     */
    public void setUpdateMessage(String updateMessage) {
        this.updateMessageTextVeiw.setText(updateMessage);

    }

    public void setProgress(int progress) {
        this.downloadSeekBar.setProgress(progress);
    }


    public interface ClickListener {
        public void onSureClick();

        public void onCancelClick();
    }

    public void setVersion(String version) {
        // A version of "2.1" is shown as "V2.1".
        this.versionTextView.setText("V" + version);
    }

    public void setAppSizeText(String message) {
        this.appSizeTextView.setText(message);
    }

    public void showFileSize(final String strURL) {
        new Thread() {
            public void run() {
                // arg1 stays 0 unless the request succeeds, and every caught failure sets it to 0
                // again, so a failed lookup still posts a message and shows a size of zero.
                Message msg = new Message();
                try {
                    // The response body is not read; only the entity's declared length is used.
                    HttpClient client = new DefaultHttpClient();
                    HttpGet get = new HttpGet(strURL);
                    HttpResponse response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    long length = entity.getContentLength();
                    msg.arg1 = (int) length;
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    msg.arg1 = 0;
                } catch (IOException e) {
                    e.printStackTrace();
                    msg.arg1 = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.arg1 = 0;
                }
                refreshUiHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Built with the no-argument Handler constructor, so messages are handled on the looper of the
     * thread that constructs the dialog, which is where the size text gets set.
     */
    private Handler refreshUiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Divides by 1,000,000: a length of 2500000 bytes gives 2.5, which
            // StringUtils.formatDecimal formats before "M" is appended.
            String downloadSize = StringUtils.formatDecimal(Double.valueOf(msg.arg1 * 1.0 / 1000000)) + "M";
            setAppSizeText(downloadSize);

        }
    };

    public void setDialogType(int type) {
        // Both panels are hidden first so exactly one ends up visible; an unknown type leaves both
        // hidden.
        buttonrRelativeLayout.setVisibility(View.GONE);
        seekBarRelativeLayout.setVisibility(View.GONE);
        switch (type) {
            case TYPE_SHOW_BUTTON:
                buttonrRelativeLayout.setVisibility(View.VISIBLE);
                break;
            case TYPE_SHOW_PROGRESSBAR:
                seekBarRelativeLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            // Swallows non-repeated back presses, so the back key cannot dismiss the prompt.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };

    @OnClick(R.id.close_imageView)
    public void onCloseClick() {
        // The listener hears about the cancel before the dialog is dismissed.
        if (mListener != null) {
            mListener.onCancelClick();
        }
        dismiss();
    }

    @OnClick(R.id.cancelTextView)
    public void onCancelClick() {
        if (mListener != null) {
            mListener.onCancelClick();
        }
        // Cancel only returns to the button panel and leaves the dialog open.
        setDialogType(TYPE_SHOW_BUTTON);
    }

    @OnClick(R.id.updateButton)
    public void onUpdateClick() {
        // Reset to 0 before notifying the listener, so any progress reported from onSureClick
        // starts from an empty bar.
        downloadSeekBar.setProgress(0);
        if (mListener != null) {
            mListener.onSureClick();
        }
        setDialogType(TYPE_SHOW_PROGRESSBAR);
    }

    public void setClickListener(ClickListener listener) {
        this.mListener = listener;
    }

}
