/* Stand-in for the host's message centre (com.weltetia.common.messagecenter.view.NewMessagRedManager):
 * requestMessage answers the registered observers from the system property "jshop.messages": "dot"
 * for a plain red dot, a number for that many unread messages, none when unset. */
package com.weltetia.common.messagecenter.view;

import com.weltetia.jdsdk.network.toolbox.HttpGroup;

import java.util.ArrayList;
import java.util.HashMap;

public class NewMessagRedManager {
    private static final ArrayList<MessageRedObserver> observers = new ArrayList<>();
    private static NewMessagRedManager instance;
    private static String userName;

    /** The manager of the given user's messages. */
    public static NewMessagRedManager getInstance(String user) {
        if (instance == null) {
            instance = new NewMessagRedManager();
        }
        userName = user;
        return instance;
    }

    public static void registPersonalMessageObserver(MessageRedObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void deregisterPersonalMessageObserver(MessageRedObserver observer) {
        observers.remove(observer);
    }

    /** Asks for the signed-in user's unread state; the host's answer comes over its request pool. */
    public static void requestMessage(HttpGroup httpGroup) {
        if (userName == null || userName.isEmpty()) {
            return;
        }
        String messages = System.getProperty("jshop.messages", "0");
        NewMessageRedInfo info = new NewMessageRedInfo();
        info.redDot = "dot".equals(messages);
        info.num = info.redDot ? 0 : Integer.parseInt(messages);
        HashMap<String, NewMessageRedInfo> map = new HashMap<>();
        map.put("messageRedInfo", info);
        for (MessageRedObserver observer : new ArrayList<>(observers)) {
            observer.onMessageRedReceived(map);
        }
    }
}
