/*
 * Builds a tabbed shop-street page: it reads the fragment arguments, sends one asynchronous
 * "goodShopByCategories" request, and fills a banner, a slide-in tip bar and a ViewPager of
 * JShopGoodShopCategoryFragment pages from the response. onCreateViews inflates the layout once
 * and calls loadGoods, and onGoodShopLoaded takes the response and ends by calling setupTabs.
 * loadGoods resets selectedIndex to -1 and setupTabs computes it again, and the paging, reporting
 * and refresh methods all read it afterwards. A later login, seen in onResume or
 * refreshAfterLogin, triggers a refresh request. A refresh sends the categories from the last
 * response instead of those from the arguments. Scrolling collapses or restores the banner by
 * animating its top margin.
 */
package com.jd.lib.jshopcustom.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.jshopcustom.R;
import com.jd.lib.jshopcustom.activity.JShopGoodShopActivity;
import com.jd.lib.jshopcustom.entity.Commercial;
import com.jd.lib.jshopcustom.entity.JShopFigureItem;
import com.jd.lib.jshopcustom.entity.JShopGoodShopEvent;
import com.jd.lib.jshopcustom.entity.JShopGoodShopShareInfo;
import com.jd.lib.jshopcustom.entity.JShopNewShopBean;
import com.jd.lib.jshopcustom.ui.JShopNewShopFigureView;
import com.weltetia.cleanmvp.ui.BaseFragment;
import com.weltetia.common.entity.ShareInfo;
import com.weltetia.common.entity.SourceEntity;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.model.smarttablayout.SmartTabLayout;
import com.weltetia.common.model.smarttablayout.utils.FragmentPagerItem;
import com.weltetia.common.model.smarttablayout.utils.FragmentPagerItemAdapter;
import com.weltetia.common.model.smarttablayout.utils.FragmentPagerItems;
import com.weltetia.common.utils.ShareUtil;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class JShopGoodShopFragment extends BaseFragment {

	static final boolean isDebug = Log.D; //是否是开发环境
	View tipView;
	JShopGoodShopActivity activity;
	View brandListScreen;// 品牌列表
	LinearLayout emptyLayout;
	ImageView emptyImage;
	TextView emptyTitle, emptyHint, emptyExtra;
	Button emptyButton;
	String shopUrl, shopImage;

	/**
	 * 网络请求传入以及返回的类目
	 */
	JSONArray argCategories=null,responseCategories=null;
	/**当前类目 */
	String currentCategoryId = "";

	/**
	 * Set to true in onDetach and back to false in onAttach.
	 */
	boolean detached = false;
	private int threshold = 400;
	/**类目列表*/
	ArrayList<JShopNewShopBean.CategoryTab> categoryTabs=null;
	/**轮播图片*/
	ArrayList<JShopFigureItem> figures=null;
	/**
	 * -1 means no tab is selected. loadGoods resets it before each request, and setupTabs,
	 * switchToNextTab and sendSlideToNextData overwrite it.
	 */
	int selectedIndex=-1;//选中类目
	/**
	 * Login state recorded when the view is first inflated. onResume and refreshAfterLogin set it
	 * to true on the first login they see and issue a single refresh request.
	 */
	private boolean loggedIn = false;
	/**页面进入方式*/
	private String inputType="0";//0 未传入类目, 1 传入类目

	/**
	 * Taken from the "index" argument. setupTabs uses it only on a first load with no cid, and
	 * only when it lies between 1 and the tab count minus 1.
	 */
	private int initialIndex=0;

	public ViewPager viewPager;
	private SmartTabLayout tabLayout;
	private FragmentPagerItems pagerItems;
	private FragmentPagerItemAdapter pagerAdapter;
	public SourceEntity source;//传递参数
	public JShopNewShopFigureView bannerView;// 广告位

	int switchType = 3;
	String pageTitle = "";
	String pageName="";

	/**
	 * argCategoryId keeps the cid from the arguments for the fragment's lifetime. newShopJson
	 * holds the raw text of the last response and is handed to every tab page.
	 */
	String argCategoryId="",newShopJson="";

	/**分享的标题图片链接*/
	JShopGoodShopShareInfo shareInfo;

	private View rootView;

	/** 处理好店接口返回的数据 */
	void onGoodShopLoaded(JDJSONObject object, boolean refresh) {
		// Stored before anything else so that the setupTabs call at the end passes this response
		// to the pages.
		newShopJson = object.toString();
		if (brandListScreen != null) {
			brandListScreen.setVisibility(View.VISIBLE);
		}
		if (emptyLayout != null) {
			emptyLayout.setVisibility(View.GONE);
		}
		JDJSONObject shareObject = object.optJSONObject("shareInfo");
		if (shareObject != null) {
			shareInfo = new JShopGoodShopShareInfo(shareObject);
		}
		String iconUrl = object.optString("iconUrl");
		activity.setShopIcon(iconUrl);
		try {
			// If "categories" is missing, optString gives an empty string, which fails to parse.
			// responseCategories then becomes null, and later refresh requests omit the categories
			// parameter.
			responseCategories = new JSONArray(object.optString("categories"));
		} catch (JSONException ex) {
			ex.printStackTrace();
			responseCategories = null;
		}
		JShopNewShopBean bean = new JShopNewShopBean(object);
		shopId = bean.shopId;
		shopName = bean.shopName;
		// Empty ids and names are replaced with the literal text "null", so later reports such as
		// sendSlideToNextData always have a value to send.
		if (TextUtils.isEmpty(shopId)) {
			shopId = "null";
		}
		if (TextUtils.isEmpty(shopName)) {
			shopName = "null";
		}
		JDMtaUtils.sendCommonData(
				activity,
				"GoodShop_Testid",
				TextUtils.isEmpty(shopId) ? "null" : shopId,
				"",
				activity,
				"","","","Shop_ShopStreet",""
		);
		shopUrl = bean.shopUrl;
		shopImage = bean.shopImage;
		Log.e("JShopGoodShopFragment", "url:" + shopUrl + "  img:" + shopImage);
		// Listeners are told over EventBus whether a shop link exists, so they can show or hide
		// the shop icon.
		if (TextUtils.isEmpty(shopUrl)) {
			EventBus.getDefault().post(new JShopGoodShopEvent("good_shop_icon_hide"));
		} else {
			EventBus.getDefault().post(new JShopGoodShopEvent("good_shop_icon_show"));
		}
		categoryTabs = bean.getCategories();
		figures = bean.getFigures();
		if (bannerView != null) {
			// The banner is shown only when at least one figure arrived, and the figures are
			// copied into a new list typed as Commercial.
			if (figures != null && figures.size() > 0) {
				bannerView.setVisibility(View.VISIBLE);
				bannerView.setData(new ArrayList<Commercial>(figures));
			} else {
				bannerView.setVisibility(View.GONE);
			}
		}
		// The tip bar is shown only on a first load, not on a refresh. An empty updateInfo falls
		// back to the default tip string, so the text is never empty.
		if (!refresh) {
			String updateInfo = object.optString("updateInfo");
			if (TextUtils.isEmpty(updateInfo)) {
				updateInfo = getResources().getString(R.string.jshop_good_shop_tip_default);
			}
			if (tipView != null) {
				tipView.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(updateInfo) && tipText != null) {
				tipText.setText(updateInfo);
			}
			if (tipView != null) {
				// 提示条从上方滑入
				AnimationSet set = new AnimationSet(true);
				int measuredHeight = tipView.getMeasuredHeight();
				// Slides from minus the measured height down to 0 over 600 ms. fillAfter keeps the
				// bar at its final position. If the view has not been measured yet, the height is
				// 0 and the bar does not visibly move.
				TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, -measuredHeight, 0.0F);
				animation.setAnimationListener(new TipShowAnimationListener(this));
				animation.setDuration(600L);
				animation.setRepeatCount(0);
				animation.setFillAfter(true);
				set.addAnimation(animation);
				tipView.startAnimation(set);
			}
		}
		// This must come after categoryTabs is assigned above, because setupTabs builds one page
		// per entry.
		setupTabs(refresh);
	}

	void reload(String category) {
		// A non-refresh load, so the request carries argCategories and not the categories from the
		// response.
		loadGoods(category, false);
	}

	/**
	 * Always returns true after setting the flag.
	 */
	boolean markInfoFetched() {
		hasFetchedInfo = true;
		return true;
	}

	/** 网络异常提示 */
	void showNetError() {
		// The views are used without null checks, so this is only valid after onCreateViews has
		// inflated the layout.
		brandListScreen.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		emptyHint.setVisibility(View.VISIBLE);
		emptyExtra.setVisibility(View.GONE);
		emptyButton.setVisibility(View.GONE);
		emptyTitle.setTextColor(getResources().getColor(com.weltetia.common.R.color.c_848689));
		emptyButton.setVisibility(View.VISIBLE);
		emptyImage.setBackgroundResource(com.weltetia.common.R.drawable.y_03);
		emptyTitle.setText(getResources().getString(R.string.jshop_net_fail));
		emptyHint.setText(getResources().getString(R.string.jshop_net_check));
		emptyButton.setText(getResources().getString(R.string.jshop_net_load));
	}

	void sendShareReturn() {
		if (shareFromGoodShop) {
			JDMtaUtils.sendCommonData(
					activity,
					"Shop_ShareReturn",
					"Shop_GoodShop_Share",
					"",
					activity,
					"","","","",""
			);
		}
	}

	JSONArray clearArgCategories() {
		// Later non-refresh loads then send no categories parameter. Always returns null.
		argCategories = null;
		return null;
	}

	/** 提示条向上滑出 */
	void startTipHideAnimation() {
		if (tipView != null) {
			AnimationSet set = new AnimationSet(true);
			int measuredHeight = tipView.getMeasuredHeight();
			// The reverse of the show animation: it moves the bar from 0 up to minus its measured
			// height over 600 ms.
			TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -measuredHeight);
			animation.setAnimationListener(new TipHideAnimationListener(this));
			animation.setDuration(600L);
			animation.setRepeatCount(0);
			animation.setFillAfter(true);
			set.addAnimation(animation);
			tipView.startAnimation(set);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsUseBasePV(false);//关闭
		// In the fragment lifecycle onAttach runs before onCreate, so activity is already set
		// here, unless the cast in onAttach failed.
		activity.setSubRootView(null);
	}

	public View onCreateViews(LayoutInflater inflater,
							  Bundle savedInstanceState) {
		// 分类、索引
		Bundle bundle = getArguments();
		if (null != bundle) {
			Log.d("JShopGoodShopFragment", "  bundle  is  ==   " + bundle.toString());

			//分享页面判断使用
			if(bundle.containsKey("shareSource")){
				String shareSource = bundle.getString("shareSource");
				shareFromGoodShop = "goodShop".equals(shareSource);
			}

			//传入类目
			String category = bundle.getString("cid");
			// With no cid the page opens on the selected tab with inputType "0". With a cid, both
			// the current and the original category hold it and inputType is "1".
			if (null == category || TextUtils.isEmpty(category)) {
				category="";
				currentCategoryId = category;
				argCategoryId = category;
				inputType="0";
			} else {
				currentCategoryId = category;
				argCategoryId = category;
				inputType="1";
			}

			initialIndex = bundle.getInt("index", 0);

			String categories = bundle.getString("categories");

			// If the JSON is invalid, the exception is only printed and argCategories keeps its
			// earlier value.
			if (TextUtils.isEmpty(categories)) {
				argCategories = null;
			} else {
				try {
					argCategories = new JSONArray(categories);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			try {
				// A value of the wrong type throws inside the try and leaves source unchanged.
				SourceEntity sourceEntity = (SourceEntity) bundle.getSerializable("source");
				if(sourceEntity !=null){
					this.source = sourceEntity;
					if(Log.D) System.out.println(sourceEntity);
				}else{
					if(Log.D) System.err.println("JShopGoodShopFragment SourceEntity = null");
				}

			}catch(Exception exp){
				Log.d("JShopGoodShopFragment", " get source class cast exception !!!");
			}


		}
		// The layout is inflated and the request sent only once for each fragment instance. Later
		// calls read the arguments again but return the cached rootView without reloading.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.jshop_good_shop_layout, null);

			View vContainer = rootView;
			brandListScreen = vContainer.findViewById(R.id.jshop_brand_list_screen);
			bannerView = vContainer.findViewById(R.id.banner);

			tabLayout = vContainer.findViewById(R.id.jshop_good_shop_tab);
			tabLayout.setTitleAutoCenter();
			tabLayout.setOnTouchListener(new GoodShopTabTouchListener(this));
			viewPager = vContainer.findViewById(R.id.view_pager);

			viewPager.setOnPageChangeListener(new GoodShopPageChangeListener(this));

			emptyLayout = vContainer
					.findViewById(R.id.favo_empty);
			emptyLayout.setVisibility(View.GONE);
			emptyImage = emptyLayout
					.findViewById(com.weltetia.common.R.id.jd_tip_image);
			emptyTitle = emptyLayout
					.findViewById(com.weltetia.common.R.id.jd_tip_tv1);
			emptyHint = emptyLayout
					.findViewById(com.weltetia.common.R.id.jd_tip_tv2);
			emptyExtra = emptyLayout
					.findViewById(com.weltetia.common.R.id.jd_tip_tv3);
			emptyButton = emptyLayout
					.findViewById(com.weltetia.common.R.id.jd_tip_button);
			emptyButton.setOnClickListener(new GoodShopRetryClickListener(this));
			tipView = vContainer.findViewById(R.id.jshop_good_shop_tip);
			tipText = vContainer.findViewById(R.id.jshop_tip);

			// The login state is captured before the load, so onResume can tell when a login
			// happens later.
			loggedIn = LoginUserBase.hasLogin();
			loadGoods(currentCategoryId , false);
		}
		return rootView;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event){
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		if(Log.D)Log.e("JShopGoodShopFragment", "onresume");
		// Reloads only when the user is now logged in and was not logged in before. The flag is
		// set first, so later resumes do not reload again.
		if (LoginUserBase.hasLogin() && !loggedIn) {
			if(Log.D) Log.e("JShopGoodShopFragment", "  ===  checkReflashAfterLogin  ===  ");
			loggedIn = true;
			loadGoods(currentCategoryId , true);
		}
	}

	private void loadGoods(final String category ,final boolean refresh ) {
		// Both the list and the empty layout are hidden while the request runs. The success path
		// shows the list again, and the error path can call showNetError.
		selectedIndex = -1;
		if(brandListScreen!=null)
			brandListScreen.setVisibility(View.GONE);
		if (emptyLayout != null) {
			emptyLayout.setVisibility(View.GONE);
		}

		HttpSetting httpSetting = new HttpSetting();
		httpSetting.setHost(Configuration.getJshopHost());
		httpSetting.setFunctionId("goodShopByCategories");
		httpSetting.putJsonParam("currentCategory", category);
		//刷新时使用接口返回的类目
		if(refresh){
			if(null!=responseCategories)httpSetting.putJsonParam("categories", responseCategories);
		}else{
			if(null!=argCategories)httpSetting.putJsonParam("categories", argCategories);
		}
		httpSetting.setNotifyUser(false);
		httpSetting.setUseFastJsonParser(true);
		httpSetting.setListener(new GoodShopRequestListener(this, category, refresh));

		// The request is queued on the activity's pool, so activity must be attached when
		// loadGoods runs.
		activity.getHttpGroupaAsynPool().add(httpSetting);
	}
	TextView tipText;

	public final void hideTipView(){
		if(tipView!=null){
			tipView.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds every page from categoryTabs, so categoryTabs must be set before this runs. If no tab's cid
	 * matches, selectedIndex keeps the -1 that loadGoods set. Each page's "mPos" is the index
	 * found so far. If the match is at tab 2, tabs 0 and 1 get -1 and tabs 2 and later get 2.
	 */
	final void setupTabs(boolean refresh) {
		// A new list is created on each call, so the pages from any earlier response are replaced.
		pagerItems = new FragmentPagerItems(activity);

		for (int i = 0; i < categoryTabs.size(); i++) {
			JShopNewShopBean.CategoryTab tab = categoryTabs.get(i);
			if (!refresh) {
				// Example with 5 tabs and no cid: an index of 3 selects tab 3, while an index of 0
				// or 7 selects tab 0. On a refresh the original cid is matched instead, because
				// refreshAfterLogin may have cleared currentCategoryId.
				if (TextUtils.isEmpty(currentCategoryId)) {
					selectedIndex = 0;
					// 优先使用传入的index
					if(initialIndex > 0 && initialIndex < categoryTabs.size()){
						selectedIndex = initialIndex;
					}
				} else if (currentCategoryId.equals(tab.cid)) {
					selectedIndex = i;
				}
			} else {
				if (TextUtils.isEmpty(argCategoryId)) {
					selectedIndex = 0;
				} else if (argCategoryId.equals(tab.cid)) {
					selectedIndex = i;
				}
			}

			String text = tab.name;
			Bundle args = new Bundle();
			args.putString("text", text);
			args.putInt("index", i);
			args.putInt("mPos", selectedIndex);
			args.putString("newShopJson", newShopJson);
			args.putInt("size", categoryTabs.size());
			args.putString("cid", tab.cid);
			args.putString("inputType", inputType);
			// Each page receives the raw categories argument unchanged, when one was given.
			if (getArguments()!=null && !TextUtils.isEmpty(getArguments().getString("categories"))){
				args.putString("categories", getArguments().getString("categories"));
			}
			pagerItems.add(FragmentPagerItem.of(text,
					JShopGoodShopCategoryFragment.class, args));
		}

		pagerAdapter = new FragmentPagerItemAdapter(
				getChildFragmentManager(), pagerItems);
		if (viewPager !=null) {
			viewPager.setAdapter(pagerAdapter);
		}

		post(new GoodShopTabInitRunnable(this),200);

		GoodShopCustomTabView customTabView = new GoodShopCustomTabView(this);

		tabLayout.setOnTabClickListener(new GoodShopTabClickListener(this));
		tabLayout.setCustomTabView(customTabView);
		// The custom tab view and click listener are set before the tab layout is linked to the
		// pager, which by then already has its adapter.
		tabLayout.setViewPager(viewPager);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(bannerView!=null)bannerView.desdroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		if(Log.D) Log.e("JShopGoodShopFragment", "onPause");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		detached = true;
		// The activity registered in onAttach is unregistered here. Nothing is registered if the
		// cast in onAttach failed.
		if(null!=activity)
			EventBus.getDefault().unregister(activity);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		detached = false;

		try{
			this.activity = ((JShopGoodShopActivity) activity);
			EventBus.getDefault().register(this.activity);
		}catch(Exception e){
			Log.e("JShopGoodShopFragment", "JShopGoodShopActivity is ClassCastException !!!");
		}

	}
	boolean hasPageLoaded =false;

	public final void reportPageView(){
		if(viewPager!=null){
			if (isUseBasePV) {
				JDMtaUtils.sendPagePv(thisActivity, this, getPageParam(), page_id, shop_id);
			}
			//未指定类目时上报精选页
			if(TextUtils.isEmpty(currentCategoryId)){
				Log.d("JShopGoodShopFragment", "  精选埋点  upload  ");
				JDMtaUtils.sendCommonData(
						activity,
						"GoodShop_SelectedPage",
						"",
						"",
						activity,
						"","","","Shop_ShopStreet",""
				);
			}
		}
	}

	int lastScrollX = 0, lastScrollY = 0;

	/**
	 * Example with a banner 300 px tall: scrolling from 10 to 40 animates the top margin from 0 to
	 * -300 over 300 ms, and scrolling back to 0 or above the top animates it back. promoHidden,
	 * together with the margin check, stops either animation from restarting while it is already
	 * in that state.
	 */
	public final void onScrollChanged(int scrollY, int oldScrollY) {

		if (null != bannerView&&bannerView.getVisibility()!=View.GONE) {

			int hiddenMargin = 0 - bannerView.getMeasuredHeight();

			LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) bannerView
					.getLayoutParams();
			if (scrollY > oldScrollY && scrollY>1) {
				// 向上
				if (layout.topMargin == 0&&!promoHidden) {
					promoHidden = true;
					Log.d("JShopGoodShopFragment", " hide promotion view !!!");

					TopMarginAnimation animation = new TopMarginAnimation(bannerView,
							0, hiddenMargin);
					animation.setDuration(300);
					bannerView.startAnimation(animation);
				}

			} else if (scrollY < oldScrollY
					&& scrollY <= 0) {
				//向下
				if (layout.topMargin != 0&&promoHidden) {
					promoHidden = false;
					Log.d("JShopGoodShopFragment", " show promotion view !!!");

					TopMarginAnimation animation = new TopMarginAnimation(
							bannerView, hiddenMargin, 0);
					animation.setDuration(300);
					bannerView.startAnimation(animation);
				}
			}
		}
	}

	/**促销前景是否隐藏起来*/
	private boolean promoHidden = false;

	public final void showPromotionView() {
		// Does the same as the downward branch of onScrollChanged, but without any scroll
		// condition.
		if (null != bannerView && bannerView.getVisibility()!=View.GONE) {
			int hiddenMargin = 0 - bannerView.getMeasuredHeight();

			LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) bannerView
					.getLayoutParams();

			if (layout.topMargin != 0&&promoHidden) {
				promoHidden = false;
				Log.d("JShopGoodShopFragment", " show promotion view !!!");

				TopMarginAnimation animation = new TopMarginAnimation(
						bannerView, hiddenMargin, 0);
				animation.setDuration(300);
				bannerView.startAnimation(animation);
			}
		}
	}

	/**设计时间差为两秒*/
	private long lastSwitchTime = 0l;
	/**
	 * Accepts at most one call per 2000 ms. Rejected calls do not move the window. With calls at
	 * 1000, 2500 and 3100 ms, the one at 2500 is ignored and the one at 3100 goes through. Since
	 * lastSwitchTime starts at 0, the first call always passes. The last tab is not advanced;
	 * it gets onNextTab(true) instead.
	 */
	public final void switchToNextTab(){
		long time = System.currentTimeMillis();
		boolean canSwitch;
		if (time - lastSwitchTime > 2000) {
			lastSwitchTime = time;
			canSwitch=true;
		} else {
			canSwitch=false;
		}
		if(canSwitch){
			switchType = 2;
			// The pager's current item overrides whatever selectedIndex held. Only indices 0
			// through size-1 act, and an empty tab list does nothing.
			selectedIndex = viewPager.getCurrentItem();

			int lastIndex = categoryTabs.size() - 1;
			if (selectedIndex < lastIndex && selectedIndex >= 0) {
				selectedIndex = selectedIndex + 1;
				if (viewPager != null)
					viewPager.setCurrentItem(selectedIndex);

				// getPage may return null for a page that has not been created yet. In that case
				// the pager still moves, but no page is notified.
				JShopGoodShopCategoryFragment current  = (JShopGoodShopCategoryFragment) pagerAdapter.getPage(selectedIndex);
				if (current != null) {
					current.onNextTab(false);
				}
			} else if (selectedIndex >= 0 && selectedIndex == lastIndex) {
				JShopGoodShopCategoryFragment current = (JShopGoodShopCategoryFragment) pagerAdapter.getPage(selectedIndex);
				if (current != null) {
					current.onNextTab(true);
				}
			}
		}
	}

	/**进行登录状态判定*/
	public final void refreshAfterLogin(){
		// Runs only before the first recorded login and after tabs exist, and only when
		// selectedIndex points at a real tab. currentCategoryId is cleared, so the refresh
		// requests the default category, while setupTabs selects by the original cid.
		if (!loggedIn&&pagerAdapter!=null) {// 登录后返回时刷新页面
			int count;
			if(null==categoryTabs){
				count=0;
			}else{
				count = categoryTabs.size();
			}
			if (selectedIndex >= 0 && selectedIndex < count) {
				if (LoginUserBase.hasLogin()) {
					Log.d("JShopGoodShopFragment", "  ===  showLoginLayout  ===  , fresh good shop ");
					currentCategoryId="";
					loggedIn = true;
					loadGoods(currentCategoryId,true);
				}
			}
		}
	}

	public final void sendSlideToNextData(){
		selectedIndex = viewPager.getCurrentItem();

		int lastIndex = categoryTabs.size() - 1;

		// Only reports when a next tab exists. With tab "A"/"1" at index 0, tab "B"/"2" next, and
		// shopId "100", the label is "A_1_B_2_0_100".
		if (selectedIndex < lastIndex && selectedIndex >= 0) {
			JShopNewShopBean.CategoryTab curTab = categoryTabs.get(selectedIndex);
			String curName = curTab.name;
			JShopNewShopBean.CategoryTab nextTab =categoryTabs.get(selectedIndex + 1);
			String nextName = nextTab.name;

			String curCid = curTab.cid;

			String nextCid = nextTab.cid;

			JDMtaUtils.sendCommonData(
					activity,
					"GoodShop_SlideToNext",
					curName+"_"+curCid+"_"+nextName+"_"+nextCid+"_"+selectedIndex+"_"+this.shopId,
					"",
					activity.getClass().getSimpleName(),
					"","","","Shop_ShopStreet",""
			);
		}

	}


	/**是否由好店分享进入*/
	private boolean shareFromGoodShop = false;
	String shopId = "null";
	String shopName = "null";
	boolean hasFetchedInfo = false;
	public final void shareGoodShop(){

		String content, title, image,url;

		// Share data from the response is preferred. Otherwise title, text, image and link all
		// come from string resources.
		if(null!=shareInfo){//自定义分享
			title=shareInfo.title;
			content =shareInfo.content;
			image = shareInfo.image;
			url = shareInfo.url;
		}else{//默认分享
			title=getResources().getString(R.string.jshop_good_shop_share_title);
			content=getResources().getString(R.string.jshop_good_shop_share_content);
			image=getResources().getString(R.string.jshop_good_shop_share_image);

			url = getResources().getString(R.string.jshop_good_shop_share_url);
		}

		JDMtaUtils.sendCommonData(
				activity,
				"GoodShop_Share",
				url,
				"",
				activity,
				"","","","Shop_ShopStreet",""
		);
		// content is passed in two argument positions, and the "shareFromShop" tag is included.
		ShareInfo shareInfo = new ShareInfo(title, content,
				content, url, "",
				"shareFromShop", image,null);
		ShareUtil.panel(activity, shareInfo);
	}

	/**
	 * Animates a view's top margin linearly from a start value to an end value, where time runs
	 * from 0 to 1. From 0 to -300, the margin is -150 at time 0.5.
	 */
	public static final class TopMarginAnimation extends Animation {

		private View target;
		private int startMargin;
		private int marginDelta;

		public TopMarginAnimation(View target, int start, int end) {
			this.target = target;
			this.startMargin = start;
			// Only the difference is stored, so each frame computes start + delta × time.
			this.marginDelta = end - start;
		}

		@Override
		protected final void applyTransformation(float time,
												 Transformation trans) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) target
					.getLayoutParams();
			// The target's layout params must be LinearLayout.LayoutParams. The left, right and
			// bottom margins are reset to 0 on every frame.
			params.setMargins(0, (int) (startMargin + (marginDelta * time)), 0,
					0);
			target.setLayoutParams(params);
		}

	}
}
