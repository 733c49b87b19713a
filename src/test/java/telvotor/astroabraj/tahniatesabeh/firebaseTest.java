/*
 * Checks that the manifest routes the messaging event action to the firebase service, and that the
 * service logs under tag hz only when a message carries data.
 */
package telvotor.astroabraj.tahniatesabeh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class firebaseTest {
	@Test
	public void registeredServiceLogsOnlyDataPayloads() {
		Context context = RuntimeEnvironment.getApplication();
		Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
		assertEquals(firebase.class.getName(),
				context.getPackageManager().resolveService(event, 0).serviceInfo.name);

		firebase service = Robolectric.setupService(firebase.class);
		// A message with no data must leave the hz log empty.
		service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").build());
		assertTrue(ShadowLog.getLogsForTag("hz").isEmpty());
		service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
				.addData("data_text", "نص الخبر").build());
		// The data map is logged in its toString form after a fixed prefix, so this string changes
		// if the prefix or format does.
		assertEquals("Message data payload: {data_text=نص الخبر}", ShadowLog.getLogsForTag("hz").get(0).msg);
	}
}
