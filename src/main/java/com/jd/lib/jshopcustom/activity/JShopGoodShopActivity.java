package com.jd.lib.jshopcustom.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.jshopcustom.R;
import com.jd.lib.jshopcustom.entity.JShopGoodShopEvent;
import com.jd.lib.jshopcustom.entity.JShopNewShopBean;
import com.jd.lib.jshopcustom.fragment.JShopGoodShopFragment;
import com.jd.lib.jshopcustom.ui.JShopNewShopCategoryPopupWindow;
import com.jd.lib.jshopcustom.util.ImageUrlHelper;
import com.jd.lib.jshopcustom.utils.FragmentUtils;
import com.jd.lib.jshopcustom.utils.JShopCategoryListener;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.jdsdk.mta.JDMtaUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * 好店: the good-shop street. Hosts JShopGoodShopFragment, which gets the intent's extras (cid, index,
 * categories, source, shareSource) as its arguments, under a title bar with back, the shop icon, the
 * category popup and share. The category lists ask it to move on at their ends.
 */
public class JShopGoodShopActivity extends JShopCustomBaseActivity implements View.OnClickListener, JShopCategoryListener {

    JShopGoodShopFragment fragment;
    private View header;
    private ImageView shopIcon;
    private JShopNewShopCategoryPopupWindow popupWindow;
    /** The categories of the tabs, for the category popup; set once the tabs are built. */
    public ArrayList<JShopNewShopBean.JShopNewShopCategory> categories;
    /** Shops whose video cover a category list has shown, reported once when the screen pauses. */
    public final LinkedHashSet<String> videoExposureList = new LinkedHashSet<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jshop_good_shop_activity);
        setTitleBack(findViewById(R.id.title_back));
        ((TextView) findViewById(R.id.titleText)).setText("\u597d\u5e97");
        header = findViewById(R.id.jshop_good_header);
        shopIcon = findViewById(R.id.shop_icon);
        findViewById(R.id.jshop_good_shop_category).setOnClickListener(this);
        findViewById(R.id.share_icon).setOnClickListener(this);
        fragment = (JShopGoodShopFragment) FragmentUtils.replaceFragment(getSupportFragmentManager(),
                R.id.good_shop_container, null, JShopGoodShopFragment.class, getIntent().getExtras());
    }

    public void setShopIcon(String url) {
        JDImageUtils.displayImage(ImageUrlHelper.formatImageUrl(url), shopIcon);
    }

    /** Posted by the fragment, which registers this screen with EventBus. */
    public void onEvent(JShopGoodShopEvent event) {
        shopIcon.setVisibility("good_shop_icon_show".equals(event.type) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_icon) {
            fragment.shareGoodShop();
        } else {
            popupWindow = new JShopNewShopCategoryPopupWindow(this, categories, getCurrentIndex(), this);
            popupWindow.showAsDropDown(header);
        }
    }

    /** A category chosen in the popup: its page is shown. */
    @Override
    public void onCategoryClick(int position) {
        popupWindow.dismiss();
        fragment.viewPager.setCurrentItem(position);
    }

    /** The index of the category page shown. */
    public int getCurrentIndex() {
        return fragment.viewPager.getCurrentItem();
    }

    /** A category list reached its end: the next category is shown. */
    public void switchToNextCategory(String tag) {
        fragment.sendSlideToNextData();
        fragment.switchToNextTab();
    }

    /** A category list is back at its top: the banner shows again. */
    public void showPromotionView() {
        fragment.showPromotionView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!videoExposureList.isEmpty()) {
            JDMtaUtils.sendCommonData(this, "GoodShop_VideoExpo", TextUtils.join("_", videoExposureList), "", this,
                    "", "", "", "Shop_ShopStreet", "");
            videoExposureList.clear();
        }
    }
}
