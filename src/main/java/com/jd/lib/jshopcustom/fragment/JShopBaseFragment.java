/*
 * Renders rows of a shop-dynamic feed list and keeps the fragment tied to its host activity and to
 * the default EventBus. bindShopHeader, bindProducts and bindStats fill one ViewHolder.
 * bindProducts chooses a layout from the content type and then goes through bindOneProduct or
 * bindProductRows, and both reach bindProductItem. That method sizes a cell, loads its image and
 * sets its status mask, price and overflow badge. Follow actions use the host's favoUtils, which
 * is created on first use, so fragments on the same host share it. The activity field must be set
 * by onAttach or bindActivity before any binder or follow method runs, because they dereference it
 * without checks.
 */
package com.jd.lib.jshopcustom.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.jshopcustom.R;
import com.jd.lib.jshopcustom.activity.JShopCustomBaseActivity;
import com.jd.lib.jshopcustom.activity.JShopDynamicSetActivity;
import com.jd.lib.jshopcustom.activity.JShopLabelActivity;
import com.jd.lib.jshopcustom.activity.JShopPraiseDynamicActivity;
import com.jd.lib.jshopcustom.activity.JshopDynaFragmentActivity;
import com.jd.lib.jshopcustom.event.JShopEvent;
import com.jd.lib.jshopcustom.util.JShopCommonUtil;
import com.jd.lib.jshopcustom.util.JShopDynamicHelper;
import com.jd.lib.jshopcustom.util.JShopErrorViewHelper;
import com.jd.lib.jshopcustom.entity.JShopCouponInfo;
import com.jd.lib.jshopcustom.entity.JShopGoods;
import com.jd.lib.jshopcustom.entity.JShopLabelEntity;
import com.jd.lib.jshopcustom.entity.JShopProduct;
import com.jd.lib.jshopcustom.entity.JShopProductItem;
import com.jd.lib.jshopcustom.ui.JShopDynamicHorizontalListView;
import com.jd.lib.jshopcustom.ui.ViewHolder;
import com.jd.lib.jshopcustom.ui.XPullToRefreshListView;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.cleanmvp.ui.BaseFragment;
import com.weltetia.common.XView.XViewCallBack;
import com.weltetia.common.deeplinkhelper.DeepLinkJShopHomeHelper;
import com.weltetia.common.entity.SourceEntity;
import com.weltetia.common.utils.FastjsonNextPageLoader;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.common.utils.JshopNewFavoUtils;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.utils.DPIUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Action3;
import rx.functions.Action4;

public abstract class JShopBaseFragment extends BaseFragment {
  /**
   * Taken from the runtime subclass, so log lines name the concrete fragment rather than this base
   * class.
   */
  final String logTag = this.getClass().getSimpleName();
  /**
   * Set by onAttach only when the host is a JShopCustomBaseActivity, or later by bindActivity;
   * every binder and follow method reads it without a null check.
   */
  protected JShopCustomBaseActivity activity;

  // 是否已经被detach
  protected boolean detached = false;

  protected boolean hasLoaded = false;

  protected boolean pendingRefresh = false;
  protected JShopErrorViewHelper errorViewHelper = null;

  protected JShopDynamicHelper helper;
  protected LinearLayout bottomLayout;
  protected ImageView homeToTopView;
  protected TextView loginButton;
  protected FastjsonNextPageLoader pageLoader;
  protected LinearLayout loadingView;
  protected ListView listView;
  protected XPullToRefreshListView refreshListView;
  protected boolean firstLoad = true;
  protected View emptyView;
  protected String from = "";
  protected int tabType = -1;
  protected String activityIds;
  protected String tabId = "";
  protected String tabName = "";
  protected int tabPosition = -1;
  protected String source = "1";
  protected String labelName = "";
  protected String sourceId;
  protected String pageType = "null";
  protected String lastTabName = "";
  public String extraInfo = "";
  protected boolean isLoadingMore = false;
  protected int topOffset = -1;
  /**
   * -1 means no row has been picked yet for the follow-gift tip; bindShopHeader stores the first
   * qualifying row index here and keeps it on later binds.
   */
  protected int followGiftIndex = -1;
  protected boolean needRefresh = false;
  protected String sourceType = "1";
  protected JShopDynamicHorizontalListView horizontalListView;
  /**
   * Each callback object is built once per fragment instance and holds a reference to this
   * fragment, so they all act on the same fragment state.
   */
  protected XViewCallBack viewCallBack = new FragmentXViewCallBack(this);
  protected Action1<Integer> indexAction = new ItemIndexAction(this);
  protected Action3<JShopLabelEntity, String, Integer> labelAction = new LabelItemAction(this);
  Action2<JShopProductItem, JShopProduct> shopContentAction = new ShopContentAction(this);
  Action4<ViewHolder, JShopProductItem, JShopProduct, Integer> holderContentAction = new HolderContentAction(this);
  Action3<JShopProductItem, JShopProduct, Integer> contentPositionAction = new ContentPositionAction(this);
  Action3<JShopProductItem, JShopProduct, Integer> contentIndexAction = new ContentIndexAction(this);
  protected Action4<JShopProductItem, JShopProduct, Integer, String> contentTagAction = new ContentTagAction(this);
  /**
   * Time of the last accepted click for isClickAllowed; starting at 0 lets the first click
   * through.
   */
  private long lastClickTime = 0;

  /**
   * Does nothing for a null item. Ids are turned into text by concatenation, and fragment.activity
   * is the context for the navigation, so it must already be bound.
   */
  static void openShopHome(JShopBaseFragment fragment, JShopProductItem item) {
    if (item != null) {
      DeepLinkJShopHomeHelper.JShopBundleBuilder builder = DeepLinkJShopHomeHelper.JShopBundleBuilder.from(
          "" + item.shopId, "" + item.venderId, item.shopName);
      builder.addLogoUrl(item.logoUrl).addSignBoardUrl(item.signBoardUrl)
          .addSource(new SourceEntity("shopDynamic", "店铺动态")).addTargetPage("dynamic");
      Bundle bundle = builder.build();
      DeepLinkJShopHomeHelper.gotoJShopHome(fragment.activity, bundle);
    }
  }

  /**
   * The helper is created on the first task and reused for later tasks on this fragment; each call
   * queues a new task for the given row.
   */
  static void executeHelperTask(JShopBaseFragment fragment, JShopProductItem item,
                                JShopProduct product, ViewHolder holder) {
    if (fragment.helper == null) {
      fragment.helper = new JShopDynamicHelper(fragment.activity);
    }
    fragment.helper.execute(new ShopHelperTask(fragment, product, item, holder));
  }

  /**
   * Goes through the fragment's post, so the loading-state update runs after the caller returns,
   * not inline.
   */
  static void postLoadingState(JShopBaseFragment fragment, boolean notify) {
    fragment.post(new LoadingStateRunnable(fragment, notify));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Loads only when the page becomes visible while already resumed; a visible hint that arrives
    // before resume does not trigger a load here.
    if (isVisibleToUser && isResumed()) {
      loadData();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * The host activity type overrides the tabName field, and a label page uses lastTabName.
   */
  protected final String getTabName() {
    // The checks run in order, so a host matching an earlier type wins. Example: on a label page
    // this returns lastTabName even if tabName is set, and that value may be empty.
    String name = tabName;
    Activity currenActivity = getActivity();
    if (currenActivity instanceof JShopDynamicSetActivity) {
      name = "合集";
    } else if (currenActivity instanceof JShopPraiseDynamicActivity) {
      name = "赞过的动态";
    } else if (currenActivity instanceof JShopLabelActivity) {
      name = lastTabName;
    }
    return name;
  }

  protected final String getLabelName() {
    // Returns "0" for any host other than a label page, and also on a label page whose labelName
    // is empty. Example: labelName "" gives "0", and labelName "abc" gives "abc".
    String res = "0";
    Activity currenActivity = getActivity();
    if (currenActivity instanceof JShopLabelActivity) {
      Log.d(logTag, "  getLabelName()  ==  :  " + labelName);
      res = TextUtils.isEmpty(labelName) ? "0" : labelName;
    }

    return res;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    detached = false;
    // Registration here and unregistration in onDetach must stay paired. The event library
    // delivers events to the public onEvent method that subclasses implement.
    EventBus.getDefault().register(this);
    // If the host is another type, activity keeps whatever it held before, which may be null or a
    // value set by bindActivity.
    if (activity instanceof JShopCustomBaseActivity) {
      this.activity = (JShopCustomBaseActivity) activity;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    detached = true;
    EventBus.getDefault().unregister(this);
  }

  /**
   * Binds the page to its channel again (JshopDynaFragmentActivity.onResume and page changes).
   */
  public final void bindActivity(JShopCustomBaseActivity activity) {
    // Replaces only the activity reference; the EventBus registration and the detached flag are
    // left as they are.
    this.activity = activity;
  }

  protected abstract void removeItem(int index);

  protected abstract void loadData();

  protected abstract void reload(boolean notify);

  protected abstract String getPageTag();

  /**
   * Required because onAttach registers every instance with the event bus, and this method is
   * where the events arrive.
   */
  public abstract void onEvent(JShopEvent event);

  // region common method

  protected final void toggleFavorite(final JShopProductItem item,
                                      final boolean isShop) {
    // Same as updateFavorite with showGift false, so it always takes the plain follow path.
    this.updateFavorite(item, isShop, false);
  }

  protected final void updateFavorite(final JShopProductItem item,
                                      final boolean isShop, boolean showGift) {
    // Stored on the host activity, not on the fragment, so every fragment of that host reuses one
    // instance once it exists.
    if (activity.favoUtils == null) {
      activity.favoUtils = new JshopNewFavoUtils(
          activity, true);
    }
    String shopId = "" + item.shopId;

    if (!TextUtils.isEmpty(shopId)) {
      // The plain path adjusts the toast setting and then queries the follow status with a
      // ShopFavoCallback. The gift path leaves the toast setting alone and passes viewCallBack as
      // well.
      if (!showGift) {

        // The toast flag is changed only on a JshopDynaFragmentActivity host: it is off while the
        // follow tip should show and on otherwise. Other hosts keep the previous setting of the
        // shared favoUtils.
        if (activity instanceof JshopDynaFragmentActivity) {
          if (((JshopDynaFragmentActivity) activity).shouldShowFollowTip()) {
            activity.favoUtils.setShowToast(false);
          } else {
            activity.favoUtils.setShowToast(true);
          }
        }

        activity.favoUtils.getFavoStatus(new View(activity),
            isShop, shopId, new ShopFavoCallback(this, isShop));
      } else {
        activity.favoUtils.getFavoStatus(new View(activity), shopId,
            new FavoStatusCallback(this), viewCallBack);

      }
    }
  }

  protected final void toggleFavoriteItem(final JShopProductItem item,
                                          final JShopProduct product, final boolean isShop,
                                          final ViewHolder holder) {
    // Same as updateFavoriteItem with silent false, so the toast may be suppressed by the follow
    // tip.
    this.updateFavoriteItem(item, product, isShop, holder, false);
  }

  protected final void updateFavoriteItem(final JShopProductItem item,
                                          final JShopProduct product, final boolean isShop,
                                          final ViewHolder holder, boolean silent) {
    if (activity.favoUtils == null) {
      activity.favoUtils = new JshopNewFavoUtils(
          activity, true);
    }
    // Reset to true on every call because favoUtils is shared and an earlier call may have turned
    // it off. Example: silent true leaves the toast on; silent false with a pending follow tip
    // turns it off.
    activity.favoUtils.setShowToast(true);
    if (!silent && activity instanceof JshopDynaFragmentActivity) {
      if (((JshopDynaFragmentActivity) activity).shouldShowFollowTip()) {
        activity.favoUtils.setShowToast(false);
      }
    }

    String shopId = "" + item.shopId;
    if (!TextUtils.isEmpty(shopId)) {
      // Both silent and the row objects go to ItemFavoCallback, so the callback can update this
      // row's holder after the status arrives.
      activity.favoUtils.getFavoStatus(new View(activity), shopId, isShop,
          silent, new ItemFavoCallback(this, silent, item, holder, isShop, product), viewCallBack);

    }

  }

  protected final void notifyActivity() {

    // Cancels the pending toast first and then shows the follow tip; on other hosts neither step
    // runs.
    if (activity instanceof JshopDynaFragmentActivity) {
      ((JshopDynaFragmentActivity) activity).cancelToast();
    }

    if (activity instanceof JshopDynaFragmentActivity) {
      ((JshopDynaFragmentActivity) activity).showFollowTip();
    }

  }

  protected final void bindShopHeader(final ViewHolder holder,
                                      final JShopProductItem item, final JShopProduct product,
                                      final int index, final boolean isRecommend) {
    // region block 1 - 店铺关注
    holder.mActConcern.setVisibility(View.GONE);
    // Every concern view starts hidden so values from an earlier bind of the same holder do not
    // carry over; the branches below show only what applies.
    holder.mActArrow.setVisibility(View.GONE);
    holder.mActConcernGiftIcon.setVisibility(View.GONE);
    holder.mActConcernTip.setVisibility(View.GONE);

    // Rows with concernType 4 show the gift icon and may show the tip; every other value takes the
    // follow-button or arrow branch.
    boolean isThirtyDay = product.concernType == 4;
    if (isThirtyDay) {
      holder.mActConcernGiftIcon.setVisibility(View.VISIBLE);

      // While the preference flag is true, the first index bound with concernType 4 is remembered,
      // and later calls keep it. The tip shows only on that row and only while tabPosition is 0.
      if (activity.getBooleanFromPreference("isFirstShowFollowGift", true)) {
        if (followGiftIndex == -1) {
          followGiftIndex = index;
        }
      }

      if (index == followGiftIndex && tabPosition == 0) {
        holder.mActConcernTip.setVisibility(View.VISIBLE);
      } else {
        holder.mActConcernTip.setVisibility(View.GONE);
      }

      // Listeners are attached on every bind so that they capture this row's holder, item and
      // product.
      holder.mActConcernTip.setOnClickListener(new ConcernTipClickListener(this, holder));

      holder.mActConcernGiftIcon.setOnClickListener(new ConcernGiftClickListener(this, holder, item, product));

    } else {

      // A followed row shows the arrow only when the page tag is "fragment_dynamic" and the host
      // is a JshopDynaFragmentActivity; otherwise neither the arrow nor the follow button shows.
      if (item.isFollowed) {
        holder.mActConcern.setVisibility(View.GONE);

        if ("fragment_dynamic".equals(getPageTag())
            && activity instanceof JshopDynaFragmentActivity) {
          holder.mActArrow.setVisibility(View.VISIBLE);// 右箭头
        } else {
          holder.mActArrow.setVisibility(View.GONE);// 右箭头
        }

        holder.mActArrow.setOnClickListener(new ConcernArrowClickListener(this, product, item, holder));
      } else {
        holder.mActConcern.setVisibility(View.VISIBLE);// 关注店铺
        holder.mActArrow.setVisibility(View.GONE);// 右箭头
        holder.mActConcern.setOnClickListener(new ConcernClickListener(this, item, product, holder));

        // concernChecked selects which follow image shows, so a row redrawn after a tap keeps its
        // checked look.
        if (item.concernChecked) {
          holder.mActConcern.setImageResource(R.drawable.jshop_dynamic_concern_yes);
        } else {
          holder.mActConcern.setImageResource(R.drawable.jshop_dynamic_concern_no);
        }
      }

    }
    // endregion - 店铺关注

    ArrayList<JShopGoods> shopProducts = JShopGoods.parseList(product.getGoodsData());

    holder.mHeader.setVisibility(View.VISIBLE);
    // Header and content clicks get the row index so that the listeners know the row's position;
    // the content listener also gets the parsed goods list.
    holder.mHeader.setOnClickListener(new HeaderClickListener(this, item, product, index));

    holder.mJShopDynamicContainer.setOnClickListener(
        new DynamicContainerClickListener(this, shopProducts, product, item, index));

    // The browse view is hidden for recommended or special rows and shown for all others.
    if (isRecommend || product.isSpecial) {
      holder.mShopBrowser.setVisibility(View.GONE);

    } else {
      holder.mShopBrowser.setVisibility(View.VISIBLE);
    }

    // The divider is only hidden here, for index 1. For other indexes its visibility is not set,
    // so it keeps what the holder already has.
    if (index == 1) {
      holder.mShopDivider.setVisibility(View.GONE);
    }

    holder.mHeader1.setVisibility(View.GONE);
    if (product.showHeadIcon) {
      holder.mHeadIcon.setVisibility(View.VISIBLE);
    } else {
      holder.mHeadIcon.setVisibility(View.GONE);
    }

    // Runs after the follow branches and overrides them: special rows, or rows whose vendor and
    // shop ids are both 0, never show any of the four concern views.
    if (product.isSpecial || (product.venderId == 0 && product.shopId == 0)) {
      holder.mActConcern.setVisibility(View.GONE);// 关注店铺
      holder.mActArrow.setVisibility(View.GONE);// 右箭头
      holder.mActConcernGiftIcon.setVisibility(View.GONE);
      holder.mActConcernTip.setVisibility(View.GONE);
    }

    // Any one of these conditions hides both recommend views and the line. If none holds, their
    // visibility is not changed here.
    if (product.showHeadIcon || product.hideRecommend || product.isSpecial
        || (product.venderId == 0 && product.shopId == 0) || activity instanceof JShopPraiseDynamicActivity
        || activity instanceof JShopDynamicSetActivity) {
      holder.mShopRecommendA.setVisibility(View.GONE);
      holder.mShopRecommendB.setVisibility(View.GONE);
      holder.mLine.setVisibility(View.GONE);
    }

    JDImageUtils.displayImage(JShopCommonUtil.getImageUrl(item.logoUrl), holder.mShopIcon,
        new JDDisplayImageOptions().setPlaceholder(19));

    if (TextUtils.isEmpty(item.shopName)) {
      // An empty shop name falls back to a fixed label. The coupon path in bindProducts uses the
      // same fallback.
      holder.mShopName.setText("小编推荐");
    } else {
      holder.mShopName.setText(item.shopName);
    }
    holder.mShopTime.setText(item.timeText);

    // shop label
    JShopCommonUtil.bindShopLabel(activity, holder, product, getLabelName());
  }

  /**
   * Dispatches on contentType. 14 binds a coupon, 11 binds the single-product sign or prize card,
   * 16 shows image URLs as grid cells, and 3, 13, 15, 12 without multiImage, or any special row
   * use one large image. All other rows parse their goods list into a single product or a grid.
   */
  protected final void bindProducts(ViewHolder holder, final JShopProductItem item,
                                    final JShopProduct product, int index) {
    // 隐藏所有商品下面的按钮
    holder.mActContainer.setVisibility(View.GONE);
    // All three product areas start hidden, and each branch below shows only the one it fills.
    holder.mCouponView.setVisibility(View.GONE);
    holder.mOneProductView.setVisibility(View.GONE);

    // Only multiImage equal to 1 counts as multi-image; it makes type 12 fall through to the
    // parsed goods list.
    boolean notMultiImage = (product.multiImage != 1);
    // 小图样式时宽高相同
    boolean isRightImage = product.imageStyle == 0;
    if (product.contentType == 14L) {
      holder.mCouponView.setVisibility(View.VISIBLE);
      // The coupon carries the shop fallback name, text ids, source, tab name and label name, so
      // the bind helper receives the row context in one object.
      JShopCouponInfo coupon = new JShopCouponInfo();
      coupon.shopName = TextUtils.isEmpty(item.shopName) ? "小编推荐"
          : item.shopName;
      coupon.venderId = item.venderId + "";
      coupon.shopId = item.shopId + "";
      coupon.source = sourceId;
      coupon.tabName = getTabName();
      coupon.labelName = getLabelName();
      CouponSuccessCallback successCallback = new CouponSuccessCallback(this);
      CouponFailCallback failCallback = new CouponFailCallback(this);

      JShopCommonUtil.bindCoupon(activity, holder.mCouponView, item, product, coupon, index,
          failCallback, successCallback);
    } else if (product.contentType == 11L) {

      holder.mOneProductView.setVisibility(View.VISIBLE);
      // A null goods list sends bindOneProduct into its sign or prize branch, which exists for
      // type 11 only.
      bindOneProduct(holder, item, product, null, index);

    } else if (product.contentType == 16L) {
      // Each image URL becomes a goods entry with only imageUrl set. With no extInfo or no URLs
      // the list is empty, so bindProductRows returns early and the grid rows stay hidden.
      ArrayList<JShopGoods> shopProducts = new ArrayList<>();

      if (product.extInfo != null && product.extInfo.imageUrls != null) {
        for (String url : product.extInfo.imageUrls) {
          JShopGoods shopProduct = new JShopGoods();
          shopProduct.imageUrl = url;
          shopProducts.add(shopProduct);
        }
      }

      holder.mActContainer.setVisibility(View.VISIBLE);
      bindProductRows(holder, item, product, shopProducts, index);
    } else {
      // region block 2.2 - 商品列表
      boolean newLayoutFlag = ((product.contentType == 12L && notMultiImage)
          || product.contentType == 3L
          || (product.contentType == 13L) || product.contentType == 15L);
      // Large single-image layout: only the first cell of row one is used, and it is resized to
      // the size computed below.
      if (newLayoutFlag
          || product.isSpecial) {

        holder.mActContainer.setVisibility(View.VISIBLE);
        int itemWidth, itemHeight;
        // Square style spans two grid cells plus one gap. Example: screen 1080, margin 30 and gap
        // 10 give (1080-60-20)/3 = 333, height 10+666 = 676, and width is also set to 676.
        if (isRightImage) {
          itemWidth = DPIUtil
              .getWidth()
              - (int) getResources().getDimension(
              R.dimen.jshop_dynamic_margin_left_right)
              * 2
              - (int) getResources().getDimension(
              R.dimen.jshop_dynamic_item_pd_space)
              * 2;
          itemWidth /= 3;
          itemHeight = ((int) getResources().getDimension(
              R.dimen.jshop_dynamic_item_pd_space)) + itemWidth * 2;
          itemWidth = itemHeight;
        } else {
          // Wide style uses the full inner width at a fixed ratio. Example: width 1000 gives
          // height 280*1000/702 = 398 after integer division.
          itemWidth = DPIUtil.getWidth()
              - (int) getResources().getDimension(
              R.dimen.jshop_concern_list_item_margin_left_right) * 2;
          itemHeight = 280 * itemWidth / 702;
        }

        holder.mRowOne.setVisibility(View.VISIBLE);
        holder.mRowTwo.setVisibility(View.GONE);
        holder.mRowThree.setVisibility(View.GONE);

        View layoutOne = holder.mRowOne.findViewById(R.id.pd_1);
        View layoutTwo = holder.mRowOne.findViewById(R.id.pd_2);
        View layoutThree = holder.mRowOne.findViewById(R.id.pd_3);

        layoutOne.setVisibility(View.VISIBLE);
        layoutTwo.setVisibility(View.GONE);
        layoutThree.setVisibility(View.GONE);

        // These cell parts belong to grid and live layouts. They are hidden because the same pd_1
        // cell is also used by bindProductRows.
        layoutOne.findViewById(R.id.shop_price).setVisibility(View.GONE);
        layoutOne.findViewById(R.id.shop_mask).setVisibility(View.GONE);
        layoutOne.findViewById(R.id.shop_more).setVisibility(View.GONE);
        layoutOne.findViewById(R.id.price_view).setVisibility(View.GONE);
        layoutOne.findViewById(R.id.alive_icon).setVisibility(View.GONE);
        layoutOne.findViewById(R.id.alive_top_layer).setVisibility(View.GONE);
        layoutOne.findViewById(R.id.alive_status_ll).setVisibility(View.GONE);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth,
            itemHeight);
        layoutOne.findViewById(R.id.shop_pd_container).setLayoutParams(lp);

        ImageView specialDesc = layoutOne
            .findViewById(R.id.shop_special_status);
        specialDesc.setVisibility(View.GONE);
        // Types 12 and 15 each get a corner badge image. Type 13 gets the live overlay, and its
        // status depends on liveStatus.
        if (product.contentType == 12L) {
          specialDesc.setVisibility(View.VISIBLE);
          specialDesc
              .setBackgroundResource(R.drawable.jshop_dynamic_presale_icon);
        } else if (product.contentType == 15L) {
          specialDesc.setVisibility(View.VISIBLE);
          specialDesc
              .setBackgroundResource(R.drawable.jshop_dynamic_tryout_icon);
        } else if (product.contentType == 13L) {
          layoutOne.findViewById(R.id.alive_top_layer).setVisibility(
              View.VISIBLE);
          // 直播图标
          ImageView aliveIcon = layoutOne
              .findViewById(R.id.alive_icon);
          aliveIcon.setVisibility(View.VISIBLE);
          aliveIcon.setBackgroundResource(R.drawable.jshop_alive_icon);
          // 直播状态
          layoutOne.findViewById(R.id.alive_status_ll).setVisibility(
              View.VISIBLE);
          ImageView aliveStatus = layoutOne
              .findViewById(R.id.alive_status);
          TextView foreShowTime = layoutOne
              .findViewById(R.id.alive_foreshow_time);
          // Both status views are hidden and then the status image is shown, so only the case
          // matched below decides the final state.
          aliveStatus.setVisibility(View.GONE);
          foreShowTime.setVisibility(View.GONE);
          aliveStatus.setVisibility(View.VISIBLE);
          // Status 0 shows the start time, statuses 1 to 3 each set an image, and any other value
          // hides both status views again.
          switch (product.liveStatus) {
            case 0:
              aliveStatus
                  .setBackgroundResource(R.drawable.jshop_alive_foreshow);
              foreShowTime.setVisibility(View.VISIBLE);
              SimpleDateFormat sdf = new SimpleDateFormat(
                  "MM月dd日 HH:mm");
              // Formatted with the device's default time zone and locale, for example month and
              // day followed by hour:minute.
              foreShowTime.setText(sdf.format(Long.valueOf(product.liveStartTime)));
              break;
            case 1:
              aliveStatus.setBackgroundResource(R.drawable.jshop_alive_ing);
              break;
            case 2:
              aliveStatus
                  .setBackgroundResource(R.drawable.jshop_alive_playback_creating);
              break;
            case 3:
              aliveStatus
                  .setBackgroundResource(R.drawable.jshop_alive_playback);
              break;
            default:
              aliveStatus.setVisibility(View.GONE);
              foreShowTime.setVisibility(View.GONE);
              break;

          }
        }

        ImageView productImg = layoutOne
            .findViewById(R.id.shop_product);

        productImg
            .setScaleType(ImageView.ScaleType.FIT_CENTER);

        productImg.setOnClickListener(new ProductImageClickListener(this, product, item, holder, index));
        // The container listener receives the image view, so a tap on the container is routed
        // through the image's handling.
        holder.mActContainer.setOnClickListener(new ActContainerClickListener(this, product, productImg));

        // The square style loads without the placeholder options used by the wide style.
        if (isRightImage) {
          JDImageUtils.displayImage(JShopCommonUtil.getImageUrl(product.imageUrl), productImg);
        } else {
          JDImageUtils.displayImage(JShopCommonUtil.getImageUrl(product.imageUrl), productImg,
              new JDDisplayImageOptions()
                  .setPlaceholder(19));
        }
      } else {
        // 这块是商品自动展开的流程
        ArrayList<JShopGoods> shopProducts = JShopGoods.parseList(product.getGoodsData());
        // An empty list binds nothing, so the product areas hidden at the top stay hidden. Exactly
        // one product uses the single-product card; two or more use the grid.
        if (shopProducts.size() > 0) {
          if (shopProducts.size() == 1) {
            // 只有一个商品
            holder.mOneProductView.setVisibility(View.VISIBLE);
            bindOneProduct(holder, item, product, shopProducts, index);
          } else if (shopProducts.size() > 1) {
            holder.mActContainer.setVisibility(View.VISIBLE);
            bindProductRows(holder, item, product, shopProducts, index);
          }
        }
      }
      // endregion - 商品列表
    }
  }

  protected final void bindStats(ViewHolder holder, final JShopProductItem item,
                                 final JShopProduct product, int index, String isHideOp) {
    // region block 4 - 浏览次数，点赞，评论
    final Activity context = activity;
    TextView browerNum = holder.mBrowserNum;
    if (product.browseCount <= 0) {

      browerNum.setVisibility(View.VISIBLE);
      browerNum.setText("");
      browerNum.setCompoundDrawables(null, null, null, null);
    } else {
      browerNum.setVisibility(View.VISIBLE);
      browerNum.setText(String.format(context.getResources().getString(R.string.jshop_browser_num),
          product.browseCountText));
      Drawable browseIcon = context.getResources().getDrawable(R.drawable.jshop_dynamic_browse);
      browseIcon.setBounds(0, 0, browseIcon.getMinimumWidth(), browseIcon.getMinimumHeight());
      browerNum.setCompoundDrawablePadding(DPIUtil.dip2px(5f));
      browerNum.setCompoundDrawables(browseIcon, null, null, null);
    }

    JShopCommonUtil.bindGoodNum(activity, holder.mGoodNum, product, false);
    JShopCommonUtil.bindCommentNum(activity, holder.mCommentNum, product,
        false);

    if ("1".equals(isHideOp)) {
      holder.mCommentNum.setVisibility(View.VISIBLE);
    } else {
      holder.mCommentNum.setVisibility(View.GONE);
    }
    // 赞
    holder.mGoodNum.setOnClickListener(new GoodNumClickListener(this, product, item, holder, index));
    // 评论
    holder.mCommentNum.setOnClickListener(new CommentNumClickListener(this, product, item));
    // endregion - 浏览次数，点赞
  }

  /**
   * Two paths. A null list with content type 11 shows the sign or prize card. Anything else needs
   * a list with at least one product, because get(0) is called; both shown callers meet this.
   */
  private void bindOneProduct(ViewHolder holder, JShopProductItem item,
                              JShopProduct content, final ArrayList<JShopGoods> shopProducts, int index) {
    // 获取item的宽高
    int itemWidth = DPIUtil
        .getWidth()
        - (int) getResources().getDimension(
        R.dimen.jshop_dynamic_margin_left_right)
        * 2
        - (int) getResources().getDimension(R.dimen.jshop_dynamic_item_pd_space)
        * 2;
    // Same one-third cell width as the grid, used for a square image box.
    itemWidth /= 3;// 平均每个item占用的宽高
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth,
        itemWidth);

    View pdContainerView = holder.mOneProductView
        .findViewById(R.id.shop_pd_container);
    pdContainerView.setLayoutParams(lp);

    View highLightView = holder.mOneProductView
        .findViewById(R.id.jshop_one_product_info);
    View signView = holder.mOneProductView
        .findViewById(R.id.jshop_sign_prize_info);

    // 商品图片下面的高亮区域
    highLightView.setVisibility(View.GONE);
    // 签到和有奖活动商品
    signView.setVisibility(View.GONE);

    if (shopProducts == null && 11L == content.contentType) {

      // The background colour tells the two cards apart, and it is set on each bind because the
      // view is reused.
      holder.mOneProductView.setBackgroundColor(Color.parseColor("#fafafa"));
      highLightView.setVisibility(View.GONE);
      signView.setVisibility(View.VISIBLE);

      SimpleDraweeView mOneProductImg = holder.mOneProductView
          .findViewById(R.id.shop_product);
      mOneProductImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
      TextView signPrizeTitleView = holder.mOneProductView
          .findViewById(R.id.jshop_sign_prize_tv_1);
      TextView signPrizeSubtitleView = holder.mOneProductView
          .findViewById(R.id.jshop_sign_prize_tv_2);
      TextView signPrizeInfoView = holder.mOneProductView
          .findViewById(R.id.jshop_sign_prize_tv_3);
      signPrizeTitleView.setText(content.signPrizeTitle);
      signPrizeSubtitleView.setText(content.signPrizeSubtitle);
      signPrizeInfoView.setText(content.signPrizeInfo);

      if (11L == content.contentType
          && TextUtils.isEmpty(content.imageUrl)) {
        // The built-in icon appears only when there is no image URL: signType 1 picks the sign
        // icon and any other value the prize icon.
        if (content.signType == 1) {
          mOneProductImg.setImageResource(R.drawable.jshop_dynamic_sign_icon);
        } else {
          mOneProductImg.setImageResource(R.drawable.jshop_dynamic_prize_icon);
        }
      } else {
        JDImageUtils.displayImage(JShopCommonUtil.getImageUrl(content.imageUrl),
            mOneProductImg);
      }
      mOneProductImg.setOnClickListener(new SignPrizeClickListener(this, content, item, index));
      holder.mOneProductView.setOnClickListener(new SignPrizeContainerClickListener(this, mOneProductImg));

    } else {
      holder.mOneProductView.setBackgroundColor(Color.parseColor("#ffffff"));
      highLightView.setVisibility(View.VISIBLE);
      signView.setVisibility(View.GONE);

      // 填充数据
      JShopGoods one = shopProducts.get(0);
      // The product is bound into the card's own container. The container's small price_view is
      // then hidden because the card shows its price in the larger views below.
      bindProductItemAt(holder, item, content, one, holder.mOneProductView, lp, 0,
          index);
      pdContainerView.findViewById(R.id.price_view).setVisibility(View.GONE);

      TextView goodNameView = holder.mOneProductView
          .findViewById(R.id.jshop_product_name);
      View priceView = holder.mOneProductView
          .findViewById(R.id.jshop_one_pd_price_view);
      TextView priceJingdongView = holder.mOneProductView
          .findViewById(R.id.jshop_one_pd_price);
      TextView mOriginPriceView = holder.mOneProductView
          .findViewById(R.id.jshop_one_pd_origin_price);

      goodNameView.setText(one.name);
      JShopCommonUtil.bindPrice(activity, priceView, priceJingdongView,
          mOriginPriceView, content, one);

      holder.mOneProductView
          .setOnClickListener(new OneProductClickListener(this, holder));

    }

  }

  protected final boolean isClickAllowed() {
    // Accepts a click only when more than 1500 ms have passed since the last accepted one;
    // rejected clicks do not move the mark. Example: clicks at 10000, 11000 and 11600 give true,
    // false and true.
    if (System.currentTimeMillis() - lastClickTime > 1500L) {
      lastClickTime = System.currentTimeMillis();
      return true;
    }

    return false;
  }

  /**
   * 绑定以行显示的商品列表
   */
  private void bindProductRows(final ViewHolder holder,
                               final JShopProductItem item, final JShopProduct content,
                               final ArrayList<JShopGoods> shopProducts, final int index) {
    // The grid has three rows of three cells. Each cell is a square one third of the inner width,
    // built from the screen width minus margins and gaps.
    int itemWidth = DPIUtil
        .getWidth()
        - (int) getResources().getDimension(
        R.dimen.jshop_dynamic_margin_left_right)
        * 2
        - (int) getResources().getDimension(R.dimen.jshop_dynamic_item_pd_space)
        * 2;
    itemWidth /= 3;// 平均每个item占用的宽高
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth,
        itemWidth);

    holder.mRowOne.setVisibility(View.GONE);
    holder.mRowTwo.setVisibility(View.GONE);
    holder.mRowThree.setVisibility(View.GONE);

    View layoutOne = holder.mRowOne.findViewById(R.id.pd_1);
    View layoutTwo = holder.mRowOne.findViewById(R.id.pd_2);
    View layoutThree = holder.mRowOne.findViewById(R.id.pd_3);
    View layoutFour = holder.mRowTwo.findViewById(R.id.pd_1);
    View layoutFive = holder.mRowTwo.findViewById(R.id.pd_2);
    View layoutSix = holder.mRowTwo.findViewById(R.id.pd_3);
    View layoutSeven = holder.mRowThree.findViewById(R.id.pd_1);
    View layoutEight = holder.mRowThree.findViewById(R.id.pd_2);
    View layoutNine = holder.mRowThree.findViewById(R.id.pd_3);

    // All nine cells and three rows start hidden; the count handling below shows only the cells it
    // fills.
    layoutOne.setVisibility(View.GONE);
    layoutTwo.setVisibility(View.GONE);
    layoutThree.setVisibility(View.GONE);
    layoutFour.setVisibility(View.GONE);
    layoutFive.setVisibility(View.GONE);
    layoutSix.setVisibility(View.GONE);
    layoutSeven.setVisibility(View.GONE);
    layoutEight.setVisibility(View.GONE);
    layoutNine.setVisibility(View.GONE);
    boolean oversize = false;
    int moreCount = 0;
    int count = shopProducts.size();
    // More than six products show six cells, and the sixth carries a "more" badge of count minus
    // 5. Example: 9 products give moreCount 4, and the sixth cell shows "4+".
    if (count > 6) {
      oversize = true;
      moreCount = count - 5;
      count = 6;
    }

    // Four products form two rows of two. The third slot is INVISIBLE, not GONE, so it keeps its
    // space and the first two cells line up with the row below.
    if (count == 4) {// 四个的时候使用第二行第一个商品坑位补位
      holder.mRowOne.setVisibility(View.VISIBLE);
      holder.mRowTwo.setVisibility(View.VISIBLE);
      layoutOne.setVisibility(View.VISIBLE);
      layoutTwo.setVisibility(View.VISIBLE);
      layoutThree.setVisibility(View.INVISIBLE);
      layoutFour.setVisibility(View.VISIBLE);
      layoutFive.setVisibility(View.VISIBLE);
      bindProductItemAt(holder, item, content, shopProducts.get(0), layoutOne, lp,
          0, index);
      bindProductItemAt(holder, item, content, shopProducts.get(1), layoutTwo, lp,
          1, index);
      bindProductItemAt(holder, item, content, shopProducts.get(2), layoutFour, lp,
          2, index);
      bindProductItemAt(holder, item, content, shopProducts.get(3), layoutFive, lp,
          3, index);
    } else {
      // Cases fall through. Six binds the sixth cell, then five shows row two with cells four and
      // five, three binds the third, and two binds the second. Every path then binds the first
      // cell after the switch. A count of 0 returns with all rows hidden.
      switch (count) {
        case 1:
          break;
        case 6:
          layoutSix.setVisibility(View.VISIBLE);
          // Only the sixth cell receives the oversize flag and moreCount; every other cell is
          // bound through bindProductItemAt with no badge.
          bindProductItem(holder, item, content, shopProducts.get(5), layoutSix, lp,
              oversize, 5, index, moreCount);
        case 5:
          holder.mRowTwo.setVisibility(View.VISIBLE);
          layoutFour.setVisibility(View.VISIBLE);
          bindProductItemAt(holder, item, content, shopProducts.get(3), layoutFour, lp,
              3, index);
          layoutFive.setVisibility(View.VISIBLE);
          bindProductItemAt(holder, item, content, shopProducts.get(4), layoutFive, lp,
              4, index);
        case 3:
          layoutThree.setVisibility(View.VISIBLE);
          bindProductItemAt(holder, item, content, shopProducts.get(2), layoutThree, lp,
              2, index);
        case 2:// 两个和三个的使用第一行布局位置
          layoutTwo.setVisibility(View.VISIBLE);
          bindProductItemAt(holder, item, content, shopProducts.get(1), layoutTwo, lp,
              1, index);
          break;
        default:
          return;
      }
      holder.mRowOne.setVisibility(View.VISIBLE);
      layoutOne.setVisibility(View.VISIBLE);
      bindProductItemAt(holder, item, content, shopProducts.get(0), layoutOne, lp,
          0, index);
    }
  }

  /**
   * 绑定一个商品 pdContainer 布局指定大小和位置
   */
  private void bindProductItem(final ViewHolder holder,
                               final JShopProductItem item, final JShopProduct content,
                               final JShopGoods goods, View pdContainer,
                               LinearLayout.LayoutParams lp, boolean isOverSize, int pdIndex,
                               int index, int moreCount) {

    // The caller's layout params fix the image box size, and one params object is shared by all
    // cells of a row set.
    pdContainer.findViewById(R.id.shop_pd_container)
        .setLayoutParams(lp);
    String shopImg = "";
    try {
      shopImg = goods.imageUrl;
    } catch (Exception e) {
      e.printStackTrace();
    }
    ImageView productImg = pdContainer
        .findViewById(R.id.shop_product);

    // Type 16 image-only cells crop to fill the square; every other type fits the whole image
    // inside it.
    if (content.contentType == 16) {
      productImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
    } else {
      productImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    JDImageUtils.displayImage(JShopCommonUtil.getImageUrl(shopImg), productImg);
    productImg.setOnClickListener(
        new ProductItemClickListener(this, isOverSize, content, item, holder, pdIndex, goods, index));

    // region block 3 - 产品价格,可购买 ，已抢光，已结束等状态显示

    TextView maskView = pdContainer.findViewById(R.id.shop_mask);
    long type = content.contentType;
    int soldStatus = goods.status;

    // The status mask applies only to types 4, 5, 6, 7 and 10. Status 0 and -1 each show their own
    // text, and any other status hides the mask.
    if (type == 4L
        || type == 5L
        || type == 6L
        || type == 7L
        || type == 10L) {
      if (soldStatus == 0) {

        maskView.setVisibility(View.VISIBLE);
        maskView.setText(R.string.jshop_pd_status_qiang);
      } else if (soldStatus == -1) {
        maskView.setVisibility(View.VISIBLE);
        maskView.setText(R.string.jshop_pd_status_end);
      } else {
        maskView.setVisibility(View.GONE);
      }
    } else {
      maskView.setVisibility(View.GONE);
    }

    View priceView = pdContainer.findViewById(R.id.price_view);
    TextView priceJingdongView = pdContainer
        .findViewById(R.id.shop_price);
    TextView mOriginPriceView = pdContainer
        .findViewById(R.id.origin_price);

    View aliveIcon = pdContainer.findViewById(R.id.alive_icon);
    View aliveTopLayer = pdContainer.findViewById(R.id.alive_top_layer);
    View aliveStatusLayer = pdContainer.findViewById(R.id.alive_status_ll);
    View markView = pdContainer.findViewById(R.id.shop_special_status);
    // The cells are shared with the large-image layout, which may have shown these live and badge
    // views, so they are cleared before the price is bound.
    aliveIcon.setVisibility(View.GONE);
    aliveTopLayer.setVisibility(View.GONE);
    aliveStatusLayer.setVisibility(View.GONE);
    markView.setVisibility(View.GONE);

    JShopCommonUtil.bindPrice(activity, priceView,
        priceJingdongView, mOriginPriceView, content, goods);

    // endregion - 产品价格，可购买 ，已抢光，已结束等状态显示

    // region block 3-1 商品上更多按钮
    // 最后一个需要更多按钮
    TextView moreView = pdContainer.findViewById(R.id.shop_more);

    // Cleared on every bind so a reused cell does not keep a badge from an earlier row.
    moreView.setVisibility(View.GONE);
    if (isOverSize) {

      // The digits before "+" are enlarged to 28 dp. Example: moreCount 12 gives "12+", and the
      // span covers "12". The mask and price are hidden so only the badge shows.
      String text = moreCount + "+";
      Spannable span = new SpannableString(text);
      span.setSpan(
          new AbsoluteSizeSpan(DPIUtil.dip2px(28)), 0, text.indexOf("+"),
          Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      moreView.setVisibility(View.VISIBLE);
      moreView.setText(span);

      maskView.setVisibility(View.GONE);
      priceView.setVisibility(View.GONE);
    }
    // endregion - 商品上更多按钮
  }

  /**
   * 绑定一个商品到 pdContainerView 布局指定位置
   */
  private void bindProductItemAt(ViewHolder holder, JShopProductItem item,
                                 JShopProduct content, JShopGoods goods, View pdContainerView,
                                 LinearLayout.LayoutParams lp, int pdIndex, int index) {
    // Ordinary cell: no oversize badge and a more count of 0.
    bindProductItem(holder, item, content, goods, pdContainerView, lp, false, pdIndex,
        index, 0);
  }

  // endregion

}
