/*
 * On a tap the fragment permits, builds a Bundle from the row's item and post and starts the
 * comment screen by its deep-link name.
 */
package com.jd.lib.jshopcustom.fragment;

import android.os.Bundle;
import android.view.View;

import com.jd.lib.jshopcustom.entity.JShopProduct;
import com.jd.lib.jshopcustom.entity.JShopProductItem;
import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;

/**
 * A row's comment count: opens the comments of the post.
 */
class CommentNumClickListener implements View.OnClickListener {
    private final JShopBaseFragment fragment;
    private final JShopProduct product;
    private final JShopProductItem item;

    CommentNumClickListener(JShopBaseFragment fragment, JShopProduct product, JShopProductItem item) {
        this.fragment = fragment;
        this.product = product;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when the fragment refuses the click.
        if (fragment.isClickAllowed()) {
            Bundle bundle = new Bundle();
            // The ids go as strings, built by concatenating with an empty string, so activityId 42
            // becomes "42"; the comment count stays a long.
            bundle.putString("activityId", "" + item.activityId);
            bundle.putString("shopId", "" + item.shopId);
            bundle.putLong("commentCount", product.commentCount);
            DeepLinkCommonHelper.startActivityDirect(fragment.activity, "shopDynamicComment", bundle);
        }
    }
}
