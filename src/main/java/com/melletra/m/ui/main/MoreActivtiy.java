/*
 * Shows the account settings screen: a pull-to-refresh list of eight menu rows plus an exit
 * button. MoreMenuAdapter draws each row from the cached user and the application's real-name
 * state and tags it with its position. The click listener set in initView maps that position to a
 * target screen, a version check or nothing. Pulling down calls requestAccount, which stores the
 * fetched account on the activity and the application and then ends the refresh. The exit button
 * asks for confirmation and then clears the session and opens the login screen.
 */
package com.melletra.m.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.framework.OnRecyclerItemClickListener;
import com.melletra.m.framework.load.MyDialogInterface;
import com.melletra.m.model.Account;
import com.melletra.m.model.Result;
import com.melletra.m.model.Update;
import com.melletra.m.model.User;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.DialogUtil;
import com.melletra.m.tools.FilterParamsUtil;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.SharePreferenceUtils;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.tools.VersionUtils;
import com.melletra.m.tools.update.UpdateUtils;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.ui.base.BaseBrowserActivity;
import com.melletra.m.ui.main.lock.PasswordManageActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.SyLinearLayoutManager;
import com.melletra.m.widget.Toolbar;
import com.melletra.m.widget.dialog.OnlineUpdateDialog;
import com.melletra.m.widget.dialog.ResultMsgDialog;
import com.melletra.m.widget.refresh.views.XRefreshView;
import com.melletra.m.widget.refresh.views.XScrollView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

public class MoreActivtiy extends BaseActivity {
    @InjectView(R.id.main_scroll)
    XScrollView main_scroll;
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @InjectView(R.id.xrefreshview)
    XRefreshView xRefreshView;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.exit_button)
    TextView mExitButton;


    private final int requestCode = 123;

    /**
     * Created once in initView; onResume rebinds all rows through it.
     */
    private MoreMenuAdapter menuAdapter;
    // Target screens, indexed by menu position
    private Class[] activityClasses = {
            ActiveActivity.class,
            RealNameAuthActivity.class,
            AddBankActivity.class,
            PasswordManageActivity.class,
            BaseBrowserActivity.class,
            BaseBrowserActivity.class,
            BaseBrowserActivity.class,
            BaseBrowserActivity.class,
            BaseBrowserActivity.class,
            BaseBrowserActivity.class,
            BaseBrowserActivity.class,
            BaseBrowserActivity.class,
    };

    /**
     * Read from the IS_MERGE_BANKCARD intent extra in onCreate; when true the bank card row opens
     * BankCardsManage1 instead of the class listed for position 2.
     */
    private boolean mergeBankCard = false;
    /**
     * Last account delivered by requestAccount; the same object is also passed to the application
     * through setAccount.
     */
    private Account account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_more);
        // Fills the @InjectView fields; initView below dereferences them, so this call has to come
        // first.
        ButterKnife.inject(this);
        mergeBankCard = getIntent().getBooleanExtra("IS_MERGE_BANKCARD", false);
        initView();
    }

    /**
     * Sets up pull-to-refresh only: a pinned time of 0 and pull-load disabled. Each refresh
     * gesture triggers requestAccount, whose response handler is what stops the refresh animation.
     */
    public void initRefreshView() {
        xRefreshView.setPinnedTime(0);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                requestAccount();
            }
        });
    }

    public void initView() {
        initRefreshView();
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(false);
        RecyclerView.LayoutManager mLayoutManager = new SyLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // One title per row. bindItem never shows index 0 as written but builds a greeting from
        // the user's name, and index 7 is the update check.
        String[] moreItems = {"你好，", "实名认证", "银行卡管理", "安全中心",
                "关于示例金融", "常见问题", "平台公告", "检查更新"};
        menuAdapter = new MoreMenuAdapter(moreItems);
        mRecyclerView.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener(new OnRecyclerItemClickListener() {

            @Override
            public void onItemClickListener(View view, Object data) {
                Intent intent = new Intent();
                // data is the Integer tag that bindItem set on the row; a row with any other tag,
                // or none, is ignored.
                if (data instanceof Integer) {
                    int position = (Integer) data;
                    Class clazz = activityClasses[position];
                    // Only rows 3 to 6 get extras: row 3 passes FINDPWD=2 to
                    // PasswordManageActivity, and rows 4 to 6 pass a page title and web URL to
                    // BaseBrowserActivity.
                    switch (position) {
                        case 3:
                            intent.putExtra("FINDPWD", 2);
                            break;
                        case 4:
                            intent.putExtra("TITLENAME", "关于示例金融");
                            intent.putExtra("WEBURL", Api.getAboutUrl());
                            break;
                        case 5:
                            intent.putExtra("WEBURL", Api.getHelpUrl());
                            intent.putExtra("TITLENAME", "常见问题");
                            break;
                        case 6:
                            intent.putExtra("WEBURL", Api.getPlatformNoticesUrl());
                            intent.putExtra("TITLENAME", "平台公告");
                            break;
                    }
                    EsunApplication application = (EsunApplication) getApplication();
                    // Row 0, the greeting, never navigates, and row 1 does nothing once real-name
                    // authentication is done.
                    if (position == 1 && application.isRealNameAuthenticated()) {
                        return;
                    }
                    if (position == 0) {
                        return;
                    }
                    // Row 7 stays on this screen and runs the version check instead of starting
                    // the class at index 7.
                    if (position == 7) {
                        checkUpdate(MoreActivtiy.this);
                    } else {
                        // With the merge flag set, row 2 opens BankCardsManage1 through IntentUtil
                        // and returns, so the intent built above is not used.
                        if (position == 2 && mergeBankCard) {
                            IntentUtil.startActivity(MoreActivtiy.this, BankCardsManage1.class);
                            IntentUtil.enterAnimation(MoreActivtiy.this);
                            return;
                        }
                        // Any other row, for example row 5, starts the class at its index with the
                        // extras set in the switch, then plays the enter animation.
                        intent.setClass(MoreActivtiy.this, clazz);
                        startActivity(intent);
                        IntentUtil.enterAnimation(MoreActivtiy.this);
                    }
                }
            }
        });
        mToolbar.setTitle("账户设置");
        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        // Only the left icon is handled: it closes this screen with the exit animation, and other
        // toolbar ids fall through the switch.
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View view) {
                switch (view.getId()) {
                    case R.id.leftIcon:
                        MoreActivtiy.this.finish();
                        IntentUtil.exitAnimation(MoreActivtiy.this);
                        break;
                }
            }
        });
    }

    /**
     * Asks the server for the latest version. An update dialog is shown only when one is due;
     * otherwise the user gets the "already latest" message. The settings screen's 版本更新 calls
     * it too.
     */
    static void checkUpdate(final BaseActivity activity) {
        Api.checkVersion version = new Api.checkVersion();
        version.setResponseListener(new ClientResponseListener(activity, false) {

            @Override
            public boolean onResponse(VolleyError error, Object data) {
                // The unchecked cast relies on this request delivering a Result<Update>.
                Result<Update> updateResult = (Result<Update>) data;
                return handleUpdateResult(error, updateResult);
            }

            public boolean handleUpdateResult(VolleyError error, Result<Update> result) {
                // A network error or an empty result ends the same way as being current, so the
                // user always sees either the update dialog or the up-to-date message.
                if (error == null && result.getResults() != null) {
                    Update update = result.getResults();
                    String newVersion = update.getVERSION();
                    String oldVersion = VersionUtils.getVersionName(activity);
                    // The three flags arrive as strings and go through FilterParamsUtil.toInt with
                    // 0, 0 and 1 as the second argument.
                    int isForce = FilterParamsUtil.toInt(update.getUPDATE_TYPE(), 0);
                    int notice = FilterParamsUtil.toInt(update.getNOTICE_TYPE(), 0);
                    int state = FilterParamsUtil.toInt(update.getSTATUS(), 1);
                    // A dialog appears only when needsUpdate reports the server version as newer,
                    // NOTICE_TYPE is 0 and STATUS is 1. For example, a newer version with
                    // NOTICE_TYPE 1 still ends in the up-to-date message. UPDATE_TYPE 1 opens the
                    // dialog as a forced update.
                    if (VersionUtils.needsUpdate(oldVersion, newVersion) && notice == 0 && state == 1) {
                        final OnlineUpdateDialog updateDialog =
                                new OnlineUpdateDialog(activity, R.style.Dialog);
                        updateDialog.initUpdateModel(update, isForce == 1);
                        // UpdateUtils is obtained with this dialog before any button can be
                        // pressed. Each button later asks for it again with the same activity and
                        // dialog: confirm starts the download and cancel stops it.
                        UpdateUtils.getInstance(activity, updateDialog);
                        updateDialog.setClickListener(new OnlineUpdateDialog.ClickListener() {
                            @Override
                            public void onSureClick() {
                                UpdateUtils.getInstance(activity, updateDialog).startDownload();
                            }

                            @Override
                            public void onCancelClick() {
                                UpdateUtils.getInstance(activity, updateDialog).stopDownload();
                            }
                        });
                        updateDialog.show();
                    } else {
                        DialogUtil dialogUtil = DialogUtil.getInstance(getContext());
                        dialogUtil.showMessage("已经是最新版本!");
                    }
                } else {
                    DialogUtil dialogUtil = DialogUtil.getInstance(getContext());
                    dialogUtil.showMessage("已经是最新版本!");
                }
                // Returns false on every path, errors included.
                return false;
            }
        });
        VolleyManager.addRequest(activity, version);
    }


    /**
     * Adapter over a fixed title array whose row contents depend on position rather than on the
     * title text. Rows report clicks through itemClickListener with their position as the data.
     */
    public class MoreMenuAdapter extends RecyclerView.Adapter {
        private String[] titles;

        public MoreMenuAdapter(String[] titles) {
            this.titles = titles;
        }

        private OnRecyclerItemClickListener itemClickListener = null;

        public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // The title array length sets the row count and so the range of positions the click
            // handler can receive.
            return titles.length;
        }

        public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public View arrowView;
            public ImageView iconView;
            public TextView nameText;
            public TextView actionNameText;
            public TextView actionHintText;
            public ImageView actionTagView;
            public View dividerView;

            public ViewHolder(View view) {
                super(view);
                rootView = view;
                arrowView = view.findViewById(R.id.arrow);
                dividerView = view.findViewById(R.id.dviderView);
                actionTagView = (ImageView) view.findViewById(R.id.actionTag);
                iconView = (ImageView) view.findViewById(R.id.iconView);
                nameText = (TextView) view.findViewById(R.id.name);
                actionNameText = (TextView) view.findViewById(R.id.actionName);
                actionHintText = (TextView) view.findViewById(R.id.actionNameHint);
                // The click passes the view's tag, which bindItem sets to the row position;
                // nothing is reported while no listener is set.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClickListener(v, v.getTag());
                        }
                    }
                });
            }
        }

        public void bindItem(final ViewHolder holder, int position) {
            // The holder is marked non-recyclable, so it is not reused for another position and
            // its visibility settings are not carried over.
            holder.setIsRecyclable(false);
            User user = UserCache.getUser(MoreActivtiy.this);
            // Without a cached user the row stays as inflated, with no text and no tag, so tapping
            // it passes a null tag that the click handler ignores.
            if (user == null) {
                return;
            }
            // Row 0 shows 您好， followed by the user's name in place of its title, and the masked
            // phone number as its action text.
            if (position == 0) {
                holder.nameText.setText("您好，" + user.getName());
            } else {
                holder.nameText.setText(titles[position]);
            }
            if (position == 0) {
                holder.arrowView.setVisibility(View.GONE);
                if (position == 0) {
                    holder.actionNameText.setText(StringUtils.maskPhone(user.getPhone()));
                } else {
                    holder.actionNameText.setText("");
                }
            } else if (position == 1) {
                // Row 1 reflects the application's real-name state: 未认证 with the arrow and hint
                // shown, or 已认证 with both hidden.
                EsunApplication application = (EsunApplication) getApplication();
                if (!application.isRealNameAuthenticated()) {
                    holder.actionNameText.setText("未认证");
                    holder.arrowView.setVisibility(View.VISIBLE);
                    holder.actionHintText.setVisibility(View.VISIBLE);
                } else {
                    holder.arrowView.setVisibility(View.GONE);
                    holder.actionHintText.setVisibility(View.GONE);
                    holder.actionNameText.setText("已认证");
                }
            } else if (position == 7) {  // version
                // Shows the installed version name; for example, 1.2 becomes 当前版本号:v1.2.
                holder.actionNameText.setText("当前版本号:v" + VersionUtils.getVersionName(MoreActivtiy.this));
            } else {
                // Every remaining row clears the action text, hides the hint and shows only the
                // arrow.
                holder.actionHintText.setVisibility(View.GONE);
                holder.actionNameText.setText("");
                holder.arrowView.setVisibility(View.VISIBLE);
            }
            // The tag image appears on row 3 alone, and the divider view only on rows 1 and 4.
            holder.actionTagView.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
            if (position == 1 || position == 4) {
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                holder.dividerView.setVisibility(View.GONE);
            }
            // This position tag is what the ViewHolder's click listener hands to the activity's
            // item listener.
            holder.rootView.setTag(position);
        }
    }

    @OnClick({R.id.exit_button})
    public void exitButtonClick() {
        // Only a confirmation dialog opens here; nothing is cleared unless its positive button is
        // pressed.
        ResultMsgDialog.Builder builder = new ResultMsgDialog.Builder(this);
        builder.setMsgText("您确定要退出该账户？");
        builder.isToast(false);
        builder.isToastDeault(true);
        builder.isAutoClose(false);
        builder.isShowIcon(false);
        builder.setPositiveButton("确定", new MyDialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, String value) {
                // The push alias is removed using the cached user's uid, so this call must come
                // before UserCache.clear below. The callback ignores the outcome.
                PushAgent.getInstance(MoreActivtiy.this)
                        .removeAlias(UserCache.getUser(getApplication()).getUid(), "ALIAS_TYPE_YSLC",
                                new UTrack.ICallBack() {

                                    @Override
                                    public void onMessage(boolean isSuccess, String message) {
                                    }
                                });
                // The session is then dropped: the logged-in flag is reset, the cached user
                // cleared and the exit action broadcast.
                EsunApplication.loggedIn = false;
                UserCache.clear(MoreActivtiy.this);
                Intent intent = new Intent(
                        "com.ealicai.android.EXIT_ACTION");
                sendBroadcast(intent);
                intent = new Intent();
                intent.setClass(MoreActivtiy.this, LoginActivity.class);
                // A saved lock pattern is cleared together with the BOOLEAN_ON preference, so no
                // saved pattern outlives the logout.
                if (EsunApplication.getInstance().getLockPatternUtils().savedPatternExists()) {
                    EsunApplication.getInstance().getLockPatternUtils().clearLock();
                    SharePreferenceUtils.putBoolean("BOOLEAN_ON", false);
                }
                // The login screen opens with LOGINTYPERESULT 3. The application is then marked as
                // logged out, analytics records the profile sign-off, and this screen finishes.
                intent.putExtra("LOGINTYPERESULT", 3);
                startActivity(intent);
                IntentUtil.enterAnimation(MoreActivtiy.this);
                ((EsunApplication) getApplication()).setLogout(true);
                MobclickAgent.onProfileSignOff();
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding every row picks up changes made on other screens, such as a completed
        // real-name check or a changed cached user, because bindItem reads both on each bind.
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    public void requestAccount() {
        Api.getAccountRequest request = new Api.getAccountRequest();
        request.setResponseListener(new ClientResponseListener(this) {
            @Override
            public boolean onResponse(VolleyError error, Object data) {
                Result<Account> result = (Result<Account>) data;
                return handleAccountResult(error, result);
            }

            public boolean handleAccountResult(VolleyError error, Result<Account> result) {
                // On success the account is stored here and on the application; on error both keep
                // their previous value.
                if (error == null) {
                    account = result.getResults();
                    EsunApplication application = (EsunApplication)getApplication();
                    application.setAccount(account);
                }
                // The refresh stops on every response, success or failure, so the pull gesture
                // never stays active.
                xRefreshView.stopRefresh();
                return false;
            }
        });
        VolleyManager.addRequest(this, request);
    }

}
