package com.galbevo.identistconnections;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * An indeterminate progress dialog shown while a request runs.
 */
public class Loading extends ProgressDialog {

	public Loading(Context context, String title, String message, boolean cancelable) {
		super(context);
		setTitle(title);
		setMessage(message);
		setCancelable(cancelable);
		setIndeterminate(true);
	}
}
