/*
 * Checks that a notification tap, delivered as a broadcast to NotifClickedReceiver, opens the
 * Unity activity in a new task. It also checks the log: a per-id click line every time, plus a
 * Firebase event only for id 1003.
 */
package com.unity3d.player.helpers.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotifClickedReceiverTest
{
	Application app = RuntimeEnvironment.getApplication();

	private List<String> tap(Intent intent)
	{
		app.sendBroadcast(intent);
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		List<String> lines = new ArrayList<>();
		for(ShadowLog.LogItem item : ShadowLog.getLogs())
		{
			if(item.tag.equals("notif_log") || item.tag.equals("FirebaseAnalytics"))
			{
				// The analytics stub logs "event name Bundle[...]", so cutting at " Bundle" leaves
				// "event bonus_notif_1_clicked" and keeps the assertion independent of how the
				// bundle prints.
				lines.add(item.msg.split(" Bundle")[0]);
			}
		}
		return lines;
	}

	@Test
	public void bonusNotificationLogsItsEventAndOpensTheGame()
	{
		List<String> lines = tap(new Intent(app, NotifClickedReceiver.class).putExtra("notifikacija_id", 1003));
		assertEquals("[notif_id_1003_clicked, event bonus_notif_1_clicked]", lines.toString());
	}

	@Test
	public void otherIdLogsNoEventAndNoIdLogsNothing()
	{
		List<String> lines = tap(new Intent(app, NotifClickedReceiver.class).putExtra("notifikacija_id", 1006));
		assertEquals("[notif_id_1006_clicked]", lines.toString());
		// Logs build up across taps, so clearing them keeps the first tap's line out of the second
		// result.
		ShadowLog.clear();
		// An intent without the id extra still opens the game but logs nothing.
		assertEquals("[]", tap(new Intent(app, NotifClickedReceiver.class)).toString());
	}
}
