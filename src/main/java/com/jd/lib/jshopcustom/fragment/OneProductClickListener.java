package com.jd.lib.jshopcustom.fragment;

import com.jd.lib.jshopcustom.R;
import com.jd.lib.jshopcustom.ui.ViewHolder;

/**
 * A post of one good: a tap anywhere on it counts as a tap on the good's image.
 */
class OneProductClickListener extends ActContainerClickListener {
    OneProductClickListener(JShopBaseFragment fragment, ViewHolder holder) {
        super(fragment, null, holder.mOneProductView.findViewById(R.id.shop_product));
    }
}
