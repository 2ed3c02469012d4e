package com.jd.lib.jshopcustom.fragment;

import android.view.View;

import com.jd.lib.jshopcustom.entity.JShopProduct;
import com.jd.lib.jshopcustom.entity.JShopProductItem;
import com.jd.lib.jshopcustom.ui.ViewHolder;

/**
 * The follow-gift icon of a row: puts the gift tip away as a tap on it does, follows the shop and
 * shows its gift.
 */
class ConcernGiftClickListener extends ConcernTipClickListener {
    private final JShopProductItem item;

    ConcernGiftClickListener(JShopBaseFragment fragment, ViewHolder holder, JShopProductItem item,
                             JShopProduct product) {
        super(fragment, holder);
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isClickAllowed()) {
            super.onClick(v);
            fragment.updateFavorite(item, true, true);
        }
    }
}
