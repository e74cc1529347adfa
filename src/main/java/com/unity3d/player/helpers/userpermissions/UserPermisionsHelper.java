/*
 * Requests a runtime permission for the one supported identifier, write external storage, which is
 * mapped from request code 2000. RequestUserPermission picks one of three paths. It shows the
 * system prompt on a first request. It shows an explanation dialog whose OK reopens that prompt
 * when the platform says a rationale is due. It shows a dialog offering the app settings screen
 * when a refusal was recorded earlier but no rationale is due anymore. A per-identifier flag in
 * default shared preferences remembers the refusal across launches.
 */
package com.unity3d.player.helpers.userpermissions;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.buongiorno.wrapper.StartActivity;
import com.unity3d.player.R;

public class UserPermisionsHelper
{
	Activity activityInstance;
	SharedPreferences sp;

	public boolean isExplanationDialogShown()
	{
		return explanationDialogShown;
	}
	public void setExplanationDialogShown(boolean explanationDialogShown)
	{
		this.explanationDialogShown = explanationDialogShown;
	}
	/**
	 * Set true right after either custom dialog is shown and reset to false by that dialog's
	 * dismiss listener, so it tells callers whether one is currently open.
	 */
	boolean explanationDialogShown = false;

	/**
	 * Serves both as the identifier that selects the permission and as the request code passed to
	 * the system prompt and the settings launch, so results come back tagged 2000.
	 */
	public final static int sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST = 2000;

	/**
	 * The identifier is appended to form the preference key, e.g. 2000 gives
	 * SP_KEY_USER_REFUSED_PERMISSION_ONCE_PREFIX2000.
	 */
	private String SP_KEY_USER_REFUSED_PERMISSION_ONCE_PREFIX = "SP_KEY_USER_REFUSED_PERMISSION_ONCE_PREFIX";

	public UserPermisionsHelper(Activity activityInstance)
	{
		this.activityInstance = activityInstance;
		sp = PreferenceManager.getDefaultSharedPreferences(activityInstance);
	}

	/**
	 * Sentinel meaning the identifier maps to no permission. It is compared with equals before any
	 * platform call is made.
	 */
	private final String userPermissionNotFound = "USER_PERMISSION_NOT_FOUND";
	public boolean CheckIfUserPermmisionGranted(int identifier)
	{
		String userPermission = userPermissionNotFound;
		if(identifier == sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST)
		{
			userPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		}

		// Any identifier other than 2000 reports false without querying the platform.
		if(userPermission.equals(userPermissionNotFound)) //exit if user permission wasn't selected
			return false;

		if (ContextCompat.checkSelfPermission(activityInstance, userPermission) == PackageManager.PERMISSION_GRANTED)
		{
			return true;
		}

		return false;
	}

	public void RequestUserPermission(int identifier)
	{
		String userPermission = userPermissionNotFound;
		if(identifier == sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST)
		{
			userPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		}

		if(userPermission.equals(userPermissionNotFound)) //exit if user permission wasn't selected
			return;


		// The platform returns true after a plain denial. It returns false both before the first
		// request and after the user chose not to be asked again, and the stored flag below tells
		// those two false cases apart.
		if (ActivityCompat.shouldShowRequestPermissionRationale(activityInstance, userPermission))
		{
			//remember that the user has refused this permission at least once
			sp.edit().putBoolean(SP_KEY_USER_REFUSED_PERMISSION_ONCE_PREFIX + Integer.toString(identifier), true).apply();

			ShowBackupDialogIfUserRefused(userPermission, identifier);
		}
		else
		{
			//check if flag was set before for this user permission in case user chose not again
			if(!sp.getBoolean(SP_KEY_USER_REFUSED_PERMISSION_ONCE_PREFIX + Integer.toString(identifier), false))
			{
				// No earlier refusal is recorded, so this is treated as a first request.
				ShowSystemDialogForPermission(userPermission, identifier);
			}
			else
			{
				// The user refused before and no rationale is due, so the system prompt would not
				// appear and only the settings screen can grant the permission.
				ShowBackupDialogIfNotShownAgainChoosen(identifier);
			}
		}
	}

	private void ShowSystemDialogForPermission(String userPermission, int requestCode)
	{
		// The outcome arrives in the activity's onRequestPermissionsResult with this request code.
		ActivityCompat.requestPermissions(activityInstance, new String[]{userPermission}, requestCode);
	}


	private void ShowBackupDialogIfUserRefused(String fuserPermission, int fRequestCode)
	{
		String message = "";
		if(fRequestCode == sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST)
		{
			message = activityInstance.getString(R.string.write_external_storage_save_diploma);
			// The {{APP_NAME}} placeholder is replaced with the app name, then a line asking the
			// user to tap allow is appended.
			message = message.replace("{{APP_NAME}}", activityInstance.getString(R.string.app_name)) + "\n" + activityInstance.getString(R.string.please_tap_allow);
		}

		// Both buttons call dismiss, so this listener runs on either choice and on back-press,
		// resetting the shown flag each time.
		AlertDialog.Builder dialogBuilder= new AlertDialog.Builder(activityInstance,android.R.style.Theme_Material_Light_Dialog_Alert).setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				setExplanationDialogShown(false);
			}
		}).setTitle(activityInstance.getString(R.string.permission_required)).setMessage(message).setNegativeButton(activityInstance.getString(R.string.not_now), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		}).setPositiveButton(activityInstance.getString(R.string.ok_label), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Reopens the system prompt, which can still appear because the user has not
				// chosen to stop being asked.
				ShowSystemDialogForPermission(fuserPermission, fRequestCode);
				dialog.dismiss();
			}
		});

		dialogBuilder.setIcon(R.mipmap.ic_launcher).show();

		setExplanationDialogShown(true);
	}

	private void ShowBackupDialogIfNotShownAgainChoosen(int fRequestCode)
	{
		String message = "";
		if(fRequestCode == sPERMISSIONS_WRITE_EXTERNAL_STORAGE_CONST)
		{
			message = activityInstance.getString(R.string.permission_denial_of_write_external_storage_message);
			message = message.replace("{{APP_NAME}}", activityInstance.getString(R.string.app_name));
		}

		AlertDialog.Builder backupDialogBuilder= new AlertDialog.Builder(activityInstance,android.R.style.Theme_Material_Light_Dialog_Alert).setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				setExplanationDialogShown(false);
			}
		}).setTitle(activityInstance.getString(R.string.permission_required)).setMessage(message).setNegativeButton(activityInstance.getString(R.string.not_now), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		}).setPositiveButton(activityInstance.getString(R.string.open_settings), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				//open app settings
				try
				{
					// The package: URI opens this app's own details page in system settings, where
					// the permission can be switched on by hand.
					Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activityInstance.getPackageName()));
					intent.addCategory(Intent.CATEGORY_DEFAULT);

					StartActivity.startActivityForResult(activityInstance, intent, fRequestCode);
				}
				catch(Exception e)
				{

				}

				// Runs whether or not the settings launch threw, since the catch above ignores the
				// exception.
				dialog.dismiss();
			}
		});

		backupDialogBuilder.setIcon(R.mipmap.ic_launcher).show();

		setExplanationDialogShown(true);
	}
}
