/*
 * Shows dental clinics on a Google map around a latitude and longitude passed in by the starting
 * intent, loading them page by page from a web service and letting the user filter them by status.
 * Once the map is ready, onMapReady requests the first page and starts a 3-second poll. Each
 * successful response is appended to tmpList and staged in findList, which addOnMap draws in
 * onFinish; pageNo advances until an empty page sets canLoadMore to false. Zooming out past the
 * lowest zoom seen also requests a page. Each marker's id is mapped in hashMap to its clinic JSON,
 * which the custom info window and the info-window click read; the three checkboxes flip flags
 * that reDrawMarkers applies by clearing the map and redrawing tmpList through filterClinics.
 */
package com.galbevo.identistconnections;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galbevo.identistconnections.util.FontManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocateDentist extends FragmentActivity implements View.OnTouchListener,
		OnMapReadyCallback, GoogleMap.OnCameraChangeListener, GoogleMap.OnInfoWindowClickListener {

	/**
	 * Holds only the most recently fetched page until onFinish draws it and clears it, so addOnMap
	 * does not add the same clinic twice.
	 */
	List<JSONObject> findList = new ArrayList<JSONObject>();
	/**
	 * Accumulates every clinic from every page and is not cleared in this class; filterClinics
	 * redraws from it, so it is the full set the filters apply to.
	 */
	List<JSONObject> tmpList = new ArrayList<JSONObject>();
	Button backButton, searchButton, promoListButton, notVerifiedButton,
			verifiedButton;
	CheckBox notVerifiedCheckBox,verifiedCheckBox,promoCheckBox;
	/**
	 * Map centre and search origin sent to the web service; parsed from string extras in onCreate
	 * and passed on as strings to the next screens.
	 */
	double latitude = 0.0;
	double longitude = 0.0;
	Intent intent;
	Bundle bundle = new Bundle();
	GoogleMap googleMap = null;
	Context mContext = this;
	/**
	 * canLoadMore drops to false when a page comes back with an empty Result array; loadInProgress
	 * is the single-request guard set in onStart and cleared in onFinish.
	 */
	boolean canLoadMore = true;
	boolean loadInProgress = false;
	/**
	 * Next page to request; starts at 1 and grows by one after each non-empty page, so a failed or
	 * empty response leaves the same number to request again.
	 */
	private int pageNo = 1;
	/**
	 * Starting zoom level, and afterwards the lowest whole zoom level reached; onCameraChange
	 * compares against it.
	 */
	private int cZoom = 12;
	private Handler handler = new Handler();
	String CID_clinic;
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	/**
	 * Maps each marker id to its clinic JSON; cleared together with the map in reDrawMarkers so
	 * ids of removed markers do not linger.
	 */
	HashMap<String, JSONObject> hashMap = new HashMap<String, JSONObject>();
	/**
	 * One flag per marker category (not verified, verified, verified with active promotion);
	 * filterClinics draws a category only while its flag is true.
	 */
	boolean notVerifiedOn = true;
	boolean verifiedOn = true;
	boolean promoOn = true;
	/**
	 * Set once the filter layout has been shown, so the poll does not show it again.
	 */
	boolean onFilters = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since a window feature cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.find_dentist_activity);

		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setTypeface(FontManager.getTypeface(mContext,
				"fonts/fontawesome-webfont.ttf"));
		searchButton = (Button) findViewById(R.id.search_btn);
		searchButton.setTypeface(FontManager.getTypeface(mContext,
				"fonts/fontawesome-webfont.ttf"));
		notVerifiedButton = (Button) findViewById(R.id.not_verified_only);
		verifiedButton = (Button) findViewById(R.id.verified_only);
		promoListButton = (Button) findViewById(R.id.promo_only);
		notVerifiedButton.setTypeface(FontManager.getTypeface(mContext,
				"fonts/fontawesome-webfont.ttf"));
		verifiedButton.setTypeface(FontManager.getTypeface(mContext,
				"fonts/fontawesome-webfont.ttf"));
		promoListButton.setTypeface(FontManager.getTypeface(mContext,
				"fonts/fontawesome-webfont.ttf"));
		notVerifiedCheckBox = (CheckBox) findViewById(R.id.not_verified_checkbox);
		verifiedCheckBox = (CheckBox) findViewById(R.id.verified_checkbox);
		promoCheckBox = (CheckBox) findViewById(R.id.promo_checkbox);

		// Listeners are attached before the Play services check, so they exist whether or not the
		// map is ever requested.
		setCheckBoxListner();
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
        // On a non-success status only the error dialog is shown: the map is never requested, so
        // onMapReady, fetching and polling do not run.
        if (status != ConnectionResult.SUCCESS) {
            int requestCode = 10;
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, requestCode);
            dialog.show();
        }
        	else{
		intent = getIntent();
		// The caller must supply both values as decimal strings; a missing or malformed extra
		// makes parseDouble throw and onCreate fail.
		latitude = Double.parseDouble(intent.getStringExtra("latitude"));
		longitude = Double.parseDouble(intent.getStringExtra("longitude"));

		SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.promo_map);

     	// The map calls onMapReady later, and that is where the camera, listeners, first fetch and
     	// poll are set up.
     	fm.getMapAsync(this);
        	}
		// Runs on both branches, so the screen view is sent even when Play services are
		// unavailable.
		googleAnalytics();
	}

	/**
	 * Each checkbox only flips its own flag and then redraws everything, so the map reflects the
	 * current combination of all three flags, not just the last change.
	 */
	public void setCheckBoxListner(){
		notVerifiedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if(isChecked){
                	notVerifiedOn = true;
                	reDrawMarkers();
                } else {
                	notVerifiedOn = false;
                	reDrawMarkers();
                }
            }
        });
		verifiedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if(isChecked){
                	verifiedOn = true;
                	reDrawMarkers();
                } else {
                	verifiedOn = false;
                	reDrawMarkers();
                }
            }
        });
		promoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if(isChecked){
                	promoOn = true;
                	reDrawMarkers();
                } else {
                	promoOn = false;
                	reDrawMarkers();
                }
            }
        });
	}
	/**
	 * Clearing both the map and hashMap before redrawing keeps marker ids and clinic data paired;
	 * the redraw starts from tmpList, so it covers every page loaded so far.
	 */
	public void reDrawMarkers(){
		googleMap.clear();
		hashMap.clear();
		// A JSONException from one clinic ends the loop there, leaving markers drawn only for the
		// clinics before it.
		try {
			filterClinics();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	// Yellow: verified with an active promotion, blue: verified, red: not verified.
	public void filterClinics() throws JSONException {
		// Each clinic falls in exactly one category, and the if-chain picks the branch for the
		// current flag combination, so a clinic is drawn only if its own category's flag is on.
		// Example with verifiedOn and promoOn true and notVerifiedOn false: verified "1" with
		// promotion "active" gives yellow, verified "1" otherwise gives blue, and any other
		// verified value is skipped. With all three flags off, no branch matches and the map stays
		// empty.
		for (int i = 0; i < tmpList.size(); i++) {
			final JSONObject clinicObj = tmpList.get(i);
			// A clinic whose promotion is active but whose verified value is not "1" counts as not
			// verified and gets red.
			if(notVerifiedOn && verifiedOn && promoOn){
				LatLng ltlg = new LatLng(Double.parseDouble(clinicObj
						.getString("latitude")), Double.parseDouble(clinicObj
						.getString("longitude")));
				int marker_icon;
				if ((clinicObj.getString("verified")).equalsIgnoreCase("1") && (clinicObj
								.getString("promotion_status"))
								.equalsIgnoreCase("active")) {
					marker_icon = R.drawable.marker_yellow;
				} else if ((clinicObj.getString("verified"))
						.equalsIgnoreCase("1")) {
					marker_icon = R.drawable.marker_blue;
				} else {
					marker_icon = R.drawable.marker_red;
				}
				addMarker(clinicObj,ltlg,marker_icon);
			}else if(notVerifiedOn && verifiedOn){
				LatLng ltlg = new LatLng(Double.parseDouble(clinicObj
						.getString("latitude")), Double.parseDouble(clinicObj
						.getString("longitude")));
				if ((clinicObj.getString("verified"))
						.equalsIgnoreCase("1")
						&& (clinicObj.getString("promotion_status"))
								.equalsIgnoreCase("active")) {

				} else {
					int marker_icon;
					if ((clinicObj.getString("verified"))
							.equalsIgnoreCase("1")) {
						marker_icon = R.drawable.marker_blue;
						addMarker(clinicObj,ltlg,marker_icon);
					} else {
						marker_icon = R.drawable.marker_red;
						addMarker(clinicObj,ltlg,marker_icon);
					}
				}

			}else if(notVerifiedOn && promoOn){
				LatLng ltlg = new LatLng(Double.parseDouble(clinicObj
						.getString("latitude")), Double.parseDouble(clinicObj
						.getString("longitude")));
				int marker_icon;
				if ((clinicObj.getString("verified"))
						.equalsIgnoreCase("1")
						&& (clinicObj.getString("promotion_status"))
								.equalsIgnoreCase("active")) {
					marker_icon = R.drawable.marker_yellow;
					addMarker(clinicObj,ltlg,marker_icon);
				} else if ((clinicObj.getString("verified"))
						.equalsIgnoreCase("1")) {

				} else {
					marker_icon = R.drawable.marker_red;
					addMarker(clinicObj,ltlg,marker_icon);
				}

			}else if(verifiedOn && promoOn){
				LatLng ltlg = new LatLng(Double.parseDouble(clinicObj
						.getString("latitude")), Double.parseDouble(clinicObj
						.getString("longitude")));
				int marker_icon;
				if ((clinicObj.getString("verified"))
						.equalsIgnoreCase("1")
						&& (clinicObj.getString("promotion_status"))
								.equalsIgnoreCase("active")) {
					marker_icon = R.drawable.marker_yellow;
					addMarker(clinicObj,ltlg,marker_icon);
				} else if ((clinicObj.getString("verified")).equalsIgnoreCase("1")) {
					marker_icon = R.drawable.marker_blue;
					addMarker(clinicObj,ltlg,marker_icon);
				} else {

				}

			} else if(promoOn){
				LatLng ltlg = new LatLng(Double.parseDouble(clinicObj
						.getString("latitude")), Double.parseDouble(clinicObj
						.getString("longitude")));
				int marker_icon;
				if ((clinicObj.getString("verified"))
						.equalsIgnoreCase("1")
						&& (clinicObj.getString("promotion_status"))
								.equalsIgnoreCase("active")) {
					marker_icon = R.drawable.marker_yellow;
					addMarker(clinicObj,ltlg,marker_icon);
				} else {

				}
				
			} else if(verifiedOn){
				LatLng ltlg = new LatLng(Double.parseDouble(clinicObj
						.getString("latitude")), Double.parseDouble(clinicObj
						.getString("longitude")));
				if ((clinicObj.getString("verified"))
						.equalsIgnoreCase("1")
						&& (clinicObj.getString("promotion_status"))
								.equalsIgnoreCase("active")) {

				} else {
					int marker_icon;
					if ((clinicObj.getString("verified")).equalsIgnoreCase("1")) {
						marker_icon = R.drawable.marker_blue;
						addMarker(clinicObj,ltlg,marker_icon);
					} else {

					}
				}
								
			} else if(notVerifiedOn){
				LatLng ltlg = new LatLng(Double.parseDouble(clinicObj
						.getString("latitude")), Double.parseDouble(clinicObj
						.getString("longitude")));
				if ((clinicObj.getString("verified"))
						.equalsIgnoreCase("1")
						&& (clinicObj.getString("promotion_status"))
								.equalsIgnoreCase("active")) {

				} else {
					int marker_icon;
					if ((clinicObj.getString("verified")).equalsIgnoreCase("1")) {

					} else {
						marker_icon = R.drawable.marker_red;
						addMarker(clinicObj,ltlg,marker_icon);
					}
				}	
			}
		}
	}

	public void addMarker(JSONObject obj, LatLng ltlg,int marker) throws JSONException{
		// The title and snippet come from clinicName and address, which must be present or
		// getString throws before the marker is added; the new marker's id becomes the hashMap
		// key.
		Marker mMarker = googleMap.addMarker(new MarkerOptions()
					.position(ltlg)
					.title(obj.getString("clinicName"))
					.snippet(obj.getString("address"))
					.icon(BitmapDescriptorFactory.fromResource(
							marker)));
			hashMap.put(mMarker.getId(), obj);
		
	}
	
	/**
	 * Draws only findList, the page just fetched, with the same colour rules as the all-flags-on
	 * case of filterClinics and without checking the flags; it adds to the markers already on the
	 * map.
	 */
	public void addOnMap() throws JSONException {
		for (int i = 0; i < findList.size(); i++) {

			final JSONObject clinicObj = findList.get(i);
			LatLng ltlg = new LatLng(Double.parseDouble(clinicObj
					.getString("latitude")), Double.parseDouble(clinicObj
					.getString("longitude")));
			int marker_icon;

			if ((clinicObj.getString("verified")).equalsIgnoreCase("1") && (clinicObj
							.getString("promotion_status"))
							.equalsIgnoreCase("active")) {
				marker_icon = R.drawable.marker_yellow;
			} else if ((clinicObj.getString("verified"))
					.equalsIgnoreCase("1")) {
				marker_icon = R.drawable.marker_blue;
			} else {
				marker_icon = R.drawable.marker_red;
			}
	
			Marker mMarker = googleMap.addMarker(new MarkerOptions()
					.position(ltlg)
					.title(clinicObj.getString("clinicName"))
					.snippet(clinicObj.getString("address"))
					.icon(BitmapDescriptorFactory.fromResource(
							marker_icon)));
			hashMap.put(mMarker.getId(), clinicObj);
		}
		
	}

	public void fetchRecords(int page) {

		// Builds the request from domain_name plus the script path and query. Example: latitude
		// 40.5, longitude -3.7 and page 2 give latitude=40.5&longitude=-3.7&pagenumber=2.
		String url = getResources().getString(R.string.domain_name);
		url += "connectDB_android_1.2.php?latitude=" + latitude + "&longitude="
				+ longitude + "&pagenumber=" + page;
		DentistFinderWebService.get(url, null, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				// loadInProgress is true while a request is in flight; onMapReady, onCameraChange
				// and the poll all check it, so only one page is requested at a time.
				loadInProgress = true;
			}

			// A failure changes no state: findList is already empty, so onFinish draws nothing,
			// and because pageNo and canLoadMore stay as they were, the poll asks for the same
			// page again.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {

			}

			@Override
			public void onFinish() {
				try {
					// onFinish runs after both success and failure, so the flag is reset and the
					// current findList is drawn in either case, then emptied so it is drawn once.
					loadInProgress = false;
					addOnMap();
					findList.clear();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				if (response != null) {
					try {
						// The body must be a JSON object with a "Result" array; an unparsable body
						// is only logged, leaving pageNo and canLoadMore unchanged so the page is
						// retried.
						JSONObject result = new JSONObject(new String(response));
						JSONArray jsonArray = result.getJSONArray("Result");
						// Example: page 1 returns 20 clinics, so both lists grow by 20, pageNo
						// becomes 2 and polling continues; a later page with an empty Result sets
						// canLoadMore false, which stops all further requests.
						if (jsonArray.length() > 0) {
							findList.clear();
							for (int i = 0; i < jsonArray.length(); i++) {
								findList.add(jsonArray.getJSONObject(i));
								tmpList.add(jsonArray.getJSONObject(i));
							}
							canLoadMore = true;
							pageNo++;
						} else {
							canLoadMore = false;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Returns false so this listener never consumes a touch.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onMapReady(GoogleMap gm) {
		googleMap = gm;
		googleMap.setInfoWindowAdapter(new MyCustomInfoWindow());
		googleMap.setMyLocationEnabled(true);
		googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude,
				longitude)));
		googleMap.animateCamera(CameraUpdateFactory.zoomTo(cZoom));
		googleMap.getUiSettings().setZoomControlsEnabled(true);
		googleMap.setOnCameraChangeListener(this);
		googleMap.setOnInfoWindowClickListener(this);
		// Same guard as in onCameraChange and the poll, so a second request is not started while
		// one is pending or after the last page.
		if (!loadInProgress && canLoadMore) {
			fetchRecords(pageNo);
		}
		startAutoUpdate();
	}

	/**
	 * These four take a View, the signature of a layout click handler; the null check ignores taps
	 * that arrive before the map is ready.
	 */
	public void mapNormal(View v) {
		if (googleMap != null) googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
	}

	public void mapHybrid(View v) {
		if (googleMap != null) googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
	}

	public void mapTerrain(View v) {
		if (googleMap != null) googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
	}

	public void mapSatellite(View v) {
		if (googleMap != null) googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
	}

	/**
	 * Returning null from getInfoWindow makes the map keep its default frame and ask
	 * getInfoContents for the inner view.
	 */
	private class MyCustomInfoWindow implements GoogleMap.InfoWindowAdapter {

		/**
		 * Inflated once and reused for every marker, so each call sets every field and both
		 * visibility states; otherwise values from the previous marker would remain.
		 */
		private final View mymarkerview;

		MyCustomInfoWindow() {
			mymarkerview = getLayoutInflater().inflate(
					R.layout.custominfowindow, null);

		}

		@Override
		public View getInfoWindow(Marker marker) {
			return null;
		}

		@Override
		public View getInfoContents(Marker marker) {
			JSONObject clinicObj = hashMap.get(marker.getId());
			TextView tvTitle = ((TextView) mymarkerview
					.findViewById(R.id.clinic_title));
			try {
				tvTitle.setText("" + clinicObj.getString("clinicName"));
				TextView tvDoctor = ((TextView) mymarkerview
						.findViewById(R.id.doctor_name));
				tvDoctor.setText("" + clinicObj.getString("doctor"));
				TextView tvSnippet = ((TextView) mymarkerview
						.findViewById(R.id.address));
				tvSnippet.setText(clinicObj.getString("address"));
				ImageView promoImage = (ImageView) mymarkerview
						.findViewById(R.id.promo_available);
				if (clinicObj.getString("promotion_status").equalsIgnoreCase(
						"Active")) {
					promoImage.setVisibility(View.VISIBLE);
				} else {
					promoImage.setVisibility(View.INVISIBLE);
				}
				ImageView verifiedImage = (ImageView) mymarkerview
						.findViewById(R.id.verified);
				if (clinicObj.getString("verified").equalsIgnoreCase("1")) {
					verifiedImage.setVisibility(View.VISIBLE);
				} else {
					verifiedImage.setVisibility(View.INVISIBLE);
				}
				ImageView clinicImage = (ImageView) mymarkerview
						.findViewById(R.id.clinic_image);
				// The URL is domain_name + "/clinics/images/" + the clinicImage value; the app
				// icon shows while loading and if loading fails.
				String url = getString(R.string.domain_name) + "/clinics/images/"
						+ clinicObj.getString("clinicImage");

				Picasso.with(mContext).load(url).error(R.drawable.icon)
						.placeholder(R.drawable.icon).into(clinicImage);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return mymarkerview;
		}

	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// The bundle field is reused across clicks, so each key is overwritten with the latest
		// clinic; if "id" is missing, the error is logged and the other extras are still sent.
		JSONObject clinicObj = hashMap.get(marker.getId());
		try {
			bundle.putString("cid_click", clinicObj.getString("id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bundle.putString("activity_list", "FindDentist");
		bundle.putString("data", clinicObj.toString());
		// Coordinates go out as strings, the same form in which this activity reads its own
		// extras.
		bundle.putString("latitude", "" + latitude);
		bundle.putString("longitude", "" + longitude);
		Intent intent = new Intent(getApplicationContext(), ClickItemClinics.class);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The slide-out-right transition mirrors the slide-in-left used when opening screens from
		// here.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the poll that startAutoUpdate keeps posting.
		handler.removeCallbacksAndMessages(null);
	}

	public void backButton(View view) {
		onBackPressed();
	}

	public void searchButton(View view) {

		Intent intent = new Intent(mContext, LocateLocation.class);
		intent.putExtra("latitude", "" + latitude);
		intent.putExtra("longitude", "" + longitude);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		// Zoom is truncated, so 11.9 counts as 11. Example: from cZoom 12, zooming out to 10.6
		// sets cZoom to 10 and fetches a page; zooming back in to 11 fetches nothing, because 11
		// is not below 10.
		int zoom = (int) cameraPosition.zoom;
		if (zoom < cZoom) {
			cZoom = zoom;
			if (!loadInProgress && canLoadMore) {
				fetchRecords(pageNo);
			}
		}
	}

	// Polls for the next page every 3 seconds; shows the filters once all pages are loaded.
	public void startAutoUpdate() {
		// The task reposts itself every 3000 ms, even after the last page, until onDestroy. onFilters
		// makes the filter layout appear only once, and only after canLoadMore is false, so
		// filters are offered only when every page is in tmpList.
		handler.postDelayed(new Runnable() {
			public void run() {
				if (canLoadMore && !loadInProgress) {
					fetchRecords(pageNo);
				} else if(!canLoadMore && !onFilters){
					onFilters = true;
					findViewById(R.id.filter_layout).setVisibility(View.VISIBLE);
				}
				startAutoUpdate();
			}
		}, 3000);
	}
	
    public void googleAnalytics(){
    	// Sends one screen-view hit named "dentistlist" when the activity is created, and turns on
    	// exception reporting through this tracker.
    	mGaInstance = GoogleAnalytics.getInstance(LocateDentist.this);
        mGaTracker = mGaInstance.newTracker("UA-00000000-0");
        mGaTracker.enableExceptionReporting(true);
		mGaTracker.setScreenName("dentistlist");
		mGaTracker.send(new HitBuilders.AppViewBuilder().build());
    }

}
