/*
 * Runs a screen where a clinic fills in a promotion form and sends it to a server by HTTP POST.
 * onCreate binds the fields, attaches date pickers to the two validity fields and wires submit and
 * reset. Submit runs validateForm, then a network check, then starts a SendMail task on the
 * domain_name string plus a fixed script name. SendMail posts every field as a URL-encoded form
 * off the main thread and stores the response body in endResult, which onPostExecute reads on the
 * main thread to either close the screen or ask the user to retry. The submit button stays hidden
 * from the start of a send until that check.
 */
package com.galbevo.identistconnections;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galbevo.identistconnections.util.FontManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Reg_Promo extends Activity {
	/**
	 * Form inputs; reg_f and reg_t hold the validity start and end as text written by the date
	 * pickers, and all ten are sent by SendMail, though reg_remarks is not checked by
	 * validateForm.
	 */
	EditText reg_title,reg_email,reg_phone,reg_clinic_name,reg_des,
	reg_f,reg_t,reg_cid,reg_cp,reg_remarks;
	Button sbmitt,rest,backButton;
	
	Boolean red_color_title = false;
	Boolean red_color_phone = false;
	Boolean red_color_email = false;
	Context mContext = this;
	
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	
	Pattern p = Pattern.compile(".+@.+\\.[a-z]+");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.registration_promo);

		// backButton is looked up here to set the icon font; it is reassigned further down to the
		// view with id backButton1, so later uses of the field refer to that view.
		backButton = (Button)findViewById(R.id.back_btn);
		backButton.setTypeface(FontManager.getTypeface(mContext, "fonts/fontawesome-webfont.ttf"));
		
		// Runs on every creation of the activity, so a screen-view hit is sent each time onCreate
		// runs.
		googleAnalytics();
		
		Typeface titillium_regular = Typeface.createFromAsset(
				getAssets(), "fonts/sourcesansprolight.ttf");

		reg_title = (EditText) findViewById(R.id.reg_promo_title);
		reg_email = (EditText) findViewById(R.id.reg_promo_email);
		reg_phone = (EditText) findViewById(R.id.reg_promo_tel);
		reg_clinic_name = (EditText) findViewById(R.id.reg_promo_clic_name);
		backButton = (Button) findViewById(R.id.backButton1);
		reg_des = (EditText) findViewById(R.id.reg_promo_body_des);
		reg_f = (EditText) findViewById(R.id.reg_promo_f);
		reg_f.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            	// Focus is dropped at once so the field does not keep focus for typing; the next
            	// tap gains focus again and reopens the picker, while a call with hasFocus false
            	// does nothing.
            	reg_f.clearFocus();
     	       if(hasFocus) {
                   Calendar mcurrentDate=Calendar.getInstance();
                   int mYear=mcurrentDate.get(Calendar.YEAR);
                   int mMonth=mcurrentDate.get(Calendar.MONTH);
                   int mDay=mcurrentDate.get(Calendar.DAY_OF_MONTH);
                   // The picker opens on today's date. DatePicker months are zero-based, so the
                   // handler adds one, and no value is zero-padded, so day 5 of the first month is
                   // written as 5-1 followed by the year.
                   DatePickerDialog mDatePicker=new DatePickerDialog(Reg_Promo.this, new DatePickerDialog.OnDateSetListener() {
 		      	        public void onDateSet(DatePicker datepicker, int selectedyear,int selectedmonth, int selectedday) {
 		      	        String year1  = String.valueOf(selectedyear);
	      		        String month1 = String.valueOf(selectedmonth+1);
	      		        String day1   = String.valueOf(selectedday);
	      		        reg_f.setText(day1+"-"+month1+"-"+year1);
 		    	    	   }  
                       },mYear, mMonth, mDay);
                   mDatePicker.setTitle("Select date");
                   mDatePicker.show();  }  
            }
        });
		reg_t= (EditText) findViewById(R.id.reg_promo_t);
		// Same picker flow as reg_f, writing the end date into reg_t in the same day-month-year
		// form.
		reg_t.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            	reg_t.clearFocus();
     	       if(hasFocus) {
                   Calendar mcurrentDate=Calendar.getInstance();
                   int mYear=mcurrentDate.get(Calendar.YEAR);
                   int mMonth=mcurrentDate.get(Calendar.MONTH);
                   int mDay=mcurrentDate.get(Calendar.DAY_OF_MONTH);
                   DatePickerDialog mDatePicker=new DatePickerDialog(Reg_Promo.this, new DatePickerDialog.OnDateSetListener() {
 		      	        public void onDateSet(DatePicker datepicker, int selectedyear,int selectedmonth, int selectedday) {
 		      	        String year1  = String.valueOf(selectedyear);
 		      	        String month1 = String.valueOf(selectedmonth+1);
	      		        String day1   = String.valueOf(selectedday);
	      		        reg_t.setText(day1+"-"+month1+"-"+year1); 

 		    	    	   }  
                       },mYear, mMonth, mDay);
                   mDatePicker.setTitle("Select date");
                   mDatePicker.show();  }  
            }
        });
		reg_cid = (EditText) findViewById(R.id.reg_promo_cid);
		reg_cp = (EditText) findViewById(R.id.reg_promo_cp);
		reg_remarks = (EditText) findViewById(R.id.reg_promo_rema);
		sbmitt = (Button) findViewById(R.id.submitt);
		rest = (Button) findViewById(R.id.reset);
		
		sbmitt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The form is checked first, then connectivity; only when both pass is the button
				// hidden and a new task started, so a second send cannot begin until onPostExecute
				// shows the button again.
				if (validateForm()) {
					if ( Globals.isNetworkAvailable(Reg_Promo.this)){
						sbmitt.setVisibility(View.INVISIBLE);
						SendMail obj=new SendMail();
					    // The script name is appended directly with no separator added, so any
					    // slash must already end domain_name.
					    obj.execute(getResources().getString(R.string.domain_name)+"regpromo_android.php");}
				   else
				    Globals.showSettingsAlert(Reg_Promo.this);}
					else {
						new InfoDialog(Reg_Promo.this, "Warning", "Fill all (*) fields!", "OK",
								android.R.drawable.ic_dialog_alert).show();
				}
			}
			
		});
		rest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears all ten inputs, including remarks, and touches no other state; it does
				// not cancel a send already running.
				reg_title.setText("");
				reg_email.setText("");
				reg_phone.setText("");
				reg_clinic_name.setText("");
				reg_des.setText("");
				reg_f.setText("");
				reg_t.setText("");
				reg_cid.setText("");
				reg_cp.setText("");
				reg_remarks.setText("");
			}
		});

	}

	private boolean validateForm() {
		// Every check runs even after one fails, since each only clears valid instead of returning
		// early. Title, clinic name, description, both dates and contact person need text; email,
		// clinic id and phone go through their own checks, each called with true; remarks are not
		// checked.
		boolean valid = true;
       
		if (!Validation.hasText(reg_title))
			valid=false;
		
		if (!Validation.hasText(reg_clinic_name))
			valid=false;
		
		if (!Validation.hasText(reg_des))
			valid=false;
		
		if(!Validation.isEmailAddress(reg_email, true))
			valid=false;
		
	    if (!Validation.hasText(reg_f))
	    	valid=false;
	    
	    if (!Validation.hasText(reg_t))
	    	valid=false;
	    
	    if (!Validation.isNumber(reg_cid,true))
	    	valid=false;
	    
	    if (!Validation.hasText(reg_cp))
	    	valid=false;
	    
	    if (!Validation.isPhoneNumber(reg_phone, true))
	    	valid=false;
	    
		return valid;
	}

	public void backButton(View view) {
		onBackPressed();}

	/**
	 * The outcome travels in endResult rather than the task result: doInBackground always returns
	 * null, so the result passed to onPostExecute is always null.
	 */
	public class SendMail extends
			AsyncTask<String, String, String> {

		private String endResult;
		HttpResponse response;

		protected String doInBackground(String... val) {

			// Only the first argument is used, as the POST target.
			final String url = val[0];
			Log.i("Url", ""+url);

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			try {

				// A fresh client and cookie store are made for each send, so no cookies carry over
				// between submissions.
				CookieStore cookieStore = new BasicCookieStore();
				((AbstractHttpClient) httpclient).setCookieStore(cookieStore);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// These names, including the literal valid(from) and valid(till), are the keys the
				// server script receives; the form entity URL-encodes the parentheses along with
				// the field values.
				nameValuePairs.add(new BasicNameValuePair("promotionname", reg_title.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("email", reg_email.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("contactnumber", reg_phone.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("clinicname", reg_clinic_name.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("description", reg_des.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("valid(from)", reg_f.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("valid(till)", reg_t.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("clinicid", reg_cid.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("contactperson", reg_cp.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("remarks", reg_remarks.getText().toString()));

				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				// response is stored before the body is read. A non-2xx reply makes handleResponse
				// throw, leaving response set but endResult null; no body leaves endResult null too.
				response = httpclient.execute(httppost);
				BasicResponseHandler myHandler = new BasicResponseHandler();
				endResult = myHandler.handleResponse(response);
				Log.i("nameValuePairs", ""+nameValuePairs);
				Log.i("endResult", ""+endResult);
			} catch (ClientProtocolException e) {
				e.printStackTrace();

			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached after the success path and after either caught exception, releasing the
			// client's connections before the task returns.
			httpclient.getConnectionManager().shutdown();

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			publishProgress(endResult);
			// endResult stays null when the request itself failed or the server answered an error
			if (endResult != null && endResult.length()!=0) {
				// Any non-empty body counts as success whatever its content; the screen then
				// closes with the left slide, the opposite of the right slide used by back
				// navigation.
				Toast.makeText(getApplicationContext(), "Email Sent,Thankyou", Toast.LENGTH_SHORT).show();
				sbmitt.setVisibility(View.VISIBLE);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			    }
			else {
				// The form keeps its values and the button returns, so the user can submit again
				// without retyping.
				Toast.makeText(getApplicationContext(), "Email Not Sent Try Again", Toast.LENGTH_SHORT).show();
				sbmitt.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the main thread before doInBackground starts.
			Toast.makeText(getApplicationContext(), "Wait Email Sending.....", Toast.LENGTH_SHORT).show();

		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}

	}
	
	@Override
	public void onBackPressed() {
		// backButton routes here, so both it and the system back key close the screen with the
		// right-slide animation.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);			
	}
	
	public void googleAnalytics(){
		// Gets the shared analytics instance, builds a tracker with exception reporting on, and
		// sends one screen-view hit named registration_promo.
		mGaInstance = GoogleAnalytics.getInstance(this);

		// Create the tracker for this app's property
		mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");

		// Enable exception reporting
		mGaTracker.enableExceptionReporting(true);

		// Tracking a screen view
		mGaTracker.setScreenName("registration_promo");
		mGaTracker.send(new HitBuilders.AppViewBuilder().build());
		
	}
}
