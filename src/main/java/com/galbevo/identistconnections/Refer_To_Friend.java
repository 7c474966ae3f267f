/*
 * Activity whose onCreate only removes the window title; it sets no content view and adds no
 * further behaviour.
 */
package com.galbevo.identistconnections;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class Refer_To_Friend extends Activity {
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    } 
}
