/*
 * Hosts the five bottom tabs as fragments and turns launch intents into tab switches or deep
 * links. loadData builds the fragment and button arrays, indexed in parallel with tabIds, and must
 * run before selectTab, which does nothing until then. Switching to the income or invite tab
 * requires login: when logged out, selectTab opens LoginActivity for a result or shows a dialog,
 * and onActivityResult completes the switch. A type extra of 22 routes the intent URI through
 * showIconToast, which URL-decodes a class name and typed extras and starts that activity,
 * deferring through REQUEST_LOGIN when the link needs login.
 */
package com.ixvivel.earn100;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.ixvivel.earn100.tab.IndexFragment;
import com.ixvivel.earn100.tab.IncomeFragment;
import com.ixvivel.earn100.tab.InviteFragment;
import com.ixvivel.earn100.tab.MineFragment;
import com.ixvivel.earn100.tab.SellFragment;
import com.ixvivel.earn100.ui.ActivityNavigator;
import com.ixvivel.earn100.ui.account.LoginActivity;
import com.ixvivel.libs.device.AnimationUtil;
import com.ixvivel.libs.device.DialogHelper;
import com.ixvivel.libs.device.Logger;
import com.ixvivel.libs.device.ToastUtil;
import com.ixvivel.libs.views.supertoast.MIUIUtil;
import com.ixvivel.libs.views.supertoast.SuperToast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MainActivity extends BaseFragmentActivity implements
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Time of the last back press that showed the exit hint. It starts at 0, so the first press
	 * always shows the hint.
	 */
	private long				lastBackPressTime;

	/**
	 * Parallel to tabIds and fragments: index i is the same tab in all three arrays.
	 */
	RadioButton[] tabButtons;
	
	private FragmentManager		fragmentManager;
	private Fragment[]			fragments;
	
	public View tabMineNewDot;
	
	/**
	 * Set only at the end of loadData.
	 */
	private boolean				initialized;

	/**
	 * Index into tabIds of the shown tab, or -1 before loadData.
	 */
	int currentTab = -1;

	/**
	 * Creates all five fragments but adds only the first, tagged "0"; every fragment is hidden in
	 * the same transaction, and selectTab adds the others the first time they are chosen. Only the
	 * first button gets the checked-change listener. tabIds is an instance field set at
	 * construction, so it is ready here even though it is declared below.
	 */
	@Override
	protected void loadData() {
		
		tabMineNewDot = findViewById(R.id.act_main_tab_i_new);
		
		fragmentManager = getSupportFragmentManager();
		fragments = new Fragment[] { new IndexFragment(), new SellFragment(), new IncomeFragment(), new InviteFragment(), new MineFragment() };
		
		tabButtons = new RadioButton[tabIds.length];
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.act_main_layout_container, fragments[0], "0");
		
		tabButtons[0] = (RadioButton) findViewById(tabIds[0]);
		tabButtons[0].setOnCheckedChangeListener(this);
		
		for(int i = 0; i < fragments.length; i ++){
			if( i != 0 ) {
				tabButtons[i] = (RadioButton) findViewById(tabIds[i]);
			}
			transaction.hide(fragments[i]);
		}
		// commitAllowingStateLoss lets the commit go through even after state was saved, at the
		// cost of the change not being restored.
		transaction.commitAllowingStateLoss();
		currentTab = 0;
		initialized = true;
		
		MIUIUtil.showOpenMiuiPermissionActivityDialog(this);
	}

	int[] tabIds = { R.id.act_main_tab_earn, R.id.act_main_tab_shell, R.id.act_main_tab_income, R.id.act_main_tab_invite, R.id.act_main_tab_i };

	@Override
	protected void initViews() {

	}

	@Override
	protected void initHintView() {

	}

	@Override
	public void onCheckedChanged(CompoundButton btn, boolean check) {
		System.out.println(check);
	}

	/**
	 * Takes a view id from tabIds, not an index.
	 */
	final void selectTab(int tabId) {
		if( !initialized ){
			return;
		}
		
		boolean pass = true;
		// Only tabIds[2] (income) and tabIds[3] (invite) need login; every other tab passes.
		if( !app.isLogin ){
			if( tabId == tabIds[2] ){
				pass = false;
			}
			if( tabId == tabIds[3] ){
				pass = false;
			}
		}
		
		if( !pass ){
			// The tip type is 1 for income and 2 for invite. If the tip equals the fixed sentinel
			// string, LoginActivity opens at once with the matching request code; otherwise a
			// dialog shows the tip and MainDialogListener receives the requested tab id.
			final String loginTip = app.getLoginTip( tabId == tabIds[2] ? 1 : 2 );
			if( "fuck2nan".equals(loginTip) ){
				startActivityForResult(new Intent(this, LoginActivity.class), tabId == tabIds[2] ? REQUEST_LOGIN_INCOME : REQUEST_LOGIN_INVITE);
			} else {
				DialogHelper.showDialog(this, loginTip, "登录", "注册", new MainDialogListener(this, tabId), true);
			}
			// Clicks the current tab's button again so the selection returns to the tab that stays
			// visible.
			if( currentTab != -1 ){
				tabButtons[currentTab].performClick();
			}
			
			return;
		}

		// One transaction shows the target tab and hides the rest, and the buttons are checked to
		// match. An id not in tabIds hides every fragment and leaves currentTab unchanged.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		
		for(int i = 0; i < tabIds.length; i ++){
			if( tabIds[i] == tabId ){
				currentTab = i;
				
				// Tagged with its index on first show. An exception from add is swallowed, and
				// show still runs.
				if(!fragments[i].isAdded()){
					try {
						transaction.add(R.id.act_main_layout_container, fragments[i], i+"");
					} catch (Exception e) {
						
					}
				}
				transaction.show(fragments[i]);
				
				tabButtons[i].setChecked(true);
			} else {
				transaction.hide(fragments[i]);
				tabButtons[i].setChecked(false);
			}
		}
		
		transaction.commitAllowingStateLoss();

	}
	
	/**
	 * Posts a TabClickRunnable on the current tab's button after 100 ms, and only once a tab has
	 * been selected.
	 */
	@Override
	protected final void refreshCurrentTab(){
		super.refreshCurrentTab();
		
		if( currentTab != -1 ){
			tabButtons[currentTab].postDelayed(new TabClickRunnable(this), 100);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isHandled = true;
		
		// A press more than 800 ms after the last hint shows the hint again and resets the timer.
		// A press within 800 ms cancels SuperToasts, broadcasts intent_action_finish_all and
		// finishes. Presses at 1000 and 1500 ms exit; presses at 1000 and 1900 ms just show the
		// hint twice. Back down is always consumed.
		if( event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN ){
			long curTime = System.currentTimeMillis();
			if( curTime - lastBackPressTime > 800 ){
				showShortToast("再按一次退出程序");
				lastBackPressTime = curTime;
			} else {
				SuperToast.cancelAllSuperToasts();
				sendBroadcast(new Intent("intent_action_finish_all"));
				finish();
			}
		} else {
			isHandled = super.dispatchKeyEvent(event);
		}
		
		return isHandled;
	}

	/**
	 * Passes the clicked view's id straight to selectTab, so only ids listed in tabIds select a
	 * tab.
	 */
	public void fragmclick(View v) {

		int viewId = v.getId();
		
		selectTab(viewId);

	}

	/**
	 * 登录完成
	 */
	private final int REQUEST_LOGIN = 876;
	/**
	 * Request codes for login started by a refused tab switch; onActivityResult maps each back to
	 * its tab.
	 */
	final int	REQUEST_LOGIN_INCOME	= 8762, REQUEST_LOGIN_INVITE = 8763;

	/**
	 * Acts only on RESULT_OK. The income and invite codes select the refused tab unless it is
	 * already current. REQUEST_LOGIN replays decodedUrl, and any error there is ignored silently.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if( resultCode == Activity.RESULT_OK ){
			if( requestCode == REQUEST_LOGIN_INCOME ){
				if( currentTab != 2 ){
					selectTab(tabIds[2]);
				}
			} else if( requestCode == REQUEST_LOGIN_INVITE ){
				if( currentTab != 3 ){
					selectTab(tabIds[3]);
				}
			} else if ( requestCode == REQUEST_LOGIN ) {
				try {
					// The text after '?' is split on '&': the first part is an activity class name
					// in this app's package, and each later part is name=value=Type. For
					// ?a.B&id=5=Int&on=true=Bool, the intent targets a.B with int id 5 and boolean
					// on true. An unknown Type adds nothing, and a part with fewer than three
					// fields throws.
					String[] attribute_sets = decodedUrl.substring(decodedUrl.indexOf("?") + 1).split("&");
					Intent intent = new Intent();
					String activityName = attribute_sets[0];
					intent.setClassName(getPackageName(), activityName);
					if (attribute_sets.length > 1) {
						for (int i = 1; i < attribute_sets.length; i++) {
							String temp = attribute_sets[i];
							String[] datas = temp.split("=");

							if ("String".equals(datas[2])) {
								intent.putExtra(datas[0], datas[1]);
							} else if ("Bool".equals(datas[2])) {
								intent.putExtra(datas[0], Boolean.parseBoolean(datas[1]));
							} else if ("Int".equals(datas[2])) {
								intent.putExtra(datas[0], Integer.parseInt(datas[1]));
							} else if ("Long".equals(datas[2])) {
								intent.putExtra(datas[0], Long.parseLong(datas[1]));
							} else if ("Float".equals(datas[2])) {
								intent.putExtra(datas[0], Float.parseFloat(datas[1]));
							} else if ("Double".equals(datas[2])) {
								intent.putExtra(datas[0], Double.parseDouble(datas[1]));
							}
						}
					}
					startActivity(intent);
					AnimationUtil.pushLeftInAndOut(this);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Last decoded link, kept so onActivityResult can replay it after login.
	 */
	private String decodedUrl;

	/**
	 * URL-decodes a deep link as UTF-8 and starts the activity it names. A toast appears only if
	 * parsing or launching throws, and null input does nothing.
	 */
	private void showIconToast(String url) {
		if ( null != url ) {
			String decoded = url;
			try {
				decoded = URLDecoder.decode(url, "utf-8");
				decodedUrl = decoded;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if ( !TextUtils.isEmpty(decoded) ) {
				// Links containing need_login launch only when logged in; otherwise the link is
				// replayed from decodedUrl after REQUEST_LOGIN succeeds.
				if(decoded.contains("need_login") ) {
					if( app.isLogin ){
						try {
							String[] attribute_sets = decoded.substring(decoded.indexOf("?") + 1).split("&");
							Intent intent = new Intent();
							String activityName = attribute_sets[0];
							intent.setClassName(getPackageName(), activityName);
							if (attribute_sets.length > 1) {
								for (int i = 1; i < attribute_sets.length; i++) {
									String temp = attribute_sets[i];
									String[] datas = temp.split("=");

									if ("String".equals(datas[2])) {
										intent.putExtra(datas[0], datas[1]);
									} else if ("Bool".equals(datas[2])) {
										intent.putExtra(datas[0], Boolean.parseBoolean(datas[1]));
									} else if ("Int".equals(datas[2])) {
										intent.putExtra(datas[0], Integer.parseInt(datas[1]));
									} else if ("Long".equals(datas[2])) {
										intent.putExtra(datas[0], Long.parseLong(datas[1]));
									} else if ("Float".equals(datas[2])) {
										intent.putExtra(datas[0], Float.parseFloat(datas[1]));
									} else if ("Double".equals(datas[2])) {
										intent.putExtra(datas[0], Double.parseDouble(datas[1]));
									}
								}
							}
							startActivity(intent);
							AnimationUtil.pushLeftInAndOut(this);
						} catch (Exception e) {
							ToastUtil.showToastLong(MainActivity.this, "暂无响应，请稍后重试");
						}
					} else {
						// 先去登录
						startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
						AnimationUtil.pushLeftInAndOut(this);
					}
				} else {
					try {
						String[] attribute_sets = decoded.substring(decoded.indexOf("?") + 1).split("&");
						Intent intent = new Intent();
						String activityName = attribute_sets[0];
						intent.setClassName(getPackageName(), activityName);
						if (attribute_sets.length > 1) {
							for (int i = 1; i < attribute_sets.length; i++) {
								String temp = attribute_sets[i];
								String[] datas = temp.split("=");

								if ("String".equals(datas[2])) {
									intent.putExtra(datas[0], datas[1]);
								} else if ("Bool".equals(datas[2])) {
									intent.putExtra(datas[0], Boolean.parseBoolean(datas[1]));
								} else if ("Int".equals(datas[2])) {
									intent.putExtra(datas[0], Integer.parseInt(datas[1]));
								} else if ("Long".equals(datas[2])) {
									intent.putExtra(datas[0], Long.parseLong(datas[1]));
								} else if ("Float".equals(datas[2])) {
									intent.putExtra(datas[0], Float.parseFloat(datas[1]));
								} else if ("Double".equals(datas[2])) {
									intent.putExtra(datas[0], Double.parseDouble(datas[1]));
								}
							}
						}
						startActivity(intent);
						AnimationUtil.pushLeftInAndOut(this);
					} catch (Exception e) {
						ToastUtil.showToastLong(MainActivity.this, "暂无响应，请稍后重试");
					}
				}
			}
		}
	}
	
	/**
	 * Registered in onCreate for intent_action_newmsg_for_100earn and unregistered in onDestroy.
	 */
	private BroadcastReceiver newMsgReceiver = new LauncherReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main_layout);
		// Stays true on the application until onDestroy resets it.
		app.isFirstLaunch = true;
		
		registerReceiver(newMsgReceiver, new IntentFilter("intent_action_newmsg_for_100earn"));

		// Runs after setContentView so its findViewById calls find the tab views.
		loadData();
		
		// The guide opens once; the flag is cleared right after it is first read as true.
		if ( prefs.getBooleanData("isFirstIn", true) ) {
			ActivityNavigator.toGuide(this);
			prefs.setBooleanData("isFirstIn", false);
		}
		
		// Set by LoadingLauncherActivity from launchType. 22 parses the URI, 1 to 4 select that
		// tab, and -1, 0 or any other value keep the first tab. Exceptions, such as a null URI,
		// are printed and ignored.
		int launchType = getIntent().getIntExtra("type", -1);
		
		if ( launchType == 22 ) {
			try {
				showIconToast(getIntent().getData().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ( launchType > 0 && launchType < 5 ) {
			try {
				selectTab(tabIds[launchType]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.isFirstLaunch = false;
		if ( newMsgReceiver != null ) {
			unregisterReceiver(newMsgReceiver);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.e("onNewIntent...");
		
		// Reads the new intent directly, because getIntent() still returns the original unless
		// setIntent is called. Unlike in onCreate, type 0 switches back to the first tab when
		// another tab is showing.
		int launchType = intent.getIntExtra("type", -1);
		
		if ( launchType == 22 ) {
			try {
				showIconToast(intent.getData().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ( launchType > 0 && launchType < 5 ) {
			try {
				selectTab(tabIds[launchType]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ( launchType == 0 && currentTab != 0 ) {
			try {
				selectTab(tabIds[launchType]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
