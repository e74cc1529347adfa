/*
 * Exercises UserPermisionsHelper's storage-permission flow on a real activity. It covers a plain
 * check and a first request that goes straight to the system. It also covers the two explanation
 * dialogs, chosen by whether Android wants a rationale shown and whether a refusal is already
 * stored in default shared preferences. Each dialog test clicks the positive button and confirms
 * that this leads to a system request or to the app-details settings screen, and that both the
 * dialog and the helper's shown flag clear. JUnit builds a fresh test instance, and so a fresh
 * activity and helper, for each test.
 */
package com.unity3d.player.helpers.userpermissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UserPermisionsHelperTest
{
	static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	static final int ID = UserPermisionsHelper.sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST;
	UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
	UserPermisionsHelper helper = new UserPermisionsHelper(activity);

	/**
	 * Reads the last system permission request; if the helper never asked, that request is null
	 * and the assertion fails with NullPointerException.
	 */
	private void assertAskedSystem()
	{
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(ID, request.requestCode);
		assertEquals(STORAGE, request.requestedPermissions[0]);
	}

	/**
	 * Besides title, message and labels, this requires the helper's shown flag and a non-null icon
	 * drawable, so the two dialogs differ only in message and positive label.
	 */
	private AlertDialog shownDialog(String message, String positive)
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing() && helper.isExplanationDialogShown());
		assertEquals("Permission required", shadowOf(dialog).getTitle().toString());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		assertEquals("Not now", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		assertEquals(positive, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertNotNull(((ImageView) dialog.findViewById(android.R.id.icon)).getDrawable());
		return dialog;
	}

	/**
	 * Writes the same preference key that the rationale test sees the helper set, standing in for
	 * a refusal from an earlier run.
	 */
	private void refusedBefore()
	{
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("SP_KEY_USER_REFUSED_PERMISSION_ONCE_PREFIX2000", true).apply();
	}

	@Test
	public void checkIsTrueOnlyOnceGrantedAndOnlyForStorage()
	{
		assertFalse(helper.CheckIfUserPermmisionGranted(ID));
		shadowOf(activity.getApplication()).grantPermissions(STORAGE);
		assertTrue(helper.CheckIfUserPermmisionGranted(ID));
		// Only the storage id maps to a permission: the next id gives false even after storage is
		// granted.
		assertFalse(helper.CheckIfUserPermmisionGranted(ID + 1));
	}

	@Test
	public void firstRequestAsksTheSystem()
	{
		helper.RequestUserPermission(ID);
		assertAskedSystem();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void rationaleRemembersRefusalAndExplainsThenOkAsksAgain()
	{
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		helper.RequestUserPermission(ID);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("SP_KEY_USER_REFUSED_PERMISSION_ONCE_PREFIX2000", false));
		AlertDialog dialog = shownDialog("Football Quiz needs access to your storage to save your diploma to the gallery.\nPlease tap Allow on the next screen.", "OK");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets work posted by the click run before the results are read.
		ShadowLooper.idleMainLooper();
		assertAskedSystem();
		assertFalse(dialog.isShowing() || helper.isExplanationDialogShown());
	}

	@Test
	public void noRationaleAfterRefusalOffersSettings()
	{
		refusedBefore();
		helper.RequestUserPermission(ID);
		AlertDialog dialog = shownDialog("Football Quiz can't save your diploma without storage access. Open settings, then Permissions, and allow Storage.", "Open settings");
		// The settings dialog replaces the system request rather than following it.
		assertNull(shadowOf(activity).getLastRequestedPermission());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ID, started.requestCode);
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.getAction());
		assertEquals("package:com.unity3d.player", started.intent.getDataString());
		assertFalse(dialog.isShowing() || helper.isExplanationDialogShown());
	}

	@Test
	public void unknownIdDoesNothing()
	{
		refusedBefore();
		// Even with a stored refusal, an id other than storage neither asks the system nor shows a
		// dialog.
		helper.RequestUserPermission(ID + 1);
		assertNull(shadowOf(activity).getLastRequestedPermission());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
