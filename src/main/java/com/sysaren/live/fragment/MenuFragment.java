/*
 * Decides which menu to use by calling judgeVersion separately in onCreateView, onStart and
 * onResume, so all three must read the same resource value. onAttach builds a MenuView with Weibo
 * auth only when the activity implements ActivityInterface. Otherwise onCreateView creates one
 * without auth.
 */
package com.sysaren.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysaren.live.R;
import com.sysaren.live.activity.ActivityInterface;
import com.sysaren.live.services.SinaWeiboAuth;
import com.sysaren.live.utils.Log;
import com.sysaren.live.utils.Utility;

/**
 * Hosts one of two menus, chosen by R.string.home_page: InterMenuView when it equals
 * "homenav.view.ZYHomeActivity", otherwise MenuView.
 */
public class MenuFragment extends Fragment {
	private Activity mActivity;
	private MenuView menuView;
	private InterMenuView zyMenuView;
	public MenuFragment()
	{
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		if(mActivity instanceof ActivityInterface)
		{
			SinaWeiboAuth attentionAuth = ((ActivityInterface)mActivity).getSinaWeibo();
			menuView =new MenuView(mActivity,attentionAuth);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view  = null;
		if(judgeVersion().equals("homenav.view.ZYHomeActivity")){
			zyMenuView = new InterMenuView(mActivity);
			view = zyMenuView.onCreateView();
		}else{
			if(menuView == null)
			{
				menuView =new MenuView(mActivity,null);
			}
			view = menuView.onCreateView(inflater, container, savedInstanceState);
		}
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if(!judgeVersion().equals("homenav.view.ZYHomeActivity")){
			// MenuView's onStart is called here and again from onResume.
			menuView.onStart();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		Utility.onEvent(mActivity, "setup");
		if(judgeVersion().equals("homenav.view.ZYHomeActivity")){
			// InterMenuView's onResume is empty, so only the "setup" event is logged on this path.
			zyMenuView.onResume();
		}else{
			menuView.onStart();
		}
	}
	public void setQQText() {
		// menuView is null when the InterMenuView branch is used and the activity does not
		// implement ActivityInterface, so this call then throws.
		menuView.setQQText();
	}

	public MenuView getMenuView(){
		return menuView;
	}
	/**
	 * 判断当前版本是首页版本
	 * @return 首页nav名称字符串
	 */
	public String judgeVersion() {
		Log.i("xyl","当前版本为："+mActivity.getResources().getString(R.string.home_page)+"");
		return mActivity.getResources().getString(R.string.home_page);
	}
}
