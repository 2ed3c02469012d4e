package com.jd.lib.jshopcustom.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.jd.lib.jshopcustom.activity.JShopCustomBaseActivity;
import com.jd.lib.jshopcustom.activity.JshopDynaFragmentActivity;
import com.jd.lib.jshopcustom.entity.DynamicFixedEntity;
import com.jd.lib.jshopcustom.entity.JShopBannerEntity;
import com.jd.lib.jshopcustom.entity.JShopLabelEntity;
import com.jd.lib.jshopcustom.entity.JShopProduct;
import com.jd.lib.jshopcustom.entity.JShopProductItem;
import com.jd.lib.jshopcustom.ui.JShopOperationView;
import com.jd.lib.jshopcustom.ui.ViewHolder;
import com.weltetia.common.utils.FastjsonNextPageLoader;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The paging of a shop feed. Each page's "result" posts become JShopProductItem rows, drawn as
 * ViewHolder rows by the fragment's holderContentAction. Page one also brings the operation header
 * (banners, fixed images, labels) that replaces the list's one header view, and "isHideOp" ("1"
 * shows the comment counts). The back-to-top button shows from the fourth row on, the floating
 * label strip once the header has scrolled away.
 */
abstract class FeedPageLoader extends FastjsonNextPageLoader<JShopProductItem> {
    final JShopBaseFragment fragment;
    String isHideOp = "";
    private boolean hasLabels;

    FeedPageLoader(JShopBaseFragment fragment, JShopCustomBaseActivity activity, ListView listView, View loadingView,
                   String functionId, JSONObject params) {
        super(activity, listView, loadingView, functionId, params);
        this.fragment = fragment;
    }

    /** Shows the fragment's empty page. */
    abstract void showEmpty();

    /** Shows the fragment's net-error page. */
    abstract void showNetError();

    /** Ends a pull-to-refresh that is waiting for page one. */
    abstract void endRefresh();

    @Override
    protected ArrayList<JShopProductItem> toList(JDJSONObject answer) {
        if (getAllProductList().isEmpty()) {
            showHeader(answer);
        }
        ArrayList<JShopProductItem> list = new ArrayList<>();
        JDJSONArray result = answer.optJSONArray("result");
        for (int i = 0; result != null && i < result.size(); i++) {
            list.add(new JShopProductItem(result.optJSONObject(i)));
        }
        return list;
    }

    private void showHeader(JDJSONObject answer) {
        isHideOp = answer.optString("isHideOp");
        ArrayList<JShopBannerEntity> banners = new ArrayList<>();
        JDJSONArray array = answer.optJSONArray("banners");
        for (int i = 0; array != null && i < array.size(); i++) {
            banners.add(new JShopBannerEntity(array.optJSONObject(i)));
        }
        ArrayList<DynamicFixedEntity> fixed = new ArrayList<>();
        array = answer.optJSONArray("fixedDynamics");
        for (int i = 0; array != null && i < array.size(); i++) {
            fixed.add(new DynamicFixedEntity(array.optJSONObject(i)));
        }
        ArrayList<JShopLabelEntity> labels = JShopLabelEntity.parseList(answer.optJSONArray("labels"));
        hasLabels = !labels.isEmpty();
        // The list keeps its header across loaders (each reload builds a new one), so the header
        // of the last load is taken off through the list's tag before the new one goes on.
        if (listView.getTag() != null) {
            listView.removeHeaderView((View) listView.getTag());
        }
        View header = new JShopOperationView(fragment.activity, banners, labels, fixed, fragment.tabPosition,
                fragment.sourceId, fragment.getTabName(), fragment.horizontalListView, fragment.labelAction);
        listView.addHeaderView(header);
        listView.setTag(header);
        fragment.emptyView.setVisibility(View.GONE);
        fragment.refreshListView.setVisibility(View.VISIBLE);
        endRefresh();
        if (fragment.activity instanceof JshopDynaFragmentActivity) {
            ((JshopDynaFragmentActivity) fragment.activity).showToast(answer.optString("updateText"), fragment.tabPosition);
        }
    }

    @Override
    protected BaseAdapter createAdapter(ArrayList<JShopProductItem> rows) {
        return new FeedAdapter(this, rows);
    }

    @Override
    protected void showNoData() {
        fragment.refreshListView.setVisibility(View.GONE);
        showEmpty();
    }

    @Override
    protected void showError(int page) {
        if (page == 1) {
            fragment.refreshListView.setVisibility(View.GONE);
            showNetError();
            endRefresh();
        }
    }

    @Override
    protected void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The host's constructor reports a first scroll before this loader knows its fragment.
        if (fragment == null) {
            return;
        }
        fragment.homeToTopView.setVisibility(firstVisibleItem > 2 ? View.VISIBLE : View.GONE);
        fragment.horizontalListView.setVisibility(hasLabels && firstVisibleItem > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * In the channel, a drag or fling that comes to rest at the end of the feed's last page moves on
     * to the next tab; a page change while the drag goes on uses that slide up (suppressSlide).
     */
    @Override
    protected void onScrollStateChanged(AbsListView view, int scrollState) {
        if (!(fragment.activity instanceof JshopDynaFragmentActivity) || hasMore()
                || view.getLastVisiblePosition() < view.getCount() - 1) {
            return;
        }
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            ((JshopDynaFragmentActivity) fragment.activity).suppressSlide();
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            ((JshopDynaFragmentActivity) fragment.activity).scrollToNextTab();
        }
    }

    /**
     * Row i is post i of the list (list row i + 1). A recommended post shows its reason with the
     * "not interested" and close buttons, which remove it; the first of them opens the recommend
     * block.
     */
    static class FeedAdapter extends BaseAdapter {
        private final FeedPageLoader loader;
        private final ArrayList<JShopProductItem> rows;

        FeedAdapter(FeedPageLoader loader, ArrayList<JShopProductItem> rows) {
            this.loader = loader;
            this.rows = rows;
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = holder.bindView(loader.fragment.activity, holder);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            JShopProductItem item = rows.get(position);
            holder.mShopDivider.setVisibility(View.VISIBLE);
            holder.mShopRecommendA.setVisibility(item.isRecommend && item.isFirst ? View.VISIBLE : View.GONE);
            holder.mShopRecommendB.setVisibility(item.isRecommend ? View.VISIBLE : View.GONE);
            holder.mLine.setVisibility(item.isRecommend ? View.VISIBLE : View.GONE);
            holder.mShopRecommendBContent.setText(item.recommendText);
            RemoveClickListener remove = new RemoveClickListener(loader.fragment, position);
            holder.mShopCloseView.setOnClickListener(remove);
            holder.mNotRecommend.setOnClickListener(remove);
            loader.fragment.holderContentAction.call(holder, item, new JShopProduct(item.getData()), position + 1);
            return convertView;
        }
    }

    static class RemoveClickListener implements View.OnClickListener {
        private final JShopBaseFragment fragment;
        private final int position;

        RemoveClickListener(JShopBaseFragment fragment, int position) {
            this.fragment = fragment;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            fragment.indexAction.call(position);
        }
    }
}
