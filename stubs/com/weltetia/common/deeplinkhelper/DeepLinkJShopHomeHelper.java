/* Stand-in for the host's shop home router (com.weltetia.common.deeplinkhelper.DeepLinkJShopHomeHelper). */
package com.weltetia.common.deeplinkhelper;

import android.app.Activity;
import android.os.Bundle;

import com.weltetia.common.entity.SourceEntity;

public class DeepLinkJShopHomeHelper {
    public static void gotoJShopHome(Activity activity, Bundle bundle) {
        DeepLinkCommonHelper.startActivityDirect(activity, "jshophome", bundle);
    }

    /** The shop home's extras. */
    public static class JShopBundleBuilder {
        private final Bundle bundle = new Bundle();

        public static JShopBundleBuilder from(String shopId, String venderId, String shopName) {
            JShopBundleBuilder builder = new JShopBundleBuilder();
            builder.bundle.putString("shopId", shopId);
            builder.bundle.putString("venderId", venderId);
            builder.bundle.putString("shopName", shopName);
            return builder;
        }

        public JShopBundleBuilder addLogoUrl(String logoUrl) {
            bundle.putString("logoUrl", logoUrl);
            return this;
        }

        public JShopBundleBuilder addSignBoardUrl(String signBoardUrl) {
            bundle.putString("signboardUrl", signBoardUrl);
            return this;
        }

        public JShopBundleBuilder addSource(SourceEntity source) {
            bundle.putSerializable("source", source);
            return this;
        }

        public JShopBundleBuilder addTargetPage(String targetPage) {
            bundle.putString("targetPage", targetPage);
            return this;
        }

        public Bundle build() {
            return bundle;
        }
    }
}
