package messaging.listener;

import com.google.firebase.messaging.r_2;

public interface RemoteMessageListener {
    public void onMessageReceived(r_2 message);
}
