/*
 * Boots the plug-in end to end under Robolectric and prints a text dump of the channel screen
 * rather than asserting anything. It starts the local ShopServer through TestServer, builds the
 * launcher, and follows the intent the launcher starts into JshopDynaFragmentActivity. It then
 * drains requests and the main looper before it reads any view. The title, the tab bar and the
 * current page's list rows are flattened by texts(), a depth-first walk that skips views that are
 * not visible. find() locates the first ListView in the current page by the same kind of walk.
 */
package com.jd.lib.jshopcustom;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.lib.jshopcustom.activity.JShopCustomTestActivity;
import com.jd.lib.jshopcustom.activity.JshopDynaFragmentActivity;
import com.weltetia.common.model.smarttablayout.SmartTabLayout;
import com.weltetia.common.model.smarttablayout.utils.FragmentPagerItemAdapter;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the plug-in in its host here (Robolectric) against the server stand-in and prints what the
 * screen shows. Not part of the test suite; the README's start command runs it:
 * mvn -q test -Dtest=PluginStart [-Djshop.port=PORT]
 */
@RunWith(RobolectricTestRunner.class)
public class PluginStart {
    @Test
    public void start() throws Exception {
        // Must run before any activity is built: it sets jshop.host, which the next line prints,
        // and readies the host application.
        TestServer.start();
        System.out.println("server stand-in: " + System.getProperty("jshop.host"));
        JShopCustomTestActivity launcher = Robolectric.buildActivity(JShopCustomTestActivity.class).setup().get();
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // Robolectric records the launcher's startActivity call instead of running it, so the
        // recorded intent is read here and passed to the next buildActivity call; the channel then
        // gets the same extras.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        System.out.println("opens: " + next.getComponent().getShortClassName());
        JshopDynaFragmentActivity channel = Robolectric.buildActivity(JshopDynaFragmentActivity.class, next).setup().get();
        // Await, advance the clock, await again: the first wait lets the tab request finish, the
        // clock step fires the delayed page load, and the second wait lets that load finish before
        // views are read.
        TestServer.await();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a page loads 50 ms after it shows
        TestServer.await();

        View title = channel.findViewById(R.id.jshop_dynamic_title_img);
        System.out.println("title: image " + (title.getVisibility() == View.VISIBLE ? "shown" : "hidden")
                + texts(channel.findViewById(R.id.title)));
        SmartTabLayout tabs = channel.findViewById(R.id.jshop_dynamic_tab);
        ViewPager pager = channel.findViewById(R.id.jshop_tab_container);
        StringBuilder line = new StringBuilder("tabs:");
        // The current item is bracketed; for example, with tabs A, B and C and item 1 current, the
        // line reads "tabs: A [B] C". trim removes the leading space that texts adds.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            line.append(i == pager.getCurrentItem() ? " [" : " ").append(texts(tabs.getTabAt(i)).trim())
                    .append(i == pager.getCurrentItem() ? "]" : "");
        }
        System.out.println(line);
        // If this page has no ListView, find returns null and the loop below prints no rows.
        View page = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(pager.getCurrentItem()).getView();
        ListView list = find(page, ListView.class);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            // getChildAt counts only the attached children, so the first visible position is added
            // to turn each child index into an adapter position.
            System.out.println("row " + (list.getFirstVisiblePosition() + i) + ":" + texts(list.getChildAt(i)));
        }
    }

    /** The texts a view shows, its own and its children's, each after a space. */
    private static String texts(View view) {
        // A view that is invisible or gone adds nothing, and neither do its children, so hidden
        // subtrees drop out of the dump.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty text is dropped rather than leaving a lone space.
            return text.length() == 0 ? "" : " " + text;
        }
        StringBuilder all = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup skips this loop and gives an empty
        // string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * Pre-order depth-first search that returns the first view of the given type, the view itself
     * included, or null when none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
