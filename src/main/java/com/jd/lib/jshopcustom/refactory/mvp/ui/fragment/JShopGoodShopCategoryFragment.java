/*
 * Shows one tab of a shop list for a category: it reads its tab index, category id and an optional
 * preloaded JSON response from the fragment arguments. It then either renders that JSON at once or
 * asks the presenter for the category. Results come back through showResponse or showNetError,
 * which post runnables that end in renderData or showNetFailView. renderData builds or refreshes
 * the adapter, sets the footer from whether this is the last tab, and switches between the list
 * and the empty view. Video playback is turned on only while the host activity's tab index, read
 * through CategoryCallback, equals this fragment's index. Static helpers give same-package
 * listeners and runnables access to private state.
 */
package com.jd.lib.jshopcustom.refactory.mvp.ui.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.base.mvp.IBasePresenter;
import com.jd.lib.jshopcustom.R;
import com.jd.lib.jshopcustom.entity.JShopNewShopBean;
import com.jd.lib.jshopcustom.refactory.app.common.JShopFragment;
import com.jd.lib.jshopcustom.refactory.app.event.JShopEvent;
import com.jd.lib.jshopcustom.refactory.mvp.contract.GoodShopCategoryContract;
import com.jd.lib.jshopcustom.refactory.mvp.model.GoodShopCategoryModel;
import com.jd.lib.jshopcustom.refactory.mvp.model.api.GoodShopApi;
import com.jd.lib.jshopcustom.refactory.mvp.presenter.GoodShopCategoryPresenter;
import com.jd.lib.jshopcustom.refactory.mvp.ui.adapter.JshopBrandAdapter;
import com.jd.lib.jshopcustom.ui.JShopGoodShopXListView;
import com.jd.lib.jshopcustom.video.IJShopNextVideoPlayListener;
import com.jd.lib.jshopcustom.video.JShopPDVideoView;
import com.jd.lib.jshopcustom.video.JShopVideoManagerUtils;
import com.weltetia.common.utils.JDSettingUtils;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.utils.NetUtils;
import com.weltetia.jdsdk.widget.JDToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/*******
 *
 * 好店各品类页面
 */

public class JShopGoodShopCategoryFragment extends JShopFragment implements GoodShopCategoryContract.IGoodShopCategoryView  {

    private static final String TAG = "JShopGoodShopCategoryFragment";
    /**
     * Category id from the "cid" argument; it is sent as the current category and used as the
     * adapter's source id.
     */
    String mCid = "";
    /**
     * tab页码
     */
    int mIndex = -1;
    /**
     * tab页总数
     */
    private int mSize = -1;
    private String mUnusedText = "";
    private String mUnusedKey = "";
    private String mCategoriesJson = "";
    /**
     * Defaults to -2 so that, when no arguments are given, it never equals mIndex's default of -1
     * and loadData skips the preloaded path.
     */
    private int mPosition = -2;
    private JshopBrandAdapter mAdapter;
    /**
     * Preloaded response JSON, rendered without a request when mPosition equals mIndex.
     */
    private String mNewShopJson = "";
    /**
     * Passed to the presenter with each request and to the adapter as its tracking prefix.
     */
    private String mText = "";
    private static final boolean DEBUG = Log.D;
    boolean mDetached = false;
    private String mEmptyMessage = "";
    private String brandInfo;
    @BindView(R.id.jshop_list)
    JShopGoodShopXListView mListView;
    @BindView(R.id.favo_empty)
    LinearLayout mNoDataView;
    ImageView mNoDataImage;
    TextView mNoDataTitle;
    TextView mNoDataSubtitle;
    TextView mNoDataHint;
    Button mNoDataButton;
    /**
     * Stays null until renderData first assigns it; setFooterState and the position helpers read
     * it without a null check.
     */
    ArrayList<JShopNewShopBean.NewShop> mShops = null;
    int mCount = 0;
    CategoryCallback mCallback;
    private boolean mFirstLoad = true;
    /**
     * 页面埋点参数
     */
    private String mInputType = "0";
    /**
     * true:已是最终页面  false：非最终页面
     */
    boolean mHasMore = false;
    /**
     * Stops activateVideo from posting the start runnable twice; deactivateVideo clears it.
     */
    private boolean mVideoActive = false;
    private JDToast mToast = null;
    /**
     * Read by postVisibleShopIds and autoPlayVideo to map visible child views back to list
     * positions.
     */
    int mFirstVisiblePos = 0;
    int mVisibleItemCount = 0;
    int mLastScrollY = 0;
    /**
     * 下一个item视频播放监听
     */
    private IJShopNextVideoPlayListener mVideoListener = new VideoPlayListener(this);

    /**
     * 显示网络错误页
     */
    static void showNetFailView(JShopGoodShopCategoryFragment fragment) {
        fragment.mListView.setVisibility(View.GONE);
        fragment.mNoDataView.setVisibility(View.VISIBLE);
        fragment.mNoDataSubtitle.setVisibility(View.VISIBLE);
        fragment.mNoDataHint.setVisibility(View.GONE);
        fragment.mNoDataButton.setVisibility(View.GONE);
        fragment.mNoDataTitle.setTextColor(fragment.getResources().getColor(R.color.c_848689));
        // This later call wins over the GONE set earlier, so the retry button ends up visible on
        // the error page.
        fragment.mNoDataButton.setVisibility(View.VISIBLE);
        fragment.mNoDataImage.setBackgroundResource(R.drawable.y_03);
        fragment.mNoDataTitle.setText(fragment.getResources().getString(R.string.jshop_net_fail));
        fragment.mNoDataSubtitle.setText(fragment.getResources().getString(R.string.jshop_net_check));
        fragment.mNoDataButton.setText(fragment.getResources().getString(R.string.jshop_net_load));
    }

    // 供同包的监听器和任务调用
    static void requestCategory(JShopGoodShopCategoryFragment fragment, String category) {
        fragment.loadCategory(category);
    }

    // 供同包的监听器和任务调用
    static void showCategoryData(JShopGoodShopCategoryFragment fragment, String category, String currentCategory,
            JDJSONObject json) {
        fragment.renderData(category, currentCategory, json);
    }

    /**
     * 计算列表滚动距离
     */
    static int getListScrollY(JShopGoodShopCategoryFragment fragment) {
        int scrollY = 0;
        if (fragment.mListView != null) {
            View firstChild = fragment.mListView.getChildAt(0);
            if (firstChild != null) {
                int firstVisiblePosition = fragment.mListView.getFirstVisiblePosition();
                int top = firstChild.getTop();
                // Assumes every row is as tall as the first visible child; for example, position
                // 3, height 200 and top -50 give 3*200 + 50 = 650.
                scrollY = firstVisiblePosition * firstChild.getHeight() - top;
            }
        }
        return scrollY;
    }

    /**
     * 为可见的item发送店铺id事件
     */
    static void postVisibleShopIds(JShopGoodShopCategoryFragment fragment) {
        if (fragment.mListView != null) {
            // Child i maps to list position mFirstVisiblePos + i, and one is subtracted to index
            // mShops; for example, first visible 1 with child 0 gives mShops[0].
            for (int i = 0; i < fragment.mVisibleItemCount; i++) {
                View child = fragment.mListView.getChildAt(i);
                if (child != null && child.findViewById(R.id.video_img) != null) {
                    Rect rect = new Rect();
                    child.findViewById(R.id.video_img).getLocalVisibleRect(rect);
                    Log.d("devuser", " rect.top == " + rect.top + " , rect.bottom == " + rect.bottom);
                    // A non-zero top or bottom in the local visible rect counts the video image as
                    // at least partly on screen; the index is bounds-checked before the list read.
                    if ((rect.top > 0 || rect.bottom > 0) && fragment.mActivity != null
                            && fragment.mFirstVisiblePos + i - 1 >= 0
                            && fragment.mFirstVisiblePos + i - 1 < fragment.mShops.size()) {
                        JShopNewShopBean.NewShop shop = fragment.mShops.get(fragment.mFirstVisiblePos + i - 1);
                        if (shop != null) {
                            // Posts one "add_shopid" event on the default EventBus for each shop
                            // found this way.
                            JShopEvent event = new JShopEvent("add_shopid", shop.shopId);
                            EventBus.getDefault().post(event);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected final IBasePresenter createPresenter() {
        // Wires API into model into presenter, with this fragment as the view; loadCategory later
        // casts the presenter back to GoodShopCategoryPresenter.
        return new GoodShopCategoryPresenter(new GoodShopCategoryModel(new GoodShopApi()), this);
    }

    private void renderData(String category,String currentCategory, JDJSONObject json) {
        JShopNewShopBean bean = new JShopNewShopBean(json);
        // An empty message from the response is replaced by a string resource.
        mEmptyMessage = bean.message;
        if(TextUtils.isEmpty(mEmptyMessage)){
            mEmptyMessage  = getResources().getString(R.string.jshop_cancel_dialog_msg);
        }
        mShops = bean.getShops();

        brandInfo=bean.brandInfo;
        // The adapter is created once and reused; onDestroyView nulls it so that a new view gets a
        // new adapter.
        if (mAdapter == null) {
            mAdapter = new JshopBrandAdapter(mActivity, this,
                    mShops, category, brandInfo, bean.columns , mVideoListener);
            mListView.setAdapter(mAdapter);
            mListView.setSelection(0);
        } else {
            mAdapter.setItemsAndColumns(mShops, bean.columns);
            mAdapter.setSourceId(category);
            mAdapter.notifyDataSetChanged();
        }

        // Runs after both branches, so tracking prefix and selected index are set on a fresh
        // adapter as well as a reused one.
        if (mAdapter != null) {
            mAdapter.setSourceId(category);
            mAdapter.setTrackPrefix(currentCategory);
            mAdapter.setSelectedIndex(mIndex);
        }

        // With no shops, the empty view replaces the list; its button is shown and then hidden
        // again, so it ends hidden.
        if (mShops.size() <= 0) {
            mListView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataSubtitle.setVisibility(View.VISIBLE);
            mNoDataHint.setVisibility(View.VISIBLE);
            mNoDataButton.setVisibility(View.VISIBLE);
            mNoDataTitle.setTextColor(getResources().getColor(R.color.c_BFBFBF));
            mNoDataButton.setVisibility(View.GONE);
            mNoDataImage.setBackgroundResource(R.drawable.y_04);
            mNoDataTitle.setText(getResources().getString(R.string.jshop_no_content));
            mNoDataSubtitle.setText(getResources().getString(R.string.jshop_go_other_page));
        } else {
            // Only the last tab gets the end footer; for example, with mSize 5, index 4 passes 4
            // >= 4, while index 2 gets the pull-up footer.
            if (mIndex >= mSize - 1) {
                mHasMore = true;
                mListView.setFooterText(R.string.jshop_brand_footer_end, R.color.transparent, mHasMore);
            } else {
                mHasMore = false;
                mListView.setFooterText(R.string.jshop_brand_footer_up, R.string.jshop_brand_footer_down,
                        R.color.transparent, -1, mHasMore);
            }
            mListView.setVisibility(View.VISIBLE);
            mNoDataView.setVisibility(View.GONE);
            // Further list work is deferred 100 ms to ShowListRunnable.
            post(new ShowListRunnable(this) , 100);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mDetached = false;
        // The host activity must implement CategoryCallback, otherwise this cast throws
        // ClassCastException.
        mCallback = (CategoryCallback) activity;


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIsUseBasePV(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, " JShopGoodShopCategoryFragment , === onResume === ");

        activateVideo();


    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, " JShopGoodShopCategoryFragment , === onPause === ");

        deactivateVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, " JshopProductListFrament , === onDestroy === ");
        // Destroys the shared video manager instance, not just this fragment's player.
        JShopVideoManagerUtils.getInstance().destroy();
    }

    @Override
    public void onDestroyView() {
        if (mListView != null) {
            // Detaching the adapter first lets the next view build its own adapter in renderData.
            mListView.setAdapter(null);
            mAdapter = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mDetached = true;
        // Cleared here, while activateVideo and autoPlayVideo call mCallback directly.
        mCallback = null;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Never consumes a key, so the host keeps handling every key.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.jshop_good_shop_category_layout;
    }

    @Override
    protected final void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCid = bundle.getString("cid", "");
            // The index and size defaults of -1 make mIndex >= mSize - 1 true when arguments are
            // absent, so such a tab is treated as the last.
            mIndex = bundle.getInt("index", -1);
            mSize = bundle.getInt("size", -1);
            mInputType=bundle.getString("inputType","0");
            mCategoriesJson= bundle.getString("categories");
            mPosition=bundle.getInt("mPos",-2);
            mNewShopJson=bundle.getString("newShopJson");
            mText = bundle.getString("text");
        }

        // Only pull-up loading is enabled; pull-to-refresh and the progress bar are off.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.setNeedProgressBar(false);
        mListView.setXListViewListener(new LoadMoreListener(this));
        mListView.setOnScrollListener(new ScrollListener(this));

        //data empty
        mNoDataView.setVisibility(View.GONE);
        // The empty view's children are looked up by hand because only the container is bound;
        // this must run before showNetFailView or renderData touches them.
        mNoDataImage = (ImageView) mNoDataView.findViewById(R.id.jd_tip_image);
        mNoDataTitle = (TextView) mNoDataView.findViewById(R.id.jd_tip_tv1);
        mNoDataSubtitle = (TextView) mNoDataView.findViewById(R.id.jd_tip_tv2);
        mNoDataHint = (TextView) mNoDataView.findViewById(R.id.jd_tip_tv3);
        mNoDataButton = (Button) mNoDataView.findViewById(R.id.jd_tip_button);
        mNoDataButton.setOnClickListener(new RetryClickListener(this));
    }

    @Override
    protected final void loadData() {
        Log.d(TAG,"  load good shop category data !!!");

        // For example, mPos 2 and index 2 with non-empty JSON render without a request; a parse or
        // render exception falls back to loadCategory.
        if (mPosition == mIndex && !TextUtils.isEmpty(mNewShopJson)) {
            if (mNoDataView != null && mListView != null) {
                if (mNoDataView.getVisibility() == View.VISIBLE) {
                    mListView.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.GONE);
                    // Any previous sub-root view is cleared before the list is shown again.
                    mActivity.setSubRootView(null);
                }
            }
            try {
                renderData(mCid,mText, JDJSON.parseObject(mNewShopJson));
            } catch (Exception e) {
                loadCategory(mCid);
                e.printStackTrace();
            }

        } else {
            loadCategory(mCid);
        }
    }


    private void loadCategory(String category) {

        // The sub-root view is cleared unconditionally only on the first load; later loads clear
        // it only when the empty view is showing.
        if (mFirstLoad) {
            mActivity.setSubRootView(null);
            mFirstLoad = false;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("currentCategory", category);

        JSONArray categoriesJsonArray = null;
        // A malformed categories string is logged, and the parameter is then left out of the
        // request.
        if (!TextUtils.isEmpty(mCategoriesJson)) {
            try {
                categoriesJsonArray = new JSONArray(mCategoriesJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (categoriesJsonArray != null) {
                params.put("categories", categoriesJsonArray);
            }
        }

        if (mNoDataView != null && mListView != null) {
            if (mNoDataView.getVisibility() == View.VISIBLE) {
                mListView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.GONE);
                mActivity.setSubRootView(null);
            }
        }

        // An empty category is treated as the selected page and sends a page tracking event before
        // the request.
        if (TextUtils.isEmpty(category)) {
            Log.d(TAG, "  精选埋点  upload  ");
            Log.d(TAG, "  mInputType  ==  " + mInputType);
            JDMtaUtils.sendCommonData(mActivity, "GoodShop_SelectedPage",
                    mInputType, "", mActivity, "", "", "", "Shop_ShopStreet", "");
        }

        // The page is 1 while no shops are loaded and 0 once the list has items.
        int page = 0;
        if (mShops != null && mShops.size() > 0) {
            page = 0; // 第一次加载时,page=1,后面page=0
        } else {
            page = 1;
        }

        ((GoodShopCategoryPresenter)presenter).loadShopCategories(category, mText, page, params, mActivity);
    }

    public final void setFooterState(boolean loaded) {
        // An empty list always gets the "no" footer, whatever loaded says.
        if (mShops.size() == 0) {
            mHasMore = true;
            mListView.setFooterText(R.string.jshop_brand_footer_no, R.color.transparent, true);
        } else {
            mHasMore = loaded;
            if (loaded) {
                // Load-more is stopped only on the loaded path; otherwise the pull-up footer is
                // shown again.
                mListView.stopLoadMore();
                mListView.setFooterText(R.string.jshop_brand_footer_end, R.color.transparent, mHasMore);
            } else {
                mListView.setFooterText(R.string.jshop_brand_footer_up, R.color.transparent, mHasMore);
            }
        }
    }


    @Override
    protected final void onVisible() {
        Log.d(TAG, " JShopGoodShopCategoryFragment , === onVisible === ");

        // Video is activated before shop ids are posted again for the rows now on screen.
        activateVideo();
        try{
            if(mListView != null && mAdapter != null){
                // Covers positions from the first visible one up to, but not including, the last;
                // any exception from the adapter is swallowed.
                for(int firstPos = mListView.getFirstVisiblePosition(); firstPos < mListView.getLastVisiblePosition(); firstPos++){
                    mAdapter.postShopIdEvent(firstPos);
                }
            }
        }catch (Exception e){

        }
    }

    @Override
    protected final void onInvisible() {
        Log.d(TAG, " JShopGoodShopCategoryFragment , === onInvisible === ");

        deactivateVideo();
    }


    @Override
    public final void showNetError() {
        // No view is touched here; the error page is drawn by NetFailRunnable when it runs.
        post(new NetFailRunnable(this));
    }

    @Override
    public final void showResponse(String category,String currentCategory, HttpResponse httpResponse) {
        // The raw response and both category values go to ResponseRunnable, which parses it and
        // renders later.
        post(new ResponseRunnable(this, httpResponse,category,currentCategory));

    }

    public final CategoryCallback getCallback() {
        return mCallback;
    }

    /**
     * Implemented by the host activity; getTabIndex is what gates video playback in this fragment.
     */
    public interface CategoryCallback {
        /**
         * 获取当前的tab索引
         */
        int getTabIndex();

        /**
         * 滚动监听
         */
        void onPageScrolled(int deltaY, int pos);

        void onFooterChanged(boolean footer);

        void onTabSelected();

        void onTabUnselected();

        void onRefreshRequested();
    }

    /**
     * 记录当前tab选中状态，以便在页面可见时触发视频播放
     */
    private void activateVideo() {
        // Returns early if already active, if there is no activity, or if another tab is selected.
        if (mVideoActive) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        if (mCallback.getTabIndex() != mIndex) {
            return;
        }

        mVideoActive = true;
        // Marks active at once, but the actual start is posted with a 200 ms delay.
        post(new ActivateVideoRunnable(this) , 200);
    }

    /**
     * 停止视频播放
     */
    private void deactivateVideo() {
        // The video manager is destroyed only if activateVideo had set the flag, so repeated
        // pauses are harmless.
        if (mVideoActive) {
            mVideoActive = false;
            JShopVideoManagerUtils.getInstance().destroy();
        }
    }

    /**
     * 自动播放第一个完全可见的视频
     */
    static void autoPlayVideo(JShopGoodShopCategoryFragment fragment, AbsListView view) {
        // Needs a network, the Wi-Fi autoplay setting, an activity and the current tab; otherwise
        // it only logs.
        if (!NetUtils.isNetworkAvailable()) {
            Log.d(TAG, " Network status is no network !!!");
        } else if (!JDSettingUtils.isWifiVideoAutoPlay()) {
            Log.d(TAG, " Wifi status do not need to auto play video !!!");
        } else if (fragment.mActivity != null && fragment.mCallback.getTabIndex() == fragment.mIndex) {
            Log.d(TAG, "firstVisiblePos  =  " + fragment.mFirstVisiblePos + "visibleItemCount =  "
                    + fragment.mVisibleItemCount);
            boolean playing = false;
            // The playing flag lets at most one video start per pass, and an already playing fully
            // visible video also blocks later ones.
            for (int i = 0; i < fragment.mVisibleItemCount; i++) {
                View child = view.getChildAt(i);
                if (child != null && child.findViewById(R.id.jshop_brandlist_item_video) != null
                        && child.findViewById(R.id.jshop_brandlist_item_video).getVisibility() == View.VISIBLE) {
                    JShopPDVideoView videoView = (JShopPDVideoView) child.findViewById(R.id.product_item_player);
                    Rect rect = new Rect();
                    videoView.getLocalVisibleRect(rect);
                    int height = videoView.getHeight();
                    // Taken together, this requires the player to be fully visible (rect top 0 and
                    // bottom equal to its height), not paused, and no video claimed yet.
                    if ((videoView == null || !videoView.checkVideoPlaying() || rect.top == 0 && rect.bottom == height)
                            && (videoView == null || !videoView.checkVideoPause()) && rect.top == 0
                            && rect.bottom == height && !playing) {
                        Log.d(TAG, "item position = " + (fragment.mFirstVisiblePos + i - 1) + " , videoheight : "
                                + height + " , rect.top : " + rect.top + " , rect.bottom : " + rect.bottom);
                        JShopNewShopBean.NewShop shop = fragment.mShops.get(fragment.mFirstVisiblePos + i - 1);
                        if (videoView != null && videoView.checkVideoPlaying()) {
                            playing = true;
                        } else if (NetUtils.isWifi() && !playing && videoView != null && shop != null
                                && shop.videoInfo != null && !TextUtils.isEmpty(shop.videoInfo.videoUrl)) {
                            Log.d(TAG, "bean.videoInfo.videoUrl == " + shop.videoInfo.videoUrl);
                            int position = fragment.mFirstVisiblePos + i - 1;
                            // Starts only on Wi-Fi with a non-empty video URL, and records status
                            // 1 on the shop bean.
                            videoView.start();
                            shop.videoPlayStatus = 1;
                            Log.d("@@@@@@@@@@@@@@", "item position : " + position + " , video start to play !!!");
                            playing = true;
                        }
                    }
                }
            }
        } else {
            Log.d(TAG, " current tab is not visible to user !!!");
        }
    }
}
