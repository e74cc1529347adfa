/*
 * Runs the game's side of the app under Robolectric and prints what happens rather than asserting
 * it. It builds the Unity activity, checks and requests storage permission, registers a
 * cross-promo callback with the remote-config helper and reads the churn flag. Then it broadcasts
 * a notification tap and reports which activity that tap started.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.helpers.notifications.NotifClickedReceiver;
import com.unity3d.player.helpers.remoteconfig.RemoteConfigHelper;
import com.unity3d.player.helpers.userpermissions.UserPermisionsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the Unity game's part on Robolectric: mvn -q test -Dtest=UnityGameExample [-Dnotif=1004]
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample
{
	@Test
	public void play()
	{
		// Sends android.util.Log output, including the analytics stub's events, to the console
		// alongside the printed lines.
		ShadowLog.stream = System.out;
		UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

		UserPermisionsHelper permissions = new UserPermisionsHelper(activity);
		int id = UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST;
		System.out.println("storage permission granted: " + permissions.CheckIfUserPermmisionGranted(id));
		permissions.RequestUserPermission(id);
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		System.out.println("system asked for: " + (request == null ? "nothing" : request.requestedPermissions[0] + ", request code " + request.requestCode));

		RemoteConfigHelper remoteConfig = new RemoteConfigHelper(activity);
		remoteConfig.setRemoteConfigHelperInterface(new RemoteConfigHelper.RemoteConfigHelperInterface()
		{
			@Override
			public void LoadCrossPromoInterstitial()
			{
				System.out.println("cross-promo interstitial asked for");
			}
		});
		System.out.println("user predicted for churn: " + RemoteConfigHelper.isUserPredictedForChurn());

		// The notification id comes from the notif system property and is 1003 when that property
		// is unset; a non-numeric value throws NumberFormatException here.
		int notif = Integer.parseInt(System.getProperty("notif", "1003"));
		activity.sendBroadcast(new Intent(activity, NotifClickedReceiver.class).putExtra("notifikacija_id", notif));
		// Runs queued main-looper work so the receiver handles the broadcast before the started
		// activity is read; without this, no started activity would be found yet.
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
		System.out.println("notification " + notif + " opened: " + (opened == null ? "nothing" : opened.getComponent().getClassName()));
	}
}
