/* Stand-in for the host's message-centre observer (com.weltetia.common.messagecenter.view.MessageRedObserver). */
package com.weltetia.common.messagecenter.view;

import java.util.Map;

public interface MessageRedObserver {
    /** The unread state, under the key "messageRedInfo". */
    void onMessageRedReceived(Map<String, NewMessageRedInfo> map);
}
