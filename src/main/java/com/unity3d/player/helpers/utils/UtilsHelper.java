/*
 * Records a named Firebase Analytics event with an empty parameter bundle, using the analytics
 * instance for the given context.
 */
package com.unity3d.player.helpers.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class UtilsHelper
{
	public static void LogNotifEventUsingFirebase(Context context, String eventName)
	{
		FirebaseAnalytics.getInstance(context).logEvent(eventName, new Bundle());
	}
}
