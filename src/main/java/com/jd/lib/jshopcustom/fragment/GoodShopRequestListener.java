package com.jd.lib.jshopcustom.fragment;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

/**
 * Takes the "goodShopByCategories" answer on the network thread and shows it (or the error page
 * when there is none) on the main thread, unless the page has been detached meanwhile.
 */
final class GoodShopRequestListener implements HttpGroup.OnCommonListener, Runnable {
    private final JShopGoodShopFragment fragment;
    private final String category;
    private final boolean refresh;
    private JDJSONObject object;

    GoodShopRequestListener(JShopGoodShopFragment fragment, String category, boolean refresh) {
        this.fragment = fragment;
        this.category = category;
        this.refresh = refresh;
    }

    @Override
    public void onEnd(HttpResponse response) {
        object = response.getFastJsonObject();
        fragment.post(this, 0);
    }

    @Override
    public void onError(HttpError error) {
        Log.e("JShopGoodShopFragment", "goodShopByCategories " + category + ": " + error);
        fragment.post(this, 0);
    }

    @Override
    public void onReady(HttpGroup.HttpSettingParams params) {
    }

    @Override
    public void run() {
        if (fragment.detached) {
            return;
        }
        if (object == null) {
            fragment.showNetError();
            return;
        }
        // From now on the categories of the answer stand for the screen, not those passed in.
        fragment.markInfoFetched();
        fragment.clearArgCategories();
        fragment.onGoodShopLoaded(object, refresh);
    }
}
