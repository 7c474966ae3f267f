/*
 * Shows dental clinics near the latitude and longitude passed in the launching intent as colored
 * markers on a map, loading them page by page from a web service. Fetching begins only in
 * onMapReady, then a Handler poll every 3 seconds requests the next page while pages keep
 * arriving, and loadInProgress and canLoadMore gate every request. Each page lands in findList,
 * which is drawn once and cleared, and in tmpList, which keeps everything so the filter checkboxes
 * can redraw from it. hashMap links each marker id to its clinic JSON so the info window adapter
 * and the info-window tap, which opens ClickItemClinics, can find the clinic.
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

public class SearchDentist extends FragmentActivity implements View.OnTouchListener, OnMapReadyCallback, GoogleMap.OnCameraChangeListener, GoogleMap.OnInfoWindowClickListener{

	Intent intent;
	/**
	 * Holds only the most recent page: onSuccess replaces it, and onFinish draws it and then
	 * empties it.
	 */
	List<JSONObject> findList = new ArrayList<JSONObject>();
	/**
	 * Every clinic fetched so far, in arrival order; it is never cleared here, and it is what
	 * filterClinics redraws when a checkbox changes.
	 */
	List<JSONObject> tmpList = new ArrayList<JSONObject>();
	Button searchButton, backButton, promoListButton, verifiedButton, notVerifiedButton;
	CheckBox verifiedCheckBox, notVerifiedCheckBox, promoCheckBox;
	/**
	 * Search centre read from the intent's string extras; it is sent in every request URL and
	 * passed on to the detail screen.
	 */
	double latitude = 0.0, longitude = 0.0;
	String CID_clinic;
	Bundle bundle = new Bundle();
	GoogleMap googleMap = null;
	Context mContext = this;
	/**
	 * Set false once the server returns an empty Result array; after that no more pages are
	 * requested.
	 */
	boolean canLoadMore = true;
	/**
	 * True while a request is in flight: set in onStart and cleared in onFinish. Every fetch is
	 * guarded by !loadInProgress, so at most one request runs at a time.
	 */
	boolean loadInProgress = false;
	/**
	 * Next page to request, starting at 1 and advanced only when a page comes back with at least
	 * one clinic, so a failed request retries the same page.
	 */
	private int pageNo = 1;
	/**
	 * Lowest whole zoom level seen so far; it starts at the initial camera zoom of 10, and
	 * onCameraChange lowers it.
	 */
	private int cZoom = 10;
	private Handler handler = new Handler();
	/**
	 * Maps a marker id to the clinic object it was drawn from; it is cleared with the map in
	 * reDrawMarkers, so it only names markers on screen.
	 */
	HashMap<String, JSONObject> hashMap =  new HashMap<String, JSONObject>();
	/**
	 * One flag per checkbox: notVerifiedOn shows red markers, verifiedOn blue ones and promoOn
	 * yellow ones.
	 */
	boolean notVerifiedOn = true, verifiedOn = true, promoOn = true;
	/**
	 * Set once, when the filter layout is revealed, so the poll does not reveal it again.
	 */
	boolean onFilters = false;
	private Tracker mGaTracker;
	private GoogleAnalytics mGaInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_dentist_activity);
		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setTypeface(FontManager.getTypeface(mContext, "fonts/fontawesome-webfont.ttf"));
		// Filters
		notVerifiedButton = (Button) findViewById(R.id.not_verified_only);
		verifiedButton = (Button) findViewById(R.id.verified_only);
		promoListButton = (Button) findViewById(R.id.promo_only);
		notVerifiedButton.setTypeface(FontManager.getTypeface(mContext, "fonts/fontawesome-webfont.ttf"));
		verifiedButton.setTypeface(FontManager.getTypeface(mContext, "fonts/fontawesome-webfont.ttf"));
		promoListButton.setTypeface(FontManager.getTypeface(mContext, "fonts/fontawesome-webfont.ttf"));
		notVerifiedCheckBox = (CheckBox) findViewById(R.id.not_verified_checkbox);
		verifiedCheckBox = (CheckBox) findViewById(R.id.verified_checkbox);
		promoCheckBox = (CheckBox) findViewById(R.id.promo_checkbox);
		setCheckBoxListner();
		
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
		// Without Play Services the map is never requested, so onMapReady never runs, googleMap
		// stays null and no clinics are fetched.
		if(status!=ConnectionResult.SUCCESS){ // Google Play Services are not available
			int requestCode = 10;
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, requestCode);
			dialog.show();
		}else { // Google Play Services are available
			intent = getIntent();
			// The coordinates arrive as string extras, so they are parsed to doubles here.
			latitude =	Double.parseDouble(intent.getStringExtra("latitude"));
			longitude =	Double.parseDouble(intent.getStringExtra("longitude"));
			// Getting reference to the SupportMapFragment
			SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.promo_map);
			// Getting GoogleMap object from the fragment
			fm.getMapAsync(this);
		}
		// Google Analytics
		googleAnalytics();
	}
	
	public void setCheckBoxListner(){
		// Each checkbox only sets its own flag and redraws; the three listeners differ only in
		// which flag they set.
		notVerifiedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				if (isChecked) {
					notVerifiedOn = true;
					reDrawMarkers();
				}else{
					notVerifiedOn = false;
					reDrawMarkers();
				}
			}
		});
		verifiedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				if (isChecked) {
					verifiedOn = true;
					reDrawMarkers();
				}else{
					verifiedOn = false;
					reDrawMarkers();
				}
			}
		});
		promoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				if (isChecked) {
					promoOn = true;
					reDrawMarkers();
				}else{
					promoOn = false;
					reDrawMarkers();
				}
			}
		});
	}

	public void reDrawMarkers(){
		// The map and the marker index are cleared together, and then all of tmpList is redrawn
		// under the current flags.
		googleMap.clear();
		hashMap.clear();
		try {
			filterClinics();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void filterClinics() throws JSONException{
		// Color rule: verified "1" with promotion "active" is yellow, any other verified clinic is
		// blue, and everything else is red, so an unverified clinic with a promotion counts as
		// red.
		for(int i = 0; i < tmpList.size(); i++){
			JSONObject clinicObj;
			clinicObj = tmpList.get(i);
			// Each branch covers one combination of flags and skips the colors whose flag is off.
			// For example, with only verifiedOn and promoOn set, yellow and blue are drawn and red
			// is skipped. With all three flags off, no branch matches and nothing is drawn.
			if(notVerifiedOn && verifiedOn && promoOn){
				// Coordinates are parsed before the color test, so even a clinic that ends up
				// skipped is parsed. A JSONException from any clinic stops the loop and leaves the
				// clinics after it undrawn.
				LatLng ltlg = new LatLng(Double.parseDouble(clinicObj.getString("latitude")), Double.parseDouble(clinicObj.getString("longitude")));
				int marker_icon;
				if(clinicObj.getString("verified").equalsIgnoreCase("1") && clinicObj.getString("promotion_status").equalsIgnoreCase("active"))
					marker_icon = R.drawable.marker_yellow;
				else if(clinicObj.getString("verified").equalsIgnoreCase("1"))
					marker_icon = R.drawable.marker_blue;
				else
					marker_icon = R.drawable.marker_red;
				addMarker(clinicObj, ltlg, marker_icon);
			}else if(notVerifiedOn && verifiedOn){
				LatLng ltlg = new LatLng(Double.parseDouble(clinicObj.getString("latitude")), Double.parseDouble(clinicObj.getString("longitude")));
				int marker_icon;
				if(clinicObj.getString("verified").equalsIgnoreCase("1") && clinicObj.getString("promotion_status").equalsIgnoreCase("active"))
					continue;
				else if(clinicObj.getString("verified").equalsIgnoreCase("1"))
					marker_icon = R.drawable.marker_blue;
				else
					marker_icon = R.drawable.marker_red;
				addMarker(clinicObj, ltlg, marker_icon);
			}else if(notVerifiedOn && promoOn){
				LatLng ltlg = new LatLng(Double.parseDouble(clinicObj.getString("latitude")), Double.parseDouble(clinicObj.getString("longitude")));
				int marker_icon;
				if(clinicObj.getString("verified").equalsIgnoreCase("1") && clinicObj.getString("promotion_status").equalsIgnoreCase("active"))
					marker_icon = R.drawable.marker_yellow;
				else if(clinicObj.getString("verified").equalsIgnoreCase("1"))
					continue;
				else
					marker_icon = R.drawable.marker_red;
				addMarker(clinicObj, ltlg, marker_icon);
			}else if(verifiedOn && promoOn){
				LatLng ltlg = new LatLng(Double.parseDouble(clinicObj.getString("latitude")), Double.parseDouble(clinicObj.getString("longitude")));
				int marker_icon;
				if(clinicObj.getString("verified").equalsIgnoreCase("1") && clinicObj.getString("promotion_status").equalsIgnoreCase("active"))
					marker_icon = R.drawable.marker_yellow;
				else if(clinicObj.getString("verified").equalsIgnoreCase("1"))
					marker_icon = R.drawable.marker_blue;
				else
					continue;
				addMarker(clinicObj, ltlg, marker_icon);
			}else if(promoOn){
				LatLng ltlg = new LatLng(Double.parseDouble(clinicObj.getString("latitude")), Double.parseDouble(clinicObj.getString("longitude")));
				int marker_icon;
				if(clinicObj.getString("verified").equalsIgnoreCase("1") && clinicObj.getString("promotion_status").equalsIgnoreCase("active"))
					marker_icon = R.drawable.marker_yellow;
				else
					continue;
				addMarker(clinicObj, ltlg, marker_icon);
			}else if(verifiedOn){
				LatLng ltlg = new LatLng(Double.parseDouble(clinicObj.getString("latitude")), Double.parseDouble(clinicObj.getString("longitude")));
				int marker_icon;
				if(clinicObj.getString("verified").equalsIgnoreCase("1") && clinicObj.getString("promotion_status").equalsIgnoreCase("active"))
					continue;
				else if(clinicObj.getString("verified").equalsIgnoreCase("1"))
					marker_icon = R.drawable.marker_blue;
				else
					continue;
				addMarker(clinicObj, ltlg, marker_icon);
			}else if(notVerifiedOn){
				LatLng ltlg = new LatLng(Double.parseDouble(clinicObj.getString("latitude")), Double.parseDouble(clinicObj.getString("longitude")));
				int marker_icon;
				if(clinicObj.getString("verified").equalsIgnoreCase("1") && clinicObj.getString("promotion_status").equalsIgnoreCase("active"))
					continue;
				else if(clinicObj.getString("verified").equalsIgnoreCase("1"))
					continue;
				else
					marker_icon = R.drawable.marker_red;
				addMarker(clinicObj, ltlg, marker_icon);
			}
		}
	}
	
	public void addMarker(JSONObject obj, LatLng ltlg, int marker) throws JSONException{
		Marker mMarker = googleMap.addMarker(new MarkerOptions().position(ltlg)
              .title(obj.getString("clinicName"))
              .snippet(obj.getString("address"))
              .icon(BitmapDescriptorFactory.fromResource(marker)));
		// Indexing by marker id lets the info window and the tap handler get back to the clinic
		// object.
		hashMap.put(mMarker.getId(), obj);
	}

	/**
	 * Draws the latest page with the same color rule as filterClinics but ignores the checkbox
	 * flags, so every clinic on a new page appears whatever the filters say.
	 */
	public void addOnMap() throws JSONException{
		for(int i = 0; i < findList.size(); i++){
			JSONObject clinicObj;
			clinicObj = findList.get(i);
			LatLng ltlg = new LatLng(Double.parseDouble(clinicObj.getString("latitude")), Double.parseDouble(clinicObj.getString("longitude")));
			int marker_icon;
			if(clinicObj.getString("verified").equalsIgnoreCase("1") && clinicObj.getString("promotion_status").equalsIgnoreCase("active"))
				marker_icon = R.drawable.marker_yellow;
			else if(clinicObj.getString("verified").equalsIgnoreCase("1"))
				marker_icon = R.drawable.marker_blue;
			else
				marker_icon = R.drawable.marker_red;
			Marker mMarker = googleMap.addMarker(new MarkerOptions().position(ltlg)
					.title(clinicObj.getString("clinicName"))
					.snippet(clinicObj.getString("address"))
					.icon(BitmapDescriptorFactory.fromResource(marker_icon)));
			hashMap.put(mMarker.getId(), clinicObj);
		}
	}

	public void fetchRecords(final int page){
		String url = getResources().getString(R.string.domain_name);
		// For example, page 3 gives the configured domain followed by this path and
		// "&pagenumber=3"; the coordinates are appended in Java's default double formatting.
		url = url + "connectDB_android_1.2.php?latitude="+latitude+"&longitude="+longitude+"&pagenumber="+page;

		// The handler's callbacks run in the order onStart, then onSuccess or onFailure, then
		// onFinish, so findList is filled before onFinish draws it.
		DentistFinderWebService.get(url, null, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				// called before request is started
				super.onStart();
				loadInProgress = true;
			}

			@Override
			public void onFinish(){
				try {
					// onFinish runs after success and after failure alike, so the guard is
					// released either way before findList is drawn, then emptied so it is drawn once.
					loadInProgress = false;
					addOnMap();
					findList.clear();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				if(response != null){
					JSONArray jsonArray;
					try {
						// A body that is not JSON, or that lacks Result, lands in the catch and
						// leaves every field unchanged, so the poll asks for the same page again.
						JSONObject jsonObject = new JSONObject(new String(response));
						jsonArray = jsonObject.getJSONArray("Result");
						// A non-empty page replaces findList, is appended to tmpList and advances
						// pageNo; an empty page ends paging.
						if(jsonArray.length() > 0){
							findList.clear();
							for (int i = 0; i < jsonArray.length(); i++){
								findList.add(jsonArray.getJSONObject(i));
								tmpList.add(jsonArray.getJSONObject(i));
							}
							canLoadMore = true; pageNo++;
						}else if(jsonArray.length() <= 0){
							canLoadMore = false;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// Leaves pageNo and canLoadMore untouched, so the next poll tick asks for the same
			// page again.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}

	@Override
	public void onMapReady(GoogleMap gm) {
		// The map arrives here asynchronously; storing it before any fetch means addOnMap has a
		// map to draw on.
		googleMap = gm;
		googleMap.setInfoWindowAdapter(new MyCustomInfoWindow());
		googleMap.setMyLocationEnabled(true);
		// Centres the camera on the search coordinates, then animates to cZoom, which starts at
		// 10.
		googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
		googleMap.animateCamera(CameraUpdateFactory.zoomTo(cZoom));
		googleMap.getUiSettings().setZoomControlsEnabled(true);
		googleMap.setOnCameraChangeListener(this);
		googleMap.setOnInfoWindowClickListener(this);
		// Call fetch records
		if(!loadInProgress && canLoadMore)
			fetchRecords(pageNo);
		// Start auto update
		startAutoUpdate();
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Every marker drawn by addMarker or addOnMap is put in hashMap, which is emptied only
		// together with the map.
		JSONObject clinicObj = hashMap.get(marker.getId());
		try {
			// bundle is a field reused across clicks, so each tap overwrites the same keys.
			bundle.putString("cid_click", clinicObj.getString("id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bundle.putString("activity_list","FindDentist");
		bundle.putString("data",clinicObj.toString());
		bundle.putString("latitude", latitude+"");
		bundle.putString("longitude", longitude+"");
		Intent intent = new Intent(getApplicationContext(), ClickItemClinics.class);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	public void backButton(View view){
		this.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the poll that startAutoUpdate keeps posting.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Reschedules itself every 3000 ms until onDestroy. While pages keep arriving, each tick fetches
	 * the next page. After the empty page, the filter layout is shown once.
	 */
	public void startAutoUpdate(){
		handler.postDelayed(new Runnable() {
			public void run() {
				if(canLoadMore && !loadInProgress)
					fetchRecords(pageNo);
				else if(!canLoadMore && !onFilters){
					onFilters = true;
					findViewById(R.id.filter_layout).setVisibility(View.VISIBLE);
				}
				// Rescheduling is unconditional, so the poll keeps ticking after paging ends,
				// doing nothing once the filters are shown, until onDestroy removes it.
				startAutoUpdate();
			}
		}, 3000);	 
	}
	
	public void googleAnalytics(){
		// Gets the shared Google Analytics instance, creates a tracker that also reports uncaught
		// exceptions, and sends one screen view for this screen.
		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");
		mGaTracker.enableExceptionReporting(true);
		mGaTracker.setScreenName("SearchDentist");
		mGaTracker.send(new HitBuilders.AppViewBuilder().build());
	}

	/**
	 * Returning null from getInfoWindow keeps the map's default info window frame, which
	 * getInfoContents fills in.
	 */
	private class MyCustomInfoWindow implements GoogleMap.InfoWindowAdapter {

		/**
		 * Inflated once and refilled for every marker, so each call overwrites the previous
		 * clinic's values.
		 */
		private final View mymarkerview = getLayoutInflater().inflate(R.layout.custominfowindow, null);

		@Override
		public View getInfoWindow(Marker marker) {
			return null;
		}

		@Override
		public View getInfoContents(Marker marker) {
			JSONObject clinicObj = hashMap.get(marker.getId());
			TextView tvTitle = ((TextView)mymarkerview.findViewById(R.id.clinic_title));
			try {
				tvTitle.setText(""+clinicObj.getString("clinicName"));
				TextView tvDoctor = ((TextView)mymarkerview.findViewById(R.id.doctor_name));
				tvDoctor.setText(""+clinicObj.getString("doctor"));
				TextView tvSnippet = ((TextView)mymarkerview.findViewById(R.id.address));
				tvSnippet.setText(clinicObj.getString("address"));
				ImageView promoImage = ((ImageView)mymarkerview.findViewById(R.id.promo_available));
				// The comparison ignores case, so both "Active" and "active" show the promotion
				// badge.
				if(clinicObj.getString("promotion_status").equalsIgnoreCase("Active"))
					promoImage.setVisibility(View.VISIBLE);
				else
					promoImage.setVisibility(View.INVISIBLE);
				ImageView verifiedImage = ((ImageView)mymarkerview.findViewById(R.id.verified));
				if(clinicObj.getString("verified").equalsIgnoreCase("1"))
					verifiedImage.setVisibility(View.VISIBLE);
				else
					verifiedImage.setVisibility(View.INVISIBLE);
				ImageView clinicImage = ((ImageView)mymarkerview.findViewById(R.id.clinic_image));
				String url = getString(R.string.domain_name)+"/clinics/images/"+clinicObj.getString("clinicImage");
				// Picasso shows the app icon while the image loads, and keeps showing it if the
				// load fails.
				Picasso.with(mContext).load(url).error(R.drawable.icon).placeholder(R.drawable.icon).into(clinicImage);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return mymarkerview;
		}
	}

	/**
	 * Each map-type switch does nothing until onMapReady has stored the map.
	 */
	public void mapNormal(View v){
		if (googleMap != null) googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
	}
	public void mapHybrid(View v){
		if (googleMap != null) googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
	}
	public void mapTerrain(View v){
		if (googleMap != null) googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
	}
	public void mapSatellite(View v){
		if (googleMap != null) googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
	}
	
	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		// Check if zoom level decreased then call fetch records
		if((int)cameraPosition.zoom < cZoom){
			cZoom = (int)cameraPosition.zoom;
			if(!loadInProgress && canLoadMore)
				fetchRecords(pageNo);
		}
	}
}
