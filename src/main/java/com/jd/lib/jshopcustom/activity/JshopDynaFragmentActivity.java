/*
 * Builds a tabbed channel screen whose pages come from a list of tab entries. onCreate reads the
 * launching intent, or saved state when there is no intent, binds the views and sends two
 * asynchronous requests, each with a listener that holds this activity. initFragment turns tabList
 * into pager pages: it gives each page its own copy of the shared arguments Bundle and picks the
 * hot or dynamic fragment by tabType, then wires the tab layout to the pager. currentPosition,
 * tabList and pagerAdapter are shared state, read by onResume, scrollToNextTab, selectHotTab,
 * showToast and the follow-tip methods. Badge updates arrive through the observer callback and are
 * passed to messageHandler as what 9999 messages; onPause drops the queued ones and unregisters
 * the observer.
 */
package com.jd.lib.jshopcustom.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jd.lib.jshopcustom.R;
import com.jd.lib.jshopcustom.entity.JShopInfoEntity;
import com.jd.lib.jshopcustom.entity.JShopLabelEntity;
import com.jd.lib.jshopcustom.fragment.JShopDynamicFragment;
import com.jd.lib.jshopcustom.fragment.JShopHotFragment;
import com.jd.lib.jshopcustom.util.JShopErrorViewHelper;
import com.jd.lib.jshopcustom.ui.JShopCustomViewPager;
import com.jd.lib.jshopcustom.ui.JShopDynamicFragmentPopWindow;
import com.jd.lib.jshopcustom.ui.JShopUpdateToast;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.messagecenter.view.MessageRedObserver;
import com.weltetia.common.messagecenter.view.NewMessagRedManager;
import com.weltetia.common.messagecenter.view.NewMessageRedInfo;
import com.weltetia.common.model.smarttablayout.SmartTabLayout;
import com.weltetia.common.model.smarttablayout.utils.FragmentPagerItem;
import com.weltetia.common.model.smarttablayout.utils.FragmentPagerItemAdapter;
import com.weltetia.common.model.smarttablayout.utils.FragmentPagerItems;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;
import com.weltetia.jdsdk.utils.DPIUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 动态频道的主页面，支持tab切换
 */
public class JshopDynaFragmentActivity extends JShopCustomBaseActivity implements View.OnClickListener, MessageRedObserver {
	static final boolean DEBUG = Log.E;
	/**
	 * 根布局
	 */
	private RelativeLayout rootView;
	/**
	 * 顶部标题栏
	 */
	private View titleView;
	/**
	 * 左上角返回按钮
	 */
	private ImageView backButton;
	/**
	 * 用于切换tab的viewpager
	 */
	JShopCustomViewPager viewPager;
	/**
	 * 用于放入viewpager各tab页面的容器
	 */
	FragmentPagerItems pagerItems;
	/**
	 * viewpager对应的适配器
	 */
	FragmentPagerItemAdapter pagerAdapter;
	/**
	 * 我的图标
	 */
	View mineIcon;
	/**
	 * 顶部tab栏
	 */
	SmartTabLayout tabLayout;
	/**
	 * 关注提示弹窗
	 */
	PopupWindow followTipPopup;
	/**
	 * 动态频道的拓展功能弹窗
	 */
	JShopDynamicFragmentPopWindow dynamicPopWindow;
	/**
	 * 吐司弹窗
	 */
	public JShopUpdateToast toast;
	public String channelId = "1";
	/**
	 * 需要重新请求红点
	 */
	public boolean needRequestMessage = true;
	/**
	 * 是否首次加载
	 */
	boolean firstLoad = true;
	boolean needAnim = false;
	/**
	 * Receives the what 9999 messages built in onMessageRedReceived, each carrying "style" and
	 * "num" ints; onPause removes any still queued.
	 */
	private Handler messageHandler = new DynaMessageHandler(this);
	View errorView;

	View rlContent;

	// 顶部标题图片
	ImageView titleImage;

	// 标签页信息对象集合
	ArrayList<JShopLabelEntity> tabList = null;
	// 错误view辅助器
	private JShopErrorViewHelper errorViewHelper = null;

	/**
	 * Sets slideSkipped, so the next scrollToNextTab call clears the flag and returns without
	 * moving; the result is always true.
	 */
	static boolean markSlideSkipped(JshopDynaFragmentActivity activity) {
		activity.slideSkipped = true;
		return true;
	}

	/**
	 * Clears firstLoad; the result is always false.
	 */
	static boolean clearFirstLoad(JshopDynaFragmentActivity activity) {
		activity.firstLoad = false;
		return false;
	}

	/**
	 * INVISIBLE rather than GONE, so the icon keeps its layout space while hidden.
	 */
	static void updateMineIconVisibility(JshopDynaFragmentActivity activity) {
		activity.mineIcon.setVisibility(activity.mineIconVisible ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 根据tab列表创建各tab页面，列表为空时显示错误页
	 */
	static void initFragment(JshopDynaFragmentActivity activity) {
		// A null or empty list falls through to the error branch instead of building an empty
		// pager.
		if (activity.tabList != null && activity.tabList.size() > 0) {
			Log.d("JshopDynaFragmentActivity", " ====  initFragment  ====  ");
			activity.errorView.setVisibility(View.GONE);
			activity.rlContent.setVisibility(View.VISIBLE);
			activity.tabLayout.setCustomTabView(new DynaTabViewProvider(activity));
			// A fresh FragmentPagerItems on every call, so a repeated call replaces the pages
			// rather than adding to them.
			activity.pagerItems = new FragmentPagerItems(activity);
			for (int i = 0; i < activity.tabList.size(); i++) {
				JShopLabelEntity entity = activity.tabList.get(i);
				Bundle bundle = new Bundle();
				// The per-tab keys are put into a clone, so they never leak into arguments or into
				// the bundles of other tabs.
				if (activity.arguments != null) {
					bundle = (Bundle) activity.arguments.clone();
				}
				bundle.putInt("position", i);
				bundle.putInt("tabType", entity.tabType);
				bundle.putString("tabId", entity.tabId);
				bundle.putString("tabName", entity.tabName);
				// Types 1 and 2 become hot pages, 3 becomes a dynamic page, and any other type
				// adds no page. Pager indices can therefore trail tabList indices: types [1,5,3]
				// give two pages, with the follow page at pager index 1 but list index 2.
				if (entity.tabType != 1 && entity.tabType != 2) {
					if (entity.tabType == 3) {
						// 关注tab
						activity.followTipTabIndex = activity.pagerItems.size();
						activity.pagerItems.add(FragmentPagerItem.of(entity.tabName, JShopDynamicFragment.class, bundle));
						// The page view is reported only when this tab is the first entry of the
						// list.
						if (i == 0) {
							JDMtaUtils.sendPagePv(activity, JShopDynamicFragment.class.getName(),
									activity.getPageParam(), "ShopDynamicState_Main", "");
						}
					}
				} else {
					// 推荐tab
					activity.pagerItems.add(FragmentPagerItem.of(entity.tabName, JShopHotFragment.class, bundle));
					if (i == 0) {
						JDMtaUtils.sendPagePv(activity, JShopHotFragment.class.getName(), activity.getPageParam(),
								"ShopHotMerge_Main", "");
					}
				}
			}
			// Exactly 4 tabs share the width evenly with 10dp text padding, fewer use 24dp, and
			// more are not distributed evenly. Divider padding is (screenWidth / count − 60dp) /
			// 2; with a 1080px screen, 3 tabs and 60dp = 180px, that gives (360 − 180) / 2 = 90px.
			if (activity.tabList.size() == 4) {
				activity.tabLayout.setDistributeEvenly(true);
				activity.tabLayout.setTabViewTextHorizontalPadding(DPIUtil.dip2px(10.0f));
				activity.tabLayout.setTabDividerHorizontalPadding((DPIUtil.getWidth() / activity.tabList.size()
						- DPIUtil.dip2px(60.0f)) / 2);
			} else if (activity.tabList.size() < 4) {
				activity.tabLayout.setDistributeEvenly(true);
				activity.tabLayout.setTabViewTextHorizontalPadding(DPIUtil.dip2px(24.0f));
				activity.tabLayout.setTabDividerHorizontalPadding((DPIUtil.getWidth() / activity.tabList.size()
						- DPIUtil.dip2px(60.0f)) / 2);
			} else {
				activity.tabLayout.setDistributeEvenly(false);
				activity.tabLayout.setTabViewTextHorizontalPadding(DPIUtil.dip2px(24.0f));
			}
			activity.tabLayout.invalidate();
			// The custom colorizer is installed only when there is a single tab.
			if (activity.tabList.size() == 1) {
				activity.tabLayout.setCustomTabColorizer(new DynaTabColorizer(activity));
			}
			// The pager gets the new adapter before tabLayout.setViewPager, so it already holds
			// these pages when the tab layout is attached to it.
			activity.pagerAdapter = new FragmentPagerItemAdapter(activity.getSupportFragmentManager(), activity.pagerItems);
			activity.viewPager.setAdapter(activity.pagerAdapter);
			activity.tabLayout.setViewPager(activity.viewPager);
			activity.tabLayout.setOnTabClickListener(new DynaTabClickListener(activity));
			activity.tabLayout.setOnPageChangeListener(new DynaPageChangeListener(activity));
			activity.viewPager.setVisibility(View.VISIBLE);
		} else {
			Log.d("JshopDynaFragmentActivity", "  === toShowErrView  ===  ");
			activity.errorView.setVisibility(View.VISIBLE);
			activity.rlContent.setVisibility(View.GONE);
			// showErrorView sets the same visibilities again and also fills in the error texts,
			// image and retry listener.
			activity.showErrorView();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 布局
		super.onCreate(savedInstanceState);

		// Must come before every findViewById below.
		setContentView(R.layout.jshop_dyna_fragment_layout);

		// 接受intent并处理，获取外部传入的参数
		Intent intent = getIntent();
		// Saved state is read only when there is no intent; when an intent exists, its values win
		// even on re-creation.
		if (intent != null) {
			parseIntent(intent);
		} else if (savedInstanceState != null) {
			currentTab = savedInstanceState.getInt("currentTab");
			arguments = savedInstanceState.getBundle("mBundle");
		}
		setPageId("ShopDynamicStateChannel_Main");

		// 下面获取主布局控件。1、根布局 2、顶部标题view 3、"我的" 4、返回按钮 5、tablayout
		rootView = findViewById(R.id.root_view);
		titleView = findViewById(R.id.title);
		mineIcon = findViewById(R.id.jshop_mine_icon);
		// Starts hidden; updateMineIconVisibility later applies mineIconVisible.
		mineIcon.setVisibility(View.INVISIBLE);
		mineIcon.setOnClickListener(new DynaMineIconClickListener(this));
		backButton = findViewById(R.id.back);
		backButton.setOnClickListener(this);
		tabLayout = findViewById(R.id.jshop_dynamic_tab);
		tabLayout.setTitleAutoCenter();
		tabLayout.setDistributeEvenly(true);
		viewPager = findViewById(R.id.jshop_tab_container);
		// 更多
		findViewById(R.id.jshop_dynamic_more_layout).setOnClickListener(moreClickListener);
		// The badge that showRedPoint switches between VISIBLE and GONE.
		redPoint = findViewById(R.id.jshop_red_point);
		rlContent = findViewById(R.id.normal_view);
		errorView = findViewById(R.id.jshop_error_view);

		titleImage = findViewById(R.id.jshop_dynamic_title_img);
		// Stays hidden until showTitleImage makes it visible.
		titleImage.setVisibility(View.GONE);
		// 从服务器请求默认tab配置
		requestTabConfig();
		// 请求活动tab配置
		requestActivityTab();
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new intent. parseIntent then overwrites
		// currentTab and arguments, but pages that are already built keep the bundles they were
		// given.
		setIntent(intent);
		parseIntent(intent);
	}

	/**
	 * 外部传入的参数，用于生成各个tab页面的参数
	 */
	Bundle arguments;
	int currentTab = 2;

	/**
	 * 接受外部intent，解析出各个参数以及当前的tab
	 *
	 * @param intent
	 */
	private void parseIntent(Intent intent) {
		// A missing extra falls back to 2.
		currentTab = intent.getIntExtra("currentTab", 2);
		arguments = intent.getExtras();
		// fromShopHead changes only when a "source" key is present, so a later intent without one
		// keeps the earlier value.
		if (arguments != null && arguments.containsKey("source")) {
			fromShopHead = "shopHead".equals(arguments.getString("source"));
		}
		// 从"我的"入口跳转进来时标记来源
		int jumpFrom = intent.getIntExtra("jumpFrom", -1);
        Log.d("JshopDynaFragmentActivity", " i ==  " + jumpFrom);
		// The "from" mark is added only when extras exist and jumpFrom is 5.
		if (arguments != null && jumpFrom == 5) {
			arguments.putString("from", "我的");
		}

		// Sent on every parseIntent call while fromShopHead is true, including calls from
		// onNewIntent.
		if (fromShopHead) {
            /*
             * Mta上报
             */
			JDMtaUtils.sendCommonData(
					this,
					"Shop_ShareReturn",
					"Shop_ShopDynamicState_Share",
					"", this, "", "", "", "", "");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;

		int currentTabType = -1;
		// currentTabType stays −1 when the list is missing or the position is out of range, and
		// then neither fragment is rebound.
		if (tabList != null && tabList.size() > 0 && currentPosition < tabList.size()) {
			currentTabType = tabList.get(currentPosition).tabType;
		}

		// 重新把当前activity绑定给当前tab对应的fragment
		if (pagerAdapter != null) {
			int count = pagerAdapter.getCount();
			if (count > 0 && count >= currentPosition) {
				Fragment fragment = pagerAdapter.getItem(currentPosition);
				// The activity is rebound only when the fragment class matches the tab type: 3 for
				// the dynamic page, 1 or 2 for the hot page.
				if (fragment != null && fragment instanceof JShopDynamicFragment && currentTabType == 3) {
					((JShopDynamicFragment) fragment).bindActivity(this);
				}
				if (fragment != null && fragment instanceof JShopHotFragment && (currentTabType == 1 || currentTabType == 2)) {
					((JShopHotFragment) fragment).bindActivity(this);
				}
			}
		}
		// 注册个人消息观察者
		NewMessagRedManager.getInstance(LoginUserBase.getLoginUserName());
		// Registered on every resume and deregistered in onPause, so badge callbacks arrive only
		// while this screen is in front.
		NewMessagRedManager.registPersonalMessageObserver(this);
		// needRequestMessage limits the request to one per resume; onPause sets it back to true,
		// so each return to the foreground asks again when logged in.
		if (LoginUserBase.hasLogin() && needRequestMessage) {
			needRequestMessage = false;
			NewMessagRedManager.getInstance(LoginUserBase.getLoginUserName());
			NewMessagRedManager.requestMessage(getHttpGroupaAsynPool());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		cancelToast();
		// Drops badge updates that are still queued, so none are applied after pausing.
		if (messageHandler != null && messageHandler.hasMessages(9999)) {
			messageHandler.removeMessages(9999);
		}
		NewMessagRedManager.deregisterPersonalMessageObserver(this);
		needRequestMessage = true;
	}

	/**
	 * 当前是否已是最后一个tab
	 */
	public final boolean isLastTab() {
		// A null list counts as the last tab. With an empty list, size − 1 is −1, so position 0
		// also counts as last.
		return tabList == null || currentPosition >= tabList.size() - 1;
	}

	public final void scrollToNextTab() {

		// A pending skip is used up by exactly one call, and both flags are cleared on that path.
		if (slideSkipped) {
			slideSkipped = false;
			suppressSlide = false;
			return;
		}
		suppressSlide = false;
		// No-op when already on the last tab or before the tab layout is bound.
		if (tabList == null || currentPosition >= tabList.size() - 1 || tabLayout == null) {
			return;
		}
		try {
			JDMtaUtils.sendCommonData(this, "ShopDynamicState_SlidetoNext", "", "", this, "", "", "",
					"ShopDynamicState_Main", "");
			// The pager moves through the tab's own click handling. Any exception, such as one
			// from a missing tab view, is printed and swallowed.
			tabLayout.getTabAt(currentPosition + 1).performClick();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 发送请求，获取tab顺序配置
	 */
	final void requestTabConfig() {
		HttpSetting httpSetting = new HttpSetting();
		httpSetting.setHost(Configuration.getJshopHost());
		httpSetting.setFunctionId("getDoc");
		// Asks the getDoc function for key "tab52"; DynaTabConfigListener handles the response.
		httpSetting.putJsonParam("key", "tab52");
		httpSetting.setNotifyUser(false);
		httpSetting.setUseFastJsonParser(true);
		httpSetting.setEffect(0);
		httpSetting.setListener(new DynaTabConfigListener(this));
		getHttpGroupaAsynPool().add(httpSetting);
	}

	/**
	 * 发送请求，获取活动tab配置
	 */
	final void requestActivityTab() {
		HttpSetting httpSetting = new HttpSetting();
		httpSetting.setHost(Configuration.getJshopHost());
		// Same host and async pool as requestTabConfig, but with effect 1 and handled by
		// DynaActivityTabListener.
		httpSetting.setFunctionId("getShopActivityTab");
		httpSetting.setNotifyUser(false);
		httpSetting.setUseFastJsonParser(true);
		httpSetting.setEffect(1);
		httpSetting.setListener(new DynaActivityTabListener(this));
		getHttpGroupaAsynPool().add(httpSetting);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; any other view routed here is ignored.
		if (v.getId() == R.id.back) {//返回
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Written before super so both values are in outState; onCreate reads them back only when
		// there is no intent.
		outState.putInt("currentTab", currentTab);
		outState.putBundle("mBundle", arguments);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}


	public final void showErrorView() {
		Log.d("JshopDynaFragmentActivity", "  ===  toShowErrView  ===  ");
		// The helper is created once and reused for later errors. createErrorView replaces
		// errorView, so later visibility changes act on the view it returns.
		if (errorViewHelper == null) {
			errorViewHelper = new JShopErrorViewHelper(this, (LinearLayout) errorView);
		}
		errorView = errorViewHelper.createErrorView(retryClickListener);
		errorViewHelper.setTexts(getString(R.string.jshop_net_fail), getString(R.string.jshop_net_check), "");
		errorViewHelper.setImageResource(com.weltetia.common.R.drawable.y_03);
		errorView.setVisibility(View.VISIBLE);
		rlContent.setVisibility(View.GONE);
	}

	/**
	 * 切换至“推荐”tab
	 */
	public final void selectHotTab() {
		if (tabList != null && tabList.size() > 0) {
			int hotTabPosition = -1;
			for (int i = 0; i < tabList.size(); i++) {
				JShopLabelEntity entity = tabList.get(i);
				// Picks the first entry of type 1. Type 2 entries also use the hot fragment but
				// are never selected here.
				if (entity != null && entity.tabType == 1) {
					hotTabPosition = i;
					break;
				}
			}
			if (hotTabPosition != -1) {
				try {
					tabLayout.getTabAt(hotTabPosition).performClick();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	public final void setPagerCanScroll(boolean canScroll) {
		// viewPager is null until onCreate binds it, so earlier calls are ignored.
		if (viewPager != null) {
			viewPager.setCanScroll(canScroll);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public final void showFollowTip() {
		// −1 means initFragment added no follow page.
		if (followTipTabIndex == -1) {
			return;
		}
		View viewAtIndex = null;
		try {
			viewAtIndex = tabLayout.getTabAt(followTipTabIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (viewAtIndex == null) {
			return;
		}
		Rect mViewRect = new Rect();
		viewAtIndex.getGlobalVisibleRect(mViewRect);
		Log.d("JshopDynaFragmentActivity", "  mViewRect.width == " + mViewRect.width() + " , mViewRect.height == " + mViewRect.height());
		int[] mViewLocation = new int[2];
		viewAtIndex.getLocationOnScreen(mViewLocation);
		Log.d("JshopDynaFragmentActivity", "  mViewRect.x == " + mViewLocation[0] + " ,  mViewRect.y == " + mViewLocation[1]);
		// 只要有一部分超出屏幕就不显示了
		if (mViewLocation[0] < 0 || mViewLocation[0] + mViewRect.width() > DPIUtil.getWidth()) {
			return;
		}
		// The tip appears only while this preference still holds its default of true.
		if (!getBooleanFromPreference("jshop_follow_normal_first", true)) {
			return;
		}
		// Written before the popup is built, so the tip is shown at most once even if later steps
		// return early.
		putBooleanToPreference("jshop_follow_normal_first", false);
		// 创建关注提示弹窗
		followTipPopup = new PopupWindow();

		// 设置要显示的view
		View popView = RelativeLayout.inflate(this, R.layout.jshop_follow_tip_layout, null);
		followTipPopup.setContentView(popView);

		ImageView tipArrow = popView.findViewById(R.id.jshop_follow_tip_arrow);
		ImageView tipContent = popView.findViewById(R.id.jshop_follow_tip_content);

		// centerPos is the tab's horizontal centre on screen; a tab at x = 540 with width 180
		// gives 630.
		int centerPos = mViewLocation[0] + mViewRect.width() / 2;
		Log.d("JshopDynaFragmentActivity", " centerPos  ==  " + centerPos);
		((RelativeLayout.LayoutParams) tipArrow.getLayoutParams()).setMargins(centerPos - DPIUtil.dip2px(3.0f), 0, 0, 0);
		// The 187dp tip is anchored near the left edge (10dp margin) when the tab centre is within
		// half its width of that edge, near the right edge when within half its width of that
		// edge, and otherwise centred under the tab. For a 1080px screen where 187dp = 561px (half
		// 280): centre 200 goes left, centre 900 goes right (180 ≤ 280), and centre 540 gets a
		// left margin of 540 − 280 = 260.
		if (centerPos <= DPIUtil.dip2px(187.0f) / 2) {
			Log.d("JshopDynaFragmentActivity", " follow tip show at left !");
			((RelativeLayout.LayoutParams) tipContent.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			((RelativeLayout.LayoutParams) tipContent.getLayoutParams()).setMargins(DPIUtil.dip2px(10.0f), 0, 0, 0);
		} else if (DPIUtil.getWidth() - centerPos <= DPIUtil.dip2px(187.0f) / 2) {
			Log.d("JshopDynaFragmentActivity", " follow tip show at right !");
			((RelativeLayout.LayoutParams) tipContent.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			((RelativeLayout.LayoutParams) tipContent.getLayoutParams()).setMargins(0, 0, DPIUtil.dip2px(10.0f), 0);
		} else {
			Log.d("JshopDynaFragmentActivity", " follow tip show at center !");
			((RelativeLayout.LayoutParams) tipContent.getLayoutParams()).setMargins(centerPos - DPIUtil.dip2px(187.0f) / 2, 0, 0, 0);
		}
		popView.setOnTouchListener(new DynaFollowTipTouchListener(this));
		// 弹出窗体不获取焦点
		followTipPopup.setFocusable(false);
		// The height is fixed at 59dp and the width spans the window.
		followTipPopup.setHeight(DPIUtil.dip2px(59.0f));
		followTipPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		// 透明背景
		followTipPopup.setBackgroundDrawable(new ColorDrawable(0xffffff));

		followTipPopup.setOutsideTouchable(false);

		// 显示在tab栏下方
		followTipPopup.showAsDropDown(tabLayout, 0, -DPIUtil.dip2px(3.0f));

		// 5s后消失
		post(new DynaFollowTipDismissRunnable(this), 5 * 1000);
	}

	/**
	 * 判断当前是否需要显示关注提示弹窗
	 */
	public final boolean shouldShowFollowTip() {
		// Runs the same checks as showFollowTip but writes no preference and creates no popup, so
		// callers can query it freely.
		if (!getBooleanFromPreference("jshop_follow_normal_first", true)) {
			return false;
		}
		if (followTipTabIndex == -1) {
			return false;
		}
		View viewAtIndex = null;
		try {
			viewAtIndex = tabLayout.getTabAt(followTipTabIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (viewAtIndex == null) {
			return false;
		}
		Rect mViewRect = new Rect();
		viewAtIndex.getGlobalVisibleRect(mViewRect);
		Log.d("JshopDynaFragmentActivity", "  mViewRect.width == " + mViewRect.width() + " , mViewRect.height == " + mViewRect.height());
		int[] mViewLocation = new int[2];
		viewAtIndex.getLocationOnScreen(mViewLocation);
		Log.d("JshopDynaFragmentActivity", "  mViewRect.x == " + mViewLocation[0] + " ,  mViewRect.y == " + mViewLocation[1]);
		// 只要有一部分超出屏幕就不显示了
		if (mViewLocation[0] < 0 || mViewLocation[0] + mViewRect.width() > DPIUtil.getWidth()) {
			return false;
		}
		if (!getBooleanFromPreference("jshop_follow_normal_first", true)) {
			return false;
		}
		return true;
	}

	View.OnClickListener retryClickListener = new DynaRetryClickListener(this);

	/**
	 * 关注tab的位置
	 */
	int followTipTabIndex = -1;

	public void onMessageRedReceived(Map<String, NewMessageRedInfo> map) {
		if (map == null) {
			return;
		}
		// Only the "messageRedInfo" entry matters; any other map content is ignored.
		if (!map.containsKey("messageRedInfo")) {
			return;
		}
		NewMessageRedInfo messageRedInfo = map.get("messageRedInfo");
		if (messageRedInfo == null) {
			return;
		}

		int code;
		// The first flag that holds wins: red dot gives 1, the 9 number gives 0, the 99 number
		// gives 4, and none of them gives 2. num is passed on with every style.
		if (messageRedInfo.isShowRedDot()) {
			code = 1;
		} else if (messageRedInfo.isShow9Number()) {
			code = 0;
		} else if (messageRedInfo.isShow99Number()) {
			code = 4;
		} else {
			code = 2;
		}
		int num = messageRedInfo.num;
		// The style and num are handed to messageHandler instead of updating views inside this
		// callback.
		Message message = Message.obtain();
		message.what = 9999;
		Bundle bundle = new Bundle();
		bundle.putInt("style", code);
		bundle.putInt("num", num);
		message.setData(bundle);
		messageHandler.sendMessage(message);
	}



	public final void cancelToast() {
		if (toast != null) {
			toast.cancel();
		}
	}

	/**
	 * Empty text is ignored, and so is text for a page other than currentPosition. This way a
	 * background page cannot show a toast over the visible one.
	 */
	public final void showToast(String msg, int index) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		if (currentPosition != index) {
			return;
		}
		// An open follow tip is dismissed first, so the tip and the toast are never on screen
		// together.
		if (followTipPopup != null && followTipPopup.isShowing()) {
			followTipPopup.dismiss();
		}
		// One toast is created lazily and then reused; cancelToast relies on this field.
		if (toast == null) {
			toast = new JShopUpdateToast(this);
		}
		toast.setText(msg);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * 是否需要进行右滑
	 */
	boolean suppressSlide = false;
	boolean slideSkipped = false;

	/**
	 * Sets the flag; in this class only scrollToNextTab clears it.
	 */
	public final void suppressSlide() {
		suppressSlide = true;
	}

	/**
	 * "更多"按钮的点击事件
	 */
	private View.OnClickListener moreClickListener = new DynaMoreClickListener(this);
	/**
	 * 当前显示在主界面上的页面
	 */
	int currentPosition = 0;
	/**
	 * 顶部的红点标记
	 */
	ImageView redPoint;

	int pendingIndex = -1;
	boolean initialized = false;
	int defaultTab = 2;
	JShopInfoEntity shopInfo;
	boolean tabsReady = false;
	/**
	 * 当前界面是否被暂停
	 */
	public boolean paused = false;
	/**
	 * 是否是从店铺头部点击过来的动态页面
	 */
	private boolean fromShopHead = false;
	String fromTag = "";

	/**
	 * Read by updateMineIconVisibility; the default true shows the icon once that method runs.
	 */
	boolean mineIconVisible = true;

	static void showRedPoint(JshopDynaFragmentActivity activity, boolean show) {
		if (show) {
			activity.redPoint.setVisibility(View.VISIBLE);
		} else {
			activity.redPoint.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示顶部标题图片，无地址时使用本地默认图
	 */
	static void showTitleImage(JshopDynaFragmentActivity activity, String imageUrl) {
		// A null or empty URL shows the bundled drawable as the background. Otherwise the image is
		// loaded from the URL, with DynaTitleImageListener told the outcome. In both cases the
		// view becomes visible.
		if (TextUtils.isEmpty(imageUrl)) {
			activity.titleImage.setVisibility(View.VISIBLE);
			activity.titleImage.setBackgroundResource(R.drawable.jshop_dynamic_title);
		} else {
			activity.titleImage.setVisibility(View.VISIBLE);
			JDImageUtils.displayImage(imageUrl, activity.titleImage, null, false, new DynaTitleImageListener(activity), null);
		}
	}
}
