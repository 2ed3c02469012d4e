/* Stand-in for the host's tab bar (com.weltetia.common.model.smarttablayout.SmartTabLayout): the served
 * SmartTabLayout 1.6.1, plus the three settings the host's copy has and it lacks. */
package com.weltetia.common.model.smarttablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

public class SmartTabLayout extends com.ogaclejapan.smarttablayout.SmartTabLayout {
    private int textPadding = -1;
    private int dividerPadding = -1;

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Scrolls the selected tab to the middle of the bar (the library's "auto_center" title offset). */
    public void setTitleAutoCenter() {
        try {
            Field titleOffset = com.ogaclejapan.smarttablayout.SmartTabLayout.class.getDeclaredField("titleOffset");
            titleOffset.setAccessible(true);
            titleOffset.setInt(this, -1);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Left and right padding of the text of the default tab views (px). */
    public void setTabViewTextHorizontalPadding(int padding) {
        textPadding = padding;
    }

    /** Left and right padding inside every tab, custom tabs too, set when the pager is attached (px). */
    public void setTabDividerHorizontalPadding(int padding) {
        dividerPadding = padding;
    }

    @Override
    protected TextView createDefaultTabView(CharSequence title) {
        TextView tab = super.createDefaultTabView(title);
        if (textPadding >= 0) {
            tab.setPadding(textPadding, tab.getPaddingTop(), textPadding, tab.getPaddingBottom());
        }
        return tab;
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        super.setViewPager(viewPager);
        if (dividerPadding >= 0 && viewPager != null && viewPager.getAdapter() != null) {
            for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                View tab = getTabAt(i);
                tab.setPadding(dividerPadding, tab.getPaddingTop(), dividerPadding, tab.getPaddingBottom());
            }
        }
    }
}
