/*
 * Lets the user pick a point on a Google map and passes its coordinates on to the dentist search
 * screen. onCreate shows a hint dialog and wires a location spinner whose entries are looked up as
 * string-array resources holding a latitude and longitude. When Play services are available and
 * the network is up, it also places a draggable marker at the coordinates from the launching
 * intent. Spinner selection, marker drag and the intent all write newLatitude and newLongitude,
 * which updateDone sends to SearchDentist. googleMap stays null without Play services, so map
 * handlers check it first.
 */
package com.galbevo.identistconnections;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galbevo.identistconnections.util.FontManager;

import java.util.Locale;

public class LocateLocation extends FragmentActivity {
	// Google Map
	GoogleMap googleMap = null;
	Context context = this;
	Context mContext = this;
	Marker marker;
	String latitude;
	String longitude;
	/**
	 * The currently chosen point, written by spinner selection, drag end and the intent, and read
	 * by updateDone.
	 */
	double newLatitude;
	double newLongitude;
	LatLng latLng;
	String title;
	String snippet;
	TextView mapLabel;
	Intent intent;
	Spinner countrySelector;
	Button backButton, doneButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locate_location);
		new InfoDialog(LocateLocation.this, "Message","Hold and Drag marker to point location to Locate Dentist!", "OK", android.R.drawable.ic_dialog_info).show();


		countrySelector = (Spinner) findViewById(R.id.spinner1);
		
		countrySelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int pos, long arg3) {

				String selectedValue = arg0.getItemAtPosition(pos).toString();
				// The prompt entry is skipped, so it never triggers a resource lookup. Without Play
				// services there is no map to mark.
				if (!selectedValue.equalsIgnoreCase("Select Location to Navigate") && googleMap != null) {
				Log.e("Selected Country", "" + selectedValue.toLowerCase(Locale.getDefault()).replace(" ", "_"));
			
				// Each location name maps to a string array resource holding its latitude and longitude
				int	result = getResources().getIdentifier(
						selectedValue.toLowerCase(Locale.getDefault()).replace(
								" ", "_"), "array",
						getPackageName());
				
				// For an entry such as "South Africa" the lookup name is south_africa; element 0
				// is parsed as latitude and element 1 as longitude.
				String[] latlng=getResources().getStringArray(result);
				latLng = new LatLng(Double.parseDouble(latlng[0]), Double.parseDouble(latlng[1]));
				// Only one marker exists at a time, so the previous one is removed before the new
				// one is added.
				if (marker != null) {
					marker.remove();
				}
				marker = googleMap.addMarker(new MarkerOptions()
				.position(latLng)
				.draggable(true)
				.title("Location")
				.snippet("Hold the marker to move")
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE)));
				// The chosen point is read back from the new marker so that done sends it even if
				// the user never drags.
				newLatitude = marker.getPosition().latitude;
				newLongitude = marker.getPosition().longitude;
				googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
				// Zoom 6 gives a wide regional view for a whole location, wider than the 12 used
				// for the intent's point.
				googleMap.animateCamera(CameraUpdateFactory.zoomTo(6));}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});



		backButton = (Button) findViewById(R.id.back_btn);
		doneButton = (Button)findViewById(R.id.done);
		backButton.setTypeface(FontManager.getTypeface(mContext,
				"fonts/fontawesome-webfont.ttf"));
		doneButton.setTypeface(FontManager.getTypeface(mContext,
				"fonts/fontawesome-webfont.ttf"));

		// Kept so the coordinate extras can be read once the map is ready.
		intent = getIntent();

		// Getting Google Play availability status
		int status = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getApplicationContext());

		// Showing status
		if (status != ConnectionResult.SUCCESS) { // Google Play Services are
													// not available

			int requestCode = 10;
			// Request code 10 identifies this dialog's resolution result.
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this,
					requestCode);
			dialog.show();

		} else { // Google Play Services are available

			// Getting reference to the SupportMapFragment of the layout
			SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.location_map);

			// Getting GoogleMap object from the fragment
			googleMap = fm.getMap();

			// Only the drop position is recorded; the camera then recentres on where the marker
			// landed.
			googleMap
					.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {

						@Override
						public void onMarkerDragStart(Marker marker) {
						}

						@Override
						public void onMarkerDragEnd(Marker marker) {
							newLatitude = marker.getPosition().latitude;
							newLongitude = marker.getPosition().longitude;
							googleMap.animateCamera(CameraUpdateFactory
									.newLatLng(marker.getPosition()));
						}

						@Override
						public void onMarkerDrag(Marker marker) {
						}
					});
			// A tap only pans the camera; it neither moves the marker nor changes the chosen
			// point.
			googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

				@Override
				public void onMapClick(LatLng latLng) {
					googleMap.animateCamera(CameraUpdateFactory
							.newLatLng(latLng));

				}
			});
			if (Globals.isNetworkAvailable(getApplicationContext())==true) {
				googleMap.setMyLocationEnabled(true);
			
			// The launcher must supply latitude and longitude extras as decimal strings;
			// parseDouble throws if either is absent or malformed.
			newLatitude = Double.parseDouble(intent.getStringExtra("latitude"));
			newLongitude = Double.parseDouble(intent.getStringExtra("longitude"));
			latLng = new LatLng(newLatitude, newLongitude);
					marker = googleMap.addMarker(new MarkerOptions()
					.position(latLng)
					.draggable(true)
					.title("Location")
					.snippet("Hold the marker to move")
					.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE)));
					googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
					googleMap.animateCamera(CameraUpdateFactory
							.zoomTo(12));

		}else{
			// Without a network no marker is placed and the intent's coordinates are not read.
			Globals.showSettingsAlert(this);
		}
		}

	}

	

	/**
	 * Takes a View so it can serve as a layout click handler; it shares the slide-out animation of
	 * onBackPressed.
	 */
	public void backButton(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The right-sliding transition plays as the activity finishes.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		finish();
		System.gc();
	}
	

	@Override
	protected void onStop() {
		super.onStop();
		
	}
	/**
	 * Coordinates travel as strings, for example 12.5 becomes "12.5"; this activity is not
	 * finished, so back returns to it.
	 */
	public void updateDone(View view){
		
			Intent intent = new Intent(mContext, SearchDentist.class);
			intent.putExtra("latitude", newLatitude+"");
			intent.putExtra("longitude", newLongitude+"");
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		  
		
	}
	
	
	/**
	 * Each map-type handler ignores clicks when no map exists.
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
}
