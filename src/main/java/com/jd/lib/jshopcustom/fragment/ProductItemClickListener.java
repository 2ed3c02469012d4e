/*
 * Routes a tap on a grid tile to one of two fragment actions, once the click gate allows it. An
 * overflow tile, or any tile of a content type 16 post, goes to contentPositionAction with index.
 * An ordinary tile goes to contentIndexAction with pdIndex.
 */
package com.jd.lib.jshopcustom.fragment;

import android.view.View;

import com.jd.lib.jshopcustom.entity.JShopGoods;
import com.jd.lib.jshopcustom.entity.JShopProduct;
import com.jd.lib.jshopcustom.entity.JShopProductItem;
import com.jd.lib.jshopcustom.ui.ViewHolder;

/**
 * A tile of a post's grid: a good opens its product page; the "N+" tile and the images of a type 16
 * post open the whole post.
 */
class ProductItemClickListener implements View.OnClickListener {
    private final JShopBaseFragment fragment;
    private final boolean isOverSize;
    private final JShopProduct content;
    private final JShopProductItem item;
    private final int pdIndex;
    /**
     * pdIndex is passed only to contentIndexAction, index only to contentPositionAction.
     */
    private final int index;

    ProductItemClickListener(JShopBaseFragment fragment, boolean isOverSize, JShopProduct content,
                             JShopProductItem item, ViewHolder holder, int pdIndex, JShopGoods goods, int index) {
        this.fragment = fragment;
        this.isOverSize = isOverSize;
        this.content = content;
        this.item = item;
        this.pdIndex = pdIndex;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.isClickAllowed()) {
            return;
        }
        // Example: in a type 16 post even a good's tile opens the whole post. In another type, a
        // tile with pdIndex 2 and isOverSize false calls contentIndexAction with 2.
        if (isOverSize || content.contentType == 16L) {
            fragment.contentPositionAction.call(item, content, index);
        } else {
            fragment.contentIndexAction.call(item, content, pdIndex);
        }
    }
}
