// Stand-in for the Hyphenate IM SDK's EMMessageListener: told of received messages and of message changes.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageRead(List<EMMessage> messages);

    void onMessageDelivered(List<EMMessage> messages);

    void onMessageRecalled(List<EMMessage> messages);

    /** A message's state changed; change is the new EMMessage.Status. */
    void onMessageChanged(EMMessage message, Object change);
}
