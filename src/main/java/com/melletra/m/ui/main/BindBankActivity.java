/*
 * Lets a real-name-authenticated user bind a bank card: pick a bank in SelectBankActivity, type
 * the card number, then submit both to the server. onCreate gates on authentication, fills the
 * holder name from UserCache and installs a watcher that regroups the digits into blocks of four
 * while typing. The chosen bank comes back through onActivityResult into selectedBank, which both
 * the watcher and onActivityResult check. The submit button is enabled only when a bank is chosen
 * and the space-stripped number is non-empty. A successful bind finishes the screen with the
 * returned Bank as the "BANK" extra.
 */
package com.melletra.m.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.model.Bank;
import com.melletra.m.model.Result;
import com.melletra.m.model.User;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.FilterParamsUtil;
import com.melletra.m.tools.InputTools;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.tools.ViewUtils;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.Toolbar;
import com.melletra.m.widget.dialog.LoadingDialog;
import com.melletra.m.widget.dialog.ResultMsgDialog;

public class BindBankActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.name)
    TextView mNameTextView;
    @InjectView(R.id.msg_textView)
    TextView mMsgTextView;
    @InjectView(R.id.cardno_editText)
    EditText mCardNoEditText;
    @InjectView(R.id.iconView)
    ImageView mIconImageView;
    @InjectView(R.id.select_View)
    View mSelectView;
    @InjectView(R.id.select_layout)
    LinearLayout mSelectLayout;
    @InjectView(R.id.card_name)
    TextView mCardNameTextView;
    @InjectView(R.id.actionName)
    TextView mActionNameTextView;
    @InjectView(R.id.add_button)
    TextView mNextbutton;
    /**
     * Request code for the bank picker; onActivityResult matches it to read the chosen bank.
     */
    final private int initialCode = 0;
    /**
     * Request code for the real-name auth screen; a result carrying it reloads the user's name.
     */
    final private int defaultCode = 2;
    /**
     * Null until a bank is picked; replaced by the server's Bank after a successful bind.
     */
    private Bank selectedBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_blank);
        ButterKnife.inject(this);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        EsunApplication application = (EsunApplication) getApplication();
        // An unauthenticated user is sent to RealNameAuthActivity and this screen is finished.
        if (!application.isRealNameAuthenticated()) {
            IntentUtil.startActivityForResult(this, RealNameAuthActivity.class, defaultCode);
            IntentUtil.enterAnimation(this);
            this.finish();
        }
        mToolbar.setTitle("添加银行卡");
        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View v) {
                BindBankActivity.this.finish();
                IntentUtil.exitAnimation(BindBankActivity.this);
            }
        });
        loadUserInfo();
        // Starts disabled because neither a card number nor a bank exists yet.
        setNextButtonEnabled(false);
        // Caps the field at 29 characters, counting the spaces the formatter inserts.
        InputFilter[] filters = {new InputFilter.LengthFilter(19 + 10)};
        mCardNoEditText.setFilters(filters);
        this.addCardNumberFormatter(mCardNoEditText);
    }

    /**
     * Installs a TextWatcher that rewrites the field as groups of four digits separated by spaces
     * and moves the cursor past inserted spaces. All of its state lives inside the anonymous
     * watcher, so each call adds an independent formatter.
     */
    protected void addCardNumberFormatter(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {

            int lastLength = 0;
            int currentLength = 0;
            boolean formatPending = false;
            int cursorPosition = 0;
            private StringBuffer digitsBuffer = new StringBuffer();
            int spaceCount = 0;
            private char[] charBuffer;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {
                // Records the old length and its number of spaces; afterTextChanged compares that
                // count with the spaces it inserts to decide how far to shift the cursor.
                lastLength = s.length();
                if (digitsBuffer.length() > 0) {
                    digitsBuffer.delete(0, digitsBuffer.length());
                }

                // 计数空格数量
                spaceCount = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        spaceCount++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentLength = s.length();
                digitsBuffer.append(s.toString());
                // formatPending toggles instead of simply turning on because the setText in
                // afterTextChanged re-enters this watcher while the flag is still true. The nested
                // call flips it to false and so does no second formatting. Example: typing a fifth
                // digit into "1234" sets it true; setText("1234 5") then fires this again, 6
                // differs from 5, and the flag drops to false before the nested afterTextChanged
                // runs.
                if (currentLength != lastLength && currentLength > 3) {
                    if (!formatPending) {
                        formatPending = true;
                    } else {
                        formatPending = false;
                    }

                } else {
                    // Text of three characters or fewer, or a replacement that keeps the length,
                    // is never reformatted.
                    formatPending = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatPending) {
                    cursorPosition = editText.getSelectionEnd();
                    int j;
                    // Strips every space; j is stepped back after a deletion so the character that
                    // shifted into position j is also checked.
                    for (j = 0; j < digitsBuffer.length(); j++) {
                        if (digitsBuffer.charAt(j) == ' ') {
                            digitsBuffer.deleteCharAt(j);
                            j--;
                        }
                    }
                    j = 0;
                    // Positions 4, 9, 14 and 19 index the growing buffer, so each group of four
                    // digits is followed by one space: 19 digits become "1234 5678 9012 3456 789".
                    // The loop bound rereads the length, so the loop moves past inserted spaces
                    // and still reaches the digits after them.
                    for (int i = 0; i < digitsBuffer.length(); i++) {
                        if (i == 4 || i == 9 || i == 14 || i == 19) {
                            digitsBuffer.insert(i, ' ');
                            j++;
                        }
                    }
                    // Only added spaces move the cursor. Typing a fifth digit gives j=1 against
                    // spaceCount 0, so cursor 5 becomes 6, just after the new space. When spaces
                    // disappear the cursor is left alone and is clamped below.
                    if (j > spaceCount) {
                        cursorPosition += (j - spaceCount);// 根据补入空格数量，重新定位光标位置
                    }
                    charBuffer = new char[digitsBuffer.length()];
                    digitsBuffer.getChars(0, digitsBuffer.length(), charBuffer, 0);

                    String str = digitsBuffer.toString();

                    // The old selection end can exceed the reformatted text. For example, deleting
                    // "5" from "1234 5" leaves "1234 " with the cursor at 5; formatting gives
                    // "1234", so the cursor is clamped to 4.
                    if (cursorPosition > str.length()) {
                        cursorPosition = str.length();
                    } else if (cursorPosition < 0) {
                        cursorPosition = 0;
                    }

                    editText.setText(str);
                    Editable etable = editText.getText();
                    Selection.setSelection(etable, cursorPosition);
                    // Ensures the flag is off for the next user edit, whatever the nested callback
                    // did.
                    formatPending = false;
                }
                // Runs on every change, formatted or not, so the button follows both the card
                // field and selectedBank.
                String cardnum = editText.getText().toString();
                cardnum = StringUtils.removeSpaces(cardnum);
                boolean buttonState  = !TextUtils.isEmpty(cardnum) && selectedBank != null;
                setNextButtonEnabled(buttonState);
            }
        });
    }

    private void setNextButtonEnabled(boolean state) {
        ViewUtil.setButtonEnabled(this, mNextbutton, state);
    }

    /**
     * Shows the cached user's name as card holder and inside the same-name-only notice; with no
     * cached user, both views keep their layout text.
     */
    private void loadUserInfo() {
        User user = UserCache.getUser(this);
        if (user != null) {
            mNameTextView.setText(user.getName());
            mMsgTextView.setText(String.format("为保证您的资金安全，仅支持“%s”的卡", user.getName()));
        }
    }

    @OnClick(R.id.select_bank_layout)
    public void selectBankLayoutClick() {
        // The keyboard is hidden before leaving; the picked bank returns through onActivityResult
        // under initialCode.
        InputTools.hideKeyboard(mCardNoEditText);
        IntentUtil.startActivityForResult(this, SelectBankActivity.class, initialCode);
        IntentUtil.enterAnimation(this);
    }

    @OnClick(R.id.msgdetail_textView)
    public void msgdetailTextViewClick() {
        ResultMsgDialog.Builder ResultMsgBuilder = new ResultMsgDialog.Builder(this);
        ResultMsgBuilder.setMsgText("指用户用此张银行卡充值进来的资金，只能提现到这张银行卡。");
        ResultMsgBuilder.isToast(true);
        ResultMsgBuilder.isToastDeault(true);
        ResultMsgDialog dialog = ResultMsgBuilder.create();
        dialog.show();
    }

    @OnClick(R.id.add_button)
    public void addBankLayoutClick() {//添加银行卡
        // The loading dialog is hidden only inside the response callback.
        LoadingDialog.getInstance(BindBankActivity.this).showLoadingDialog();
        InputTools.hideKeyboard(mCardNoEditText);
        String cardNo = mCardNoEditText.getText().toString();
        // Removes the spaces the formatter inserted so only the digits are sent.
        cardNo = StringUtils.removeSpaces(cardNo);
        Api.bindBankCardRequest bankReq;
        if (!TextUtils.isEmpty(cardNo)) {
            if (selectedBank!= null) {
                // Arguments are the bank number, the bare card number, the literal "0", the bank
                // abbreviation and the bank-info id, in the order the request constructor takes
                // them.
                bankReq = new Api.bindBankCardRequest(selectedBank.getBankno(), cardNo, "0", selectedBank.getBankAbb(), selectedBank.getBANK_INFO_ID());
                bankReq.setResponseListener(new ClientResponseListener(BindBankActivity.this) {
                    @Override
                    public boolean onResponse(VolleyError error, Object result) {
                        return onBindResult(error, (Result<Bank>) result);

                    }
                    public boolean onBindResult(VolleyError error, Result<Bank> result) {

                        // On success the returned Bank replaces selectedBank and goes back to the
                        // caller as the "BANK" extra before the screen finishes; on error the
                        // screen stays open.
                        if (error == null) {
                            selectedBank = result.getResults();
                            Intent intent = new Intent();
                            intent.putExtra("BANK", selectedBank);
                            setResult(RESULT_CANCELED, intent);
                            finish();
                        }
                        // Runs on both paths, so the spinner is dismissed whether the bind
                        // succeeds or fails.
                        LoadingDialog.getInstance(BindBankActivity.this).hideLoadingDialog();
                        return false;
                    }

                });
                VolleyManager.addRequest(this, bankReq);
            }
        }else{
            mCardNoEditText.setError("请输入银行卡卡号!");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // A null Intent, as when the started screen is backed out of, leaves the current selection
        // unchanged.
        if (data == null)
            return;
        if (requestCode== initialCode){
            selectedBank = (Bank) data.getSerializableExtra("BANK");
            if (selectedBank != null) {
                // The icon is looked up by resource name; for example, bank number 03 gives the
                // mipmap "ic_bank_03".
                int iconId = ViewUtils.getResourceId(this, "ic_bank_" + selectedBank.getBankno(), "mipmap");
                mIconImageView.setImageResource(iconId);
                // Uses getBankName and falls back to getBank_name when the first is empty.
                mCardNameTextView.setText(TextUtils.isEmpty(selectedBank.getBankName()) ? selectedBank.getBank_name() : selectedBank.getBankName());
                // Shows the per-transaction and per-day limits, each passed through
                // FilterParamsUtil.formatAmount.
                String action = String.format("单笔%s元，单日%s元", FilterParamsUtil.formatAmount(selectedBank.getTime_limit()),
                        FilterParamsUtil.formatAmount(selectedBank.getDay_limit()));
                mActionNameTextView.setVisibility(View.VISIBLE);
                mActionNameTextView.setText(action);
                showBankSelected(true);
                // Re-evaluates the button now that a bank exists, since the watcher runs only when
                // the text is edited.
                boolean buttonState  = !TextUtils.isEmpty(mCardNoEditText.getText().toString()) && selectedBank != null;
                setNextButtonEnabled(buttonState);
            }

        } else if (requestCode == defaultCode) {
            loadUserInfo();
        }
    }

    /**
     * true swaps the placeholder mSelectView for the bank icon and details; false shows the
     * placeholder again.
     */
    private void showBankSelected(boolean state) {
        mSelectView.setVisibility(state ? View.GONE : View.VISIBLE);
        mIconImageView.setVisibility(state ? View.VISIBLE : View.GONE);
        mSelectLayout.setVisibility(state ? View.VISIBLE : View.GONE);
    }

}
