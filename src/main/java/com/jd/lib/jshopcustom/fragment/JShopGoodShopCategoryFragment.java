/*
 * Shows one category's shop list inside the good-shop page, built once per fragment from preloaded
 * JSON or from a network request. onCreateViews reads the bundle and picks the data source,
 * loadShopList sends the request, and showShopList turns the response into adapter data, the
 * footer and the empty view. Scroll callbacks track the first visible row, the visible count and
 * the scroll offset. Those values feed video exposure recording, video auto play and the parent
 * fragment's banner. Playback is released when this page is hidden or paused and resumed only on
 * the page whose index matches the activity's current one.
 */
package com.jd.lib.jshopcustom.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.jshopcustom.R;
import com.jd.lib.jshopcustom.activity.JShopGoodShopActivity;
import com.jd.lib.jshopcustom.adapter.ShopListAdapter;
import com.jd.lib.jshopcustom.entity.JShopNewShopBean;
import com.jd.lib.jshopcustom.ui.JShopGoodShopXListView;
import com.jd.lib.jshopcustom.video.JShopPDVideoView;
import com.jd.lib.jshopcustom.video.VideoPlayListener;
import com.jd.lib.jshopcustom.video.JShopVideoManagerUtils;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.common.utils.JDSettingUtils;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;
import com.weltetia.jdsdk.utils.NetUtils;
import com.weltetia.jdsdk.widget.JDToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 店铺街 类目店铺列表
 */
public class JShopGoodShopCategoryFragment extends JShopGoodShopBaseFragment {

    private View rootView;
    JShopGoodShopXListView listView;
    LinearLayout emptyLayout;
    ImageView tipImage;
    TextView tipTitle, tipHint, tipExtra;
    Button tipButton;
    JShopGoodShopActivity activity;
    private ShopListAdapter adapter;
    private String shopTag;
    /**
     * Mirrors the log switch so debug-only code can check it without calling Log.
     */
    static final boolean debug = Log.D;

    // bundle
    String categoryId = "";
    /**
     * Stays -1 when no index is passed, so this page never matches the activity's current index
     * and never auto plays.
     */
    int categoryIndex = -1;
    private int categoryCount = -1;
    private String searchKey = "";
    private String pendingText = "";

    private String categoriesJson = "";
    /**
     * Defaults to -2 rather than -1, so a bundle without "mPos" never equals the default
     * categoryIndex and the page always loads from the network.
     */
    private int selectedIndex = -2;
    private String newShopJson = "";
    boolean detached = false;
    private String emptyMessage = "";
    ArrayList<JShopNewShopBean.NewShop> shops = null;
    int loadCount = 0;
    private boolean firstLoad = true;
    private String inputType = "0";
    boolean footerEnd = false;
    int firstVisiblePosition = 0;
    int visibleItemCount = 0;

    /**
     * Scroll distance in pixels from getScrollDistance; it is passed to the parent as the new
     * offset, and the previous value as the old one.
     */
    int pageOffset = 0;
    /**
     * Resets the offset to 0 as soon as any row's video starts playing.
     */
    private VideoPlayListener videoListener = new VideoPlayListener() {
        @Override
        public void onVideoPlayListener(boolean isPlay) {
            if (isPlay)
                pageOffset = 0;
        }
    };
    /**
     * Created on the first last-tab notice and reused afterwards, so repeated notices update one
     * toast.
     */
    private JDToast toast = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIsUseBasePV(false);
    }

    /**
     * Bundle values are read on every call, but the views and the first load happen only while
     * rootView is still null.
     */
    public View onCreateViews(LayoutInflater inflater, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getString("cid", "");
            categoryIndex = bundle.getInt("index", -1);
            categoryCount = bundle.getInt("size", -1);
            inputType = bundle.getString("inputType", "0");
            categoriesJson = bundle.getString("categories");
            selectedIndex = bundle.getInt("mPos", -2);
            newShopJson = bundle.getString("newShopJson");
        }
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = ImageUtil.inflate(R.layout.jshop_good_shop_category_layout, null);
            listView = rootView
                    .findViewById(R.id.jshop_list);
            listView.enablePullRefresh();
            listView.enablePullLoad();
            listView.enableAutoLoad();
            listView.setListViewListener(new JShopGoodShopXListView.IXListViewListener() {
                @Override
                public void onScrollTop() {
                    activity.showPromotionView();
                    // The visible count is cleared so the exposure and auto play loops run no rows
                    // until the next onScroll refills it.
                    firstVisiblePosition = 0 - pageOffset;
                    visibleItemCount = 0;
                }

                @Override
                public void onScrollBottom() {
                    listView.stopLoad();
                    // The tag from the last response tells the activity where to switch next.
                    activity.switchToNextCategory(shopTag);
                    // Points past the last adapter row, so the header-shifted index in the video
                    // loops falls outside the shop list.
                    firstVisiblePosition = listView.getAdapter().getCount();
                    visibleItemCount = 0;
                }
            });
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Exposure and auto play run only once the list settles, not on every scroll
                    // frame.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        recordVisibleVideoShops();
                        autoPlayVideo(view);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleCount, int totalCount) {
                    firstVisiblePosition = firstVisibleItem;
                    visibleItemCount = visibleCount;
                    int oldOffset = pageOffset;
                    // The old offset is kept first so the parent gets both the new and the old
                    // value.
                    pageOffset = getScrollDistance();
                    // The good-shop page collapses its banner as the list scrolls up.
                    ((JShopGoodShopFragment) getParentFragment()).onScrollChanged(pageOffset, oldOffset);
                }
            });
            emptyLayout = rootView
                    .findViewById(R.id.favo_empty);
            emptyLayout.setVisibility(View.GONE);
            tipImage = emptyLayout.findViewById(com.weltetia.common.R.id.jd_tip_image);
            tipTitle = emptyLayout.findViewById(com.weltetia.common.R.id.jd_tip_tv1);
            tipHint = emptyLayout.findViewById(com.weltetia.common.R.id.jd_tip_tv2);
            tipExtra = emptyLayout.findViewById(com.weltetia.common.R.id.jd_tip_tv3);
            tipButton = emptyLayout.findViewById(com.weltetia.common.R.id.jd_tip_button);
            tipButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 重新加载
                    loadShopList(categoryId);
                }
            });
            Log.d("JShopGoodShopCategoryFragment", "  load good shop category data !!!");
            // Preloaded JSON is used only when this page is the selected one and the JSON is
            // present; any other case goes to the network.
            if (selectedIndex != categoryIndex
                    || TextUtils.isEmpty(newShopJson)) {
                loadShopList(categoryId);
            } else {
                // Before the preloaded data is shown, a visible empty view is hidden and the
                // activity's sub root view is cleared, as loadShopList also does.
                if (emptyLayout != null && listView != null && emptyLayout.getVisibility() == View.VISIBLE) {
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    activity.setSubRootView(null);
                }
                try {
                    // A parse failure falls back to a network load, so a bad preloaded string
                    // still ends in a request.
                    JDJSONObject response = JDJSON.parseObject(newShopJson);
                    showShopList(categoryId, response);
                } catch (Exception e) {
                    loadShopList(categoryId);
                    e.printStackTrace();
                }
            }
        }


        return rootView;
    }

    /**
     * Returns how far the list has been scrolled, based on its first visible child.
     */
    private int getScrollDistance() {
        int distance = 0;
        if (listView != null) {
            View childAt = listView.getChildAt(0);
            if (childAt != null) {
                int firstVisiblePos = listView.getFirstVisiblePosition();
                int top = childAt.getTop();
                distance = firstVisiblePos * childAt.getHeight() - top;
            }
        }
        return distance;
    }

    /**
     * Adds the shops whose video cover is currently on screen to the activity's list.
     */
    private void recordVisibleVideoShops() {
        if (listView != null) {
            for (int i = 0; i < visibleItemCount; i++) {
                View childAt = listView.getChildAt(i);
                if (childAt != null && childAt.findViewById(R.id.video_img) != null) {
                    Rect rect = new Rect();
                    childAt.findViewById(R.id.video_img).getLocalVisibleRect(rect);
                    Log.d("samlee", " rect.top == " + rect.top + " , rect.bottom == " + rect.bottom);
                    // the list has a header, so child i maps to item (first + i - 1)
                    if ((rect.top > 0 || rect.bottom > 0) && activity != null && firstVisiblePosition + i - 1 >= 0
                            && firstVisiblePosition + i - 1 < shops.size()) {
                        JShopNewShopBean.NewShop shop = shops.get(firstVisiblePosition + i - 1);
                        if (shop != null) {
                            activity.videoExposureList.add(shop.shopId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the network-failure view. The retry button is hidden and then shown, so it ends
     * visible, and a click on it reloads this category.
     */
    private void showNetworkError() {
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        tipHint.setVisibility(View.VISIBLE);
        tipExtra.setVisibility(View.GONE);
        tipButton.setVisibility(View.GONE);
        tipTitle.setTextColor(getResources().getColor(com.weltetia.common.R.color.c_848689));
        tipButton.setVisibility(View.VISIBLE);
        tipImage.setBackgroundResource(com.weltetia.common.R.drawable.y_03);
        tipTitle.setText(getResources().getString(R.string.jshop_net_fail));
        tipHint.setText(getResources().getString(R.string.jshop_net_check));
        tipButton.setText(getResources().getString(R.string.jshop_net_load));
    }

    private void loadShopList(String currentCategory) {
        HttpSetting httpSetting;
        httpSetting = new HttpSetting();
        httpSetting.setHost(Configuration.getJshopHost());
        httpSetting.setFunctionId("goodShopByCategories");
        // An empty category string is sent for the featured page, which also triggers the page
        // report below.
        httpSetting.putJsonParam("currentCategory", currentCategory);
        if (!TextUtils.isEmpty(categoriesJson)) {
            JSONArray jsonArray = null;
            try {
                // A malformed categories string is only logged, and the request is sent without
                // the "categories" parameter.
                jsonArray = new JSONArray(categoriesJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonArray != null) {
                httpSetting.putJsonParam("categories", jsonArray);
            }
        }
        // The sub root view is cleared once, on this fragment's first load.
        if (firstLoad) {
            activity.setSubRootView(null);
            firstLoad = false;
        }
        if (emptyLayout != null && listView != null && emptyLayout.getVisibility() == View.VISIBLE) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            activity.setSubRootView(null);
        }

        if (TextUtils.isEmpty(currentCategory)) {
            // 精选页面 曝光/浏览
            Log.d("JShopGoodShopCategoryFragment", "  精选埋点  upload  ");
            Log.d("JShopGoodShopCategoryFragment", "  mInputType  ==  " + inputType);
            JDMtaUtils.sendCommonData(activity, "GoodShop_SelectedPage", inputType, "", activity, "", "",
                    "", "Shop_ShopStreet", "");
        }

        httpSetting.setNotifyUser(false);
        httpSetting.setUseFastJsonParser(true);
        httpSetting.setListener(new HttpGroup.OnCommonListener() {

            @Override
            public void onEnd(HttpResponse httpResponse) {
                // Responses that arrive after detach or before an activity is attached are
                // dropped, so no views are touched.
                if (detached || activity == null)
                    return;
                final JDJSONObject jsonObject = httpResponse.getFastJsonObject();
                // Response handling is posted so that view updates happen through post rather than
                // inside the network callback.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listView != null) {
                            listView.stopLoad();
                        }
                        // A response without a JSON body is treated like a network error.
                        if (jsonObject != null) {
                            showShopList(currentCategory, jsonObject);
                        } else {
                            showNetworkError();
                        }
                    }
                }, 0);
            }

            @Override
            public void onError(HttpError httpError) {
                if (detached || activity == null)
                    return;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listView != null) {
                            listView.stopLoad();
                        }
                        showNetworkError();
                    }
                }, 0);
            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
            }
        });
        // The effect flag is 0 when shops are already shown and 1 when the list is still empty.
        if (shops != null && shops.size() > 0) {
            httpSetting.setEffect(0);
        } else {
            httpSetting.setEffect(1);
        }
        // The request is queued on the activity's async pool, so it needs an attached activity.
        activity.getHttpGroupaAsynPool().add(httpSetting);
    }

    /**
     * Fills the list with the shops of the given category, or shows the empty view.
     */
    final void showShopList(String category, JDJSONObject response) {
        JShopNewShopBean bean = new JShopNewShopBean(response);
        emptyMessage = bean.message;
        // An empty server message falls back to the string resource.
        if (TextUtils.isEmpty(emptyMessage)) {
            emptyMessage = getResources().getString(R.string.jshop_cancel_dialog_msg);
        }
        shops = bean.getShops();
        shopTag = bean.tag;
        if (adapter == null) {
            adapter = new ShopListAdapter(this, activity, shops, category, shopTag,
                    bean.pageInfo, listView, videoListener);
            listView.setAdapter(adapter);
            listView.setSelection(0);
        } else {
            adapter.setShops(shops, bean.pageInfo);
            adapter.setCategory(category);
            adapter.notifyDataSetChanged();
        }

        if (adapter != null) {
            adapter.setCategory(category);
        }

        // Empty result: the empty view ends with its button hidden, because the later GONE
        // overrides the earlier VISIBLE.
        if (shops.size() <= 0) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            tipHint.setVisibility(View.VISIBLE);
            tipExtra.setVisibility(View.VISIBLE);
            tipButton.setVisibility(View.VISIBLE);
            tipTitle.setTextColor(getResources().getColor(com.weltetia.common.R.color.c_BFBFBF));
            tipButton.setVisibility(View.GONE);
            tipImage.setBackgroundResource(com.weltetia.common.R.drawable.y_04);
            tipTitle.setText(getResources().getString(R.string.jshop_no_content));
            tipHint.setText(getResources().getString(R.string.jshop_go_other_page));
        } else {
            // The last category gets the end footer. Example: index 4 of 5 gives 4 ≥ 4. With the
            // default count of −1, every index ≥ −2 takes this branch.
            if (categoryIndex >= categoryCount - 1) {
                footerEnd = true;
                listView.setFooterText(R.string.jshop_brand_footer_end,
                        com.weltetia.common.R.color.transparent, footerEnd);
            } else {
                footerEnd = false;
                listView.setFooterTexts(R.string.jshop_brand_footer_up,
                        R.string.jshop_brand_footer_down, com.weltetia.common.R.color.transparent, footerEnd);
            }
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // The 100 ms delay lets the new rows lay out before their visible rects are measured.
            post(new Runnable() {

                @Override
                public void run() {
                    recordVisibleVideoShops();
                    autoPlayVideo(listView);
                }
            }, 100);
        }
    }

    /**
     * Returns false, so key events are never consumed here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Checked by the network callbacks so that late responses are ignored.
        detached = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        detached = false;
        // The host must be a JShopGoodShopActivity; any other activity makes this cast throw.
        this.activity = (JShopGoodShopActivity) activity;
    }


    /**
     * An empty list always shows the "no" footer. Otherwise true shows the end footer and stops
     * loading, and false shows the "up" footer. This dereferences shops, so it must run after a
     * response has arrived.
     */
    public final void setFooterState(boolean hasNext) {
        if (shops.size() == 0) {
            footerEnd = true;
            listView.setFooterText(R.string.jshop_brand_footer_no, com.weltetia.common.R.color.transparent,
                    true);
        } else {
            footerEnd = hasNext;
            if (hasNext) {
                listView.stopLoad();
                listView.setFooterText(R.string.jshop_brand_footer_end, com.weltetia.common.R.color.transparent, footerEnd);
            } else {
                listView.setFooterText(R.string.jshop_brand_footer_up, com.weltetia.common.R.color.transparent, footerEnd);
            }
        }
    }

    /**
     * Called by JShopGoodShopFragment.switchToNextTab on the page it moved to (false), or on the
     * last page when its end is reached (true): that page keeps its end footer and says so.
     */
    public final void onNextTab(boolean isLast) {
        // When isLast is false, or before a response or an attach, nothing changes.
        if (isLast && shops != null && activity != null) {
            setFooterState(true);
            if (toast == null) {
                toast = new JDToast(activity);
            }
            toast.setText(R.string.jshop_brand_last_tab);
            toast.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("JShopGoodShopCategoryFragment", " JshopProductListFrament , === onDestroy === ");
        // The video player is shared through a single instance, so destroying this page releases
        // playback for whichever row held it.
        JShopVideoManagerUtils.getInstance().releaseVideoPlayer();
    }

    @Override
    protected final void onVisible() {
        Log.d("JShopGoodShopCategoryFragment", " JShopGoodShopCategoryFragment , === onVisible === ");
        resumeVideoPlayback();
    }

    @Override
    protected final void onInvisible() {
        Log.d("JShopGoodShopCategoryFragment", " JShopGoodShopCategoryFragment , === onInvisible === ");
        pauseVideoPlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("JShopGoodShopCategoryFragment", " JShopGoodShopCategoryFragment , === onResume === ");
        resumeVideoPlayback();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("JShopGoodShopCategoryFragment", " JShopGoodShopCategoryFragment , === onPause === ");
        pauseVideoPlayback();
    }

    /**
     * Guards against double work, because onVisible and onResume can both call resume and
     * onInvisible and onPause can both call pause.
     */
    private boolean playbackActive = false;

    private void resumeVideoPlayback() {
        if (playbackActive)
            return;
        // Only the page at the activity's current index resumes. The flag stays false otherwise,
        // so a later call can retry.
        if (activity != null && activity.getCurrentIndex() == categoryIndex) {
            playbackActive = true;
            // The 200 ms delay gives the list time to lay out before it is scanned.
            post(new Runnable() {
                @Override
                public void run() {
                    autoPlayVideo(listView);
                }
            }, 200);
        }
    }

    private void pauseVideoPlayback() {
        if (!playbackActive)
            return;
        playbackActive = false;
        // Clearing the flag before release lets the next resume play again.
        JShopVideoManagerUtils.getInstance().releaseVideoPlayer();
    }

    /**
     * Starts the first fully visible video of the list when auto play is allowed.
     */
    private void autoPlayVideo(AbsListView view) {
        if (!NetUtils.isNetworkAvailable()) {
            Log.d("JShopGoodShopCategoryFragment", " Network status is no network !!!");
        } else if (!JDSettingUtils.isWifiVideoAutoPlay()) {
            Log.d("JShopGoodShopCategoryFragment", " Wifi status do not need to auto play video !!!");
        } else if (activity != null && activity.getCurrentIndex() == categoryIndex) {
            Log.d("JShopGoodShopCategoryFragment",
                    "firstVisiblePos  =  " + firstVisiblePosition + "visibleItemCount =  " + visibleItemCount);
            int played = 0;
            for (int i = 0; i < visibleItemCount; i++) {
                View childAt = view.getChildAt(i);
                if (childAt != null && childAt.findViewById(R.id.jshop_brandlist_item_video) != null
                        && childAt.findViewById(R.id.jshop_brandlist_item_video).getVisibility() == View.VISIBLE) {
                    JShopPDVideoView videoView = childAt.findViewById(R.id.product_item_player);
                    Rect rect = new Rect();
                    videoView.getLocalVisibleRect(rect);
                    int height = videoView.getHeight();
                    if ((videoView == null || !videoView.checkVideoPlaying() || rect.top == 0 && rect.bottom == height)
                            && (videoView == null || !videoView.checkVideoPause()) && rect.top == 0 && rect.bottom == height
                            && played == 0) {
                        Log.d("JShopGoodShopCategoryFragment",
                                "item position = " + (firstVisiblePosition + i - 1) + " , videoheight : " + height
                                + " , rect.top : " + rect.top + " , rect.bottom : " + rect.bottom);
                        // Same header offset as in recordVisibleVideoShops; here the index is not
                        // bounds-checked before get.
                        JShopNewShopBean.NewShop shop = shops.get(firstVisiblePosition + i - 1);
                        if (videoView != null && videoView.checkVideoPlaying()) {
                            played = 1;
                        } else if (NetUtils.isWifi() && played == 0 && videoView != null && shop != null
                                && shop.videoInfo != null && !TextUtils.isEmpty(shop.videoInfo.videoUrl)) {
                            Log.d("JShopGoodShopCategoryFragment", "bean.videoInfo.videoUrl == " + shop.videoInfo.videoUrl);
                            int itemPosition = firstVisiblePosition + i - 1;
                            videoView.start();
                            // Marks the shop as playing in its bean, alongside the player's own
                            // state.
                            shop.videoPlayState = 1;
                            Log.d("@@@@@@@@@@@@@@", "item position : " + itemPosition + " , video start to play !!!");
                            played = 1;
                        }
                    }
                }
            }
        } else {
            Log.d("JShopGoodShopCategoryFragment", " current tab is not visible to user !!!");
        }
    }
}
