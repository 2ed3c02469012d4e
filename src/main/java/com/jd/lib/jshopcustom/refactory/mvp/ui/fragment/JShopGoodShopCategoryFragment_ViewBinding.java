/*
 * Butter Knife binding that fills the list and empty-view fields from the inflated view and clears
 * them on unbind; a second unbind throws.
 */
package com.jd.lib.jshopcustom.refactory.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.lib.jshopcustom.R;
import com.jd.lib.jshopcustom.ui.JShopGoodShopXListView;

public class JShopGoodShopCategoryFragment_ViewBinding implements Unbinder {
    private JShopGoodShopCategoryFragment target;

    @UiThread
    public JShopGoodShopCategoryFragment_ViewBinding(JShopGoodShopCategoryFragment target, View source) {
        this.target = target;

            // Each required lookup fails at bind time if its view id is missing from the layout.
            target.mListView = Utils.findRequiredViewAsType(source, R.id.jshop_list, "field 'mListView'", JShopGoodShopXListView.class);
            target.mNoDataView = Utils.findRequiredViewAsType(source, R.id.favo_empty, "field 'mNoDataView'", LinearLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        JShopGoodShopCategoryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first is what makes a second unbind hit the state check.
        this.target = null;



        target.mListView = null;
        target.mNoDataView = null;


    }
}
