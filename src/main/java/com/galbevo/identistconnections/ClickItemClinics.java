/*
 * Shows the detail screen for one dental clinic whose JSON record arrives in the launching intent,
 * and turns each contact field into an action. onCreate parses the record, binds the views, checks
 * the phone hardware and then calls fill_data. fill_data fills the texts, decides which link and
 * contact buttons appear and what each one does, and starts the promotion lookup when the record
 * marks a promotion active. The click listeners registered afterwards read the fields that
 * fill_data set, such as the slot link strings, the slot modes, verified, the clinic id and the
 * coordinates. Promotion details come from a local SQLite table through PromotionDAO, with an
 * asynchronous web request as fallback, and saving to My Picks stores the same JSON record through
 * MyPicksDAO.
 */
package com.galbevo.identistconnections;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.identistconnnections.widgets.PressedButtonsEffect;
import com.galbevo.database.Clinic;
import com.galbevo.database.DatabaseHelper;
import com.galbevo.database.MyPicksDAO;
import com.galbevo.database.PromotionDAO;
import com.galbevo.identistconnections.util.FontManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own touch and gesture listener. The gesture callbacks below either return false or
 * do nothing, so a gesture never changes the screen.
 */
public class ClickItemClinics extends FragmentActivity  implements View.OnTouchListener,GestureDetector.OnGestureListener{

	
	TextView promo_detail;
	TextView stimings;
	TextView btnVisit;
	private Tracker mGaTracker;
	int density;
	private GoogleAnalytics mGaInstance;
	String promo_cid,cid_name,cid_promo;
	String c_stimimgs,c_etimings;

	TextView clinic_name;
	private GestureDetector gestureScanner;
	TextView clinic_Name,clinic_doctor,openTime,adress,special_name_alert,breakTime,CityCountryState_textView;
	Typeface face_1,face_2;
	ImageView clinicImage;
	LinearLayout full_layout;
	ProgressBar progressbar;
	Button click_mon,click_tue,click_wed,click_thu,click_fri,click_sat,click_sun;
	float downXValue;
	TextView texttele1,texttele2,texttelembile;
	Context con;
	PressedButtonsEffect get_dir,sp_details,add_to_picks_button,tel_1,tel_2,email_button,mobile,refer_button,
	user_rev,promoinstr;
	String fax,lati_promo,longi_promo,poly_promo,dis_promo,imageName,tp_2,mb;
	int height,width,densityDpi;
	private int mOnTouchId;
	TextView btnDismiss;
	
	String[] glossaryArray_clickItems;
	PressedButtonsEffect fb_details,youtube_details,twitter_details,browser_detail;
	/**
	 * Slot modes for the tel_2 and mobile buttons. fill_data sets each one to "mobile", which
	 * dials the slot's text, or to "email", which composes to email_text. A mode stays null when
	 * no branch of fill_data fills that slot.
	 */
	String bool_tel2_check=null,bool_mobile_check=null;
	/**
	 * Specialty ids split from the record's comma-separated list. They are kept as strings and
	 * turned into names only when the specialties dialog opens.
	 */
	ArrayList<String> specialties_send=new ArrayList<String>();
	Boolean spcilality_tell=false;
	String week;
	char []str_array;
	String s;
 
	int str_length=0,position_declare=0;
	
	private static final String TAG_CLINICID="id";
	
	private static final String TAG_Edate="end_date";
	private static final String TAG_Sdate="start_date";

	private static final String TAG_VERIFIED="verified";
	private static final String TAG_MOBILE="mobile";
	private static final String TAG_TELONE="telephone1";
	private static final String TAG_TELTWO="telephone2";
	private static final String TAG_speciality="speciality";
	private static final String TAG_youtube="youtube";
	private static final String TAG_twitter="twitter";
	private static final String TAG_facebook="facebook";
	private static final String TAG_browser="web";

	
	private static final String TAG_DAYS="days";
	
	private static final String TAG_DISTANCE="Distance";
	private static final String TAG_POLY="Polyline";

	private static final String TAG_lati="latitude";
	private static final String TAG_long="longitude";
	private static final String TAG_CLINICIMAGE="clinicImage";
	private static final String TAG_CLINICNAME="clinicName";
	
	private static final String TAG_CLINICDOCTOR="doctor";
	private static final String TAG_STIMING="startTiming";
	private static final String TAG_ETIMING="endTiming";
	private static final String TAG_BTIMING="breakStartTiming";
	private static final String TAG_BETIMING="breakEndTiming";
	private static final String TAG_ADDRESS="address";
	private static final String TAG_city="city";
	private static final String TAG_state="state";
	private static final String TAG_country="country";
	private static final String TAG_Email="email";
	private static final String TAG_CLINICID_Promo="Cid";
	private static final String TAG_PROMO_NAME="clinicName";
	private static final String TAG_PROMO_DES="description";
	private static final String TAG_PROMOTIONS="promotion_status";

	
	
	String CID,CID_clinic,CID_name,verified;
	/**
	 * Link held by each of the four link buttons. These are named after the button slot, not the
	 * network: fill_data may, for example, put the facebook link into twitterString. A value of
	 * "0" or "" means the slot has no link, and its click does nothing.
	 */
	String youtubeString="0",twitterString="0",facebookString="0",browserString="0";


	Intent i;
	String pnone="0",mbile="1";
	String email_text;
	/**
	 * Extras bundle shared by every click that starts another screen, so keys put by one click
	 * remain in it for later clicks.
	 */
	Bundle bundle = new Bundle();
	Bundle web_bundle = new Bundle();
	Boolean email_visibility;
	/**
	 * User coordinates from the launching intent. They are passed on to the map screen and sent
	 * with the promotion web request.
	 */
	double latitude=0,longitude=0;

	DisplayImageOptions options;
	ImageLoaderConfiguration config;
	/**
	 * The clinic record parsed from the "data" extra. fill_data and getClinic read it, and it
	 * stays null if parsing fails.
	 */
	JSONObject p;
	Boolean views_change=false,call_supported = false;

	List<JSONObject> myList = new ArrayList<JSONObject>();  
	List<JSONObject> myList2 = new ArrayList<JSONObject>();


	TextView myView = null;
	SQLiteDatabase mDb;
	Boolean bool_instrument= false;
	Boolean simPresent = true;
	Clinic clinicPromotion;
	/**
	 * Helper built once per activity. Each database use opens it and closes it again afterwards.
	 */
	DatabaseHelper helper = new DatabaseHelper(this);
	Context context = this;
	Bundle extras;
	Button backButton;





	/**
	 * Expects a numeric id string. Integer.valueOf throws NumberFormatException otherwise, and the
	 * JSONException handler in fill_data does not catch that exception.
	 */
	public void requestToServer(String cid){
		getPromotion(Integer.valueOf(cid));
	}

	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.clinic_details);
	        // The image loader is reset and configured before the display options are built and
	        // before fill_data's display call uses both.
	        initImageLoader(getApplicationContext());
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		i = getIntent();
		extras = i.getExtras();
		// Both coordinate extras must be present and numeric. Double.parseDouble throws on a null
		// or malformed string before any view is bound.
		latitude=Double.parseDouble(i.getStringExtra("latitude"));
		longitude=Double.parseDouble(i.getStringExtra("longitude"));

	        this.gestureScanner = new GestureDetector(this);
	        
		face_1 = Typeface.createFromAsset(getAssets(),"fonts/sourcesansprolight.ttf");
		face_2 = Typeface.createFromAsset(getAssets(),"fonts/sourcesansproregular.ttf");
		con = getApplicationContext();
		
	        clinicImage = (ImageView)findViewById(R.id.clinic_image);

	        googleAnalytics();
	        
			 // cid_click is the id later passed to requestToServer for the promotion lookup.
			 // CID_clinic, used by the reviews, map and picks actions, is read from the record
			 // itself in fill_data.
			 CID = extras.getString("cid_click");

			s = extras.getString("data");
			try {
					// A JSONException here is only logged and leaves p null.
					p  =  new JSONObject(s);
				Log.i("==Json String,==",""+p);

			} catch (JSONException e1) {
			
				e1.printStackTrace();
			}

		final Display display = getWindowManager().getDefaultDisplay();
			width = display.getWidth();
			height = display.getHeight();
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
	         densityDpi = metrics.densityDpi;
	         check_resol();
	         
	         // Specialty names, looked up by id minus one in openDialog_spciality.
	         glossaryArray_clickItems = getResources().getStringArray(R.array.exercises);
	         	         
	        clinic_name = (TextView)findViewById(R.id.list_promo_clinic);
		clinic_name.setTypeface(face_1);
		clinic_doctor = (TextView)findViewById(R.id.clinic_doctor);
		clinic_doctor.setTypeface(face_1);
		
		openTime = (TextView)findViewById(R.id.open_timing);
		openTime.setTypeface(face_2);
		

		breakTime = (TextView)findViewById(R.id.break_timing);
		breakTime.setTypeface(face_2);
		
		adress = (TextView)findViewById(R.id.clinic_address);
		adress.setTypeface(face_2);


		tel_1 = (PressedButtonsEffect)findViewById(R.id.tphone1);
		tel_2 = (PressedButtonsEffect)findViewById(R.id.tphone2);
		mobile = (PressedButtonsEffect)findViewById(R.id.mphone);
		email_button = (PressedButtonsEffect)findViewById(R.id.fax);
		add_to_picks_button = (PressedButtonsEffect)findViewById(R.id.add_to_picks);
		
		texttele1 = (TextView) findViewById(R.id.texttel1);
		texttele1.setTypeface(face_2);
		texttele2 = (TextView) findViewById(R.id.texttel2);
		texttele2.setTypeface(face_2);
		texttelembile = (TextView) findViewById(R.id.texttelmbile);
		texttelembile.setTypeface(face_2);
		CityCountryState_textView= (TextView) findViewById(R.id.city_state_country);
		CityCountryState_textView.setTypeface(face_2);
		click_mon = (Button)findViewById(R.id.click_M);
		click_tue = (Button)findViewById(R.id.click_T);
		click_wed = (Button)findViewById(R.id.click_W);
		click_thu = (Button)findViewById(R.id.click_TH);
		click_fri = (Button)findViewById(R.id.click_F);
		click_sat = (Button)findViewById(R.id.click_Sat);
		click_sun = (Button)findViewById(R.id.click_Sun);
		

		
		refer_button = (PressedButtonsEffect)findViewById(R.id.refer);
		sp_details = (PressedButtonsEffect)findViewById(R.id.specilal_details_button);
		fb_details = (PressedButtonsEffect)findViewById(R.id.sp_fb_detail);
		youtube_details = (PressedButtonsEffect)findViewById(R.id.sp_youtube_detail);
		twitter_details = (PressedButtonsEffect)findViewById(R.id.sp_twitter_detail);
		browser_detail = (PressedButtonsEffect)findViewById(R.id.sp_browse_detail);
		
		// Day buttons are reset to the closed style before fill_data highlights the open days.
		// Running fill_data first would let this reset erase those highlights.
		removeResources();	
		
		// Sets call_supported and simPresent, which every dialing branch in the listeners below
		// reads.
		check_tabORphone();
		
	        full_layout = (LinearLayout)findViewById(R.id.full_layout);
	        progressbar = (ProgressBar)findViewById(R.id.progressBar1);

	        backButton = (Button) findViewById(R.id.back_btn);
	        backButton.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));

	        user_rev = (PressedButtonsEffect)findViewById(R.id.user_rev);
	       
			
			// promoinstr is bound before fill_data because fill_data makes it visible when a
			// promotion is active.
			promoinstr = (PressedButtonsEffect)findViewById(R.id.promotion_ins);

			fill_data();

		// Shows the promotion fields as they are at click time. When they come from the web
		// service, they stay unset until its response has been handled.
		promoinstr.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openDialog(cid_name,cid_promo,c_stimimgs,c_etimings);
				}
			});
		
		get_dir = (PressedButtonsEffect)findViewById(R.id.get_directions);
		tel_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dials only when calling is supported and simPresent is true. Otherwise one of
				// two notice dialogs is shown.
				if(call_supported && simPresent){
					call(texttele1.getText().toString());
				}
				else if(call_supported && !simPresent){
					// Calling hardware exists but the SIM state was absent when check_tabORphone
					// ran.
					InfoDialog infodialog = new InfoDialog(ClickItemClinics.this, "Warning", "SIM Not Present!",
							"OK",android.R.drawable.ic_dialog_info);
					infodialog.show();
				}
				else{
					InfoDialog infodialog = new InfoDialog(ClickItemClinics.this, "Alert", "Dialer Not Supported!","OK",
							android.R.drawable.ic_dialog_alert);
					infodialog.show();
				}
			}
		});

		// Reads the mode that fill_data chose for this slot. "email" composes to email_text;
		// "mobile" or any other value dials the slot's text, with the same SIM and dialer checks
		// as tel_1.
		tel_2.setOnClickListener(new View.OnClickListener() {
			
			@Override 
			public void onClick(View v) {

				if(bool_tel2_check.equalsIgnoreCase("email"))
				{ 
				try {
						email();
					} catch (JSONException e) {
					
						e.printStackTrace();
					}
				}
				else if(bool_tel2_check.equalsIgnoreCase("mobile"))
				{
					if(call_supported && simPresent){
						call(texttele2.getText().toString());

					}
					else if(call_supported && !simPresent){
						InfoDialog infodialog = new InfoDialog(ClickItemClinics.this, "Warning", "SIM Not Present!",
								"OK",android.R.drawable.ic_dialog_info);
						infodialog.show();
					}
					
					else{
						InfoDialog infodialog = new InfoDialog(ClickItemClinics.this, "Alert", "Dialer Not Supported!","OK",
								android.R.drawable.ic_dialog_alert);
						infodialog.show();
					}
				}
				else
				{ 
					if(call_supported && simPresent){
						call(texttele2.getText().toString());

					}
					else if(call_supported && !simPresent){
						InfoDialog infodialog = new InfoDialog(ClickItemClinics.this, "Warning", "SIM Not Present!",
								"OK",android.R.drawable.ic_dialog_info);
						infodialog.show();
					}
					else{
						InfoDialog infodialog = new InfoDialog(ClickItemClinics.this, "Alert", "Dialer Not Supported!","OK",
								android.R.drawable.ic_dialog_alert);
						infodialog.show();
					}

				}

				 
			}
		});
		
		// Only "email" switches this slot to composing. Every other mode dials the text of
		// texttelembile.
		mobile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		if(bool_mobile_check.equalsIgnoreCase("email"))
				{ 
							try {
								email();
							} catch (JSONException e) {
								e.printStackTrace();
							}	
				}
				else
				{ 
					if(call_supported && simPresent){
						call(texttelembile.getText().toString());

					}
					else if(call_supported && !simPresent){
						InfoDialog infodialog = new InfoDialog(ClickItemClinics.this, "Warning", "SIM Not Present!",
								"OK",android.R.drawable.ic_dialog_info);
						infodialog.show();
					}
					else{
						InfoDialog infodialog = new InfoDialog(ClickItemClinics.this, "Alert", "Dialer Not Supported!","OK",
								android.R.drawable.ic_dialog_alert);
						infodialog.show();
					}


				}
			}
		});
		
		// Passes the clinic id, name and verified flag to User_Reviews. activity_list is copied
		// through only when it names FindDentist or MyPicks. The launching intent must carry
		// activity_list, because equalsIgnoreCase is called on it.
		user_rev.setOnClickListener(new View.OnClickListener() {
			
			@Override 
			public void onClick(View v) {

				   bundle.putString("cid", CID_clinic);
				   bundle.putString("cname", CID_name);
				   bundle.putString("ver", verified);
				   bundle.putString("activity", "ClickItemClinics");
					if(extras.getString("activity_list").equalsIgnoreCase("FindDentist"))
					{
						bundle.putString("activity_list", "FindDentist");

					}
				   if(extras.getString("activity_list").equalsIgnoreCase("MyPicks"))
			   		{
	   	 				bundle.putString("activity_list", "MyPicks");

			   		}
				   
				   Intent intent = new Intent(getApplicationContext(), User_Reviews.class);
					intent.putExtras(bundle);

				   startActivity(intent);
			       // Every forward navigation uses the slide-left pair, and onBackPressed uses the
			       // slide-right pair.
			       overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
						
			}
		});
		
		// A clinic whose verified value is "0" or "" gets a notice instead of the map. Otherwise
		// PromoMaps receives the user's coordinates as clatitude/clongitude, the clinic's
		// coordinates as latitude/longitude, and the distance and polyline strings from the
		// record.
		get_dir.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				if(verified.equalsIgnoreCase("0")|verified.equalsIgnoreCase(""))
				{
					InfoDialog infodialog = new InfoDialog(ClickItemClinics.this, "Alert", "Sorry this facility is not available for this clinic. Please register your clinic from main menu or visit: \nwww.clinicregistry.example","OK",
							android.R.drawable.ic_dialog_alert);
					infodialog.show();
				}
				else
				{
					Intent intent = new Intent(ClickItemClinics.this,PromoMaps.class);				
					intent.putExtra("cid", CID_clinic);
					intent.putExtra("clinicName", CID_name);
					intent.putExtra("clatitude",""+latitude);
					intent.putExtra("clongitude",""+longitude);
					intent.putExtra("latitude", lati_promo);
					intent.putExtra("longitude", longi_promo);
					intent.putExtra("distance", dis_promo);
					intent.putExtra("polylines", poly_promo);
					intent.putExtra("activity", "ClickItemClinics");
					if(extras.getString("activity_list").equalsIgnoreCase("FindDentist"))
					{
						intent.putExtra("activity_list", "FindDentist");

					}
				   if(extras.getString("activity_list").equalsIgnoreCase("MyPicks"))
			   		{
						intent.putExtra("activity_list", "MyPicks");

			   		}

					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
			}
		});
		
		// createDataBase runs first and its IOException is only logged; then the helper is
		// reopened and a readable database is taken. addToPicks receives the whole record through
		// getClinic. A true result shows the added message and a false result shows the
		// already-in-picks message. The helper is closed after either outcome, including after an
		// SQLException.
		add_to_picks_button.setOnClickListener(new View.OnClickListener() {

			@Override 
			public void onClick(View v) {

					try {

						helper.createDataBase();

						helper.close();



					} catch (IOException ex) {
						ex.printStackTrace();
						Log.d("from Create Method","------------------------");

					}



					try {

						helper.openDataBase();
						mDb = helper.getReadableDatabase();

						MyPicksDAO myPicksDAO = new MyPicksDAO();


						boolean result = myPicksDAO.addToPicks(getClinic(p),mDb);
						if(result){
                            InfoDialog infodialog = new InfoDialog(ClickItemClinics.this,"Message", "Clinic has added in 'My Picks'","OK",
                                    android.R.drawable.ic_dialog_info);
                            infodialog.show();
						}
						else{
                            InfoDialog infodialog = new InfoDialog(ClickItemClinics.this,"Message", "This clinic is Already in 'My Picks'","OK",
                                    android.R.drawable.ic_dialog_info);
                            infodialog.show();
						}



					} catch (SQLException e) {

						e.printStackTrace();

					}

					helper.close();
			}
		});


		
		
		// Composes to email_text only when fill_data has set email_visibility to true.
		email_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(email_visibility){ 
			try {
						email();
					} catch (JSONException e) {
						
						e.printStackTrace();
					}
			
				}
			}
		});
		// spcilality_tell becomes true in fill_data when the record lists specialties. Otherwise
		// the dialog states that all types of dentistry are offered.
		sp_details.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(spcilality_tell){
						openDialog_spciality();
				}
				else{
					openDialog_spcialityWithNo();
					}
			}
		});



		
		// Opens the slot's link in Open_links through the shared bundle under link_address. A slot
		// holding "0" or "" ignores the click.
		fb_details.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(facebookString.equalsIgnoreCase("0")|facebookString.equalsIgnoreCase("")) 
				{


				}
				else
				{ 
				   bundle.putString("link_address", facebookString);
				   Intent intent = new Intent(getApplicationContext(), Open_links.class);
					intent.putExtras(bundle);
				   startActivity(intent);
			       overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

				}
			}
		});
		
		// Same rule as the first link slot. After fill_data reorders the links, youtubeString may
		// hold any of the four.
		youtube_details.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(youtubeString.equalsIgnoreCase("0")|youtubeString.equalsIgnoreCase("")) 
				{


				}
				else
				{ 
				   bundle.putString("link_address", youtubeString);
				   Intent intent = new Intent(getApplicationContext(), Open_links.class);
					intent.putExtras(bundle);
				   startActivity(intent);
				   overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

				}

			}
		});
		
		// This slot can carry the twitter, facebook or web link, depending on which links the
		// record has.
		twitter_details.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(twitterString.equalsIgnoreCase("0")|twitterString.equalsIgnoreCase("")) 
				{


				}
				else
				{ 
				   bundle.putString("link_address", twitterString);
				   Intent intent = new Intent(getApplicationContext(), Open_links.class);
					intent.putExtras(bundle);
				   startActivity(intent);
				   overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

				}

			}
		});
		
		// Filled only when all four links are present, since fewer links are moved into the
		// earlier slots.
		browser_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(browserString.equalsIgnoreCase("0")|browserString.equalsIgnoreCase("")) 
				{


				}
				else
				{ 
				   bundle.putString("link_address", browserString);
				   Intent intent = new Intent(getApplicationContext(), Open_links.class);
					intent.putExtras(bundle);
				   startActivity(intent);
				   overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

				}

			}
		});
		
		// Builds the recommendation from the texts currently on screen, not from the record.
		refer_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				try {
					refer_to_friend();
					} catch (JSONException e) {
					e.printStackTrace();
					}
				}
		});

	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}


	/**
	 * Records the touched view's id and forwards the event to gestureScanner, but always returns
	 * true, so the touched view does no further handling of the event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mOnTouchId = v.getId();
		if(this.gestureScanner.onTouchEvent(event))
		{
			
		}

		return true;
	}


	/**
	 * Copies the clinic record into the views and derives which buttons are visible and how they
	 * behave. All JSON reads share one try block, so a missing key stops the remaining steps and
	 * leaves later fields such as verified and CID_clinic unset. The image load and the progress
	 * swap after the try block always run.
	 */
	public void fill_data() {
			try {
				clinic_name.setText(p.getString(TAG_CLINICNAME));
				// A doctor value of "0" leaves the doctor text as it is in the layout.
				if(p.getString(TAG_CLINICDOCTOR).compareTo(("0"))==0|p.getString(TAG_CLINICDOCTOR)==null)
				{

				}
				else
				{
					clinic_doctor.setText(p.getString(TAG_CLINICDOCTOR));
				}
				try {
					
					openTime.setText("OPEN: ");
					// Times arrive in 24-hour HH:mm:ss form and are shown in 12-hour form with an
					// AM/PM marker. For example, 09:00:00 and 17:30:00 give "OPEN: 09:00 AM -
					// 05:30 PM" in an English locale. A parse failure is logged and leaves the
					// text as far as it had been built.
					Date date_STime = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).parse(p.getString(TAG_STIMING));
					openTime.append(new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(date_STime));
					Date date_ETime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).parse(p.getString(TAG_ETIMING));
					
					openTime.append(" - ");
					openTime.append(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(date_ETime));

				} catch (ParseException e2) {
				
					e2.printStackTrace();
				}
				try {
					// A break is shown only when neither end is 00:00:00.
					if(p.getString(TAG_BTIMING).equalsIgnoreCase("00:00:00")
							|p.getString(TAG_BETIMING).equalsIgnoreCase("00:00:00"))
					{

					}
					else
					{
						breakTime.setText("BREAK: ");
						Date date_BTime = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).parse(p.getString(TAG_BTIMING));
						breakTime.append(new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(date_BTime));
						Date date_BETime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).parse(p.getString(TAG_BETIMING));
						
						breakTime.append(" - ");
						
						breakTime.append(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(date_BETime));
					}

				} catch (ParseException e1) {
				
					e1.printStackTrace();
				}

				adress.setText(p.getString(TAG_ADDRESS));
				// Joins the city, state and country that are not "0" or "", inserting ", " only
				// when a later part follows. Example: city Austin, state "0" and country USA give
				// "Austin, USA". The comma after the city is added because the country is present,
				// even though the state is empty.
				String address_show = "";
				String countryname=p.getString(TAG_country);
				String cityname=p.getString(TAG_city);
				String statename=p.getString(TAG_state);
				if((cityname.equalsIgnoreCase("0")|cityname.equalsIgnoreCase(""))){}else{
					address_show += cityname;
					if(((cityname.equalsIgnoreCase("0")|cityname.equalsIgnoreCase("")))|(((statename.equalsIgnoreCase("0")|statename.equalsIgnoreCase("")))&((countryname.equalsIgnoreCase("0")|countryname.equalsIgnoreCase("")))))
					{

					}
					else
					{
						address_show += ", ";
					}
				}
				if((statename.equalsIgnoreCase("0")|statename.equalsIgnoreCase(""))){}else{
					address_show += "";
					address_show += statename;
					if((countryname.equalsIgnoreCase("0")|countryname.equalsIgnoreCase(""))){	

					}
					else
					{
						address_show += ", ";
					}


				}
				if((countryname.equalsIgnoreCase("0")|countryname.equalsIgnoreCase(""))){}else{
					address_show += "";
					address_show += countryname;
				}
				
				CityCountryState_textView.setText(address_show);
				CityCountryState_textView.setVisibility(View.VISIBLE);
						

			// The fifteen branches below cover every combination with at least one link not equal
			// to "0". When all four are "0", no link button is shown. A branch in which a present
			// link is "" shows none of its links. Example: with only facebook and web present, the
			// youtube slot gets the facebook icon with youtubeString set to the facebook link, and
			// the twitter slot gets the browser icon with twitterString set to the web link.
			String	youtube=p.getString(TAG_youtube);
			String	twitter=p.getString(TAG_twitter);
			String	facebook=p.getString(TAG_facebook);
			String	browser =p.getString(TAG_browser);

				// Available links are shown on the first free buttons, in the order youtube, twitter, facebook, web.
				if(!youtube.equalsIgnoreCase("0")&!twitter.equalsIgnoreCase("0")&!facebook.equalsIgnoreCase("0")&!browser.equalsIgnoreCase("0"))
				{
					if(youtube.equalsIgnoreCase("")|twitter.equalsIgnoreCase("")|facebook.equalsIgnoreCase("")|browser.equalsIgnoreCase("")){
						
					}
					else{

					youtube_details.setVisibility(View.VISIBLE);
					twitter_details.setVisibility(View.VISIBLE);
					fb_details.setVisibility(View.VISIBLE);
					browser_detail.setVisibility(View.VISIBLE);
					youtubeString = youtube;
					twitterString = twitter;
					facebookString = facebook;
					browserString = browser;

					}
				}
				else if(!youtube.equalsIgnoreCase("0")&twitter.equalsIgnoreCase("0")&facebook.equalsIgnoreCase("0")&browser.equalsIgnoreCase("0"))
				{
					if(youtube.equalsIgnoreCase("")){
						
					}
					else{

					youtube_details.setVisibility(View.VISIBLE);
					youtubeString = youtube;

					}
				}
				else if(!youtube.equalsIgnoreCase("0")&!twitter.equalsIgnoreCase("0")&facebook.equalsIgnoreCase("0")&browser.equalsIgnoreCase("0"))
				{
					if(youtube.equalsIgnoreCase("")|twitter.equalsIgnoreCase("")){
						
					}
					else{

					youtube_details.setVisibility(View.VISIBLE);
					twitter_details.setVisibility(View.VISIBLE);
					youtubeString = youtube;
					twitterString = twitter;

					}
				}
				else if(!youtube.equalsIgnoreCase("0")&twitter.equalsIgnoreCase("0")&!facebook.equalsIgnoreCase("0")&browser.equalsIgnoreCase("0"))
				{
					if(youtube.equalsIgnoreCase("")|facebook.equalsIgnoreCase("")){
						
					}
					else{

					youtube_details.setVisibility(View.VISIBLE);
					// The slot keeps its view and listener and only changes icon, so the click
					// opens whatever link is stored in this slot's string.
					twitter_details.setBackgroundResource(R.drawable.fb_icon);
					twitter_details.setVisibility(View.VISIBLE);
					youtubeString = youtube;
					twitterString = facebook;

					}
				}
				else if(!youtube.equalsIgnoreCase("0")&twitter.equalsIgnoreCase("0")&facebook.equalsIgnoreCase("0")&!browser.equalsIgnoreCase("0"))
				{
					if(youtube.equalsIgnoreCase("")|browser.equalsIgnoreCase("")){
						
					}
					else{

					youtube_details.setVisibility(View.VISIBLE);
					twitter_details.setBackgroundResource(R.drawable.browser);
					twitter_details.setVisibility(View.VISIBLE);
					youtubeString = youtube;
					twitterString = browser;

					}
				}
				else if(!youtube.equalsIgnoreCase("0")&!twitter.equalsIgnoreCase("0")&facebook.equalsIgnoreCase("0")&!browser.equalsIgnoreCase("0"))
				{
					if(youtube.equalsIgnoreCase("")|twitter.equalsIgnoreCase("")|browser.equalsIgnoreCase("")) {
						
					}
					else{

					youtube_details.setVisibility(View.VISIBLE);
					twitter_details.setVisibility(View.VISIBLE);
					fb_details.setBackgroundResource(R.drawable.browser);
					fb_details.setVisibility(View.VISIBLE);
					youtubeString = youtube;
					twitterString = twitter;
					facebookString = browser;

					}
				}
				else if(!youtube.equalsIgnoreCase("0")&twitter.equalsIgnoreCase("0")&!facebook.equalsIgnoreCase("0")&!browser.equalsIgnoreCase("0"))
				{
					if(youtube.equalsIgnoreCase("")|facebook.equalsIgnoreCase("")|browser.equalsIgnoreCase("")) {
						
					}
					else{

					youtube_details.setVisibility(View.VISIBLE);
					twitter_details.setBackgroundResource(R.drawable.fb_icon);
					twitter_details.setVisibility(View.VISIBLE);
					fb_details.setBackgroundResource(R.drawable.browser);
					fb_details.setVisibility(View.VISIBLE);
					youtubeString = youtube;
					twitterString = facebook;
					facebookString = browser;

					}
				}
				else if(!youtube.equalsIgnoreCase("0")&!twitter.equalsIgnoreCase("0")&!facebook.equalsIgnoreCase("0")&browser.equalsIgnoreCase("0"))
				{
					if(youtube.equalsIgnoreCase("")|twitter.equalsIgnoreCase("")|facebook.equalsIgnoreCase("")) {
						
					}
					else{

					youtube_details.setVisibility(View.VISIBLE);
					twitter_details.setVisibility(View.VISIBLE);
					fb_details.setVisibility(View.VISIBLE);
					youtubeString = youtube;
					twitterString = twitter;
					facebookString = facebook;

					}
				}
				else if(youtube.equalsIgnoreCase("0")&!twitter.equalsIgnoreCase("0")&!facebook.equalsIgnoreCase("0")&!browser.equalsIgnoreCase("0"))
				{
					if(twitter.equalsIgnoreCase("")|facebook.equalsIgnoreCase("")|browser.equalsIgnoreCase(""))
					{
						
					}
					else{

					youtube_details.setBackgroundResource(R.drawable.twitter_icon);
					youtube_details.setVisibility(View.VISIBLE);
					twitter_details.setBackgroundResource(R.drawable.fb_icon);
					twitter_details.setVisibility(View.VISIBLE);
					fb_details.setBackgroundResource(R.drawable.browser);
					fb_details.setVisibility(View.VISIBLE);
					youtubeString = twitter;
					twitterString = facebook;
					facebookString = browser;

				}
				}
				else if(youtube.equalsIgnoreCase("0")&!twitter.equalsIgnoreCase("0")&facebook.equalsIgnoreCase("0")&browser.equalsIgnoreCase("0"))
				{
					if(twitter.equalsIgnoreCase(""))
					{

					}
					else{

						youtube_details.setBackgroundResource(R.drawable.twitter_icon);
						youtube_details.setVisibility(View.VISIBLE);
						youtubeString = twitter;
					}

				}
				else if(youtube.equalsIgnoreCase("0")&twitter.equalsIgnoreCase("0")&!facebook.equalsIgnoreCase("0")&browser.equalsIgnoreCase("0"))
				{
					if(facebook.equalsIgnoreCase("")) {

					}
					else{

						youtube_details.setBackgroundResource(R.drawable.fb_icon);
						youtube_details.setVisibility(View.VISIBLE);
						youtubeString = facebook;
					}


				}
				else if(youtube.equalsIgnoreCase("0")&twitter.equalsIgnoreCase("0")&facebook.equalsIgnoreCase("0")&!browser.equalsIgnoreCase("0"))
				{
					if(browser.equalsIgnoreCase("")) {
						
					}
					else{

					youtube_details.setBackgroundResource(R.drawable.browser);
					youtube_details.setVisibility(View.VISIBLE);
					youtubeString = browser;
					}
				}
				else if(youtube.equalsIgnoreCase("0")&!twitter.equalsIgnoreCase("0")&facebook.equalsIgnoreCase("0")&!browser.equalsIgnoreCase("0"))
				{
					if(twitter.equalsIgnoreCase("")|browser.equalsIgnoreCase("")){
						
					}
					else{

					youtube_details.setBackgroundResource(R.drawable.twitter_icon);
					youtube_details.setVisibility(View.VISIBLE);
					twitter_details.setBackgroundResource(R.drawable.browser);
					twitter_details.setVisibility(View.VISIBLE);
					youtubeString = twitter;
					twitterString = browser;

					}
				}
				else if(youtube.equalsIgnoreCase("0")&!twitter.equalsIgnoreCase("0")&!facebook.equalsIgnoreCase("0")&browser.equalsIgnoreCase("0"))
				{
					if(twitter.equalsIgnoreCase("")|facebook.equalsIgnoreCase("")) {
						
					}

					else{

					youtube_details.setBackgroundResource(R.drawable.twitter_icon);
					youtube_details.setVisibility(View.VISIBLE);
					twitter_details.setBackgroundResource(R.drawable.fb_icon);
					twitter_details.setVisibility(View.VISIBLE);
					youtubeString = twitter;
					twitterString = facebook;

					}
				}
				else if(youtube.equalsIgnoreCase("0")&twitter.equalsIgnoreCase("0")&!facebook.equalsIgnoreCase("0")&!browser.equalsIgnoreCase("0"))
				{
					if(facebook.equalsIgnoreCase("")|browser.equalsIgnoreCase("")) {
						
					}

					else{

					youtube_details.setBackgroundResource(R.drawable.fb_icon);
					youtube_details.setVisibility(View.VISIBLE);
					twitter_details.setBackgroundResource(R.drawable.browser);
					twitter_details.setVisibility(View.VISIBLE);
					youtubeString = facebook;
					twitterString = browser;

					}
				}

				String spcialities_check=p.getString(TAG_speciality);
				
				String[] items_spcialties;
				// A value of "0" or "" keeps spcilality_tell false and adds no ids.
				if(spcialities_check.equalsIgnoreCase("0")|spcialities_check.equalsIgnoreCase(""))
				{ 
					
					
				}
				else
				{
					spcilality_tell=true;
						
					// Example: "3,5" stores the ids "3" and "5", which are later shown as the
					// entries at indexes 2 and 4 of the exercises array. Pieces are kept as they
					// are, so the text must not carry spaces around the commas for the later
					// parseInt to succeed.
					items_spcialties = spcialities_check.split(",");
					for (int i=0;i<items_spcialties.length;i++)
					{
						Log.i("first if",""+items_spcialties[i]);

						specialties_send.add(items_spcialties[i]);
						
					}
					
				}
				// The first phone is always shown. Only the second phone, mobile and email decide
				// the optional slots below.
				texttele1.setText(p.getString(TAG_TELONE));
				tp_2 = p.getString(TAG_TELTWO);
				mb = p.getString(TAG_MOBILE);
				fax = p.getString(TAG_Email);
				week = p.getString(TAG_DAYS);
				
				// Example: "2456" highlights Monday, Wednesday, Thursday and Friday. Each test
				// advances j only on a match, and the final break ends the single pass after the
				// Saturday test. The digits must ascend, because a digit that follows a later day
				// is never revisited, so "21" highlights only Monday. An empty string highlights
				// nothing.
				str_length=week.length();

				// Single pass over the ascending day digits ('1' = Sunday ... '7' = Saturday).
				for(int j=0;j<str_length;)
				{
					

					if((j<str_length))
					{
						if((week.charAt(j)=='1'))
						{
							click_sun.setBackgroundResource(R.drawable.buttofline_detail);
							click_sun.setTextColor(getApplication().getResources().getColor(R.color.dark_green));
							click_sun.setTypeface(Typeface.DEFAULT_BOLD);
						j++;
						}
					}
					if((j<str_length))
					{
						if((week.charAt(j)=='2'))
				        {
				        	click_mon.setBackgroundResource(R.drawable.buttofline_detail);
				        	click_mon.setTextColor(getApplication().getResources().getColor(R.color.dark_green));
				        	click_mon.setTypeface(Typeface.DEFAULT_BOLD);
				        	Log.i("week",""+week);
						j++;
						}
					}
					if((j<str_length))
					{
						if((week.charAt(j)=='3'))
				        {
				        	click_tue.setBackgroundResource(R.drawable.buttofline_detail);
				        	click_tue.setTextColor(getApplication().getResources().getColor(R.color.dark_green));
				        	click_tue.setTypeface(Typeface.DEFAULT_BOLD);
						j++;
						}
					}
					if((j<str_length))
					{
						if((week.charAt(j)=='4'))
				        {
				        	click_wed.setBackgroundResource(R.drawable.buttofline_detail);
				        	click_wed.setTextColor(getApplication().getResources().getColor(R.color.dark_green));
				        	click_wed.setTypeface(Typeface.DEFAULT_BOLD);
						j++;
						}
					}
					if((j<str_length))
					{
						if((week.charAt(j)=='5'))
				        {
				        	click_thu.setBackgroundResource(R.drawable.buttofline_detail);
				        	click_thu.setTextColor(getApplication().getResources().getColor(R.color.dark_green));
				        	click_thu.setTypeface(Typeface.DEFAULT_BOLD);
						j++;
						}
					}
					if((j<str_length))
					{
						if((week.charAt(j)=='6'))
				        {
				        	click_fri.setBackgroundResource(R.drawable.buttofline_detail);
				        	click_fri.setTextColor(getApplication().getResources().getColor(R.color.dark_green));
				        	click_fri.setTypeface(Typeface.DEFAULT_BOLD);
						j++;
						}
					}
					if((j<str_length))
					{
						if((week.charAt(j)=='7'))
				        {
				        	click_sat.setBackgroundResource(R.drawable.buttofline_detail);
				        	click_sat.setTextColor(getApplication().getResources().getColor(R.color.dark_green));
				        	click_sat.setTypeface(Typeface.DEFAULT_BOLD);
						j++;
						}
					}
					break;
				}
				
				// The seven branches below cover every combination of second phone, mobile and
				// email in which at least one is not "0". tel_2 takes the second phone, else the
				// mobile, else the email. The mobile slot takes the mobile number when tel_2
				// already holds the second phone, and otherwise takes the email if one remains.
				// email_button appears only when all three are present. Example: a second phone of
				// "0" with mobile and email present puts the mobile on tel_2 in mode "mobile" and
				// the email on the mobile slot in mode "email".
				if(!tp_2.equalsIgnoreCase("0")&!mb.equalsIgnoreCase("0")&!fax.equalsIgnoreCase("0"))
				{
					if(tp_2.equalsIgnoreCase("")|mb.equalsIgnoreCase("")|fax.equalsIgnoreCase("")){
						
					}
					else{

					tel_2.setVisibility(View.VISIBLE);
					texttele2.setText(tp_2);
					bool_tel2_check = "mobile";
					mobile.setVisibility(View.VISIBLE);
					texttelembile.setText(mb);
					bool_mobile_check = "mobile";
					email_button.setVisibility(View.VISIBLE);
					email_visibility = true;
					email_text = fax;

					}
				}
				else if((!tp_2.equalsIgnoreCase("0")&!mb.equalsIgnoreCase("0"))&fax.equalsIgnoreCase("0"))
				{
					if(tp_2.equalsIgnoreCase("")|mb.equalsIgnoreCase("")){
						
					}
					else{

					tel_2.setVisibility(View.VISIBLE);
					texttele2.setText(tp_2);
					bool_tel2_check = "mobile";
					mobile.setVisibility(View.VISIBLE);
					texttelembile.setText(mb);
					bool_mobile_check = "mobile";

				}


				}
				else if((tp_2.equalsIgnoreCase("0")&mb.equalsIgnoreCase("0"))&!fax.equalsIgnoreCase("0"))
				{
					
					if(fax.equalsIgnoreCase("0")){
						
					}
					else{

					tel_2.setBackgroundResource(R.drawable.email_button);
					tel_2.setVisibility(View.VISIBLE);
					email_text = fax;
					 bool_tel2_check = "email";
					}

				
				}
				else if((tp_2.equalsIgnoreCase("0")&!mb.equalsIgnoreCase("0"))&!fax.equalsIgnoreCase("0"))
				{ 
					if(mb.equalsIgnoreCase("")|fax.equalsIgnoreCase("")){
						
					}
					else{

					tel_2.setBackgroundResource(R.drawable.mobile_button);
					tel_2.setVisibility(View.VISIBLE);
					texttele2.setText(mb);
					bool_tel2_check = "mobile";
					mobile.setBackgroundResource(R.drawable.email_button);
					mobile.setVisibility(View.VISIBLE);
					email_visibility = true;
					email_text = fax;
					bool_mobile_check = "email"; 

				}
				
				}
				else if((!tp_2.equalsIgnoreCase("0")&mb.equalsIgnoreCase("0"))&fax.equalsIgnoreCase("0"))
				{
					
					if(tp_2.equalsIgnoreCase(""))
					{
						
					}
					else{

					tel_2.setVisibility(View.VISIBLE);
					texttele2.setText(tp_2);
					bool_tel2_check = "mobile";

					}
					

				}
				else if((!mb.equalsIgnoreCase("0"))&(fax.equalsIgnoreCase("0")&tp_2.equalsIgnoreCase("0")))
				{
					if(mb.equalsIgnoreCase(""))
					{
						
					}
					else{

					tel_2.setBackgroundResource(R.drawable.mobile_button);
					tel_2.setVisibility(View.VISIBLE);
					texttele2.setText(mb);
					bool_tel2_check = "mobile";
				}
					
				}
				else if(mb.equalsIgnoreCase("0")&!fax.equalsIgnoreCase("0")&!tp_2.equalsIgnoreCase("0")
						&!fax.equalsIgnoreCase("")&!tp_2.equalsIgnoreCase(""))
				{
					// This branch checks for empty strings in its own condition, so an empty email
					// or second phone falls through and no slot is filled.
					tel_2.setVisibility(View.VISIBLE);
					texttele2.setText(tp_2);
					bool_tel2_check = "mobile";
					mobile.setBackgroundResource(R.drawable.email_button);
					mobile.setVisibility(View.VISIBLE);
					email_visibility = true;
					email_text = fax;
					bool_mobile_check = "email";
				}
				
				// Only the status "active" starts the promotion lookup and shows the promotion
				// button. When the lookup goes to the web service, the promotion fields are filled
				// after this method has returned.
				String promotionsss=p.getString(TAG_PROMOTIONS);

				if(promotionsss.equalsIgnoreCase("active"))
				{
					requestToServer(CID);
					promoinstr.setVisibility(View.VISIBLE);
				}


		// These values feed the reviews, map and picks actions and are read only after fill_data
		// returns.
		verified = p.getString(TAG_VERIFIED);
		CID_clinic = p.getString(TAG_CLINICID);
		CID_name = p.getString(TAG_CLINICNAME);
		lati_promo = p.getString(TAG_lati);
		longi_promo = p.getString(TAG_long);
		poly_promo = p.getString(TAG_POLY);
		
		dis_promo=p.getString(TAG_DISTANCE);
	
		imageName = p.getString(TAG_CLINICIMAGE);

	} catch (JSONException e) {
		e.printStackTrace();
	}

	
	// Runs whether or not the record was read fully, then reveals the content and hides the
	// progress bar.
	ImageLoader.getInstance().displayImage(getResources().getString(R.string.domain_name)+"clinics/images/" + imageName, clinicImage,options, null);
	full_layout.setVisibility(View.VISIBLE);
	progressbar.setVisibility(View.GONE);
	

	}
	
	
	 /**
	  * Initialising with the default configuration and then destroying the loader resets the
	  * ImageLoader singleton, so the following init applies this configuration; ImageLoader
	  * ignores a second init while it is already initialised. The configuration uses one loader
	  * thread at maximum priority, an unlimited disc cache in the app cache directory and one
	  * cached size per image in memory.
	  */
	 public void initImageLoader(Context context) { 
			
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
			ImageLoader.getInstance().destroy();
			
		File cacheDir = StorageUtils.getCacheDirectory(context, true);
		
		 config = new ImageLoaderConfiguration.Builder(context)
			
			.threadPoolSize(1)
			.threadPriority(Thread.MAX_PRIORITY)
			.denyCacheImageMultipleSizesInMemory()
			.discCache(new UnlimitedDiscCache(cacheDir))
			.writeDebugLogs()
			.build();
		
		ImageLoader.getInstance().init(config);
		
		
	 }


	/**
	 * Builds a new dialog on each call. It rebinds the shared view fields, including clinic_name,
	 * to the dialog's widgets, so after the first call those fields refer to the dialog rather
	 * than the screen.
	 */
	private void openDialog(String name,String des,String stiming,String etiming)
		
	{
			Dialog dialog = new Dialog(this,R.style.ThemeDialogCustom);
			dialog.setContentView(R.layout.custom_alert);
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

			btnDismiss = (Button) dialog.getWindow().findViewById(R.id.closeButton);
			btnVisit = (Button) dialog.getWindow().findViewById(R.id.button1);
			clinic_name = (TextView) dialog.getWindow().findViewById(R.id.d_textView1);
			clinic_name.setTypeface(face_1);
			promo_detail = (TextView) dialog.getWindow().findViewById(R.id.d_textView3);
			promo_detail.setTypeface(face_2);

			stimings = (TextView) dialog.getWindow().findViewById(R.id.d_stime);
			stimings.setTypeface(face_2);
			stimings.setText(stiming+" - "+etiming);

			// The visit button of the custom_alert layout is hidden on this screen.
			btnVisit.setVisibility(View.GONE);

			clinic_name.setText(name);
	
		promo_detail.setText(des);

		btnDismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});



		
		dialog.show();

	}


	private void openDialog_spciality()

	{
		Dialog dialog = new Dialog(this,R.style.ThemeDialogCustom);
		dialog.setContentView(R.layout.specialties_alert);

		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

		btnDismiss = (Button) dialog.getWindow().findViewById(R.id.closeButton_speciala);
		special_name_alert = (TextView) dialog.getWindow().findViewById(R.id.special_text_alert);
		special_name_alert.setTypeface(face_1);
		ArrayList<String> string_in_text = new ArrayList<String>();
		
		// Specialty ids are 1-based indexes into the exercises array.
		for(int i=0;i<specialties_send.size();i++)
		{	
			// An id of 0, or one larger than the array length, throws
			// ArrayIndexOutOfBoundsException, and a non-numeric id throws NumberFormatException.
			int temp = Integer.parseInt(specialties_send.get(i));
			temp--;
			string_in_text.add(glossaryArray_clickItems[temp]);
			Log.i("glossaryArray_clickItems",""+glossaryArray_clickItems[temp]);
		}
		
		// Entries are numbered from 1 in list order, one per line. The ids "3,5" give "1- " plus
		// the name at index 2, then "2- " plus the name at index 4. The method is only reached
		// when spcilality_tell is true, so at least one id exists.
		String sp_inText = "1- "+string_in_text.get(0)+"\n";
		
		if(specialties_send.size()>1)
		{
			for(int i=1;i<string_in_text.size();i++)
			{
				sp_inText = sp_inText+(i+1)+"- "+string_in_text.get(i)+"\n";
			}
		}

		special_name_alert.setText(sp_inText);

		btnDismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});



		
		dialog.show();

	}


	/**
	 * Same dialog layout as openDialog_spciality, used when the record lists no specialties.
	 */
	private void openDialog_spcialityWithNo()

	{
		Dialog dialog = new Dialog(this,R.style.ThemeDialogCustom);
		dialog.setContentView(R.layout.specialties_alert);

		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

		btnDismiss = (Button) dialog.getWindow().findViewById(R.id.closeButton_speciala);
		special_name_alert = (TextView) dialog.getWindow().findViewById(R.id.special_text_alert);
		special_name_alert.setTypeface(face_1);

		special_name_alert.setText("All types of dentistry");

		btnDismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});



		
		dialog.show();

	}
/**
 * Reads the promotion stored in the local table first and parses its JSON details into the
 * promotion fields synchronously. When the table has no row, getPromotionFromService fills the
 * same fields asynchronously. Both the helper and the readable database are closed before the
 * method returns.
 */
public void getPromotion(int clinicId){
		try {
			helper.createDataBase();
			helper.close();
		} catch (IOException e) {
			Log.i("Database Create Exception", e.toString());
		}

		helper.openDataBase();
		mDb = helper.getReadableDatabase();
			PromotionDAO promotionDAO = new PromotionDAO();
			clinicPromotion = promotionDAO.getPromotion(mDb, clinicId);
		if(clinicPromotion == null){
			getPromotionFromService(clinicId);
		}else{
			if(clinicPromotion != null){
				try {
				
					// The stored details use the same keys as one element of the web service's
					// Promotions array.
					JSONObject p  =  new JSONObject(clinicPromotion.getDetails());
					promo_cid =p.getString(TAG_CLINICID_Promo);
					cid_name=p.getString(TAG_PROMO_NAME);
					cid_promo=p.getString(TAG_PROMO_DES);
					c_stimimgs = p.getString(TAG_Sdate);
					c_etimings = p.getString(TAG_Edate);
					

				} catch (JSONException e1) {
				
					e1.printStackTrace();
				}
			}
		}
		helper.close();
		mDb.close();
				
	
	}

	private void getPromotionFromService(int clinicId){
		// Sends the clinic id and the user coordinates as query parameters appended to the
		// domain_name resource.
		String requestTo = "promotions_android.php?cid="+clinicId+"&latitude="+latitude+"&longitude="+longitude;
		String url = getResources().getString(R.string.domain_name);
		DentistFinderWebService.get(url+requestTo, null, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			
				JSONArray promotion;
					try {
						JSONObject obj = new JSONObject(new String(responseBody));
						
						promotion = obj.getJSONArray("Promotions");
				
				// Only the first promotion is used. An empty array leaves the fields unset, and
				// the result is not written to the local table.
				if(promotion.length() > 0) {
							JSONObject p  =  promotion.getJSONObject(0);
							
							promo_cid =p.getString(TAG_CLINICID_Promo);
							cid_name=p.getString(TAG_PROMO_NAME);
							cid_promo=p.getString(TAG_PROMO_DES);
							c_stimimgs = p.getString(TAG_Sdate);
							c_etimings = p.getString(TAG_Edate);
						
						} 
					} catch (JSONException e1) {
					
						e1.printStackTrace();
				}} 
			
			// A failed request is ignored, so the promotion dialog then shows unset values.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable arg3) {
				
			}
			
		
		} );
	}
	/**
	 * ACTION_CALL dials directly instead of showing the number in the dialer. A missing handler is
	 * only logged.
	 */
	private void call(String number){
		try {
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + number));
			startActivity(callIntent);
		} catch (ActivityNotFoundException activityException) {
			Log.e("dialing-example", "Call failed", activityException);
		}
	}
	
	
	/**
	 * Builds a one-button message dialog titled Message that dismisses itself on OK.
	 */
	public void openNotificationDialogue(String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(ClickItemClinics.this);
	    builder.setTitle("Message"); 
	    builder.setMessage(message);
	    
	    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	        
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();
	        }
	    });
	    builder.create();
	    builder.show();
	}
	
	/**
	 * Wraps the record as a Clinic keyed by its integer id, together with the full JSON text.
	 * Returns null when the id is missing or is not an integer.
	 */
	public Clinic getClinic(JSONObject clinicJSON){
		try {
			return new Clinic(clinicJSON.getInt(TAG_CLINICID), clinicJSON.toString());

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

    
    @Override
    public void onBackPressed() {

      super.onBackPressed();

      // The slide-right pair reverses the slide-left transition used when screens were opened from
      // here.
      overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
      this.finish();

    }

	/**
	 * Routes the on-screen back button through onBackPressed so it gets the same transition and
	 * finish.
	 */
	public void backButton(View v) {
		this.onBackPressed();
	}
	
	/**
	 * Gives all seven day buttons the closed background and the default text colour. fill_data
	 * then restyles only the open days.
	 */
	public void removeResources() {

		click_tue.setBackgroundResource(R.drawable.buttonline_detail);
		click_mon.setBackgroundResource(R.drawable.buttonline_detail);
		click_fri.setBackgroundResource(R.drawable.buttonline_detail);
		click_sun.setBackgroundResource(R.drawable.buttonline_detail);
		click_wed.setBackgroundResource(R.drawable.buttonline_detail);
		click_thu.setBackgroundResource(R.drawable.buttonline_detail);
		click_sat.setBackgroundResource(R.drawable.buttonline_detail);

		click_tue.setTextColor(getApplication().getResources().getColor(R.color.button_text));
		click_mon.setTextColor(getApplication().getResources().getColor(R.color.button_text));
		click_fri.setTextColor(getApplication().getResources().getColor(R.color.button_text));
		click_sun.setTextColor(getApplication().getResources().getColor(R.color.button_text));
		click_wed.setTextColor(getApplication().getResources().getColor(R.color.button_text));
		click_thu.setTextColor(getApplication().getResources().getColor(R.color.button_text));
		click_sat.setTextColor(getApplication().getResources().getColor(R.color.button_text));
		
		click_sun.setTypeface(Typeface.DEFAULT_BOLD);
		click_mon.setTypeface(Typeface.DEFAULT_BOLD);
		click_tue.setTypeface(Typeface.DEFAULT_BOLD);
		click_wed.setTypeface(Typeface.DEFAULT_BOLD);
		click_thu.setTypeface(Typeface.DEFAULT_BOLD);
		click_fri.setTypeface(Typeface.DEFAULT_BOLD);
		click_sat.setTypeface(Typeface.DEFAULT_BOLD);
	}
	public void refer_to_friend() throws JSONException {

		String subject = "Recommended!";
		String message;
		// texttele2 may hold the mobile number when fill_data moved it into that slot. The second
		// number is appended after a comma only when texttele2 is not empty. No recipient is set,
		// so the user chooses one in the mail app.
		if(texttele2.getText().toString().equalsIgnoreCase(""))
		{
			 message  = "Hi, I am recommending you the following dental clinic.\t  "+clinic_name.getText().toString() +"\t  "+adress.getText().toString() + "\t  Phone Number(s):" +texttele1.getText().toString();
		}
		else{
			message  = "Hi, I am recommending you the following dental clinic.\t  "+clinic_name.getText().toString() +"\t  "+adress.getText().toString() + "\t  Phone Number(s):" +texttele1.getText().toString()+" , "+texttele2.getText().toString() ;	 
		}
		
		
		Intent email = new Intent(Intent.ACTION_SEND);
		email.putExtra(Intent.EXTRA_SUBJECT, subject);
		email.putExtra(Intent.EXTRA_TEXT, message);

		email.setType("message/rfc822");

		startActivity(Intent.createChooser(email, "Choose an Email client :"));
	}
	
	/**
	 * Addresses email_text with a fixed subject and a null body. The message/rfc822 type asks the
	 * chooser for apps that handle mail.
	 */
	public void email() throws JSONException {
		String to = email_text;
		String subject = "Request For Apppointment Using Dentist Finder Android!";
		String message = null;
		
		
		Intent email = new Intent(Intent.ACTION_SEND);
		email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});		  
		email.putExtra(Intent.EXTRA_SUBJECT, subject);
		email.putExtra(Intent.EXTRA_TEXT, message);

		email.setType("message/rfc822");

		startActivity(Intent.createChooser(email, "Choose an Email client :"));
	}
	
	/**
	 * Sends one screen-view hit with exception reporting enabled each time onCreate calls this
	 * method.
	 */
	public void googleAnalytics() {
		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.newTracker("UA-00000000-0");
		mGaTracker.enableExceptionReporting(true);
		mGaTracker.setScreenName("promotion_itemclick");
		mGaTracker.send(new HitBuilders.AppViewBuilder().build());
	}
	
	public void check_resol() {
		switch (width) {


		case 480:
			if(densityDpi>=95&&densityDpi<=125){
				
				
			}                    
			else
			{

				
			}		        	
			break;


		case 600:

			break;
		case 720:
			if(densityDpi<315){


			}

			break;
		case 800:    
			if(densityDpi>=155&&densityDpi<=180)
			{

			}

			if(densityDpi>=316)

			{

			}



			break;
		case 1080:


			break;

		default:
			if(height==720) {
				if(densityDpi>=316) {

					
				}
				
		}
		}
	}
	
	/**
	 * Devices with no phone radio get call_supported false. simPresent starts true and turns
	 * false only when the SIM state is absent; the call buttons dial only while it is true.
	 */
	public void check_tabORphone() {

		TelephonyManager telephonyManager=(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// PHONE_TYPE_NONE marks a device without a phone radio. Any other phone type counts as
		// able to call.
		switch (telephonyManager.getPhoneType()) 
		{ 
		case TelephonyManager.PHONE_TYPE_NONE: 

			Log.i("Tabsssssssssssssssssssssssssssssss","--------------------------");
			call_supported = false;			
			break; 

		default:
			Log.i("Phoneeeeeeeeeeeeeeeeeeeeeeeeeeeee","--------------------------");
			call_supported = true;
			if(telephonyManager.getSimState()==TelephonyManager.SIM_STATE_ABSENT)
				simPresent=false;
			break; 
			}
	}



	@Override
	protected void onStop() {
		super.onStop();
	}


	@Override
	public void onStart() {

		super.onStart();

	}

	private static class Promo {
		TextView clinicDistance;
		TextView clinicName;
		TextView promoName;
	}

}
