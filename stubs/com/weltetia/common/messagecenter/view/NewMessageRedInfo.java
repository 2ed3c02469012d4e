/* Stand-in for the host's unread-message state (com.weltetia.common.messagecenter.view.NewMessageRedInfo):
 * a plain red dot, or a count shown as a number up to 9, up to 99, or beyond. */
package com.weltetia.common.messagecenter.view;

public class NewMessageRedInfo {
    public int num;
    public boolean redDot;

    public boolean isShowRedDot() {
        return redDot;
    }

    public boolean isShow9Number() {
        return num > 0 && num <= 9;
    }

    public boolean isShow99Number() {
        return num > 9 && num <= 99;
    }
}
