/*
 * Schedules local notifications through the game and follows one through AlarmManager,
 * LocalNotificationReceiver and the notification's tap. It uses Robolectric's alarm and
 * notification shadows.
 */
package more.com.nekonoirumani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
	Nekonoirumani game;
	ShadowAlarmManager alarms;

	@Before
	public void launch() {
		game = GameHost.launch(new BillingServiceStandIn()).get();
		alarms = shadowOf(game.getSystemService(AlarmManager.class));
	}

	@Test
	public void alarmFiresAndShowsTheNotificationThatOpensTheGame() throws Exception {
		long now = System.currentTimeMillis();
		// A delay of 60 must set an RTC_WAKEUP alarm near now + 60000 ms; the 5000 ms tolerance
		// covers the time before the call.
		Nekonoirumani.setLocalNotification("msg", 60, 1);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(now + 60000, alarm.getTriggerAtMs(), 5000);

		// Sending the alarm's pending intent delivers the broadcast to the receiver once the
		// looper idles, and the notification appears under id 1.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = shadowOf(game.getSystemService(NotificationManager.class)).getNotification(1);
		assertEquals("msg", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);

		// The content intent must start Nekonoirumani.
		notification.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Nekonoirumani.class.getName(), shadowOf(game.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void oneIdHoldsOneAlarm() {
		// The second alarm with id 1 replaces the first, while id 2 adds its own, so two remain.
		Nekonoirumani.setLocalNotification("first", 60, 1);
		Nekonoirumani.setLocalNotification("second", 120, 1);
		Nekonoirumani.setLocalNotification("other", 60, 2);
		assertEquals(2, alarms.getScheduledAlarms().size());
	}
}
