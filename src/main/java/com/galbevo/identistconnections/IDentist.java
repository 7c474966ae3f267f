/*
 * Main menu that reads the device's last known position and, on start, downloads the promotions
 * near it into the promotions table and shows their count. Each screen a menu button opens
 * receives that position. Without the location permission, onCreate only asks for it, and a grant
 * recreates the activity so onCreate runs again. The count label is set only after a successful
 * download, so it stays empty until then.
 */
package com.galbevo.identistconnections;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.galbevo.database.Clinic;
import com.galbevo.database.DatabaseHelper;
import com.galbevo.database.PromotionDAO;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main menu. Every screen it opens gets the device's last known position as "latitude" and
 * "longitude" strings; on start the promotions near that position replace the promotions table.
 */
public class IDentist extends Activity {
	/**
	 * Null until a provider returns a last known position; openScreen refuses to navigate while it
	 * is null.
	 */
	Location location;
	TextView promotionsCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_identist);
		promotionsCount = (TextView) findViewById(R.id.promotions_count);

		if (checkSelfPermission(permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { permission.ACCESS_FINE_LOCATION }, 1);
			// Returning here skips the location lookup and the download.
			// onRequestPermissionsResult restarts the activity once the user grants access.
			return;
		}
		LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// Takes the first non-null last known position among the enabled providers; once one has
		// answered, later providers are not queried.
		for (String provider : manager.getProviders(true))
			if (location == null)
				location = manager.getLastKnownLocation(provider);

		if (location == null)
			Toast.makeText(this, "Location not available!", Toast.LENGTH_LONG).show();
		else if (Globals.isNetworkAvailable(this))
			fetchPromotions();
		else
			Globals.showSettingsAlert(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// recreate runs onCreate again, now past the permission check. A denial leaves the menu
		// without a position.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			recreate();
	}

	/** onClick of the four menu buttons. */
	public void openScreen(View v) {
		if (location == null) {
			Toast.makeText(this, "Location not available!", Toast.LENGTH_LONG).show();
			return;
		}
		int id = v.getId();
		// Any button other than the first three opens MyPicks. Coordinates travel as strings, so
		// 24.86 becomes "24.86".
		Intent intent = new Intent(this, id == R.id.finddentist ? LocateDentist.class
				: id == R.id.register ? Registration.class
				: id == R.id.promotions ? Promotions.class : MyPicks.class);
		intent.putExtra("latitude", "" + location.getLatitude());
		intent.putExtra("longitude", "" + location.getLongitude());
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

	private void fetchPromotions() {
		String url = getString(R.string.domain_name) + "promotions_android.php?latitude="
				+ location.getLatitude() + "&longitude=" + location.getLongitude();
		DentistFinderWebService.get(url, null, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				DatabaseHelper helper = new DatabaseHelper(getApplicationContext());
				try {
					// The body is parsed before the table is touched, so malformed JSON or a
					// missing Promotions key leaves the old promotions in place.
					JSONArray promotions = new JSONObject(new String(responseBody)).getJSONArray("Promotions");
					helper.createDataBase();
					helper.close();
					helper.openDataBase();
					SQLiteDatabase db = helper.getReadableDatabase();
					PromotionDAO promotionDAO = new PromotionDAO();
					// Old rows are cleared first. Each new row keeps the promotion's Cid as its id
					// and the whole JSON object as its details text.
					promotionDAO.deleteAll(db);
					for (int i = 0; i < promotions.length(); i++) {
						JSONObject promotion = promotions.getJSONObject(i);
						promotionDAO.addToPromotions(new Clinic(promotion.getInt("Cid"), promotion.toString()), db);
					}
					promotionsCount.setText("" + promotionDAO.getPromotionsCount(db));
				} catch (JSONException | IOException e) {
					e.printStackTrace();
				}
				// Closes the helper whether or not parsing and saving succeeded.
				helper.close();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(IDentist.this, "Promotions could not be loaded!", Toast.LENGTH_LONG).show();
			}
		});
	}
}
