/*
 * Logs the data payload of each incoming cloud message that has one. Messages without data fields
 * log nothing.
 */
package telvotor.astroabraj.tahniatesabeh;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class firebase extends FirebaseMessagingService {



    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (remoteMessage.getData().size() > 0) {
            Log.i("hz","Message data payload: " + remoteMessage.getData());
        }
    }
}
