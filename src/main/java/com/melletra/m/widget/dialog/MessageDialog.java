/*
 * Shows a fixed 284 by 170 dp message dialog that the user can leave only by tapping its message
 * text. The constructor turns off cancelling, back presses and outside taps. A tap calls the
 * registered listener's onSureClick and then dismisses the dialog.
 */
package com.melletra.m.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.melletra.m.R;
import com.melletra.m.tools.DisplayUtils;

/**
 * @描述: 自定义消息对话框
 */
public class MessageDialog extends Dialog{
	private ClickListener mListener;
	private Context mContext;
	public MessageDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		this.mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.inc_message_dialog, null);

		View messageTextView = view.findViewById(R.id.message_dialog_textview);
		setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		setCancelable(false);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = DisplayUtils.dip2px(mContext, 284);
		lp.height = DisplayUtils.dip2px(mContext, 170);
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
		setCanceledOnTouchOutside(false);
		setOnKeyListener(keylistener);
		// With no listener set, a tap does nothing and the dialog stays open, so setClickListener
		// must be called for the dialog ever to close.
		messageTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.onSureClick();
					MessageDialog.this.dismiss();
				}
			}
		});
	}
	
	public void setClickListener(ClickListener listener){
		this.mListener = listener;
	}


	public DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
							 KeyEvent event) {
			// Consumes non-repeated back presses so they do not close the dialog; other keys are
			// not handled here.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			} else {
				return false;
			}
		}
	};

	public interface ClickListener{
		public void onSureClick();
		public void onCancelClick();
	}
}
