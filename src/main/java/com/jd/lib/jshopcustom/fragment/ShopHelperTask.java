/*
 * Sends one like toggle for a post and applies the answer. run builds an HttpSetting for the shop
 * host with functionId praise and the post's activity id, sets the task itself as listener and
 * queues it on the activity's asynchronous pool. onEnd does not touch views itself: it wraps the
 * parsed answer in a PraiseRunnable posted through the activity. That runnable calls onPraised,
 * which writes liked and likeCount into the content object and the item's data, then redraws the
 * row's like count.
 */
package com.jd.lib.jshopcustom.fragment;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.jshopcustom.entity.JShopProduct;
import com.jd.lib.jshopcustom.entity.JShopProductItem;
import com.jd.lib.jshopcustom.ui.ViewHolder;
import com.jd.lib.jshopcustom.util.JShopCommonUtil;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

/**
 * Likes a post or takes the like back (run by JShopDynamicHelper): run() sends the request
 * (functionId praise); the answer's like state and count go into the post's data and the row's like
 * count redraws.
 */
class ShopHelperTask implements Runnable, HttpGroup.OnCommonListener {
    private final JShopBaseFragment fragment;
    private final JShopProduct product;
    private final JShopProductItem item;
    private final ViewHolder holder;

    ShopHelperTask(JShopBaseFragment fragment, JShopProduct product, JShopProductItem item, ViewHolder holder) {
        this.fragment = fragment;
        this.product = product;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void run() {
        HttpSetting setting = new HttpSetting();
        setting.setHost(Configuration.getJshopHost());
        setting.setFunctionId("praise");
        setting.putJsonParam("activityId", "" + item.activityId);
        setting.setEffect(0);
        // The fast JSON parser is required because onEnd reads the answer with getFastJsonObject.
        setting.setUseFastJsonParser(true);
        setting.setListener(this);
        // Nothing is sent until this add; constructing the task alone makes no request.
        fragment.activity.getHttpGroupaAsynPool().add(setting);
    }

    @Override
    public void onEnd(HttpResponse response) {
        fragment.activity.post(new PraiseRunnable(this, response.getFastJsonObject()));
    }

    @Override
    public void onError(HttpError error) {
    }

    @Override
    public void onReady(HttpGroup.HttpSettingParams params) {
    }

    /**
     * optBoolean and optLong give false and 0 for missing keys. Example: an answer with liked true
     * and likeCount 8 sets both fields, both data entries and the drawn count to true and 8.
     */
    final void onPraised(JDJSONObject answer) {
        product.liked = answer.optBoolean("liked");
        product.likeCount = answer.optLong("likeCount");
        // The item's data map is updated too, so it holds the same like state as the content
        // fields.
        item.getData().put("liked", product.liked);
        item.getData().put("likeCount", product.likeCount);
        JShopCommonUtil.bindGoodNum(fragment.activity, holder.mGoodNum, product, true);
    }

    /**
     * Carries the task and its answer together, so the posted work has the data it needs when it
     * runs.
     */
    static class PraiseRunnable implements Runnable {
        private final ShopHelperTask task;
        private final JDJSONObject answer;

        PraiseRunnable(ShopHelperTask task, JDJSONObject answer) {
            this.task = task;
            this.answer = answer;
        }

        @Override
        public void run() {
            task.onPraised(answer);
        }
    }
}
