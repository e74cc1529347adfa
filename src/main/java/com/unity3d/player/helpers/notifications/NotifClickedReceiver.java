/*
 * Handles a broadcast by first logging a click event when an id extra is present, then launching
 * the Unity player activity through a wrapper start helper. Ids 1003, 1004 and 1005 each map to
 * their own bonus event name. Any other id is only written to the system log. The activity launch
 * happens whether or not the extra exists.
 */
package com.unity3d.player.helpers.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.buongiorno.wrapper.StartActivity;
import com.unity3d.player.UnityPlayerActivity;
import com.unity3d.player.helpers.utils.UtilsHelper;

public class NotifClickedReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		//if the intent carries a notification id, log which notification was clicked
		if(intent.hasExtra("notifikacija_id"))
		{
			// Because hasExtra already passed, the -1 default is returned only if the extra holds
			// a non-int value, and that value then matches none of the branches below.
			int fID = intent.getIntExtra("notifikacija_id", -1);

			Log.i("notif_log", "notif_id_" + Integer.toString(fID) + "_clicked");
			if(fID == 1003)
			{
				UtilsHelper.LogNotifEventUsingFirebase(context, "bonus_notif_1_clicked");
			}
			else if(fID == 1004)
			{
				UtilsHelper.LogNotifEventUsingFirebase(context, "bonus_notif_2_clicked");

			}
			else if(fID == 1005)
			{
				UtilsHelper.LogNotifEventUsingFirebase(context, "bonus_notif_3_clicked");
			}
		}

		Intent fIntent = new Intent(context, UnityPlayerActivity.class);
		// A receiver's context is not an activity, and starting an activity from such a context
		// without FLAG_ACTIVITY_NEW_TASK throws.
		fIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		StartActivity.startActivity(context, fIntent);

	}
}
