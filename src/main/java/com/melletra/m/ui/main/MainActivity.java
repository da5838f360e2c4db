/*
 * Hosts three tab fragments under one bottom bar: index 0 home, 1 product, 2 account. It routes
 * outside requests to those tabs and to other screens. Requests arrive through launch intent
 * extras, broadcasts caught by MyReceiver, EventManager events and push payloads, and most of them
 * end in selectTab, which commits a show/hide transaction and syncs the bar. Broadcast work is
 * mostly turned into numbered messages on the shared handler, which runs them later on the
 * activity's looper. onCreate must build the fragments before any of these paths selects a tab,
 * and onDestroy undoes the receiver and event registrations it made.
 */
package com.melletra.m.ui.main;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.model.HuoqiDetail;
import com.melletra.m.model.Result;
import com.melletra.m.model.Update;
import com.melletra.m.model.User;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.AppManager;
import com.melletra.m.tools.Event;
import com.melletra.m.tools.EventListener;
import com.melletra.m.tools.EventManager;
import com.melletra.m.tools.FilterParamsUtil;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.SharePreferenceUtils;
import com.melletra.m.tools.VersionUtils;
import com.melletra.m.tools.update.UpdateUtils;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.ui.base.BaseBrowserActivity;
import com.melletra.m.ui.fragment.AccountFragment;
import com.melletra.m.ui.fragment.HomeFragment;
import com.melletra.m.ui.fragment.ProductFragmentMain;
import com.melletra.m.ui.main.lock.UnlockGesturePasswordActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.MainBottomGroupView;
import com.melletra.m.widget.dialog.ExitDialog;
import com.melletra.m.widget.dialog.LoadingDialog;
import com.melletra.m.widget.dialog.OnlineUpdateDialog;
import com.melletra.m.widget.dialog.PushMessageDialog;
import com.melletra.m.widget.dialog.RealNameAdvertiseDialog;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MainActivity extends BaseActivity implements View.OnClickListener, EventListener {

	private static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Static, so it is shared by every instance; initFragments sets it to 0 and switchFragment
	 * keeps it equal to the index last shown.
	 */
	public static int currentTab =0;
	/**
	 * Ordered by tab index (home 0, product 1, account 2); switchFragment relies on this order to
	 * match a tab index to its fragment.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private HomeFragment homeFragment;
	private ProductFragmentMain productFragment;		//产品模块
	private AccountFragment accountFragment;
	@InjectView(R.id.bottom_menu)
	MainBottomGroupView mBottomGroupView;

	private FragmentManager fragmentManager;
	/**
	 * Reused as a holder only: each show/hide change begins a fresh transaction and commits it, so
	 * nothing carries over between calls.
	 */
	private FragmentTransaction fragmentTransaction;
	private ExitDialog exitDialog;
	private MyReceiver receiver;
	private IntentFilter receiverFilter;
	private RealNameAdvertiseDialog realNameDialog;
	private boolean flag;
	private OnlineUpdateDialog updateDialog;
	/**
	 * Set by handleExtras from the id extra and read when message 5 opens DetailActivity; it stays
	 * empty if no such extra has arrived.
	 */
	private String messageId="";

	/**
	 * Built without a looper argument, so it runs on the thread that created the activity. Message
	 * codes: 1 account tab and reload, 2 product tab and refresh, 3 finish, 5 product tab then
	 * detail for messageId, 6 show the update dialog.
	 */
	Handler handler = new Handler() {
		public synchronized void handleMessage(Message msg) {
			if (msg.what == 1) {
				selectTab(2);
				if(accountFragment != null){
					accountFragment.loadAccount();
				}

			} else if (msg.what == 2) {
				selectTab(1);
				if(productFragment != null){
					productFragment.refreshFragment(1);
				}
			} else if (msg.what == 3) {
				// Finishes only this activity, not the rest of the app.
				finish();
			} else if (msg.what == 5){		// 打开详情
				selectTab(1);

				Intent intent = new Intent();
				intent.putExtra("ID",messageId);
				intent.setClass(getApplication(),DetailActivity.class);
				startActivity(intent);
				IntentUtil.enterAnimation(MainActivity.this);
			} else if (msg.what == 6){
				// 弹出更新提醒框
				updateDialog.show();
			}
		}
	};

	public AccountFragment getAccountFragment() {
		return accountFragment;
	}

	@Override
	public void onEvent(Event event) {
		// Event types follow the push cases: 1 account tab, 2 VoucherActivity, 3
		// ExperVoucherActivity, 4 IncomeActivity. Each acts only when the cached user is logged in
		// and otherwise does nothing.
		switch (event.getType()) {
		case 1:
			if (!UserCache.isLoggedIn(UserCache.getUser(getApplication()))) {

			} else {
				selectTab(2);
				if(accountFragment != null){
					accountFragment.loadAccount();
				}
			}
			break;
		case 2:
			if (!UserCache.isLoggedIn(UserCache.getUser(getApplication()))) {

			} else {
				selectTab(2);
				Intent intent = new Intent();
				intent.setClass(getApplication(), VoucherActivity.class);
				startActivity(intent);
				IntentUtil.enterAnimation(MainActivity.this);
			}
			break;
		case 3:
			if (!UserCache.isLoggedIn(UserCache.getUser(getApplication()))) {

			} else {
				selectTab(2);
				Intent intent = new Intent();
				intent.setClass(getApplication(), ExperVoucherActivity.class);
				startActivity(intent);
				IntentUtil.enterAnimation(MainActivity.this);
			}
			break;
		case 4:
			boolean res = UserCache.isLoggedIn(UserCache.getUser(getApplication()));
			if (res) {
				Intent kl = new Intent();
				Bundle bundle = new Bundle();
				// An empty HuoqiDetail goes in as DETAIL with menuType 0; push case 7 builds the
				// same pair.
				bundle.putSerializable("DETAIL", new HuoqiDetail());
				kl.putExtra("menuType",0);
				kl.putExtras(bundle);
				kl.setClass(this, IncomeActivity.class);
				startActivity(kl);
				IntentUtil.enterAnimation(this);
			} 
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the dialog once and reuses it. Choice 0 returns to the home tab and closes the
	 * dialog; choice 1 opens RealNameAuthActivity and leaves the dialog open. Both report the
	 * choice through setClickNum with flag 1 and id 2 or 1.
	 */
	public void showRealNameDialog(){
		if(realNameDialog == null){
			realNameDialog = new RealNameAdvertiseDialog(this, R.style.commomDialogStyle);
			realNameDialog.setClickListener(new RealNameAdvertiseDialog.RealNameClickListener() {
				@Override
				public void onItemClick(int isGotoActive) {
					switch (isGotoActive) {
						case 0:
							setClickNum("1", "2");
							selectTab(0);
							realNameDialog.dismiss();
							break;
						case 1://去实名认证
							setClickNum("1", "1");
							Intent intent = new Intent(MainActivity.this, RealNameAuthActivity.class);
							startActivity(intent);
							IntentUtil.enterAnimation(MainActivity.this);
							break;
					}
				}
			});
		}
		realNameDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Must follow setContentView so mBottomGroupView is bound before setOnSelectListener and
		// any selectTab call use it.
		ButterKnife.inject(this);
		Logger.init(TAG);

		User user = UserCache.getUser(this);
		// When the BOOLEAN_ON preference is set and a user is logged in, the gesture unlock screen
		// is started on top while the rest of onCreate still runs underneath.
		if (SharePreferenceUtils.getBoolean("BOOLEAN_ON")) {
			if(UserCache.isLoggedIn(user)){

				// 启动手势密码界面
				Intent intent = new Intent(this, UnlockGesturePasswordActivity.class);
				startActivity(intent);
			}
		}

		// 注册事件
		EventManager.getInstance().register(this);
		fragmentManager = getSupportFragmentManager();
		// The fragments must exist before the intent handling below, since those paths call
		// selectTab and use the fragment fields.
		initFragments();

		receiver = new MyReceiver();
		receiverFilter = new IntentFilter("com.ealicai.android.LOGIN_ACTION");
		receiverFilter.addAction("com.ealicai.android.VOUCHER_ACTION");
		receiverFilter.addAction("com.ealicai.android.EXIT_ACTION");
		receiverFilter.addAction("com.ealicai.android.UMENG_ACTION");
		receiverFilter.addAction("com.ealicai.android.UMENG_2_ACTION");		// 友盟
		receiverFilter.addAction("com.ealicai.android.REGISTER.SUCCESS");
		// Registered here and unregistered in onDestroy; MyReceiver maps each of these actions to
		// a handler message or a push routine.
		registerReceiver(receiver, receiverFilter);

		isMainActivityTop(this);

		//检测版本更新
		if(!esunApp.isVersionChecked()){
			// Skipped when the application reports the version as already checked.
			checkVersion();
		}

		// A tap on the bar only swaps the fragment; selectTab is the path that also moves the
		// bar's cursor when the tab changes in code.
		mBottomGroupView.setOnSelectListener(new MainBottomGroupView.OnSelectListener() {
			@Override
			public void onSelectBefore(int tabIndex) {

			}

			@Override
			public void onSelected(int tabIndex) {
				switchFragment(tabIndex);
			}
		});
		/*处理启动 Intent*/
		Intent intent = getIntent();

		if(intent!=null && intent.getExtras()!=null){

			// A launch marked isFirstStart carries a push payload in the action/activity form; any
			// other extras go to handleExtras, which reads them as key-value pairs.
			if(intent.getBooleanExtra("isFirstStart",false)){
				handlePushIntent(intent);
			}else {
				handleExtras(intent);
			}
		}
		// 是否是由注册页面跳转过来

		if(intent!=null && intent.getExtras()!=null){
			// After registration the dialog is shown and message 1 is queued, so the account tab
			// is selected once onCreate has returned.
			boolean isFromRegisterActivity = intent.getBooleanExtra("isFromRegisterActivity",false);
			if (isFromRegisterActivity) {
			// 	显示提示框
				showRealNameDialog();
				handler.sendEmptyMessage(1);
			}
		}

		/**	处理传值*/
		int curIndex = IntentUtil.from(this).getIntExtra("CUR_INDEX",0);
		int curTab = IntentUtil.from(this).getIntExtra("CUR_INDEX_TAB",0);
		// CUR_INDEX 0 is the home tab, which is already shown, so only other tabs are selected;
		// CUR_INDEX_TAB picks the page inside the product fragment.
		if(curIndex !=0){
			handler.post(() -> selectTabAndPage(curIndex,curTab)); // once the fragments' views are made
		}
	}


	/**
	 * 检查版本
	 */
	private void checkVersion(){
		// Sent as a Volley request; the listener below decides whether the update dialog is built.
		final Api.checkVersion checkVersion = new Api.checkVersion();
		checkVersion.setResponseListener(new ClientResponseListener(this,false){

			@Override
			public boolean onResponse(VolleyError error, Object obj) {
				return handleUpdateResult(error,(Result<Update>)obj);
			}

			public boolean handleUpdateResult(VolleyError error,
					Result<Update> result) {
				// A network error or a reply with no results leaves the dialog unbuilt.
				if(error == null && result.getResults() != null){
					Update update = result.getResults();
					String remoteVersion = update.getVERSION();
					String currentVersion = VersionUtils.getVersionName(mThis);
					int type = FilterParamsUtil.toInt(update.getUPDATE_TYPE(), 0);
					int noticeType =FilterParamsUtil.toInt( update.getNOTICE_TYPE(),0);
					int status = FilterParamsUtil.toInt( update.getSTATUS(),1);

					// The dialog is built only when needsUpdate(current, remote) is true,
					// NOTICE_TYPE reads as 0 and STATUS as 1; UPDATE_TYPE 1 reaches
					// initUpdateModel as true.
					if(VersionUtils.needsUpdate(currentVersion,remoteVersion) && noticeType == 0 && status==1){
						updateDialog = new OnlineUpdateDialog (mThis, R.style.Dialog);
						updateDialog.initUpdateModel(update, type == 1);
						// Called with the new dialog before the listener is attached, and again
						// inside each click, so the download calls go through the same getInstance
						// entry with this dialog.
						UpdateUtils.getInstance(mThis,updateDialog);
						updateDialog.setClickListener(new OnlineUpdateDialog.ClickListener() {
							@Override
							public void onSureClick() {
								UpdateUtils.getInstance(mThis,updateDialog).startDownload();
							}
							@Override
							public void onCancelClick() {
								UpdateUtils.getInstance(mThis,updateDialog).stopDownload();
							}
						});
						// The dialog is shown through message 6 on the handler rather than
						// directly in this callback.
						handler.sendEmptyMessage(6);
					}
				}
				return false;
			}

		});
		VolleyManager.addRequest(this,checkVersion);

	}

	//提交点击数
	public void setClickNum(String flag,String id) {

		// Reports a click as a flag/id pair; the reply is ignored, since handleResult returns
		// false without reading it.
		final Api.setClickNumToRedis setClick = new Api.setClickNumToRedis(flag,id);

		setClick.setResponseListener(new ClientResponseListener(this) {

			@Override
			public boolean onResponse(VolleyError error, Object obj) {
				return handleResult(error, (Result<String>) obj);
			}

			public boolean handleResult(VolleyError error, Result<String> result) {

				return false;
			}
		});
		VolleyManager.addRequest(this, setClick);
	}

	/**
	 	* 处理来自推送的消息
	 	*/
	public void handlePushIntent(Intent pushIntent){

		/*获取详细内容*/
		String activity = pushIntent.getStringExtra("activity");		//启动activity
		String action = pushIntent.getStringExtra("action");				//类型
		String title = pushIntent.getStringExtra("title");					//标题
		String content = pushIntent.getStringExtra("content");			//内容

		String type = "0";
		String loginRequire = "1";

		// The action extra has the form type_login: "2_0" gives type 2 and loginRequire "0".
		// Missing parts keep the defaults type 0 and loginRequire "1", and with no action extra
		// nothing happens.
		if(action!=null){
			String[] actionArrays =  action.split("_");
			if(actionArrays.length > 0){
				type = actionArrays[0];
			}
			if(actionArrays.length > 1){
				loginRequire = actionArrays[1];
			}

			// An empty type becomes 0; any other text is parsed as an int.
			int typeInt = (type.equals("")? 0 : Integer.parseInt(type));
			switch (typeInt){
				case 0:
					//如果用户需要登陆，则登陆

					openTargetActivity(pushIntent,loginRequire,activity);
					// Type 0 opens the class named by the activity extra, through login only when
					// loginRequire is "0".
					break;
				case 1:
					// Types 1 and 5 act on the tabs only when this activity is on top; otherwise
					// they relaunch it with CLEAR_TOP and a startType that onResume replays.
					if(isMainActivityTop(this)){

						if (!UserCache.isLoggedIn(UserCache.getUser(getApplication()))) {
							// The push intent itself is retargeted to login, so its extras travel
							// along with the LOGINTYPERESULT code.
							pushIntent.setClass(this, LoginActivity.class);
							pushIntent.putExtra("LOGINTYPERESULT",5);
							startActivity(pushIntent);
						} else{
							selectTab(2);
							if(accountFragment != null){
								accountFragment.loadAccount();
							}
						}
					} else{
						Intent msgIntent = new Intent(this, MainActivity.class);
						msgIntent.putExtra("startType",1);
						msgIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(msgIntent);
					}
					break;
				case 2:			//打开我的优惠券界面
					//如果用户需要登陆，则登陆
					if (!UserCache.isLoggedIn(UserCache.getUser(getApplication()))) {
						pushIntent.setClass(this, LoginActivity.class);
						pushIntent.putExtra("LOGINTYPERESULT",6);
						startActivity(pushIntent);
					} else{
						selectTab(2);
						Intent intent = new Intent();
						intent.setClass(getApplication(), VoucherActivity.class);
						startActivity(intent);
						IntentUtil.enterAnimation(MainActivity.this);
					}
					break;
				case 3:			//打开详情
					selectTab(1);

					// The whole push intent, with its extras, goes on to DetailActivity.
					pushIntent.setClass(getApplication(),DetailActivity.class);
					startActivity(pushIntent);
					IntentUtil.enterAnimation(MainActivity.this);
					break;
				case 4:
					// URL is passed on as WEBURL, and the content text becomes the page title.
					String url =  pushIntent.getStringExtra("URL");
					pushIntent.setClass(this, BaseBrowserActivity.class);
					pushIntent.putExtra("WEBURL", url);
					pushIntent.putExtra("TITLENAME", content);
					startActivity(pushIntent);
					break;
				case 5://更新产品列表内容
					if(isMainActivityTop(this)){
						selectTab(1);
						if(productFragment != null){
							try{
								productFragment.refreshFragment(1);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}else {
						Intent rateIntent = new Intent(this, MainActivity.class);
						rateIntent.putExtra("startType", 5);
						rateIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(rateIntent);
					}
					break;
				case 6:
					if (!UserCache.isLoggedIn(UserCache.getUser(getApplication()))) {
						pushIntent.setClass(this, LoginActivity.class);
						pushIntent.putExtra("LOGINTYPERESULT",7);
						startActivity(pushIntent);
					} else{
						selectTab(2);
						Intent intent = new Intent();
						intent.setClass(getApplication(), ExperVoucherActivity.class);
						startActivity(intent);
						IntentUtil.enterAnimation(MainActivity.this);
					}
					break;
				case 7:
					if (!UserCache.isLoggedIn(UserCache.getUser(this))) {
						pushIntent.putExtra("LOGINTYPERESULT", 8);
						pushIntent.setClass(this, LoginActivity.class);
						// Only this login path waits for a result, using request code 0.
						startActivityForResult(pushIntent,0);
						IntentUtil.enterAnimation(this);
					}else{
						Bundle bundle = new Bundle();
						bundle.putSerializable("DETAIL", new HuoqiDetail());
						pushIntent.putExtra("menuType",0);
						pushIntent.putExtras(bundle);
						pushIntent.setClass(this, IncomeActivity.class);
						startActivity(pushIntent);
						IntentUtil.enterAnimation(this);
					}
					break;
				case 8://打开匹配方案详情页面
					pushIntent.setClass(this, MatchPlanDetailActivity.class);
					startActivity(pushIntent);
					IntentUtil.enterAnimation(MainActivity.this);
					break;
				case 9:// 当前应用不在前台运行时，启动应用，并展示消息
					// Type 9 shows title and content in a dialog if the app is in front; otherwise
					// it relaunches this activity with startType 9 so onResume shows the same
					// dialog.
					if (isAppInForeground(this)) {//应用在前台
						PushMessageDialog pushDialog = new PushMessageDialog(this,R.style.Dialog);
						// Concatenating with an empty string turns a null extra into the text
						// "null" instead of passing null on.
						pushDialog.setText("" +content);
						pushDialog.setTitle("" +title);
						pushDialog.show();
					}else {//应用在后台
						Intent msgIntent = new Intent(this, MainActivity.class);
						msgIntent.putExtra("startType",9);
						msgIntent.putExtra("content",content);
						msgIntent.putExtra("title",title);
						msgIntent.putExtra("isFromBackground",true);
						msgIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(msgIntent);
					}
					break;
				default:
					break;
			}
		}
	}

	/***
		 * 判断应用是否在前台
		 *          （1）判断activity管理器的栈列表
		 *          （2）找到规定的包名，即应用就在前台
		 * @param context
		 * @return
		 */
	public static boolean isAppInForeground(Context context){
		// Looks only at the single most recent task and compares its top activity's package with
		// this app's; an empty list gives false.
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runingTaskInfoList = mActivityManager.getRunningTasks(1);
		return  (!runingTaskInfoList.isEmpty()
				&&runingTaskInfoList.get(0).topActivity.getPackageName().equals(context.getPackageName()));
	}

	/**
	 * 判断是否在首页面 MainActivity
	 * @param context 上下文
	 * @return true：在首页
	 */
	public boolean isMainActivityTop(Context context) {
		// Compares the full class name of the top activity in the most recent task with this
		// class's name.
		ActivityManager mActivityManager =
				(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> appProcesses =
				mActivityManager.getRunningTasks(1);

		String topActivityClassName=null;

		if(appProcesses != null){
			topActivityClassName=appProcesses.get(0).topActivity.getClassName();
		}

		if(topActivityClassName.equals("com.melletra.m.ui.main.MainActivity")){
			return true;
		}
		return false;
	}

	/**
	 * Action codes carried as strings in push extras; handleExtras compares them by text, so
	 * STATE_TWO + "" is "2".
	 */
	public class UmengState {
		public static final int STATE_ONE = 1;
		public static final int STATE_TWO = 2;
		public static final int STATE_THREE = 3;
		public static final int STATE_FOUR= 4;
		public static final int STATE_FIVE = 5;
	}
	public void openTargetActivity(Intent targetIntent,String loginRequire,String activity){
		// Only loginRequire "0" demands a logged-in user; null or any other value opens the named
		// activity directly. setFlags replaces any flags the intent already had with
		// FLAG_ACTIVITY_NEW_TASK.
		if(loginRequire!=null && loginRequire.equals("0")){
			if (!UserCache.isLoggedIn(UserCache.getUser(this))) {
				targetIntent.putExtra("LOGINTYPERESULT",5);
				targetIntent.setClass(this, LoginActivity.class);
				targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try{
					startActivity(targetIntent);
				}catch (Exception e){
					e.printStackTrace();
				}

			}else{
				// setClassName pairs this app's package with the activity extra as the class name.
				targetIntent.setClassName(this, activity);
				targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(targetIntent);
			}
		} else{
			targetIntent.setClassName(this, activity);
			targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(targetIntent);
		}
	}
	/**
	 * 处理推送附带的 extras，未登录时先跳转登录
	 */
	private void handleExtras(Intent intent) {
		// Stores the id extra for message 5, then scans the keys for action. Action 1 reloads the
		// account tab or goes to login, 2 opens vouchers or goes to login, 3 opens the detail page
		// through message 5, and 4 does nothing.
		Bundle extras = intent.getExtras();
		if (extras != null) {
			Set<String> set = extras.keySet();
			messageId = extras.getString("id");
			for (String str : set) {
				final String value = extras
						.getString(str);

				if (str.equals("action")) {
					if (value.equals(UmengState.STATE_ONE + "")) {
						if (!UserCache.isLoggedIn(UserCache.getUser(this))) {
							redirectToLogin(extras);
							// Returning ends handling here; login receives the full extras so it
							// can act on them later.
							return;
						} else{
							handler.sendEmptyMessage(1);
						}
					} else if (value.equals(UmengState.STATE_TWO + "")) {
						if (UserCache.isLoggedIn(UserCache.getUser(getApplication()))) {
							selectTab(2);
							Intent intent1 = new Intent();
							intent1.setClass(getApplication(), VoucherActivity.class);
							startActivity(intent1);
							IntentUtil.enterAnimation(MainActivity.this);
						} else {
							redirectToLogin(extras);
						}
					} else if (value.equals(UmengState.STATE_THREE + "")) {	//查看详情
						handler.sendEmptyMessage(5);
					}else if (value.equals(UmengState.STATE_FOUR + "")) {
					}
				}
			}
		}
	}

	private void redirectToLogin(Bundle value) {
		// If AppManager reports an existing LoginActivity, it is told by broadcast with the extras
		// attached instead of getting a second screen; otherwise a new login screen gets the same
		// extras and code 4.
		if (AppManager.getInstance().hasActivity(LoginActivity.class)) {
			Intent msg = new Intent("com.ealicai.android.UMENG_NEEDLOGIN");
			msg.putExtra("LOGINTYPERESULT",4);
			msg.putExtras(value);
			sendBroadcast(msg);
		} else {
			Intent intent = new Intent();
			intent.putExtra("LOGINTYPERESULT",4);
			intent.putExtras(value);
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			IntentUtil.enterAnimation(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();

		Intent backIntent = getIntent();
		if (backIntent != null) {

			// startType comes from the relaunches in push handling: 5 product refresh, 9 message
			// dialog, 1 account or login. Each case resets it to 0 on the intent so a later resume
			// does not repeat it.
			int startType = backIntent.getIntExtra("startType",0);
			switch (startType){
				case 5:
					selectTab(1);
					if(productFragment != null){
						try{
							productFragment.refreshFragment(1);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					backIntent.putExtra("startType",0);
					break;
				case 9:
					String content = backIntent.getStringExtra("content");
					String title = backIntent.getStringExtra("title");
					PushMessageDialog pushDialog = new PushMessageDialog(this,R.style.Dialog);
					pushDialog.setText("" +content);
					pushDialog.setTitle("" +title);
					pushDialog.show();
					backIntent.putExtra("startType",0);
					break;
				case 1:
					if (!UserCache.isLoggedIn(UserCache.getUser(getApplication()))) {
						backIntent.setClass(this, LoginActivity.class);
						backIntent.putExtra("LOGINTYPERESULT", 5);
						startActivity(backIntent);

					} else{
						selectTab(2);
						if(accountFragment != null){
							accountFragment.loadAccount();
						};
					}
					backIntent.putExtra("startType",0);
					break;
			}
		}

		if (!UserCache.isLoggedIn(UserCache.getUser(getApplication()))) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (exitDialog != null) {
			exitDialog.dismiss();
		}
		// Pairs with the registrations in onCreate, so neither the receiver nor EventManager keeps
		// this activity after it is gone.
		unregisterReceiver(receiver);
		// 注销事件
		EventManager.getInstance().unregister(this);
		LoadingDialog.releaseContext(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling and tells the analytics agent the process is
		// ending.
		MobclickAgent.onKillProcess(this);
	}

	private void exitApp() {
		if (exitDialog != null) {
			exitDialog.dismiss();
		}
		// Closes the app through AppManager and clears the application's running flag.
		AppManager.getInstance().exitApp(this);
		EsunApplication.isAppRunning = false;
	}

	private void initFragments(){
		// All three fragments are added at once and then shown or hidden, so switching tabs never
		// recreates them and each keeps its state; the add order fixes each tab's list index.
		if(homeFragment == null){
			homeFragment = new HomeFragment();
		}
		if(productFragment == null){
			productFragment = new ProductFragmentMain();
		}

		if(accountFragment == null){
			accountFragment = new AccountFragment();
		}
		fragments.add(homeFragment);
		fragments.add(productFragment);
		fragments.add(accountFragment);
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction
		.add(R.id.id_content, homeFragment ,"home")
		.add(R.id.id_content, productFragment,"product")
		.add(R.id.id_content, accountFragment,"account")
		.show(homeFragment)
		.hide(productFragment)
		.hide(accountFragment);
		currentTab = 0;
		// commit is asynchronous, so the fragment views do not exist yet when onCreate continues;
		// that is why the CUR_INDEX handling posts its call.
		fragmentTransaction.commit();
	}
	private void switchFragment(int index) {
		currentTab = index;
		fragmentTransaction = fragmentManager.beginTransaction();
		// Transition 0 means no animation between tabs.
		fragmentTransaction.setTransition(0);
		// 只显示选中的 fragment，其余隐藏
		for (int i = 0; i < fragments.size(); i++) {
			if (index == i) {
				fragmentTransaction.show(fragments.get(index));
			}else{
				fragmentTransaction.hide(fragments.get(i));
			}

		}
		fragmentTransaction.commit();
	}

	/** 选择Tab，处理图标样式 */
	public void selectTab(int tabIndex) {		//切换fragment
		// Swaps the fragment first, then moves the bar's cursor and clicked state so the bar
		// matches a tab chosen in code.
		switchFragment(tabIndex);
		mBottomGroupView.setShowCursor(tabIndex);
		mBottomGroupView.setIndexClicked(tabIndex);
	}

	/**选择tab和fragment内的某个页面，调用者确保是当前在MainActivity调用该方法 */
	public void selectTabAndPage(int tabIndex,int pageIndex) {
		selectTab(tabIndex);
		// The page index is passed to the product fragment whatever tabIndex is.
		productFragment.selectTab(pageIndex,true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the exit dialog, built once and reused; onClick exits on sureButton and
		// dismisses on cancelButton.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (exitDialog == null) {
				exitDialog = new ExitDialog(this);
			}
			exitDialog.show();
		}
		// Returns false for every key, back included.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sureButton:
			exitApp();
			break;
		case R.id.cancelButton:
			if (exitDialog != null) {
				exitDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Login, voucher and exit broadcasts only queue handler messages 1, 2 and 3. The two
			// push actions are handled at once by handleExtras and handlePushIntent. Register
			// success repeats what onCreate does after a registration launch.
			if (intent.getAction().equals("com.ealicai.android.LOGIN_ACTION")) {
				handler.sendEmptyMessage(1);
			} else if (intent.getAction().equals("com.ealicai.android.VOUCHER_ACTION")) {
				handler.sendEmptyMessage(2);
			} else if (intent.getAction().equals("com.ealicai.android.EXIT_ACTION")) {
				handler.sendEmptyMessage(3);
			} else if (intent.getAction().equals("com.ealicai.android.UMENG_ACTION")) {
				handleExtras(intent);
			} else if (intent.getAction().equals("com.ealicai.android.UMENG_2_ACTION")) {
				handlePushIntent(intent);
			} else if (intent.getAction().equals("com.ealicai.android.REGISTER.SUCCESS")) {
				//显示提示框
				showRealNameDialog();
				handler.sendEmptyMessage(1);
			}
		}
	}
}
