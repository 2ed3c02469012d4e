/* Stand-in for the host's paging loader (com.weltetia.common.utils.FastjsonNextPageLoader): asks the
 * server for a list page by page through HttpGroup (page number and page size in the JSON params),
 * shows the rows through the subclass's adapter and asks for the next page when the list is scrolled
 * to its end. The hooks below run on the main thread. */
package com.weltetia.common.utils;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.BaseActivity;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class FastjsonNextPageLoader<T> {
    protected final BaseActivity activity;
    protected final ListView listView;
    /** Shown as the list's footer while a page loads. */
    private final View loadingView;
    private final String functionId;
    private final JSONObject params;
    private final ArrayList<T> rows = new ArrayList<>();
    private String host;
    private String pageNumParamKey = "page";
    private String pageSizeParamKey = "pageSize";
    private int pageSize = 10;
    private boolean needNoDataView = true;
    private boolean httpNotifyUser = true;
    private int page;
    private boolean loading;
    private boolean hasMore = true;
    private BaseAdapter adapter;

    public FastjsonNextPageLoader(BaseActivity activity, ListView listView, View loadingView, String functionId,
                                  JSONObject params) {
        this.activity = activity;
        this.listView = listView;
        this.loadingView = loadingView;
        this.functionId = functionId;
        this.params = params;
    }

    /** The rows of one page's answer; fewer than the page size (or none) ends the paging. */
    protected abstract ArrayList<T> toList(JDJSONObject answer);

    /** Builds the adapter over all rows loaded so far (the list getAllProductList gives); runs once,
     * when page one arrives. */
    protected abstract BaseAdapter createAdapter(ArrayList<T> rows);

    /** Page one came back with no rows. */
    protected void showNoData() {
    }

    /** A page's request failed (page is its number). */
    protected void showError(int page) {
    }

    /** Every scroll of the list, from showPageOne on (the loader takes the list's scroll listener). */
    protected void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /** Every change of the list's scroll state (AbsListView.OnScrollListener's), from showPageOne on. */
    protected void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /** Whether a page after the last one loaded may come; false once a page came back short. */
    protected boolean hasMore() {
        return hasMore;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPageNumParamKey(String key) {
        pageNumParamKey = key;
    }

    public void setPageSizeParamKey(String key) {
        pageSizeParamKey = key;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** Whether the loading footer stays under the list as its end mark once the last page is in. */
    public void setNeedNoDateView(boolean needNoDataView) {
        this.needNoDataView = needNoDataView;
    }

    public void setHttpNotifyUser(boolean notifyUser) {
        httpNotifyUser = notifyUser;
    }

    /** Drops the rows loaded so far and asks for page one; showLoading: with the loading footer. */
    public void showPageOne(boolean showLoading) {
        listView.setOnScrollListener(new EndScrollListener(this));
        rows.clear();
        page = 0;
        hasMore = true;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        request(showLoading);
    }

    /** All rows loaded so far; the adapter shows this list. */
    public ArrayList<T> getAllProductList() {
        return rows;
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    final void loadNextPage() {
        if (!loading && hasMore && page > 0) {
            request(true);
        }
    }

    private void request(boolean showLoading) {
        loading = true;
        if (showLoading && loadingView != null && listView.getFooterViewsCount() == 0) {
            listView.addFooterView(loadingView);
        }
        HttpSetting setting = new HttpSetting();
        setting.setHost(host);
        setting.setFunctionId(functionId);
        Iterator<String> keys = params.keys();
        try {
            while (keys.hasNext()) {
                String key = keys.next();
                setting.putJsonParam(key, params.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        setting.putJsonParam(pageNumParamKey, page + 1);
        setting.putJsonParam(pageSizeParamKey, pageSize);
        setting.setEffect(page == 0 ? 1 : 0);
        setting.setNotifyUser(httpNotifyUser);
        setting.setUseFastJsonParser(true);
        setting.setListener(new PageListener(this, page + 1));
        activity.getHttpGroupaAsynPool().add(setting);
    }

    final void onPage(int number, JDJSONObject answer) {
        loading = false;
        if (number != page + 1) {
            return; // an answer to a paging that showPageOne has restarted since
        }
        page = number;
        ArrayList<T> pageRows = answer == null ? null : toList(answer);
        int count = pageRows == null ? 0 : pageRows.size();
        if (pageRows != null) {
            rows.addAll(pageRows);
        }
        hasMore = count >= pageSize;
        if (!hasMore && !needNoDataView && loadingView != null) {
            listView.removeFooterView(loadingView);
        }
        if (adapter == null) {
            adapter = createAdapter(rows);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        if (number == 1 && rows.isEmpty()) {
            showNoData();
        }
    }

    final void onPageError(int number) {
        loading = false;
        if (number != page + 1) {
            return;
        }
        if (loadingView != null) {
            listView.removeFooterView(loadingView);
        }
        showError(number);
    }

    static class PageListener implements HttpGroup.OnCommonListener {
        private final FastjsonNextPageLoader<?> loader;
        private final int number;

        PageListener(FastjsonNextPageLoader<?> loader, int number) {
            this.loader = loader;
            this.number = number;
        }

        @Override
        public void onEnd(HttpResponse response) {
            loader.activity.post(new PageRunnable(loader, number, response.getFastJsonObject(), false));
        }

        @Override
        public void onError(HttpError error) {
            loader.activity.post(new PageRunnable(loader, number, null, true));
        }

        @Override
        public void onReady(HttpGroup.HttpSettingParams params) {
        }
    }

    static class PageRunnable implements Runnable {
        private final FastjsonNextPageLoader<?> loader;
        private final int number;
        private final JDJSONObject answer;
        private final boolean failed;

        PageRunnable(FastjsonNextPageLoader<?> loader, int number, JDJSONObject answer, boolean failed) {
            this.loader = loader;
            this.number = number;
            this.answer = answer;
            this.failed = failed;
        }

        @Override
        public void run() {
            if (failed) {
                loader.onPageError(number);
            } else {
                loader.onPage(number, answer);
            }
        }
    }

    static class EndScrollListener implements AbsListView.OnScrollListener {
        private final FastjsonNextPageLoader<?> loader;

        EndScrollListener(FastjsonNextPageLoader<?> loader) {
            this.loader = loader;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            loader.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                loader.loadNextPage();
            }
            loader.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
