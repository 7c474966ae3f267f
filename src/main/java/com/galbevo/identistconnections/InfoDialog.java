/*
 * A dialog that shows a caller-supplied title, message and icon, with one button whose label is
 * also supplied and which dismisses it.
 */
package com.galbevo.identistconnections;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A message dialog with a title, an icon and one button that closes it.
 */
public class InfoDialog extends Dialog {

	public InfoDialog(Context context, String title, String message, String buttonText, int iconRes) {
		super(context);
		// The no-title feature must be requested before setContentView, and the views looked up
		// below exist only after the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.infodialog);
		((TextView) findViewById(R.id.alert_title)).setText(title);
		((TextView) findViewById(R.id.alert_details)).setText(message);
		((ImageView) findViewById(R.id.alert_icon)).setImageResource(iconRes);
		Button okButton = (Button) findViewById(R.id.ok_button);
		okButton.setText(buttonText);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
