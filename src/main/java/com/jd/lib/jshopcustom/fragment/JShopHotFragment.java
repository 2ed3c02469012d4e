/*
 * Shows a shop's hot-push content as a paged pull-to-refresh list, with a login bar, an error or
 * empty view and live coupon updates. onCreateView copies the tab arguments into inherited fields
 * and builds the view tree only once. loadHotData turns those fields into a JSON request and hands
 * it to a new HotShopPageTask that loads page one; showNetError and showEmptyView swap in error
 * content on request. onResume re-checks login, triggers one late load after the user logs in
 * (guarded by hasLoaded) and recomputes topOffset. onEvent reacts to type 1000 (reload, or rebind
 * coupon rows matching an Intent's couponId) and type 1001 (reload when the named activity is the
 * host).
 */
package com.jd.lib.jshopcustom.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jd.lib.jshopcustom.R;
import com.jd.lib.jshopcustom.activity.JShopLabelActivity;
import com.jd.lib.jshopcustom.activity.JshopDynaFragmentActivity;
import com.jd.lib.jshopcustom.event.JShopEvent;
import com.jd.lib.jshopcustom.util.JShopCommonUtil;
import com.jd.lib.jshopcustom.util.JShopErrorViewHelper;
import com.jd.lib.jshopcustom.entity.JShopCouponInfo;
import com.jd.lib.jshopcustom.entity.JShopProduct;
import com.jd.lib.jshopcustom.entity.JShopProductItem;
import com.jd.lib.jshopcustom.ui.ViewHolder;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.shop.JshopCoupon;
import com.weltetia.common.shop.JshopTakeCouponUtils;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.DPIUtil;
import com.weltetia.jdsdk.utils.SDKUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JShopHotFragment extends JShopBaseFragment {
	private View rootView = null;

	/**
	 * Clears the host's sub-root view and turns off the base-class page-view flag; reportPageView
	 * sends this fragment's own page view with shop_id.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (activity != null) {
			activity.setSubRootView(null);
		}
		setIsUseBasePV(false);
	}

	public final void reportPageView(Context context) {
		JDMtaUtils.sendPagePv(context, this, getPageParam(),
				"ShopHotMerge_Main", shop_id);
	}

	/**
	 * Arguments are re-read on every call, but the views and the first data request are created
	 * only while rootView is still null, so a recreated view reuses the cached tree without
	 * reloading.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();// / 接收参数
		if (args != null) {
			from = args.getString("from", "");
			tabType = args.getInt("tabType", -1);
			tabId = args.getString("tabId");
			tabName = args.getString("tabName");
			tabPosition = args.getInt("position", -1);
			// A missing source becomes "1"; a missing from becomes "", which is replaced below by
			// a fixed fallback label.
			source = args.getString("source", "1");
			labelName = args.getString("tabName");
			lastTabName = args.getString("lastTabName");
			Log.d("JShopHotFragment", "onCreateViews , mTabType == " + tabType + " , mTabId == " + tabId + " , mTabName == " + tabName + " , mPosition == " + tabPosition + " , mLabelName == " + labelName);
			sourceId = JShopCommonUtil.getParams(args);
			Log.d("JShopHotFragment", "  On Create ,  mParams  ==  : " + sourceId);
		}
		if (TextUtils.isEmpty(from)) {
			from = "其它";
		}
		if (rootView == null) {
			rootView = ImageUtil.inflate(activity, R.layout.jshop_hot_fragment, null);
			refreshListView = rootView.findViewById(R.id.list_view);
			listView = refreshListView.getRefreshableView();
			// From API 21 the theme-aware getDrawable overload is used with a null theme; older
			// versions take the single-argument form. Both set the same empty-looking selector.
			if (SDKUtils.getSDKVersion() >= 21) {
				listView.setSelector(activity.getResources().getDrawable(com.weltetia.common.R.drawable.none, null));
			} else {
				listView.setSelector(activity.getResources().getDrawable(com.weltetia.common.R.drawable.none));
			}
			refreshListView.setOnRefreshListener(new HotRefreshListener(this));

			refreshListView.setShowIndicator(false);
			homeToTopView = rootView.findViewById(R.id.home_to_top);
			homeToTopView.setOnClickListener(new BackToTopClickListener(this));

			emptyView = rootView.findViewById(R.id.jshop_error_view);
			// The loading view is not attached to rootView here; it is handed to the page task in
			// loadHotData.
			loadingView = (LinearLayout) ImageUtil.inflate(activity, R.layout.loading, null);
			loadingView.setGravity(Gravity.CENTER);

			bottomLayout = rootView.findViewById(R.id.jshop_hot_fragment_login_layout);
			loginButton = rootView.findViewById(R.id.jshop_hot_fragment_login_btn);

			// Marking hasLoaded when already logged in keeps onResume from starting a second load
			// right after creation.
			if (LoginUserBase.hasLogin()) {
				hasLoaded = true;
				bottomLayout.setVisibility(View.GONE);
			} else {
				bottomLayout.setVisibility(View.VISIBLE);
			}

			horizontalListView = rootView.findViewById(R.id.carousel_listview_h);
			JShopCommonUtil.initHorizontalListView(activity, horizontalListView);

			loginButton.setOnClickListener(new LoginClickListener(this));
			// Under JshopDynaFragmentActivity no hot data is requested here; loadData only posts a
			// scroll-to-top in that host.
			if (!(activity instanceof JshopDynaFragmentActivity)) {
				loadHotData();
			}
		}
		// Runs on every view creation while the fragment is marked visible, not only the first.
		if (getUserVisibleHint()) {
			loadData();
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A user who logs in while this fragment is paused gets exactly one loadHotData on the
		// next resume; later resumes only toggle the login bar.
		if (bottomLayout != null) {
			if (LoginUserBase.hasLogin()) {
				bottomLayout.setVisibility(View.GONE);
				if (!hasLoaded) {
					hasLoaded = true;
					Log.d("JShopHotFragment", " hot fragment getHotData , showLoginLayout");
					loadHotData();
				}
			} else {
				bottomLayout.setVisibility(View.VISIBLE);
			}
		}
		// topOffset stores a pixel offset: 2 + header offset + 87dp, plus 42dp while the login
		// bar shows. At 2x density with no header offset this is 2+174 = 176, or 260 with the bar.
		int marginTop = 2 + JShopCommonUtil.getHeaderOffset(activity) + DPIUtil.dip2px(87);
		if (bottomLayout != null && bottomLayout.getVisibility() == View.VISIBLE) {
			marginTop = marginTop + DPIUtil.dip2px(42);
		}
		topOffset = marginTop;
		Log.d("##########", "  marginTop === " + marginTop);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 请求热推数据
	 */
	final void loadHotData() {
		// The whole reload is skipped while the host's loading dialog is showing.
		if (activity.loadingDialog == null ||
				!activity.loadingDialog.isShowing) {
			if (activity != null) {
				activity.setSubRootView(null);
			}
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
			// The list is hidden during the load unless pendingRefresh is set;
			// scrollToTopIfPending later clears that flag.
			if (refreshListView != null) {
				refreshListView.setVisibility(View.GONE);
				if (pendingRefresh) {
					refreshListView.setVisibility(View.VISIBLE);
				}
			}
			if (horizontalListView != null) {
				// INVISIBLE rather than GONE keeps the carousel's space in the layout while data
				// loads.
				horizontalListView.setVisibility(View.INVISIBLE);
			}
			// Example: tabType 1, position 0 and a non-empty sourceId give page 1, params and
			// source, but never tabId or tabName; any other tabType adds the non-empty tabId and
			// tabName, and params is only sent for the first tab.
			JSONObject params = new JSONObject();
			try {
				params.put("page", 1);
				if (tabType != 1) {
					if (!TextUtils.isEmpty(tabId)) {
						params.put("tabId", tabId);
					}
					if (!TextUtils.isEmpty(tabName)) {
						params.put("tabName", tabName);
					}
				}
				if (tabPosition == 0) {
					if (!TextUtils.isEmpty(sourceId)) {
						params.put("params", sourceId);
					}
				}
				params.put("source", source);
				JshopTakeCouponUtils.getInstance().addRMParams(activity.getBaseContext(),params,"-1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reset before each fresh load so no index from the previous result set survives.
			followGiftIndex = -1;
			// Each call replaces the previous task; it requests 20 items per page under the keys
			// "page" and "pageSize", and showPageOne restarts from the first page.
			pageLoader = new HotShopPageTask(this, activity, listView, loadingView, "getHotShopActivityPage", params);
			pageLoader.setPageNumParamKey("page");
			pageLoader.setPageSizeParamKey("pageSize");
			pageLoader.setHost(Configuration.getJshopHost());
			pageLoader.setNeedNoDateView(false);
			pageLoader.setHttpNotifyUser(false);
			pageLoader.setPageSize(20);
			activity.setSubRootView(null);
			pageLoader.showPageOne(true);
		}
	}

	@Override
	protected final void removeItem(int position) {
	}

	@Override
	protected final void loadData() {
		// Only the first load inside JshopDynaFragmentActivity does anything: a scroll-to-top
		// posted with a 50 ms delay.
		if (firstLoad) {
			if (activity instanceof JshopDynaFragmentActivity) {
				post(new ScrollToTopRunnable(this), 50);
			}
		}
	}

	@Override
	protected final void reload(boolean notify) {
		// This always reloads; the activity is notified only when notify is true.
		loadHotData();
		if (notify) {
			notifyActivity();
		}
	}

	/**
	 * Created once with the fragment and reused by every error view built later.
	 */
	View.OnClickListener retryListener = new HotRetryClickListener(this);
	View.OnClickListener goOtherPageListener = new GoOtherPageClickListener(this);

	public final void showNetError() {
		// The helper is created once around the error view. createErrorView may return a different view,
		// so emptyView is reassigned each time.
		if (errorViewHelper == null) {
			errorViewHelper = new JShopErrorViewHelper(activity, (LinearLayout) emptyView);
		}
		emptyView = errorViewHelper.createErrorView(retryListener);
		errorViewHelper.setTexts(getString(R.string.jshop_net_fail), getString(R.string.jshop_net_check), "");
		errorViewHelper.setImageResource(com.weltetia.common.R.drawable.y_03);
		emptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * In JShopLabelActivity the error view gets no click listener and a second line of text; in
	 * other hosts it gets a button wired to goOtherPageListener, whose label depends on whether
	 * tabType is 1.
	 */
	public final void showEmptyView() {
		if (errorViewHelper == null) {
			errorViewHelper = new JShopErrorViewHelper(activity, (LinearLayout) emptyView);
		}
		if (activity instanceof JShopLabelActivity) {
			emptyView = errorViewHelper.createErrorView(null);
			errorViewHelper.setTexts(getString(R.string.jshop_no_content), getString(R.string.jshop_go_other_page), "");
		} else {
			emptyView = errorViewHelper.createErrorView(goOtherPageListener);
			if (tabType == 1) {
				errorViewHelper.setTexts("暂无内容", "", "");
				errorViewHelper.setButtonText("去好店看看");
			} else {
				errorViewHelper.setTexts("暂无内容", "", "");
				errorViewHelper.setButtonText("去头条看看");
			}
		}
		errorViewHelper.setImageResource(com.weltetia.common.R.drawable.y_04);

		emptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * pendingRefresh is cleared at once instead of inside the runnable, so a second call before
	 * the runnable runs posts nothing.
	 */
	public final void scrollToTopIfPending() {
		if (refreshListView != null) {
			if (pendingRefresh) {
				post(new ResetPendingRefreshRunnable(this));
				pendingRefresh = false;
			}
		}
	}

	@Override
	protected final String getPageTag() {
		return "fragment_hot";
	}

	/**
	 * Always returns false, so key events are never consumed here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onEvent(JShopEvent event) {
		switch (event.type) {
			case 1000: {
				// While a load-more is marked in progress, the event clears that flag and reloads
				// from page one instead of updating coupons.
				if (isLoadingMore) {
					isLoadingMore = false;
					loadHotData();
				} else {
					if (event != null) {
						// event.data is cast to an Intent carrying a couponId extra. With the -1
						// default, an Intent without the extra matches no coupon unless a coupon's
						// id is -1.
						Intent intent = (Intent) event.data;
						if (pageLoader != null) {
							ArrayList<JShopProductItem> productList = pageLoader.getAllProductList();
							if (productList != null) {
								// The first pass updates the data of every loaded item of content
								// type 14 whose coupon id equals the Intent's couponId, including
								// rows that are off screen.
								for (JShopProductItem productItem : productList) {
									if (productItem != null && productItem.getData() != null) {
										JShopProduct product = new JShopProduct(productItem.getData());
										if (product.contentType == 14L) {

											if (product.couponData != null) {
												JshopCoupon coupon = new JshopCoupon(product.couponData);
												if (intent != null) {
													if (intent.getLongExtra("couponId", -1L) == coupon.couponId.longValue()) {
														JShopCommonUtil.updateCoupon(productItem, product, intent);
													}
												}
											}
										}
									}
								}
							}
							// The second pass rebinds only the visible rows. List row i maps to
							// productList index i - 1, so row 0 is skipped by the position >= 0
							// check. Example: first visible 3, last 6 gives items 2 to 5, using
							// child views 0 to 3.
							int firstVisiblePosition = listView.getFirstVisiblePosition();
							int lastVisiblePosition = listView.getLastVisiblePosition();
							for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
								int position = i - 1;
								if (productList != null && position >= 0 && position < productList.size()) {
									JShopProductItem productItem = productList.get(position);
									if (productItem != null && productItem.getData() != null) {
										JShopProduct product = new JShopProduct(productItem.getData());
										if (product.contentType == 14L) {
											if (product.couponData != null) {
												JshopCoupon coupon = new JshopCoupon(product.couponData);
												View childView = listView.getChildAt(i - firstVisiblePosition);
												if (childView != null) {
													// A row without a ViewHolder tag gets a throwaway
													// holder just to find its coupon view; the holder is
													// not stored back as the tag.
													ViewHolder holder = (ViewHolder) childView.getTag();
													if (holder == null) {
														holder = new ViewHolder();
														holder.mCouponView = childView.findViewById(R.id.shop_coupon);
													}
													JShopCouponInfo info = new JShopCouponInfo();
													// Falls back to a fixed title when the item has no
													// recommend text.
													info.title = TextUtils.isEmpty(productItem.recommendText) ? "小编推荐" : productItem.recommendText;
													info.itemId = "" + productItem.itemId;
													info.itemType = "" + productItem.itemType;
													info.params = sourceId;
													info.tabName = getTabName();
													info.labelName = getLabelName();
													// Every visible type-14 coupon row is rebound, not
													// only the one whose id matched.
													JShopCommonUtil.bindCouponView(activity, holder.mCouponView, productItem, product, info, coupon, position);
												}
											}
										}
									}
								}
							}
						}
					}

				}
				break;
			}
			case 1001: {
				if (LoginUserBase.hasLogin()) {
					// event.data is a class-name string; the reload, without notifying the
					// activity, happens only for a logged-in user when the name equals the host's
					// local class name.
					String className = (String) event.data;
					Log.d("#############", "mActivity.getLocalClassName()  ==  " + activity.getLocalClassName() + " , name  ==  " + className);
					if (className.equals(activity.getLocalClassName())) {
						reload(false);
					}
				}
				break;
			}
			default:
				break;
		}
	}
}
