/*
 * Base fragment for a tabbed screen with a navigation bar, a tab indicator and a view pager. It
 * inflates fragment_tab, looks up the shared views in initWidget and wires them in binderEvent.
 * Every click on the back, left and right icons goes through one private listener that handles
 * back and left itself, then passes the click to the overridable clickListener(View); switch
 * toggles go to the empty clickListener(View, boolean). onAttach must run first, since the widget,
 * click and Bluetooth code all read mActivity. Subclasses reset pages with viewPageCommon and
 * rename the local-area tab with updateTagName.
 */
package com.sysaren.live.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysaren.live.Contants;
import com.sysaren.live.R;
import com.sysaren.live.activity.ActivityInterface;
import com.sysaren.live.activity.HomeActivity;
import com.sysaren.live.activity.LeadActivity;
import com.sysaren.live.activity.ShakeActivity;
import com.sysaren.live.adapter.TabFragmentStatePagerViewAdapter;
import com.sysaren.live.controls.SpeechRecognitionPopWindow;
import com.sysaren.live.http.ChannelInfoBusinessManage;
import com.sysaren.live.http.impl.ChannelInfoBusinessManageImpl;
import com.sysaren.live.services.bluetooth.ServeForRemoteControl;
import com.sysaren.live.statistics.StasContants;
import com.sysaren.live.statistics.StasManager;
import com.sysaren.live.utils.DataUtils;
import com.sysaren.live.utils.Log;
import com.sysaren.live.utils.UiUtility;
import com.sysaren.live.utils.Utility;
import com.sysaren.live.weiget.SwitchButton;
import com.sysaren.live.weiget.TabPageIndicator;

import java.util.List;

/**
 * The page-change callbacks are empty hooks; onActivityCreated registers this fragment with the
 * tab indicator, so subclasses override them to react to tab changes.
 */
public class TabFragment extends Fragment implements ViewPager.OnPageChangeListener {

    protected boolean processIng = false;
    private final static String TAG = "TabFragment";
    protected Activity mActivity;
    protected Resources mResources;
    protected ViewPager mViewPager;

    /**
     * Static, so all instances share one object; each onAttach replaces it with a new one built on
     * the activity being attached, and the most recent attach wins.
     */
    protected static ChannelInfoBusinessManage mChannelInfoBusinessManage;

    protected TabPageIndicator mTabPageIndicator;
    protected ImageView home_left_back, mImageViewNavigationLeft, mImageViewNavigationRight;
    protected TextView mTextViewNavigationCenter;
    protected SwitchButton mSwitchNavigationCenter;
    protected TextView showCtrNum;
    protected int START_TIMER = 10;
    /**
     * One minute, in milliseconds.
     */
    protected int END_TIMER = 1 * 60 * 1000;
    protected RelativeLayout mRelativeLayout;
    protected FrameLayout mViewpage_linear;
    public static String UPDATE_TABTAG = "com.sysaren.live.fragment.updatehometag";
    public static String UPDATE_NAVLAYOUT = "com.sysaren.live.fragment.update_navlayout";
    protected Button shareButton;
    protected NavlayoutPrompt navLayout;
    /**
     * Read once in onAttach and used only by connDevice, so a device ID stored later is not seen
     * until the fragment attaches again.
     */
    private String stbDeviceID;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        this.mResources = getResources();
        mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(activity);
        stbDeviceID = DataUtils.getKeyStrValue(activity, DataUtils.STB_USED_DEVICEID);
        Log.e(TAG, "onAttach");
    }

    private AnimationDrawable mAnimationDrawable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        initWidget(view);
        binderEvent();

        return view;
    }

    protected void initWidget(View view) {
        home_left_back = (ImageView) view.findViewById(R.id.home_left_back);
        mImageViewNavigationLeft = (ImageView) view.findViewById(R.id.home_left_img);
        mImageViewNavigationRight = (ImageView) view.findViewById(R.id.home_right_img);
        mSwitchNavigationCenter = (SwitchButton) view.findViewById(R.id.home_title_switchBtn);
        mRelativeLayout = (RelativeLayout) view.findViewById(R.id.home_relative);
        mTextViewNavigationCenter = (TextView) view.findViewById(R.id.collect_title);
        mViewpage_linear = (FrameLayout) view.findViewById(R.id.viewpage_linear);

        showCtrNum = (TextView) view.findViewById(R.id.show_ctr_num);
        mTabPageIndicator = (TabPageIndicator) view.findViewById(R.id.page_indicator);
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        shareButton = (Button) view.findViewById(R.id.share);
        // Also called from onResume; it can only hide the right icon, never show it again.
        initImageViewControl();
        // The back button is shown only when MENULIMIT is positive and equals NCTVLIMIT; otherwise
        // it keeps the visibility set in the layout.
        if (Contants.MENULIMIT > 0 && Contants.MENULIMIT == Contants.NCTVLIMIT) {
            home_left_back.setVisibility(View.VISIBLE);
        }

        navLayout = new NavlayoutPrompt(mActivity);
        navLayout.setView(view.findViewById(R.id.layout_prompt));
    }

    @Override
    public void onResume() {
        super.onResume();
        initImageViewControl();
        // onActivityCreated sets touch mode 1, but onResume runs later in the lifecycle, so the
        // sliding menu ends up in mode 2 whenever this fragment resumes.
        if (mActivity instanceof HomeActivity) {
            ((HomeActivity) mActivity).getSlidingMenu().setTouchModeAbove(2);
        }
    }

    public TextView getShowCtrNum() {
        return showCtrNum;
    }

    private void initImageViewControl() {
        if (Utility.isUEICtrlVersion(mActivity.getApplicationContext())) {
            mImageViewNavigationRight.setVisibility(View.GONE);
        }

    }

    /**
     * Needs initWidget to have run first, or these views are null and the listener calls throw.
     */
    protected void binderEvent() {

        home_left_back.setOnClickListener(mOnClickListener);
        mImageViewNavigationLeft.setOnClickListener(mOnClickListener);
        mImageViewNavigationRight.setOnClickListener(mOnClickListener);
        mSwitchNavigationCenter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                clickListener(buttonView, isChecked);
            }
        });
    }

    /**
     * Empty hook for the center switch; subclasses override it to act on the new checked state.
     */
    protected void clickListener(View v, boolean isChecked) {
    }

    /**
     * Receives every click from mOnClickListener after that listener's own handling. The
     * home_control and speech ids are not bound in binderEvent, so those cases run only if a
     * subclass passes clicks for them here.
     */
    protected void clickListener(View v) {

        switch (v.getId()) {
            case R.id.home_control:
                // The double-click guard keeps one tap from stacking two LeadActivity launches and
                // two log entries.
                if (!Utility.isFastDoubleClick()) {
                    StasManager.addActionLog(StasContants.MODULE_MAIN, "main_module", "进入遥控");
                    ((ActivityInterface) mActivity).hideProgressDialog();
                    DataUtils.editToHome(0, mActivity);
                    Intent intent = new Intent();
                    intent.setClass(mActivity, LeadActivity.class);
                    // CLEAR_TOP reuses an existing LeadActivity in the task and finishes the
                    // activities above it instead of adding another copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("isFromHome", 1);
                    startActivity(intent);
                }
                break;
            case R.id.speech:
                // A new popup is built on each click and anchored to the tapped view.
                SpeechRecognitionPopWindow mSpeechRecognitionPopWindow = new SpeechRecognitionPopWindow(mActivity);
                mSpeechRecognitionPopWindow.show(v);
                break;
            case R.id.home_right_img:
                StasManager.addActionLog(StasContants.MODULE_MAIN, "main_module", "摇一摇");
                Intent shakeIntent = new Intent(mActivity, ShakeActivity.class);
                // CLEAR_TOP, as for LeadActivity, keeps repeated taps from stacking ShakeActivity
                // copies.
                shakeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(shakeIntent);
                break;

        }

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.home_left_back:
                    // App IDs listed in COLUMN_TEMPLATE either delegate to onLeftClick (for
                    // "sztv") or finish the activity; every other app ID switches via
                    // UiUtility.switchNCTV. This branch casts without an instanceof check, unlike
                    // home_left_img below.
                    if (Contants.COLUMN_TEMPLATE.contains(Utility.getAPPId(mActivity))) {
                        if ("sztv".equals(Utility.getAPPId(mActivity))) {
                            ActivityInterface aInterface = (ActivityInterface) mActivity;
                            aInterface.onLeftClick();
                        } else {
                            mActivity.finish();
                        }
                    } else {
                        UiUtility.switchNCTV(mActivity);
                    }
                    break;
                case R.id.home_left_img:
                    if (mActivity instanceof ActivityInterface) {
                        ActivityInterface aInterface = (ActivityInterface) mActivity;
                        aInterface.onLeftClick();
                    }

                    break;
            }
            // Runs after the switch for every click, so subclass handling in clickListener follows
            // the built-in back and left actions.
            clickListener(v);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mActivity instanceof HomeActivity) {
            ((HomeActivity) mActivity).getSlidingMenu().setTouchModeAbove(1);
        }
        // The listener is set on the indicator rather than the pager, so page events reach this
        // fragment through the indicator.
        mTabPageIndicator.setOnPageChangeListener(this);
    }

    /**
     * Clears the pager's child views and, when an adapter is set, removes all of its fragments
     * from the child fragment manager in a single transaction. The adapter must be a
     * TabFragmentStatePagerViewAdapter or the cast throws. commit runs even when nothing was
     * queued, and a plain commit throws IllegalStateException if called after the state has been
     * saved.
     */
    protected void viewPageCommon() {
        List<Fragment> mHomeFragments;
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransactions = fragmentManager.beginTransaction();

        if (mViewPager != null) {
            mViewPager.removeAllViews();
            TabFragmentStatePagerViewAdapter mHomeFragmentPagerAdapter = (TabFragmentStatePagerViewAdapter) mViewPager.getAdapter();
            if (mHomeFragmentPagerAdapter != null) {
                mHomeFragments = mHomeFragmentPagerAdapter.getFragments();
                for (Fragment fragment : mHomeFragments) {
                    fragmentTransactions.remove(fragment);
                }
            }
        }
        fragmentTransactions.commit();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public final static String PLAY_BROADCAST_UPDATE_IMAGE = "com.sysaren.live.fragment.Tab.Updateimage";

    /**
     * True only when the activity implements ActivityInterface and its current tab tag equals tag;
     * for example, "home" against a tab host "home" gives true. A null tag throws on equals.
     */
    protected boolean isExecEPG(String tag) {
        Log.i(TAG, "isExecEPG is exec");
        if (mActivity instanceof ActivityInterface) {
            String tabTag = ((ActivityInterface) mActivity).getTabHost();
            Log.i(TAG, "isExecEPG is exec tabTag:" + tabTag + " fragment_tag :" + tag);
            if (tag.equals(tabTag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Acts only when ServeForRemoteControl reports Bluetooth mode and the host is a HomeActivity
     * with a Bluetooth adapter; otherwise it does nothing. With the adapter enabled it requests a
     * connection and connects to the cached stbDeviceID; with it disabled it asks the user to turn
     * Bluetooth on.
     */
    public void connDevice() {

        if (ServeForRemoteControl.isBlueTooth(mActivity)) {
            if (mActivity instanceof HomeActivity) {
                HomeActivity temAct = ((HomeActivity) mActivity);
                if (temAct.getmBluetoothAdapter() != null) {

                    if (temAct.getmBluetoothAdapter().isEnabled()) {
                        ServeForRemoteControl.requestConnDevice(mActivity, temAct.mBluetoothControlHandler);
                        Utility.connectDevice(mActivity, stbDeviceID, temAct.getmBluetoothAdapter());
                    } else {
                        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        // The user's answer comes back to this fragment's onActivityResult with
                        // request code 3; no connection is attempted here.
                        startActivityForResult(enableIntent, 3);
                    }
                }
            }
        }
    }

    /**
     * Renames the first page whose tag id is 3 to the local area name, in both the indicator and
     * the adapter title, and in the title bar if it is the current page. For example, with tag ids
     * [1, 3, 5] and current item 1, index 1 is renamed and the title set. The break stops any
     * later pages with id 3 from being renamed.
     */
    protected void updateTagName(Context context, TabFragmentStatePagerViewAdapter mHomePagerAdapter) {
        for (int i = 0; i < mHomePagerAdapter.getCount(); i++) {
            // tag id 3 marks the local area page
            if (mHomePagerAdapter.getPageTagId(i) == 3) {
                String localName = Utility.getLocalAreaName(context);
                mTabPageIndicator.updateTab(i, localName);
                mHomePagerAdapter.setPageTitle(i, localName);
                if (i == mViewPager.getCurrentItem()) {
                    mTextViewNavigationCenter.setText(localName);
                }
                break;
            }
        }
    }

}
