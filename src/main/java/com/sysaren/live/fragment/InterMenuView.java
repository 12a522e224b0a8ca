/*
 * Binds an activity's home menu, which is found in the activity's existing view tree and not
 * inflated, to this object, which listens for both clicks and toggle changes. The constructor runs
 * init at once, so the activity's content must already contain layout_home_menu. Three toggles
 * load their stored boolean settings through DataUtils and write each change straight back. Every
 * click first sends a "toggle" broadcast and then acts on the view id: it starts an activity, logs
 * a statistic or shows the about popup. Which rows are visible depends on Utility.iSCondorctrol
 * and on whether any share targets exist.
 */
package com.sysaren.live.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sysaren.live.R;
import com.sysaren.live.RequestUrl;
import com.sysaren.live.activity.SelectDriverActivity;
import com.sysaren.live.activity.ShareActivity;
import com.sysaren.live.controls.AboutPopWindow;
import com.sysaren.live.entities.ShareObject;
import com.sysaren.live.services.bluetooth.ServeForRemoteControl;
import com.sysaren.live.statistics.StasContants;
import com.sysaren.live.statistics.StasManager;
import com.sysaren.live.utils.DataUtils;
import com.sysaren.live.utils.UiUtility;
import com.sysaren.live.utils.Utility;

public class InterMenuView  implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	
	private Activity mActivity;
	public static String USER_EXIT = "com.sysaren.live.user_exit";
	private Button createDevice;
	private Button createDeviceDiy;
	private View mView;
	private TextView homeTitle;
	private ToggleButton shakePrompt;
	private ToggleButton  substitutionPrompt;
	private ToggleButton screenPrompt;
	private RelativeLayout about;// 关于酷看
	public InterMenuView(Activity activity)
	{
		this.mActivity = activity;
		init();
	}
	/**
	 * 设置actionbar标题
	 * @param text
	 */
	public void sethomeTitleText(String text){
		// Clearing the background removes any icon set by sethomeTitleBackground, so the title
		// shows either text or an icon, never both.
		homeTitle.setText(text);
		homeTitle.setBackgroundResource(0);
	}
	/**
	 * 设置actionbar标题
	 * @param resid
	 */
	public void sethomeTitleText(int resid){
		homeTitle.setText(resid);
		homeTitle.setBackgroundResource(0);
	}
	
	/**
	 * 设置标题icon图片
	 * @param resid
	 */
	public void sethomeTitleBackground(int resid){
		// Empties the text so that only the background icon is visible.
		homeTitle.setText("");
		homeTitle.setBackgroundResource(resid);
	}

	private LinearLayout deviceDiyLl;
	private RelativeLayout mFriendsRecommended;//好友推荐
	private RelativeLayout mKukanFeedback;//意见反馈
	private RelativeLayout mHelp;//使用说明
	private TextView promptTv;
	/**
	 * 初始化
	 */
	private void init(){
		// The lookup goes through the activity, so if the layout is not on screen yet, mView is
		// null and the next lookup throws a NullPointerException.
		mView = mActivity.findViewById(R.id.layout_home_menu);
		createDevice = (Button) mView.findViewById(R.id.create_device);
		about = (RelativeLayout) mView.findViewById(R.id.about);
		shakePrompt = (ToggleButton) mView.findViewById(R.id.shake_prompt);
		substitutionPrompt = (ToggleButton) mView.findViewById(R.id.substitution_prompt);
		promptTv = (TextView) mView.findViewById(R.id.prompt_tv);
		homeTitle = (TextView) mView.findViewById(R.id.home_title);
		screenPrompt = (ToggleButton) mView.findViewById(R.id.screen_prompt);
		// The saved states are applied before the listeners are attached further down, so
		// restoring them does not call onCheckedChanged and write the same values back.
		shakePrompt.setChecked(DataUtils.shake_prompt(mActivity));
		deviceDiyLl = (LinearLayout) mView.findViewById(R.id.device_diy_ll); 
		createDeviceDiy = (Button) mView.findViewById(R.id.create_device_diy);
		mFriendsRecommended=(RelativeLayout)mView.findViewById(R.id.friends_recommended);
		mKukanFeedback=(RelativeLayout)mView.findViewById(R.id.kukan_feedback);
		mHelp=(RelativeLayout)mView.findViewById(R.id.help);
		// "is_volume_key" and "is_reverse" are the same keys that onCheckedChanged writes, so each
		// toggle shows its last saved state.
		substitutionPrompt.setChecked(DataUtils.getKeyBoolValue(mActivity, "is_volume_key"));
		screenPrompt.setChecked(DataUtils.getKeyBoolValue(mActivity, "is_reverse"));
		mView.setOnClickListener(this);
		createDevice.setOnClickListener(this);
		createDeviceDiy.setOnClickListener(this);
		mFriendsRecommended.setOnClickListener(this);
		mKukanFeedback.setOnClickListener(this);		
		screenPrompt.setOnCheckedChangeListener(this);
		substitutionPrompt.setOnCheckedChangeListener(this);
		shakePrompt.setOnCheckedChangeListener(this);
		about.setOnClickListener(this);
		mHelp.setOnClickListener(this);
		// When this is true, the prompt text and the DIY row are shown, and the feedback,
		// recommend and help rows are hidden.
		if(Utility.iSCondorctrol(mActivity)){
			promptTv.setVisibility(View.VISIBLE);
			deviceDiyLl.setVisibility(View.VISIBLE);
			mKukanFeedback.setVisibility(View.GONE);
			mFriendsRecommended.setVisibility(View.GONE);
			mHelp.setVisibility(View.GONE);
		}
		// This runs after the branch above, so the recommend row is also hidden whenever there are
		// no share targets.
		if(Utility.isEmpty(Utility.getShareTargets(mActivity))){
			mFriendsRecommended.setVisibility(View.GONE);
		}
	}

	/**
	 * 执行onCreateView返回的View
	 */
	public View onCreateView(){
		// Returns the view found in init. No inflation happens, so every call returns the same
		// instance.
		return mView;
	}
	
	/**
	 * 执行onResume()需要做的操作
	 */
	public void onResume(){
		
	}

	@Override
	public void onClick(View v) {
		// Sent before the switch on every click, including clicks on the menu background, which
		// reach only the default case.
		Intent toggleIntent = new Intent();
		toggleIntent.setAction("toggle");
		mActivity.sendBroadcast(toggleIntent);
		Intent intent = new Intent();
		switch (v.getId()) {
		// The activity to open is chosen in order: InterDeviceActivity when iSCondorctrol is true,
		// otherwise the class named by R.string.add_control when isByoIR is true, otherwise
		// SelectDriverActivity.
		case R.id.create_device :			
			StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_new", "菜单栏中添加");
			if(Utility.iSCondorctrol(mActivity)){
				String addControl = "InterDeviceActivity";
				// The class name is the app package name plus ".activity." plus the simple name.
				// If no such class exists, Class.forName throws before the setting is stored, and
				// the catch only prints the trace, so nothing opens.
				String packageName = mActivity.getPackageName() + ".activity." + addControl;
				try {
					intent.setClass(mActivity,  Class.forName(packageName));
					intent.putExtra("isfirst", true);
					DataUtils.setKeyValue(mActivity, DataUtils.DEVICE_CONNECT_TYPE,
							ServeForRemoteControl.getDeviceModel(mActivity));
					mActivity.startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}else if(ServeForRemoteControl.isByoIR(mActivity)){
				String addControl = mActivity.getString(R.string.add_control);
				String packageName = mActivity.getPackageName() + ".activity." + addControl;
				try {
					intent.setClass(mActivity,  Class.forName(packageName));
					intent.putExtra("isfirst", true);
					DataUtils.setKeyValue(mActivity, DataUtils.DEVICE_CONNECT_TYPE,
							ServeForRemoteControl.getDeviceModel(mActivity));
					mActivity.startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}else{
				intent.setClass(mActivity, SelectDriverActivity.class);
				mActivity.startActivity(intent);
			}
			break;
		// Does something only when iSCondorctrol is true, which is also the only case where init
		// shows the DIY row. Otherwise the click only sends the broadcast. The extra "fromAddDIY"
		// is what separates this from the plain add path.
		case R.id.create_device_diy:
			if (Utility.iSCondorctrol(mActivity)) {
				String addControl = "InterDeviceActivity";
				String packageName = mActivity.getPackageName() + ".activity."
						+ addControl;
				try {
					intent.setClass(mActivity, Class.forName(packageName));
					intent.putExtra("isfirst", true);
					intent.putExtra("fromAddDIY", true);
					DataUtils
							.setKeyValue(mActivity,
									DataUtils.DEVICE_CONNECT_TYPE,
									ServeForRemoteControl
											.getDeviceModel(mActivity));
					mActivity.startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.friends_recommended:
			Utility.onEvent(mActivity, "setup_share");
			StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_share", "");
			Intent i=new Intent(mActivity,ShareActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ShareObject shareObject = new ShareObject();
			// replaceFirst treats "%S" as a regular expression, which here matches just the
			// literal text. For example, "Try %S" becomes "Try " followed by the app name, and
			// only the first occurrence is replaced.
			String content = mActivity.getResources().getString(R.string.share_content).replaceFirst("%S", mActivity.getResources().getString(R.string.app_name));
			// String.replace swaps every literal "{appid}" for the app id. The shared text becomes
			// the content, one space, then this URL.
			String url = RequestUrl.APPLICATION_UPDATE_URL.replace("{appid}", Utility.getAPPId(mActivity));
			shareObject.setContent(content +" "+ url);
			i.putExtra(ShareActivity.SHARE_OBJECT,shareObject);
			mActivity.startActivity(i);
			break;
		case R.id.kukan_feedback:
			StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_feedback", "");
			Utility.openQQClient(mActivity, RequestUrl.HELP_URL);
			break;
		case R.id.help:
			// The page title is the fixed string passed here. The statistic is logged under the
			// control module with the help URL as its value.
			UiUtility.forwardWebViewAct(mActivity, "使用说明", RequestUrl.HELP_ZERO);
			StasManager.addActionLog(StasContants.MODULE_CTRL, "app_help", RequestUrl.HELP_ZERO);
			break;
		case R.id.about:
			// A new popup is built on each click and anchored to the window's decor view.
			AboutPopWindow popupWindow = new AboutPopWindow(mActivity);
			popupWindow.ShowAboutPopWindow(mActivity.getWindow().getDecorView());
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each toggle writes its new state at once: shake through its own store, the other two
		// under the keys that init reads back. Each if/else pair stores exactly isChecked.
		switch (buttonView.getId()) {
		case R.id.shake_prompt:
			DataUtils.storeShake_prompt(mActivity, isChecked);
			break;
		case R.id.substitution_prompt:
			if (isChecked) {
				DataUtils.setKeyValue(mActivity, "is_volume_key",
						true);
			} else {
				DataUtils.setKeyValue(mActivity, "is_volume_key",
						false);
			}
			break;
		case R.id.screen_prompt:
			if (isChecked) {
				DataUtils.setKeyValue(mActivity, "is_reverse",
						true);
			} else {
				DataUtils.setKeyValue(mActivity, "is_reverse",
						false);
			}
			break;
		}

	}
	
}
