/*
 * Shows a map centred on the "clatitude"/"clongitude" point from the launching intent, with a blue
 * marker at the "latitude"/"longitude" point. It then asks a directions web service, whose URL is
 * R.string.map_url, for a route between the two points. onCreate checks Play Services and then the
 * network before it touches the map, and it calls drawPolyline at its end in both branches.
 * drawPolyline's async success handler puts the route distance into distanceText and passes the
 * encoded overview path to addPolyline, which draws on the googleMap field set in onCreate. The
 * four map-type handlers switch the map layer only once that field is non-null.
 */
package com.galbevo.identistconnections;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.galbevo.identistconnections.util.FontManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Silences the deprecation warnings from GooglePlayServicesUtil and SupportMapFragment.getMap.
 */
@SuppressWarnings("deprecation")
public class PromoMaps extends FragmentActivity {

	TextView distanceText = null, clinicName = null;
	GoogleMap googleMap = null;
	LatLng latLng = null;
	/**
	 * Holds "lat,lng" text built in onCreate and sent by drawPolyline as the origin parameter; it
	 * stays null when Play Services is unavailable, because it is only assigned in the success
	 * branch.
	 */
	String origion;
	String destination;
	String polylineCode = null, distance = null;
	Intent intent;
	Bundle bundle = new Bundle();
	Typeface face_1,face_2;
	Button backButton;
	Context mContext=this;

	/*---------------------- Analytics Implementation---------------------*/
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.clinic_map);

		googleAnalytics();

		face_1 = Typeface.createFromAsset(getAssets(),
				"fonts/sourcesansprolight.ttf");

		face_2 = Typeface.createFromAsset(getAssets(),
				"fonts/sourcesansproregular.ttf");

		distanceText = (TextView) findViewById(R.id.textView3);
		distanceText.setTypeface(face_1);

		clinicName = (TextView) findViewById(R.id.find_clinic_name);
		clinicName.setTypeface(face_1);

		int status = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getApplicationContext());

		// Any status other than SUCCESS shows the Play Services error dialog, and none of the map
		// set-up in the else branch runs.
		if (status != ConnectionResult.SUCCESS) { // Google Play Services are
													// not available

			int requestCode = 10;
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this,
					requestCode);
			dialog.show();
			 
		} else {

			intent = getIntent();
			extras = intent.getExtras();
			// String concatenation joins the two extras, so "12.5" and "80.1" give "12.5,80.1",
			// and a missing extra yields the text "null" in its place.
			origion = intent.getStringExtra("clatitude") + ","
					+ intent.getStringExtra("clongitude");
			destination = intent.getStringExtra("latitude") + ","
					+ intent.getStringExtra("longitude");
			
			bundle.putString("cid_click", intent.getStringExtra("cid"));

			Log.d("Play", "---Service Enabled----");

			// Getting reference to SupportMapFragment of the layout
			SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.promo_map);

			// Getting GoogleMap object from the fragment
			googleMap = fm.getMap();

			if (Globals.isNetworkAvailable(PromoMaps.this)) {

				// Enabling MyLocation Layer of Google Map
				googleMap.setMyLocationEnabled(true);

				// A missing coordinate extra makes Double.valueOf or parseDouble throw; the catch
				// only logs it, so the camera, marker and both labels may be left unset.
				try {

					latLng = new LatLng(Double.valueOf(extras
							.getString("clatitude")),
							Double.valueOf(extras.getString("clongitude")));
					// The camera is centred first so that the zoom animation to level 12 is
					// applied around the origin point.
					googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));

					// Zoom in the Google Map
					googleMap.animateCamera(CameraUpdateFactory.zoomTo(12));

					googleMap
							.addMarker(new MarkerOptions()
									.position(
											new LatLng(Double
													.parseDouble(extras
															.getString("latitude")),
													Double.parseDouble(extras
															.getString("longitude"))))
									.title("")
									.snippet("")
									.icon(BitmapDescriptorFactory
											.fromResource(R.drawable.marker_blue)));
					// Shows the distance passed in by the caller until a successful route response
					// replaces it with the route's own distance text.
					distanceText.setText(extras.getString("distance"));
					clinicName.setText(extras.getString("clinicName"));
				} catch (Exception e) {
					Log.e("Exception in Maps", " : " + e);
				}

			} else {
				Globals.showSettingsAlert(PromoMaps.this);
			}

		}
		backButton=(Button)findViewById(R.id.back_btn);
        backButton.setTypeface(FontManager.getTypeface(mContext, "fonts/fontawesome-webfont.ttf"));
		// Runs after either branch above, so the route request is sent even when the Play Services
		// dialog was shown.
		drawPolyline();

	}

	@Override
	public void onBackPressed() {
        super.onBackPressed();
        // The slide-right animation is set after super.onBackPressed so it applies to this
        // screen's closing transition.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        finish();
    }

    /**
     * The View parameter gives this method the signature Android needs for a click handler named
     * in a layout.
     */
    public void backButton(View btn){
    	 onBackPressed();	  
    }

	public void googleAnalytics() {
		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");
		mGaTracker.enableExceptionReporting(true);
		mGaTracker.setScreenName("clinic_map");
	}

	/**
	 * The null check keeps the map-type buttons from acting before a map object has been obtained.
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



	public void drawPolyline() {
		
		String polyUrl=getResources().getString(R.string.map_url);
		
		
		// Sends origin and destination as the "lat,lng" strings built in onCreate, with sensor set
		// to "false".
		RequestParams params=new RequestParams();
          params.put("origin",origion);
          params.put("destination", destination);
          params.put("key", "");
          params.put("sensor","false");
		DentistFinderWebService.get(polyUrl, params, new AsyncHttpResponseHandler(){
			
			 
			@Override
			public void onStart() {
				super.onStart();
				
			}

			@Override
			public void onFinish() {
				super.onFinish();
				
			}

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				
				// Decodes the response body with the platform default charset before it is parsed
				// as JSON.
				String myRespone=new String(arg2);
				Log.e("Re", ""+new String(arg2));
				
				JSONObject jObject;
				if(myRespone!=null){
					try {
						jObject = new JSONObject(myRespone);
						JSONArray routesArray = jObject.getJSONArray("routes");
						// Only the first route and its first leg are read. An empty "routes" array
						// throws, and the catch below says so, so no line is drawn.
						JSONObject routes = routesArray.getJSONObject(0);
						JSONArray legs = routes.getJSONArray("legs");
						JSONObject overview_polyline = routes
								.getJSONObject("overview_polyline");
						JSONObject distance = legs.getJSONObject(0)
								.getJSONObject("distance");
						
						// Replaces the caller-supplied distance with the first leg's distance
						// "text" field from the response.
						PromoMaps.this.distanceText.setText(distance.getString("text"));
						
						// Passes the encoded "points" string of the route's overview polyline on
						// to be decoded and drawn.
						addPolyline(overview_polyline.getString("points"));
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mContext, "Sorry! Error occured",Toast.LENGTH_SHORT).show();
					}
				}
				
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			// Any HTTP or network failure only shows a short toast, so no route is drawn and the
			// distance text keeps its earlier value.
			Toast.makeText(mContext, "Sorry! Error occured",Toast.LENGTH_SHORT).show();
		}
	});
	}
		
	/**
	 * Decodes the encoded path into points with PolylineDecoder, then draws it on googleMap as a
	 * red, geodesic line of width 5.
	 */
	public void addPolyline(String result) {

		googleMap.addPolyline(new PolylineOptions()
				.addAll(PolylineDecoder.decodePoly(result)).width(5)
				.color(Color.RED).geodesic(true));

	}

}
