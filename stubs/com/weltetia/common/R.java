/* Stand-in for the host app's R class: the host resources that the plug-in names (stubs/res).
 * Same package byte and type bytes as the plug-in's R; entries from 0x800 on so that the two never meet. */
package com.weltetia.common;

public final class R {
    public static final class drawable {
        public static final int none = 0x6b020800;
        public static final int y_03 = 0x6b020801;
        public static final int y_04 = 0x6b020802;
        public static final int icon_gallery_point_grey = 0x6b020803;
        public static final int icon_gallery_point_white = 0x6b020804;
    }

    public static final class layout {
        public static final int jd_tip_layout = 0x6b030800;
    }

    public static final class color {
        public static final int c_848689 = 0x6b090800;
        public static final int c_BFBFBF = 0x6b090801;
        public static final int transparent = 0x6b090802;
        public static final int white = 0x6b090803;
    }

    public static final class id {
        public static final int jd_tip_image = 0x6b0a0800;
        public static final int jd_tip_tv1 = 0x6b0a0801;
        public static final int jd_tip_tv2 = 0x6b0a0802;
        public static final int jd_tip_tv3 = 0x6b0a0803;
        public static final int jd_tip_button = 0x6b0a0804;
    }
}
