/*
 * Shows a paged feed of shop activity items in a pull-to-refresh list, with the server function
 * and request body chosen by the type of the host activity. onCreateView builds the views once and
 * keeps them in rootView. onResume toggles the login bar, starts a first load after login and
 * recomputes topOffset. loadDynamicData hides the content views and hands the request to a new
 * DynamicPageRequest. Events either reload the feed after login in the matching activity or push
 * coupon changes into the loaded items and the visible rows. removeItem edits the loader's list in
 * place and switches between the list and the empty view by how many items remain.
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
import com.jd.lib.jshopcustom.activity.JShopDynamicSetActivity;
import com.jd.lib.jshopcustom.activity.JShopPraiseDynamicActivity;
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

public class JShopDynamicFragment extends JShopBaseFragment {

	/**
	 * Set to true whenever loadDynamicData starts a request; nothing in this class sets it back to
	 * false.
	 */
	boolean loading = false;
	private View rootView = null;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		activity.setSubRootView(null);
		setIsUseBasePV(false);
	}

	@Override
	public void onResume() {
		super.onResume();

		// hasLoaded makes the login-triggered load run once; onCreateView already sets it when the
		// user was logged in, so this path only fires for a login that happened after the views
		// were built.
		if (bottomLayout != null) {
			if (LoginUserBase.hasLogin()) {
				bottomLayout.setVisibility(View.GONE);
				if (!hasLoaded) {
					hasLoaded = true;
					Log.d("JShopDynamicFragment", " dynamic getDynamic , showLoginLayout");
					loadDynamicData();
				}
			} else {
				bottomLayout.setVisibility(View.VISIBLE);
			}
		}

		// With dip2px(87) = 174 px at density 2, marginTop is 176 plus the header offset; a
		// visible login bar adds dip2px(42) = 84 px more.
		int marginTop = DPIUtil.dip2px(87.0f) + 2 + JShopCommonUtil.getHeaderOffset(activity);

		if (bottomLayout != null && bottomLayout.getVisibility() == View.VISIBLE) {
			topOffset = marginTop + DPIUtil.dip2px(42);
		} else {
			topOffset = marginTop;
		}
		Log.d("##########", "  marginTop === " + topOffset);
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
	 * Never consumes a key, so the host always handles it.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public final void reportPageView(Context ctx) {
		JDMtaUtils.sendPagePv(ctx, this, getPageParam(), "ShopDynamicState_Main", shop_id);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container , Bundle savedInstanceState) {

		Log.d("###########", "  ===  onCreateView  ===  ");
		// A bundle with an empty "from" gets the first default; "from" is only still empty at the
		// later check when there were no arguments at all.
		Bundle args = getArguments();
		if (args != null) {
			from = args.getString("from", "");
			if (TextUtils.isEmpty(from)) {
				from = "首页";
			}
			activityIds = args.getString("activityIds");
			sourceId = JShopCommonUtil.getParams(args);
			tabType = args.getInt("tabType", -1);
			tabId = args.getString("tabId");
			tabName = args.getString("tabName");
			tabPosition = args.getInt("position", -1);
			Log.d("JShopDynamicFragment", "  On Create ,  mParams  ==  : " + sourceId);
		}

		if (TextUtils.isEmpty(from)) {
			from = "其它";
		}

		// Views are inflated and wired only once; later onCreateView calls return the same
		// rootView.
		if (rootView == null) {
			rootView = ImageUtil.inflate(
					activity, R.layout.jshop_dynamic_fragment, null);

			refreshListView = rootView.findViewById(R.id.jshop_dynamic_listview);
			listView = refreshListView.getRefreshableView();
			// From API 21 on, the theme-aware getDrawable overload is used.
			if (SDKUtils.getSDKVersion() >= 21) {
				listView.setSelector(activity.getResources().getDrawable(com.weltetia.common.R.drawable.none, null));
			} else {
				listView.setSelector(activity.getResources().getDrawable(com.weltetia.common.R.drawable.none));
			}
			refreshListView.setOnRefreshListener(new RefreshListener(this));
			refreshListView.setShowIndicator(false);

			loadingView = (LinearLayout) ImageUtil.inflate(
					activity, R.layout.loading, null);
			loadingView.setGravity(Gravity.CENTER);

			bottomLayout = rootView.findViewById(R.id.jshop_dynamic_fragment_login_layout);
			loginButton = rootView.findViewById(R.id.jshop_dynamic_fragment_login_btn);

			//去顶
			homeToTopView = rootView.findViewById(R.id.home_to_top);
			homeToTopView.setOnClickListener(new HomeToTopClickListener(this));

			emptyView = rootView.findViewById(R.id.jshop_error_view);

			if (LoginUserBase.hasLogin()) {
				bottomLayout.setVisibility(View.GONE);
			} else {
				bottomLayout.setVisibility(View.VISIBLE);
			}
			loginButton.setOnClickListener(new LoginClickListener(this));

			horizontalListView = rootView.findViewById(R.id.carousel_listview_h);
			JShopCommonUtil.initHorizontalListView(activity, horizontalListView);

			// Marks the feed as loaded so onResume does not start a second request, since the load
			// below or loadData covers it.
			if (LoginUserBase.hasLogin()) {
				hasLoaded = true;
			}
			// In JshopDynaFragmentActivity the load is deferred to loadData, which posts it.
			if (!(activity instanceof JshopDynaFragmentActivity)) {
				loadDynamicData();
			}
		}

		// Only a fragment visible to the user starts the deferred load now.
		if (getUserVisibleHint()) {
			loadData();
		}

		return rootView;
	}

	@Override
	protected final void loadData() {
		// Runs only while firstLoad is set and only for JshopDynaFragmentActivity, posting the
		// initial load with a 50 ms delay.
		if (firstLoad) {
			if (activity instanceof JshopDynaFragmentActivity) {
				post(new InitialLoadRunnable(this), 50);
			}
		}
	}

	final void loadDynamicData() {
		// While the activity's overlay is showing the call does nothing, and no state is changed.
		if (activity.overlay != null &&
				activity.overlay.isShowing) {
			return;
		}

		loading = true;

		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
		if (refreshListView != null) {
			refreshListView.setVisibility(View.GONE);
		}
		// The list stays visible during the load only when a refresh is pending.
		if (pendingRefresh) {
			if (refreshListView != null) {
				refreshListView.setVisibility(View.VISIBLE);
			}
		}

		// INVISIBLE keeps the carousel's space in the layout while it is hidden.
		if (horizontalListView != null) {
			horizontalListView.setVisibility(View.INVISIBLE);
		}

		JSONObject jsonObject = new JSONObject();
		try {
			// JshopDynaFragmentActivity asks for page 1, adding params only on tab position 0 with
			// a non-empty sourceId. JShopDynamicSetActivity sends activityIds, and any other
			// activity sends an empty body.
			if (activity instanceof JshopDynaFragmentActivity) {
				jsonObject.put("page", 1);
				if (tabPosition == 0 && !TextUtils.isEmpty(sourceId)) {
					jsonObject.put("params", sourceId);
				}
			} else if (activity instanceof JShopDynamicSetActivity) {
				jsonObject.put("activityIds", activityIds);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Any activity other than the set and praise activities, including
		// JshopDynaFragmentActivity, uses the default function.
		String functionId = "getFlwAndRcmdShopActivityPage";
		if (activity instanceof JShopDynamicSetActivity) {
			functionId = "getActivitySetPage";
		} else if (activity instanceof JShopPraiseDynamicActivity) {
			functionId = "myPraises";
		}
		// Only the default feed request gets the extra parameters from JshopTakeCouponUtils.
		if (functionId == "getFlwAndRcmdShopActivityPage") {
			JshopTakeCouponUtils.getInstance().addRMParams(activity.getApplicationContext(), jsonObject, "-1");
		}
		// Reset before each load.
		followGiftIndex = -1;
		// Each call replaces the previous loader, and with it the list removeItem and onEvent work
		// on; pages hold 20 items.
		pageLoader = new DynamicPageRequest(this, activity,listView, loadingView, functionId, jsonObject);
		pageLoader.setHost(Configuration.getJshopHost());
		pageLoader.setNeedNoDateView(false);
		pageLoader.setHttpNotifyUser(false);
		pageLoader.setPageNumParamKey("page");
		pageLoader.setPageSizeParamKey("pageSize");
		pageLoader.setPageSize(20);
		activity.setSubRootView(null);
		pageLoader.showPageOne(true);
	}

	public final void refreshIfPending() {
		if (refreshListView != null) {
			if (pendingRefresh) {
				// Posts at most one refresh per pending flag, then clears the flag.
				post(new PendingRefreshRunnable(this));
				pendingRefresh = false;
			}
		}
	}

	public final void showNetError() {
		// The helper is built lazily around the current emptyView, which is then replaced by the
		// view it creates.
		if (errorViewHelper == null) {
			errorViewHelper = new JShopErrorViewHelper(activity, (LinearLayout) emptyView);
		}

		emptyView = errorViewHelper.createErrorView(retryListener);
		errorViewHelper.setTexts(getString(R.string.jshop_net_fail), getString(R.string.jshop_net_check), "");
		errorViewHelper.setImageResource(com.weltetia.common.R.drawable.y_03);
		emptyView.setVisibility(View.VISIBLE);
	}

	public final void showEmptyView() {
		if (errorViewHelper == null) {
			errorViewHelper = new JShopErrorViewHelper(activity, (LinearLayout) emptyView);
		}

		emptyView = errorViewHelper.createErrorView(emptyListener);
		// Text and button label depend on the host activity type.
		if (activity instanceof JShopPraiseDynamicActivity) {
			errorViewHelper.setTexts("那个.....你还没有收藏过动态呢", "", "");
			errorViewHelper.setButtonText("去首页逛一逛>>");
		} else if (activity instanceof JshopDynaFragmentActivity) {
			errorViewHelper.setTexts("暂无内容", "", "");
			errorViewHelper.setButtonText("去头条看看");
		} else {
			errorViewHelper.setTexts("暂无内容", "", "");
			errorViewHelper.setButtonText("去其它地方看看吧");
		}
		errorViewHelper.setImageResource(com.weltetia.common.R.drawable.y_04);
		emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onEvent(JShopEvent event) {
		switch (event.type) {
			// Reloads without notifying the activity, and only when the user is logged in and the
			// event names this activity's local class.
			case 1001:
				if (LoginUserBase.hasLogin()) {
					String className = (String) event.data;
					Log.d("#############", "mActivity.getLocalClassName()  ==  " + activity.getLocalClassName() + " , name  ==  " + className);
					if (className.equals(activity.getLocalClassName())) {
						reload(false);
					}
				}
				break;
			case 1000:
				// During a load-more, the event restarts the whole feed instead of updating
				// coupons.
				if (isLoadingMore) {
					isLoadingMore = false;
					loadDynamicData();
					break;
				}
				if (event != null) {
					Intent intent = (Intent) event.data;
					if (pageLoader != null) {
						ArrayList<JShopProductItem> list = pageLoader.getAllProductList();
						// Every loaded item of content type 14 whose coupon id equals the intent's
						// "couponId" extra (default -1) gets the intent's data.
						for (JShopProductItem item : list) {
							if (item == null || item.getData() == null) {
								continue;
							}
							JShopProduct product = new JShopProduct(item.getData());
							if (product.contentType == 14 && product.couponData != null) {
								JshopCoupon coupon = new JshopCoupon(product.couponData);
								if (intent != null && intent.getLongExtra("couponId", -1) == coupon.couponId) {
									JShopCommonUtil.updateCoupon(item, product, intent);
								}
							}
						}
						// Rebinds only the on-screen rows so the change shows without a full
						// refresh. For example, rows 3 to 6 map to list indices 2 to 5 and to
						// child views 0 to 3.
						final int firstVisiblePosition = listView.getFirstVisiblePosition();
						final int lastVisiblePosition = listView.getLastVisiblePosition();

						for (int row = firstVisiblePosition; row <= lastVisiblePosition; row++) {
							// list positions are shifted by one against the list view rows
							int pos = row - 1;
							if (list != null && pos >= 0 && pos < list.size()) {
								JShopProductItem item = list.get(pos);
								if (item == null || item.getData() == null) {
									continue;
								}
								JShopProduct product = new JShopProduct(item.getData());
								if (product.contentType == 14 && product.couponData != null) {
									JshopCoupon coupon = new JshopCoupon(product.couponData);
									View view = listView.getChildAt(row - firstVisiblePosition);
									if (view != null) {
										ViewHolder viewHolder = (ViewHolder) view.getTag();
										// A row without a tagged holder gets a temporary one that
										// holds only its coupon view.
										if (viewHolder == null) {
											viewHolder = new ViewHolder();
											viewHolder.mCouponView = view.findViewById(R.id.shop_coupon);
										}
										JShopCouponInfo info = new JShopCouponInfo();
										// Falls back to a fixed title when the item has no
										// recommendText.
										info.title = TextUtils.isEmpty(item.recommendText) ? "小编推荐" : item.recommendText;
										info.shopId = item.shopId + "";
										info.activityId = item.activityId + "";
										info.params = sourceId;
										info.tabName = getTabName();
										info.labelName = getLabelName();
										JShopCommonUtil.bindCouponView(activity, viewHolder.mCouponView, item, product, info, coupon, pos);
									}
								}
							}
						}
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected final void reload(boolean notify) {
		loadDynamicData();
		// The activity is notified only when asked, after the load has started.
		if (notify) {
			notifyActivity();
		}
	}

	@Override
	protected final void removeItem(int pos) {
		ArrayList<JShopProductItem> list = pageLoader.getAllProductList();
		if (list == null || list.size() <= 0) return;
		if (pos >= 0 && pos < list.size()) {
			// The isFirst flag moves to the next item so the list keeps a first entry.
			if (list.get(pos).isFirst) {
				if (pos + 1 < list.size())
					list.get(pos + 1).isFirst = true;
			}
			list.remove(pos);
			refreshListView.setBackgroundResource(com.weltetia.common.R.drawable.none);
			// Example: removing one of 4 items leaves 3, so page one is shown again and then the
			// else branch notifies the adapter. Removing one of 2 leaves 1, which shows the empty
			// view.
			if (list.size() > 1 && list.size() <= 3) {
				emptyView.setVisibility(View.GONE);
				refreshListView.setVisibility(View.VISIBLE);
				refreshListView.setBackgroundColor(getResources().getColor(R.color.jshop_dynamic_item_shop_footer));
				pageLoader.showPageOne(true);
			}
			// One remaining item or none counts as empty.
			if (list.size() <= 1) {
				emptyView.setVisibility(View.VISIBLE);
				refreshListView.setVisibility(View.GONE);
				showEmptyView();
			} else {
				emptyView.setVisibility(View.GONE);
				refreshListView.setVisibility(View.VISIBLE);
				pageLoader.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected final String getPageTag() {
		return "fragment_dynamic";
	}

	/**
	 * Built when the fragment is constructed, so each holds this fragment from the start.
	 */
	View.OnClickListener retryListener = new RetryClickListener(this);

	View.OnClickListener emptyListener = new EmptyClickListener(this);

}
