/*
 * Runs the screen where a clinic registers: it collects contact details, working days and hours,
 * specialties, an optional picture and map coordinates, then posts them to a server script.
 * onCreate reads the starting coordinates from the launching intent, binds the views and installs
 * every listener. Day buttons flip a per-day flag and add or remove a day number in days_list.
 * Three child screens report back through onActivityResult: the gallery (code 1) sets picturePath,
 * Specialties (code 2) sets spec_send and spec_bool, and UpdateLocation (code 12) replaces the
 * coordinate fields. Submit runs only when validateForm passes, at least one day is chosen,
 * specialties are set and a network is present; submitForm then builds the request from the
 * current field texts.
 */
package com.galbevo.identistconnections;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.galbevo.identistconnections.util.FontManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.svenkapudija.imageresizer.operations.ImageResize;
import com.svenkapudija.imageresizer.operations.ResizeMode;
import com.svenkapudija.imageresizer.utils.ImageWriter;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class Registration extends Activity {

 Typeface face_1,face_2;
 TextView LatLong,check_text;	
 EditText reg_hd,reg_clinic_name,reg_address,reg_email,reg_phone_1,reg_phone_2,reg_fax,reg_mb,reg_f,reg_t,reg_web;
 EditText reg_break_f,reg_break_t,longi,lati,reg_promo,reg_coun,reg_city,reg_remarks,reg_facebook,reg_youtube,reg_twitter,reg_state,reg_clinic_image;
 Button sbmitt,reg_check,reg_mon,backButton,reg_tue,reg_wed,reg_thu,reg_fri,reg_sat,reg_sun,reg_addSpec,reg_onOff;
 Boolean red_color_title = false, red_color_phone_1 = false,red_color_phone_2 = false,red_color_email = false,red_color_fax	= false,red_color_mobile = false;
 /**
  * One flag per day button; true means the day is selected, and the flag picks which branch the
  * next click takes.
  */
 Boolean mon_bool = false,tues_bool = false, wed_bool = false, thu_bool = false, fri_bool = false, sat_bool = false, sun_bool = false;
 /**
  * Tracks the state of the individual-app checkbox; every change to it is paired with a change to
  * the interested text.
  */
 Boolean check_des = false;
 Intent intent;
 /**
  * spec_send holds the chosen specialties, each followed by a comma, for example "A,B,".
  */
 String spec_send,url;
 /**
  * Sent as the newappinterest field; the checkbox listener switches it between the two sentences.
  */
 String interested = "No, I am not interested in individula app";

 Context context = this;
 /**
  * Coordinates from the launching intent; only onCreate assigns them, so they keep their starting
  * values after a location update.
  */
 double latitude = 0.0,longitude = 0.0;
 Loading loading;
 /**
  * True only after the Specialties screen returns a list; submit is refused while it is false.
  */
 Boolean spec_bool = false;
 /**
  * final_days is rebuilt on each submit. An empty picturePath means no picture was picked, and no
  * image is attached.
  */
 String final_days = "", picturePath="";
 /**
  * Day numbers in the order they were clicked, so the order of final_days follows the clicks:
  * Wednesday then Monday gives "42".
  */
 ArrayList<String> days_list = new ArrayList<String>(); 
 Context mContext = this;
 private GoogleAnalytics mGaInstance;
 private Tracker mGaTracker;
 
@Override
public void onCreate(Bundle savedInstanceState) 
 {
	// requestWindowFeature must come before setContentView, because the window feature cannot be
	// requested once content is set.
	super.onCreate(savedInstanceState);
	// Removing the title bar
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.registration);
	
	//Register buttons
	backButton = (Button) findViewById(R.id.back_btn);
	backButton.setTypeface(FontManager.getTypeface(mContext, "fonts/fontawesome-webfont.ttf"));
	
	// A single dialog instance, shown by the upload's onStart and dismissed by each result
	// callback.
	loading = new Loading(context,"","Please Wait...",false);
	
	//Set Google Analytics
	googleAnalytics();
	
	intent = getIntent();
	// parseDouble throws if the extra is missing (null) or not numeric, so the caller must supply
	// both coordinates as numeric strings.
	latitude = Double.parseDouble(intent.getStringExtra("latitude"));
	longitude = Double.parseDouble(intent.getStringExtra("longitude"));
	
	// font set
	face_1 = Typeface.createFromAsset(getAssets(),"fonts/sourcesansprolight.ttf");
	face_2 = Typeface.createFromAsset(getAssets(),"fonts/sourcesansproregular.ttf");
	
	LatLong = (TextView) findViewById(R.id.latlong_text);
	LatLong.setTypeface(face_2);
	check_text = (TextView) findViewById(R.id.check_text_reg);
	check_text.setTypeface(face_2);
	
	//Register Views
	reg_hd 				= 		(EditText)	 		findViewById(R.id.reg_hd);
	reg_clinic_name 	= 		(EditText)	 		findViewById(R.id.reg_clic_name);
	reg_email 			= 		(EditText)	 		findViewById(R.id.reg_email);
	reg_phone_1 		= 		(EditText)	 		findViewById(R.id.reg_p1);
	reg_phone_2 		= 		(EditText)	 		findViewById(R.id.reg_p2);
	reg_fax 			= 		(EditText)	 		findViewById(R.id.reg_fax);
	reg_mb 				= 		(EditText)	 		findViewById(R.id.reg_mb);
	reg_state			=		(EditText)

	findViewById(R.id.reg_state);
	reg_youtube = (EditText)findViewById(R.id.reg_youtube_site);
	reg_facebook = (EditText)findViewById(R.id.reg_fb_site);
	reg_web = (EditText)findViewById(R.id.reg_web_site);
	
	reg_twitter = (EditText)findViewById(R.id.reg_twitter_site);
	reg_address=(EditText)findViewById(R.id.reg_address);
	
	reg_clinic_image 	= 		(EditText)	 		findViewById(R.id.reg_clinic_image);
	// The image field acts as a button: gaining focus opens the gallery with request code 1, which
	// onActivityResult handles.
	reg_clinic_image.setOnFocusChangeListener(new OnFocusChangeListener() {
		
		@SuppressWarnings("deprecation")
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				// Focus is cleared first so that a later tap can gain focus again and reopen the
				// picker.
				reg_clinic_image.clearFocus();
	
		    	Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		        startActivityForResult(i, 1); 
		    }
		}
	});
	
	
	reg_f =   					(EditText)	 		findViewById(R.id.reg_f);
	reg_f.setOnFocusChangeListener(new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		    if (hasFocus) {
		    	reg_f.clearFocus();
		    	
		    	// The picker opens at the current time in 24-hour mode.
		    	Calendar mcurrentTime = Calendar.getInstance();
			    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
			    int minute = mcurrentTime.get(Calendar.MINUTE);
			    TimePickerDialog mTimePicker;
			    mTimePicker = new TimePickerDialog(Registration.this, new TimePickerDialog.OnTimeSetListener() 
			    {
			        @Override
			        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) 
			        {
			        	// The text is hour and minute joined by a colon, without zero padding, so
			        	// 9:05 is written as "9:5".
			        	reg_f.setText( selectedHour + ":" + selectedMinute);
			        }
			    }, hour, minute, true);//Yes 24 hour time
			    mTimePicker.setTitle("Select Time");
			    mTimePicker.show();
		    }
		}
	});
	
	reg_t = 					(EditText)	 		findViewById(R.id.reg_t);
	reg_t.setOnFocusChangeListener(new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		    if (hasFocus) {
		    	// Same pattern as the opening-time field: clear focus, then open a 24-hour picker
		    	// that writes "hour:minute".
		    	reg_t.clearFocus();
		    	
		    	Calendar mcurrentTime = Calendar.getInstance();
			    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
			    int minute = mcurrentTime.get(Calendar.MINUTE);
			    TimePickerDialog mTimePicker;
			    mTimePicker = new TimePickerDialog(Registration.this, new TimePickerDialog.OnTimeSetListener() 
			    {
			        @Override
			        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) 
			        {
			        	reg_t.setText( selectedHour + ":" + selectedMinute);
			        }
			    }, hour, minute, true);//Yes 24 hour time
			    mTimePicker.setTitle("Select Time");
			    mTimePicker.show();
		    }
		}
	});
	
	
	reg_break_f =	 			(EditText)	 		findViewById(R.id.reg_break_f);
	reg_break_f.setOnFocusChangeListener(new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		    if (hasFocus) {
		    	// Same picker pattern, for the start of the break.
		    	reg_break_f.clearFocus();
		    	
		    	Calendar mcurrentTime = Calendar.getInstance();
			    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
			    int minute = mcurrentTime.get(Calendar.MINUTE);
			    TimePickerDialog mTimePicker;
			    mTimePicker = new TimePickerDialog(Registration.this, new TimePickerDialog.OnTimeSetListener() 
			    {
			        @Override
			        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) 
			        {
			        	reg_break_f.setText( selectedHour + ":" + selectedMinute);
			        }
			    }, hour, minute, true);//Yes 24 hour time
			    mTimePicker.setTitle("Select Time");
			    mTimePicker.show();
		    }
		}
	});
	
	reg_break_t =	 			(EditText)	 		findViewById(R.id.reg_break_t);
	reg_break_t.setOnFocusChangeListener(new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		    if (hasFocus) {
		    	// Same picker pattern, for the end of the break.
		    	reg_break_t.clearFocus();
		    	
		    	Calendar mcurrentTime = Calendar.getInstance();
			    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
			    int minute = mcurrentTime.get(Calendar.MINUTE);
			    TimePickerDialog mTimePicker;
			    mTimePicker = new TimePickerDialog(Registration.this, new TimePickerDialog.OnTimeSetListener() 
			    {
			        @Override
			        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) 
			        {
			        	reg_break_t.setText( selectedHour + ":" + selectedMinute);
			        }
			    }, hour, minute, true);//Yes 24 hour time
			    mTimePicker.setTitle("Select Time");
			    mTimePicker.show();
		    }
		}
	});
	
	longi =				 		(EditText)	 		findViewById(R.id.reg_longi);
	// The coordinate fields take no input; only code changes them, here and in the location
	// result.
	longi.setFocusable(false);
	longi.setClickable(false);
	lati =                      (EditText)          findViewById(R.id.reg_lati);
	lati.setFocusable(false);
	lati.setClickable(false);
	
	reg_promo =                 (EditText)          findViewById(R.id.reg_promo);
	reg_coun =                  (EditText)          findViewById(R.id.reg_country);
	reg_city =                  (EditText)          findViewById(R.id.reg_city);
	reg_remarks =               (EditText)          findViewById(R.id.reg_rema);
	
	//Register buttons
	sbmitt 				 = 		(Button) 	 		findViewById(R.id.submitt);
	reg_addSpec 		 = 		(Button) 	 		findViewById(R.id.add_specialties);
	
	reg_onOff 			 = 		(Button) 	 		findViewById(R.id.onoff);
	reg_mon  			 = 		(Button) 	 		findViewById(R.id.reg_M);
	reg_tue  			 = 		(Button) 	 		findViewById(R.id.reg_T);
	reg_wed  			 = 		(Button) 	 		findViewById(R.id.reg_W);
	reg_thu              =   	(Button)        	findViewById(R.id.reg_TH);
	reg_fri              =   	(Button)        	findViewById(R.id.reg_FRI);
	reg_sat              =  	(Button)        	findViewById(R.id.reg_Sat);
	reg_sun              =  	(Button)        	findViewById(R.id.reg_Sun);
	reg_check            =  	(Button)        	findViewById(R.id.reg_checkBox1);

	// Adding longitude and latitude to the fields
	lati.setText(latitude+"");
	longi.setText(longitude+"");
	
	//Resources
	removeResources();
	
	//Functions and controllers
	//===========================================================================================================================================
	
	//Clicking submit button validates the form and sends data to remote server. 
	sbmitt.setOnClickListener(new OnClickListener() 
	{
	public void onClick(View v) 
	{			
		// A form with no day selected gets the same "Fill all (*) fields!" warning as one with
		// empty fields.
		if(validateForm() && days_list.size() > 0)
			{
				// Reset first so that a second submit does not append to the string built by the
				// first.
				final_days = "";
				int i = 0;
				while(i < days_list.size())
				{
					// Numbers are joined with no separator: Monday and Friday give "26".
					final_days	=	final_days	+ days_list.get(i);
					i++;
				}
				
				// The specialty check runs only after the form and day checks pass.
				if(spec_bool)
				{
					// Network state is checked here before submitForm, and submitForm checks it
					// again before posting.
					if (Globals.isNetworkAvailable(Registration.this))
					{
						submitForm();
					}
					else
					{
						Globals.showSettingsAlert(Registration.this);
					}
				}
				else
				{
					new InfoDialog(Registration.this, "Warning", "Select Specialities!", "OK", android.R.drawable.ic_dialog_alert).show();
				}				
		}
		else
		{
			new InfoDialog(Registration.this, "Warning", "Fill all (*) fields!", "OK", android.R.drawable.ic_dialog_alert).show();
		}
	  }
	});
	//===========================================================================================================================================
	reg_check.setOnClickListener(new OnClickListener() 
	{
		public void onClick(View v)
		{
			// Each click flips the checkbox image, check_des and the interested text together.
			if(check_des == false)
			{
				reg_check.setBackgroundResource(R.drawable.check_on);
				check_des = true;
				interested = "Yes, I want to have an individula app for my clinic";
			}
			else if(check_des = true)
			{
				reg_check.setBackgroundResource(R.drawable.check_off);
				check_des = false;
				interested = "No, I am not interested in individula app";
			}
		}
	});
	//===========================================================================================================================================
	//Check days.
	
	//Monday
	reg_mon.setOnClickListener(new OnClickListener(){

		public void onClick(View v) 
		{
			if(mon_bool == false)
			{
				reg_mon.setBackgroundResource(R.drawable.buttofline);
				reg_mon.setTextColor(getApplication().getResources().getColor(R.color.dark_green));
				mon_bool = true;
				
				// Days are numbered Sunday = 1 through Saturday = 7, the same values as Calendar's
				// day-of-week constants.
				check_days_add("2");
			}
			else if(mon_bool == true)
			{
				// Deselecting restores the unselected background and text color and removes the
				// number.
				reg_mon.setBackgroundResource(R.drawable.buttonline);
				reg_mon.setTextColor(getApplication().getResources().getColor(R.color.button_text));
				mon_bool = false;
				check_days_remove("2");
			}
		}
	});

	//Tuesday
	reg_tue.setOnClickListener(new OnClickListener(){

		public void onClick(View v) 
		{
			if(tues_bool == false)
			{
				reg_tue.setBackgroundResource(R.drawable.buttofline);
				reg_tue.setTextColor(getApplication().getResources().getColor(R.color.dark_green));
				tues_bool = true;
				check_days_add("3");
			}
			else if(tues_bool == true)
			{
				reg_tue.setBackgroundResource(R.drawable.buttonline);
				reg_tue.setTextColor(getApplication().getResources().getColor(R.color.button_text));
				tues_bool = false;
				check_days_remove("3");
			}
		}
	});
	
	//Wednesday
	reg_wed.setOnClickListener(new OnClickListener(){

		public void onClick(View v) 
		{
			if(wed_bool == false)
			{
				reg_wed.setBackgroundResource(R.drawable.buttofline);
				reg_wed.setTextColor(getApplication().getResources().getColor(R.color.dark_green));
				wed_bool = true;
				
				check_days_add("4");
			}
			else if(wed_bool == true)
			{
				reg_wed.setBackgroundResource(R.drawable.buttonline);
				reg_wed.setTextColor(getApplication().getResources().getColor(R.color.button_text));
				wed_bool = false;
				
				check_days_remove("4");
			}
		}
	});
	
	//Thursday
	reg_thu.setOnClickListener(new OnClickListener(){

		public void onClick(View v) 
		{
			if(thu_bool == false)
			{
				reg_thu.setBackgroundResource(R.drawable.buttofline);
				reg_thu.setTextColor(getApplication().getResources().getColor(R.color.dark_green));
				thu_bool = true;
				
				check_days_add("5");
			}
			else if(thu_bool == true)
			{
				reg_thu.setBackgroundResource(R.drawable.buttonline);
				reg_thu.setTextColor(getApplication().getResources().getColor(R.color.button_text));
				thu_bool = false;
								
				check_days_remove("5");
			}
		}
	});
	
	//Friday
	reg_fri.setOnClickListener(new OnClickListener(){

		public void onClick(View v) 
		{
			if(fri_bool == false)
			{
				reg_fri.setBackgroundResource(R.drawable.buttofline);
				reg_fri.setTextColor(getApplication().getResources().getColor(R.color.dark_green));
				fri_bool = true;
				
				check_days_add("6");
			}
			else if(fri_bool == true)
			{
				reg_fri.setBackgroundResource(R.drawable.buttonline);
				reg_fri.setTextColor(getApplication().getResources().getColor(R.color.button_text));
				fri_bool = false;
				
				check_days_remove("6");
			
			}
		}
	});
	
	//Saturday
	reg_sat.setOnClickListener(new OnClickListener(){

		public void onClick(View v) 
		{
			if(sat_bool == false)
			{
				reg_sat.setBackgroundResource(R.drawable.buttofline);
				reg_sat.setTextColor(getApplication().getResources().getColor(R.color.dark_green));
				sat_bool = true;
				
				check_days_add("7");
			}
			else if(sat_bool == true)
			{
				reg_sat.setBackgroundResource(R.drawable.buttonline);
				reg_sat.setTextColor(getApplication().getResources().getColor(R.color.button_text));
				sat_bool = false;
				
				check_days_remove("7");
			}
		}
	});
	
	//Sunday
	reg_sun.setOnClickListener(new OnClickListener(){

		public void onClick(View v) 
		{
			if(sun_bool == false)
			{
				reg_sun.setBackgroundResource(R.drawable.buttofline);
				reg_sun.setTextColor(getApplication().getResources().getColor(R.color.dark_green));
				sun_bool = true;
				// Sunday uses "1" although it is the last button set up here.
				check_days_add("1");
			}
			else if(sun_bool == true)
			{
				reg_sun.setBackgroundResource(R.drawable.buttonline);
				reg_sun.setTextColor(getApplication().getResources().getColor(R.color.button_text));
				sun_bool = false;
				
				check_days_remove("1");
			}
		}
	});
	
	//=====================================================================================================================================
	reg_addSpec.setOnClickListener(new OnClickListener(){

		public void onClick(View v) 
		{
			// Cleared before the Specialties screen opens, so submit stays blocked until that
			// screen returns a list.
			spec_bool = false;
			
			Intent intent = new Intent(Registration.this, Specialties.class);
			// Request code 2 routes the result to the specialty branch of onActivityResult.
			startActivityForResult(intent, 2);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			
		}
	});
	
}
//==========================================================================================================================================
public void submitForm()
{
	// Collects the form fields by key; if the image file is put below, the request also carries a
	// file part.
	RequestParams nameValuePairs = new RequestParams();
	nameValuePairs.put("clinicname", reg_clinic_name.getText().toString());
	nameValuePairs.put("headdoctor", reg_hd.getText().toString());
	
	Boolean imageFound = false;
	// A path counts as a picture only when it is longer than four characters; an empty path skips
	// the image.
	if(picturePath.length() > 4 && picturePath != null)
	{
		imageFound = true;
	}
	
	if(imageFound)
	{
		// The upload copy goes into the cache directory under the picture's own file name, for
		// example "clinic.jpg".
		File f = new File(this.getCacheDir(), getFileName(picturePath));
	    try {
			f.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Reading the file
		File file = new File(picturePath);
		// Passed to resize class
		Bitmap bitmapFromFile = ImageResize.resize(file, 200, 200, ResizeMode.AUTOMATIC);
		// The image is attached only if writing the scaled bitmap succeeds; if not, the form is
		// sent without it.
		if(ImageWriter.writeToFile(bitmapFromFile, f))
		{
			try {
				nameValuePairs.put("clinicimage", f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}	
		}
	}
	
	nameValuePairs.put("phone1", reg_phone_1.getText().toString());
	nameValuePairs.put("phone2", reg_phone_2.getText().toString());
	nameValuePairs.put("mobile", reg_mb.getText().toString());
	nameValuePairs.put("fax", reg_fax.getText().toString());
	nameValuePairs.put("country", reg_coun.getText().toString());
	nameValuePairs.put("city", reg_city.getText().toString());
	nameValuePairs.put("email", reg_email.getText().toString());
	nameValuePairs.put("address", reg_address.getText().toString());
	// Day numbers from the submit handler, for example "246" for Monday, Wednesday and Friday.
	nameValuePairs.put("availabledays", final_days);
	nameValuePairs.put("timing(from)", reg_f.getText().toString());
	nameValuePairs.put("timing(to)", reg_t.getText().toString());
	nameValuePairs.put("break_timing(from)", reg_break_f.getText().toString());
	nameValuePairs.put("break_timing(to)", reg_break_t.getText().toString());
	nameValuePairs.put("remarks", reg_remarks.getText().toString());
	nameValuePairs.put("promocode", reg_promo.getText().toString());
	// The coordinates come from the field texts, which a location update may have replaced.
	nameValuePairs.put("latitude", lati.getText().toString());
	nameValuePairs.put("longitude", longi.getText().toString());
	nameValuePairs.put("newappinterest", interested);
	nameValuePairs.put("state", reg_state.getText().toString());
	// The comma-terminated list built in the specialty result.
	nameValuePairs.put("speciality", spec_send);
	nameValuePairs.put("facebook", reg_facebook.getText().toString());
	nameValuePairs.put("youtube", reg_youtube.getText().toString());
	nameValuePairs.put("twitter", reg_twitter.getText().toString());
	nameValuePairs.put("web", reg_web.getText().toString());
	
	if(Globals.isNetworkAvailable(getApplicationContext()))
	{
		// The URL is the domain_name string resource with the script name appended.
		DentistFinderWebService.post(getResources().getString(R.string.domain_name) + "regclinic_android.php", nameValuePairs, new AsyncHttpResponseHandler() {
		    @Override public void onSuccess(int responsecode, Header[] headers, byte[] response) {
		        String responseString = new String(response);
		        Log.e("Response", responseString+responseString.trim().compareToIgnoreCase("submit"));
		        // Registration counts as successful only when the trimmed body equals "submit",
		        // ignoring case; any other body is shown to the user as the message.
		        if(responseString.trim().compareToIgnoreCase("submit") == 0)
		        {
		        	Toast.makeText(getApplicationContext(), "Clinic Registered Successfully,Thankyou!",Toast.LENGTH_SHORT).show();
					sbmitt.setVisibility(View.VISIBLE);
					loading.dismiss();
					// This screen finishes, then IDentist starts with FLAG_ACTIVITY_CLEAR_TOP,
					// which clears the activities above an existing IDentist instance in the task.
					finish();
					Intent i = new Intent(Registration.this, IDentist.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
					
		        }
		        else
		        {
		        	Toast.makeText(getApplicationContext(),responseString,Toast.LENGTH_SHORT).show();
		        	loading.dismiss();
		        }		        
		    }

		    // Network or HTTP errors show a generic retry toast; the fields keep their values so
		    // the user can submit again.
		    @Override public void onFailure(int httpStatus, Header[] headers, byte[] errorResponse, Throwable error) {
		        Toast.makeText(getApplicationContext(), "Please Try Again...",Toast.LENGTH_SHORT).show();
		        loading.dismiss();
		    }
		    
		    @Override
		    public void onStart() {
		        // show dialog
		        loading.show();
		    	super.onStart();
		    }

		});
	}
	else
	{
		// With no network, the settings alert is shown instead of posting.
		Globals.showSettingsAlert(this);
	}
}
//==========================================================================================================================================
public void check_days_add(String day_num)
{
	// No duplicate check happens here; the day flags keep any day from being added twice through
	// the buttons.
	days_list.add(day_num);
}
//==========================================================================================================================================
public void check_days_remove(String day_num)
{
	int i = 0;
	while(i < days_list.size())
	{
		// The match ignores case, though the day numbers are digits only.
		if(days_list.get(i).equalsIgnoreCase(day_num))
		{
			days_list.remove(i);
		}
		i++;
	}
}
//==========================================================================================================================================
@Override
public void onBackPressed() 
{
	super.onBackPressed();
	finish();
	// Slides to the right, the reverse of the slide used when moving forward.
	overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
}
//==========================================================================================================================================
public void backButton(View view)
{
	// Takes a View parameter, the signature a layout onClick attribute needs, and routes to
	// onBackPressed so the same exit animation runs.
	onBackPressed();
}
//==========================================================================================================================================
public void removeResources() 
{
	// Sets all seven day buttons back to the unselected look; the day flags are left unchanged.
	reg_tue.setBackgroundResource(R.drawable.buttonline);
	reg_mon.setBackgroundResource(R.drawable.buttonline);
	reg_fri.setBackgroundResource(R.drawable.buttonline);
	reg_sun.setBackgroundResource(R.drawable.buttonline);
	reg_wed.setBackgroundResource(R.drawable.buttonline);
	reg_thu.setBackgroundResource(R.drawable.buttonline);
	reg_sat.setBackgroundResource(R.drawable.buttonline);
	
	reg_tue.setTextColor(getApplication().getResources().getColor(R.color.button_text));
	reg_mon.setTextColor(getApplication().getResources().getColor(R.color.button_text));
	reg_fri.setTextColor(getApplication().getResources().getColor(R.color.button_text));
	reg_sun.setTextColor(getApplication().getResources().getColor(R.color.button_text));
	reg_wed.setTextColor(getApplication().getResources().getColor(R.color.button_text));
	reg_thu.setTextColor(getApplication().getResources().getColor(R.color.button_text));
	reg_sat.setTextColor(getApplication().getResources().getColor(R.color.button_text));
}
//==========================================================================================================================================
public void googleAnalytics()
{
	// Sets up the tracker with exception reporting and the screen name "registration"; no hit is
	// sent here.
	mGaInstance = GoogleAnalytics.getInstance(this);
	mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X"); // tracker id
	mGaTracker.enableExceptionReporting(true);
	mGaTracker.setScreenName("registration");
}
//==========================================================================================================================================
public void reg_check()
{
	// Forces the checkbox on and sets the interested text, the same state as a first click.
	reg_check.setBackgroundResource(R.drawable.check_on);
	check_des = true;
	interested = "Yes, I want to have an individula app for my clinic";
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	Log.e("Request code, Result Code", requestCode+","+resultCode+","+RESULT_OK);
	
	// Result received from update location activity
	if(requestCode == 12)
	{
		if(resultCode == 12 && data !=  null)
	    {
	    	// New latitude and longitude set
	    	String newLatitude = data.getStringExtra("newLatitude");
	    	String newLongitude = data.getStringExtra("newLongitude");
	    	// Setting new values
	    	lati.setText(newLatitude);
	    	longi.setText(newLongitude);
	    }
	}
	// Onresult code from specialty
	else if(requestCode == 2)
	{
		// A null data intent leaves spec_bool as the add-specialties click set it, false, so
		// submit stays blocked.
		if(data != null)
		{
			// The Specialties screen must return MESSAGE "OK"; any other value clears the
			// specialties and turns the indicator off.
			if(data.getStringExtra("MESSAGE").compareTo("OK") == 0)
			{
				if(data.getExtras().getStringArrayList("special_array") != null)
				{
					reg_onOff.setBackgroundResource(R.drawable.button_on);
					// Each entry is followed by a comma: ["Ortho", "Implant"] becomes
					// "Ortho,Implant,".
					spec_send = data.getExtras().getStringArrayList("special_array").get(0)+",";
					
					int i = 1;
					while(i < data.getExtras().getStringArrayList("special_array").size())
					{
						spec_send = spec_send + data.getExtras().getStringArrayList("special_array").get(i)+",";
						i++;
					}
					
					// This is the only place spec_bool becomes true, which lets the submit handler
					// call submitForm.
					spec_bool = true;
				}
				else
				{
					// A missing list is treated the same as a cancelled choice.
					spec_send = "";
					spec_bool = false;
					reg_onOff.setBackgroundResource(R.drawable.button_off);
				}
			}
			else
			{
				spec_send = "";
				spec_bool = false;
				reg_onOff.setBackgroundResource(R.drawable.button_off);
			}	
		}	
	}
	// Setting the file url from the gallery
	else if (resultCode == RESULT_OK && requestCode == 1)
	{
		if(data != null)
		{
			Uri selectedImage = data.getData();
		    // The MediaStore DATA column gives the picture's file path on the device, which
		    // submitForm later reads from disk.
		    String[] filePathColumn = { MediaStore.Images.Media.DATA };

		    // Get the cursor
		    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
		    // Move to first row
		    cursor.moveToFirst();

		    // The path is read from the first row of the cursor, which is closed before the result
		    // is used.
		    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		    String imgDecodableString = cursor.getString(columnIndex);
		    cursor.close();
		    
		    // A picture with no file path (one kept in the cloud) can't be sent, so it is not taken.
		    if(requestCode == 1 && imgDecodableString != null)
		    {
		    	picturePath = imgDecodableString;
		    	// The field shows only the file name: "/storage/pics/clinic.jpg" shows as
		    	// "clinic.jpg".
		    	reg_clinic_image.setText(getFileName(imgDecodableString));
		    }
		    Log.e("Here", requestCode+" / "+imgDecodableString);	
		}		
	}
}
//==========================================================================================================================================
public boolean validateForm()
{
	// Every check runs, not just until the first failure, so each field goes through its
	// Validation call on every submit.
	Boolean validated = true;
	
	if(!Validation.hasText(reg_clinic_name))
	{
		validated = false;
	}
	if(!Validation.hasText(reg_hd))
	{
		validated = false;
	}
	// Email and the first phone are checked for format as well as presence. Second phone, fax,
	// mobile, web, social links, promo code, remarks and image are not required.
	if(!Validation.isEmailAddress(reg_email, true))
	{
		validated = false;
	}
	if(!Validation.hasText(reg_address))
	{
		validated = false;
	}
	if(!Validation.isPhoneNumber(reg_phone_1, true))
	{
		validated = false;
	}
	if(!Validation.hasText(reg_f))
	{
		validated = false;
	}
	if(!Validation.hasText(reg_t))
	{
		validated = false;
	}
	if(!Validation.hasText(reg_break_f))
	{
		validated = false;
	}
	if(!Validation.hasText(reg_break_t))
	{
		validated = false;
	}
	if(!Validation.hasText(reg_coun))
	{
		validated = false;
	}
	if(!Validation.hasText(reg_state))
	{
		validated = false;
	}
	if(!Validation.hasText(reg_city))
	{
		validated = false;
	}
	return validated;
}
//==========================================================================================================================================
public String getFileName(String fileName)
{
	// Returns the text after the last '/': "a/b.jpg" gives "b.jpg". A string with no slash comes
	// back whole, because lastIndexOf returns -1.
	return fileName.substring(fileName.lastIndexOf("/") + 1, fileName.length());
}
//==========================================================================================================================================
public void updateLocation(View view)
{
	// Passes the coordinates from the launching intent, not the current field text, and uses
	// request code 12 so the result updates the coordinate fields.
	Intent updateLocation = new Intent(this, UpdateLocation.class);
	updateLocation.putExtra("latitude", latitude+"");
	updateLocation.putExtra("longitude", longitude+"");
	startActivityForResult(updateLocation, 12);
	overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
}
}
