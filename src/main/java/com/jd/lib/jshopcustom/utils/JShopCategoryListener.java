package com.jd.lib.jshopcustom.utils;

/**
 * Told which category of the category popup was chosen.
 */
public interface JShopCategoryListener {
    void onCategoryClick(int position);
}
