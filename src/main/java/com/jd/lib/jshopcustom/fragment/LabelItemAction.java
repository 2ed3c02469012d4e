/*
 * Opens a label page from the label strip. call checks the fragment's click gate. openLabel then
 * starts JShopLabelActivity from the fragment's activity, passing the label's fields and the name
 * of the tab the tap came from.
 */
package com.jd.lib.jshopcustom.fragment;

import android.content.Intent;

import com.jd.lib.jshopcustom.activity.JShopLabelActivity;
import com.jd.lib.jshopcustom.entity.JShopLabelEntity;

import rx.functions.Action3;

/**
 * A label of the label strip: opens its label page, coming from the tab named tabName (a second
 * tap within 1.5 s is dropped).
 */
class LabelItemAction implements Action3<JShopLabelEntity, String, Integer> {
    private final JShopBaseFragment fragment;

    LabelItemAction(JShopBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(JShopLabelEntity label, String tabName, Integer position) {
        if (fragment.isClickAllowed()) {
            openLabel(fragment, label.tabShowName, label.tabName, label.tabId, label.activityIds, tabName);
        }
    }

    /**
     * Static and entity-free, so a caller can pass the label fields directly. Each string is put
     * as an extra under the key matching its parameter name; a null string is stored as a null
     * extra.
     */
    static void openLabel(JShopBaseFragment fragment, String tabShowName, String tabName, String tabId,
                          String activityIds, String lastTabName) {
        Intent intent = new Intent(fragment.activity, JShopLabelActivity.class);
        intent.putExtra("tabShowName", tabShowName);
        intent.putExtra("tabName", tabName);
        intent.putExtra("tabId", tabId);
        intent.putExtra("activityIds", activityIds);
        intent.putExtra("lastTabName", lastTabName);
        fragment.activity.startActivity(intent);
    }
}
