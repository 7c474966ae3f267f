/*
 * Lists promotions read from the local SQLite database, then lets the user open a promotion and go
 * on to its clinic. onCreate reads the "latitude"/"longitude" extras and fills myList once through
 * getPromotions, which turns each stored record's details text into a JSONObject. Only after that
 * does setPromotions either report an empty list or tell the adapter to redraw. Tapping a row
 * opens a details dialog, and its visit button calls getClinicData. That method first looks in the
 * local clinics table; if the clinic is not there, it downloads the clinic, caches it with addToDB
 * and opens ClickItemClinics. Each database method creates, opens and then closes both the helper
 * and the database handle.
 */
package com.galbevo.identistconnections;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.galbevo.database.Clinic;
import com.galbevo.database.ClinicDAO;
import com.galbevo.database.DatabaseHelper;
import com.galbevo.database.PromotionDAO;
import com.galbevo.identistconnections.util.FontManager;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Promotions extends ListActivity {
	String bool_tel2_check, bool_mobile_check, tp_2, fax, mb, CID_clinic,
			CID_name, week;
	Boolean call_supported = false, simPresent = true;
	int str_length = 0, position_declare = 0;
	String pnone = "0", mbile = "1";
	Bundle bundle = new Bundle();
	String verified, clicname, lati_promo, longi_promo, poly_promo, dis_promo;
	MyCustomList listAdapter;
	ListView listView;
	/**
	 * Backs the adapter: getCount, getView and openDialog all index into it by row position, so it
	 * must be filled before notifyDataSetChanged runs.
	 */
	List<JSONObject> myList = new ArrayList<JSONObject>();
	List<JSONObject> myList2 = new ArrayList<JSONObject>();
	/**
	 * Holds at most one downloaded clinic; it is cleared before each request, filled in onSuccess
	 * and read in onFinish, which the HTTP library calls after either success or failure.
	 */
	List<JSONObject> downloadList = new ArrayList<JSONObject>();
	private TextView btnDismiss, btnVisit, clinic_name_promo, promo_detail,
			stimings;
	/**
	 * Starts out as the activity itself; onCreate replaces it with the application context after
	 * the font lookups, so the intent built in addButton uses the application context.
	 */
	Context context = this;
	Loading loading;
	
	float downXValue;
	ViewAnimator viewAnimator;
	Typeface face_1, face_2;
	double latitude = 0, longitude = 0;
	Button backButton;
	Button addButton;
	TextView heading;

	/*---------------------- Analytics Implementation---------------------*/
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;

	/*---------------------- Database Implementation ---------------------*/
	DatabaseHelper helper;
	SQLiteDatabase mDb;

	Intent intent;

	/**
	 * When true, openDialog hides the visit button and resets the flag, so the setting affects
	 * only the next dialog.
	 */
	Boolean bool_instrument = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.promotions);
		
		backButton=(Button) findViewById(R.id.back_btn);
		backButton.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));
		addButton=(Button) findViewById(R.id.add_btn);
		addButton.setTypeface(FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf"));
		
		// Shown in the download's onStart and dismissed in its onFinish.
		loading = new Loading(this, "Please Wait", "Loading...", true);

		helper = new DatabaseHelper(getApplicationContext());
		context = getApplicationContext();

		intent = getIntent();

		// parseDouble throws if either extra is missing; the parsed values are later sent in the
		// clinic request URL and passed on to ClickItemClinics.
		latitude = Double.parseDouble(intent.getStringExtra("latitude"));
		longitude = Double.parseDouble(intent.getStringExtra("longitude"));

		listView = getListView();
		listAdapter = new MyCustomList(getApplicationContext());
		listView.setAdapter(listAdapter);

		
		backButton = (Button) findViewById(R.id.backButton1);


		face_1 = Typeface.createFromAsset(getAssets(),
				"fonts/sourcesansprolight.ttf");

		googleAnalytics();

		face_2 = Typeface.createFromAsset(getAssets(),
				"fonts/sourcesansproregular.ttf");

		// getPromotions must run before setPromotions, because the empty check and the adapter
		// both read myList.
		getPromotions();
		setPromotions();

	}
	
    public void backButton (View btn){
    	 onBackPressed();	 
    }
    
    public void addButton (View v){
    	Intent intent=new Intent(context,Reg_Promo.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_left);
	    	
    }
    
	@Override
	public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        finish();
    }

	/**
	 * This method is for retrieving promotions from database into the
	 * promotion list
	 */
	private void getPromotions() {
		// An IOException from createDataBase is only logged, and the code still goes on to open
		// the database.
		try {
			helper.createDataBase();
			helper.close();
		} catch (IOException e) {
			Log.i("Database Create Exception", e.toString());
		}

		helper.openDataBase();
		mDb = helper.getReadableDatabase();

		PromotionDAO promotionDAO = new PromotionDAO();
		myList = getJsonList(promotionDAO.getAllPromotions(mDb));

		Log.e("PromotionListSize", "" + myList.size());

		helper.close();
		mDb.close();
	}

	/**
	 * Each record's details text is parsed on its own; a record that is not valid JSON is skipped,
	 * so the result can hold fewer items than the input list.
	 */
	private List<JSONObject> getJsonList(List<Clinic> list) {
		List<JSONObject> promotionList = new ArrayList<JSONObject>();

		for (int i = 0; i < list.size(); i++) {
			Clinic clinic = list.get(i);
			try {
				promotionList.add(new JSONObject(clinic.getDetails()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return promotionList;
	}

	private void setPromotions() {
		// An empty list shows a message dialog instead of refreshing the adapter, and the list
		// view stays blank.
		if (myList.size() == 0) {
			InfoDialog infoDialog = new InfoDialog(this, "Message",
					"No Promotions Available in Your Area!", "OK",
					android.R.drawable.ic_dialog_info);
			infoDialog.show();
		} else {
			listAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * position_dec indexes myList; CID is kept as text and parsed to a number only when the visit
	 * button is tapped.
	 */
	private void openDialog(int position_dec, final String CID) {
		final Dialog dialog = new Dialog(this, R.style.ThemeDialogCustom);
		dialog.setContentView(R.layout.custom_alert);

		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

		JSONObject p = myList.get(position_dec);

		btnDismiss = (Button) dialog.getWindow().findViewById(
				R.id.closeButton);
		btnVisit = (Button) dialog.getWindow().findViewById(
				R.id.button1);

		clinic_name_promo = (TextView) dialog.getWindow().findViewById(
				R.id.d_textView1);
		clinic_name_promo.setTypeface(face_1);

		promo_detail = (TextView) dialog.getWindow().findViewById(
				R.id.d_textView3);
		promo_detail.setTypeface(face_2);

		stimings = (TextView) dialog.getWindow().findViewById(
				R.id.d_stime);
		stimings.setTypeface(face_2);

		if (bool_instrument) {
			btnVisit.setVisibility(View.GONE);
			bool_instrument = false;
		}
		// getString throws at the first missing key and the rest is skipped; with no
		// "description", for example, the clinic name is shown but the detail and dates stay
		// blank.
		try {
			Log.i("------------------------------------",
					p.getString("clinicName"));
			clinic_name_promo.setText(p.getString("clinicName"));
			promo_detail.setText(p.getString("description"));
			stimings.setText(p.getString("start_date") + " - "
					+ p.getString("end_date"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		btnDismiss.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnVisit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// CID must be numeric text; a missing "Cid" key arrives here as "0" from the row
				// click handler.
				getClinicData(Integer.parseInt(CID));
			}
		});

		dialog.show();
	}

	public void googleAnalytics() {
		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");
		mGaTracker.enableExceptionReporting(true);
		mGaTracker.setScreenName("promotions");
	}

	/**
	 * Uses the cached clinic when one is stored; otherwise it downloads the clinic if a network is
	 * available, or shows the settings alert if not.
	 */
	public void getClinicData(int id) {

		Clinic clinic = checkFromDB(id);

		if (clinic != null) {
			// bundle is a shared field, so every call overwrites the same keys before they are
			// copied into the intent.
			bundle.putString("cid_click", id + "");
			bundle.putString("activity_list", "FindDentist");
			bundle.putString("data", clinic.getDetails().toString());
			bundle.putString("latitude", latitude + "");
			bundle.putString("longitude", longitude + "");

			Intent intent = new Intent(getApplicationContext(),
					ClickItemClinics.class);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_left);
		} else {
			if (Globals.isNetworkAvailable(getApplicationContext())) {
				// With latitude 12.5, longitude 80.1 and id 7, this builds the domain followed by
				// "connectDB_android_1.2.php?latitude=12.5&longitude=80.1&cid=7".
				String url = getResources().getString(R.string.domain_name)
						+ "connectDB_android_1.2.php?" + "latitude=" + latitude
						+ "&longitude=" + longitude + "&cid=" + id;

				Log.e("URL", "" + url);

				downloadList.clear();
				DentistFinderWebService.get(url, null, new AsyncHttpResponseHandler() {

					@Override
					public void onFinish() {
						loading.dismiss();

						// Navigation happens only if onSuccess stored an object; after a failure
						// the list is empty, so only the warning dialog appears.
						if (downloadList.size() > 0) {
							JSONObject obj = downloadList.get(0);

							try {
								// If the object has no "id", the "cid_click" value from an earlier
								// call stays in the shared bundle.
								bundle.putString("cid_click", obj.getString("id"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							bundle.putString("activity_list", "FindDentist");
							bundle.putString("data", obj.toString());
							bundle.putString("latitude", latitude + "");
							bundle.putString("longitude", longitude + "");

							Intent intent = new Intent(getApplicationContext(),
									ClickItemClinics.class);
							intent.putExtras(bundle);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_left,
									R.anim.slide_out_left);
						}

						super.onFinish();
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						InfoDialog dg = new InfoDialog(Promotions.this, "Warning",
								"Error occurred! please try again!", "OK",
								android.R.drawable.ic_dialog_alert);
						dg.show();

					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						if (arg2 != null) {
							
							try {
								JSONObject objResult=new JSONObject(new String(arg2));
								JSONArray jsonArray = objResult
										.getJSONArray("Result");
								
								// Only the first element of "Result" is used; it is kept for
								// onFinish and also cached locally.
								if (jsonArray.length() > 0) {
									downloadList.add(jsonArray
											.getJSONObject(0));
									addToDB(jsonArray.getJSONObject(0));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							

						}
						
					}

					@Override
					public void onStart() {
						loading.show();
						super.onStart();
					}
                    
					
				});
				
			} else {
				Globals.showSettingsAlert(Promotions.this);
			}
		}

	}

	/**
	 * Stores the whole JSON text as the clinic's details under its numeric "id", which is the form
	 * getClinicData later reads back through getDetails; a bad id or missing key is only logged,
	 * and nothing is stored.
	 */
	public void addToDB(JSONObject obj) {

		try {
			helper.createDataBase();
			helper.close();
		} catch (IOException e) {
			Log.i("Database Create Exception", e.toString());
		}

		helper.openDataBase();
		mDb = helper.getReadableDatabase();

		ClinicDAO clinicDAO = new ClinicDAO();
		try {
			Clinic clinic=new Clinic(Integer.parseInt(obj
					.getString("id")), obj.toString());
			clinicDAO.addToClinics(clinic, mDb);

		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		helper.close();
		mDb.close();

	}

	/**
	 * Returns whatever ClinicDAO.getClinic gives back for the id; getClinicData treats null as not
	 * cached and downloads the clinic.
	 */
	public Clinic checkFromDB(int id) {

		try {
			helper.createDataBase();
			helper.close();
		} catch (IOException e) {
			Log.i("Database Create Exception", e.toString());
		}

		helper.openDataBase();
		mDb = helper.getReadableDatabase();

		ClinicDAO clinicDAO = new ClinicDAO();
		Clinic clinic = clinicDAO.getClinic(mDb, id);

		helper.close();
		mDb.close();

		return clinic;
	}

	/**
	 * Row holder stored as the row view's tag, so that a recycled row comes back with its holder
	 * object.
	 */
	private static class Promo {
		TextView promoName;
		TextView clinicName;
		TextView clinicDistance;
	}

	/**
	 * JSON keys read from each promotion record; optString turns a missing key into an empty label
	 * or the "0" clinic id.
	 */
	private static final String TAG_CLINICNAME = "clinicName";
	private static final String TAG_PROMONAME = "name";
	private static final String TAG_DISTANCE = "Distance";
	private static final String TAG_DESCRIPTION = "description";
	private static final String TAG_CLINICID = "Cid";
	private static final String TAG_Sdate = "start_date";
	private static final String TAG_Edate = "end_date";

	private class MyCustomList extends BaseAdapter implements
			AdapterView.OnItemClickListener {
		LayoutInflater inflater;
		private Context context;

		public MyCustomList(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return myList.size();
		}

		/**
		 * Returns the position itself rather than the record, and getItemId below always returns
		 * 0.
		 */
		public Object getItem(int position) {

			return position;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Promo promotion;
			// Inflates a new row only when there is no recycled view; a reused view gets its
			// holder back from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.promo_listview, null);
				promotion = new Promo();
				convertView.setTag(promotion);
			} else {
				promotion = (Promo) convertView.getTag();
			}

			promotion.clinicName = (TextView) convertView
					.findViewById(R.id.list_promo_clinic);
			promotion.clinicName.setTypeface(face_1);

			promotion.promoName = (TextView) convertView
					.findViewById(R.id.list_promo_name);
			promotion.promoName.setTypeface(face_2);

			promotion.clinicDistance = (TextView) convertView
					.findViewById(R.id.list_promo_distance);
			promotion.clinicDistance.setTypeface(face_2);
			JSONObject p = myList.get(position);
			try {
				promotion.clinicName.setText(p.optString(TAG_CLINICNAME));
				promotion.promoName.setText(p.optString(TAG_PROMONAME));
				promotion.clinicDistance.setText(p.optString(TAG_DISTANCE));
			} catch (Exception e) {
			}
			
			// Each row gets its own click listener that captures its position.
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					JSONObject p = myList.get(position);
					try {

						// When "Cid" is absent, "0" is used as the clinic id.
						CID_clinic = p.optString(TAG_CLINICID, "0");
						CID_name = p.getString(TAG_CLINICNAME);

					} catch (JSONException e) {
						e.printStackTrace();
					}
					position_declare = position;
					openDialog(position, CID_clinic);

				}
			});
			return convertView;
		}

		public void onItemClick(AdapterView<?> parent, View v, int pos,
				long item) {
		}

	}

}
