/*
 * Callback interface taking one received Firebase RemoteMessage.
 */
package messaging.listener;

import com.google.firebase.messaging.RemoteMessage;

public interface RemoteMessageListener {
    public void onMessageReceived(RemoteMessage message);
}
