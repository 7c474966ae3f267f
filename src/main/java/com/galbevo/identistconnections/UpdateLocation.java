/*
 * Lets the user move a clinic's location on a map. It reads starting latitude and longitude
 * strings from the launching intent, places a draggable orange marker there, and stores the
 * marker's position whenever a drag ends. The drag listener and updateDone share the newLatitude
 * and newLongitude fields, so the result sent back holds whatever the last drag, or failing that
 * the intent, left in them. Every exit goes through onBackPressed, which plays the slide-out
 * animation.
 */
package com.galbevo.identistconnections;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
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

public class UpdateLocation extends FragmentActivity {

	Bundle extras;										// extras collection for the received values
	Intent intent;

	String title;
	String snippet;
	String latitude;
	String longitude;
	Button backButton;
	Button doneButton;
	Typeface font;
	TextView mapLabel;
	LatLng latLng;

	/** Global variable declaration **/
	Context context = this;				// Global form reference
	Context mContext = this;
	/**
	 * Coordinates returned by updateDone; they stay at 0.0 if neither the intent values nor a drag
	 * ever set them.
	 */
	double newLatitude;
	double newLongitude;
	
	GoogleMap googleMap = null;
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.update_location);
        
        // Alert dialog message to drag marker to desired location.
        
        new InfoDialog(UpdateLocation.this, "Message", "Hold and Drag marker to point Clinic location!", "OK", android.R.drawable.ic_dialog_info).show();
        
        // Custom font for symbol icons
        backButton = (Button)findViewById(R.id.back_btn);
        backButton.setTypeface(FontManager.getTypeface(mContext, "fonts/fontawesome-webfont.ttf"));
        
        doneButton = (Button)findViewById(R.id.done);
        doneButton.setTypeface(FontManager.getTypeface(mContext, "fonts/fontawesome-webfont.ttf"));
        
        // Custom font for title
    	font = Typeface.createFromAsset(getAssets(), "fonts/sourcesansproregular.ttf");
    	mapLabel = (TextView) findViewById(R.id.header_tag);
    	mapLabel.setTypeface(font);
        
        intent = getIntent();
        
        // Get Google Play Service
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());		//availability status of google play services to indicate at runtime.
		// googleMap is assigned only in the else branch, so the map type handlers do nothing
		// without Play services.
		if(status !=ConnectionResult.SUCCESS){
			// Request code handed to the Play services error dialog.
			int requestCode = 10;
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status,this, requestCode);
			dialog.show();
		}else{
			SupportMapFragment fm = 
					(SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.location_map);
			googleMap = fm.getMap();
			
			googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
		         
		         @Override
		         public void onMarkerDragStart(Marker marker) {
		         }
		         
		         @Override
		         public void onMarkerDragEnd(Marker marker) {
		         
		        	 // Only the final position of a drag is kept; the start and in-progress
		        	 // callbacks are empty, so intermediate positions are never recorded.
		        	 newLatitude = marker.getPosition().latitude;
		        	 newLongitude = marker.getPosition().longitude;
		        	 
		             googleMap.animateCamera
		            (CameraUpdateFactory.newLatLng(marker.getPosition()));
		         }
		         
		         @Override
		         public void onMarkerDrag(Marker marker) {
		          
		        	 
		         }
		      });
			
			// Tapping the map only recenters the camera; it neither moves the marker nor changes
			// the stored coordinates.
			googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
				
				@Override
				public void onMapClick(LatLng latLng) {
					googleMap.animateCamera
		            (CameraUpdateFactory.newLatLng(latLng));
					
				}
			});
			
			// The marker is added only when a network is reported; otherwise the settings alert is
			// shown and the map has no marker to drag.
			if(Globals.isNetworkAvailable(getApplicationContext())){
				try{
					googleMap.setMyLocationEnabled(true);
					// parseDouble throws on a missing or non-numeric extra, and the catch below
					// swallows it, so no marker is added; if latitude parses but longitude fails,
					// newLatitude keeps the parsed value while newLongitude stays 0.0.
					newLatitude = Double.parseDouble(intent.getStringExtra("latitude"));
					newLongitude = Double.parseDouble(intent.getStringExtra("longitude"));
					
					latLng = new LatLng(newLatitude, newLongitude);
					
					googleMap.addMarker(new MarkerOptions()
		            .position(latLng).draggable(true)
		            .title("Clinic Location")
		            .snippet("Hold the marker to move")
		            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE))
		        );
					// Centers on the marker at once, then animates the zoom to level 14.
					googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
					googleMap.animateCamera(CameraUpdateFactory.zoomTo(14));
				}catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				Globals.showSettingsAlert(this);
			}
		}
	}
	
	/**
	 * Click handler that leaves the screen the same way as the system back key.
	 */
	public void backButton(View view){
		onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		finish();
		System.gc();
	}
    

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * The coordinates are sent as strings built by concatenation with "", so 12.5 becomes "12.5";
	 * the caller gets result code 12 and a MESSAGE extra of "OK", then the activity closes through
	 * onBackPressed.
	 */
	public void updateDone(View view){
		Intent intent = new Intent();
		intent.putExtra("newLatitude", newLatitude+"");
		intent.putExtra("newLongitude", newLongitude+"");
		intent.putExtra("MESSAGE", "OK");
		setResult(12, intent);
		onBackPressed();
	}
	
	/**
	 * Each map-type handler does nothing when no map was obtained.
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
}
