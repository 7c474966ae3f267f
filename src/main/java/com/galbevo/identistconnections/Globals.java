/*
 * Network helpers for activities: a connectivity check, and a dialog that offers the system
 * settings screen when that check fails.
 */
package com.galbevo.identistconnections;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class Globals {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network the info is null, which counts as unavailable; a network that
		// exists but is not yet connected also gives false.
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Offers the system settings screen so the user can turn a network on.
	 */
	public static void showSettingsAlert(final Context context) {
		// The builder needs a context that can show windows, such as the calling activity.
		// Settings opens the general settings screen, and Cancel only closes the dialog.
		new AlertDialog.Builder(context)
				.setTitle("No Network")
				.setMessage("Network is not available. Do you want to open settings?")
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Settings.ACTION_SETTINGS));
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})
				.show();
	}
}
