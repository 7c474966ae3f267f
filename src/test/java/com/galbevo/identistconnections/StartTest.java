/*
 * Robolectric tests for the app's menu activity (IDentist) and the screens it opens. Each test
 * builds the menu through start(), which gives AppHarness.startDevice the coordinates before the
 * activity is created and then waits until the promotions count is filled in. click() presses a
 * view and returns the Intent that activity started. A test can then check where a button leads
 * and build the next screen from that same Intent. The last test follows one clinic from a map
 * marker, through its details screen, into My Picks and out again.
 */
package com.galbevo.identistconnections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start screen and My Picks. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private static IDentist start() {
		return start(AppHarness.LATITUDE, AppHarness.LONGITUDE);
	}

	private static IDentist start(double latitude, double longitude) {
		AppHarness.startDevice(latitude, longitude);
		IDentist menu = Robolectric.buildActivity(IDentist.class).setup().get();
		TextView count = (TextView) menu.findViewById(R.id.promotions_count);
		// Polls until the count has text, so callers read the filled-in count rather than an empty
		// view.
		AppHarness.waitFor(() -> count.getText().length() > 0);
		return menu;
	}

	private static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Null when the click started no activity; withoutAPositionNothingOpens relies on this.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void menuShowsPromotionsNearbyAndOpensEachScreenWithThePosition() throws Exception {
		IDentist menu = start();
		// Asks the server directly with the same position; the \A delimiter makes next() return
		// the whole response body at once.
		String answer = new Scanner(new URL(menu.getString(R.string.domain_name) + "promotions_android.php?latitude="
				+ AppHarness.LATITUDE + "&longitude=" + AppHarness.LONGITUDE).openStream()).useDelimiter("\\A").next();
		int nearby = new JSONObject(answer).getJSONArray("Promotions").length();
		assertTrue(nearby > 0);
		assertEquals("" + nearby, ((TextView) menu.findViewById(R.id.promotions_count)).getText().toString());

		int[] buttons = { R.id.finddentist, R.id.register, R.id.promotions, R.id.mypicks };
		Class<?>[] screens = { LocateDentist.class, Registration.class, Promotions.class, MyPicks.class };
		for (int i = 0; i < buttons.length; i++) {
			Intent intent = click(menu, buttons[i]);
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			// Positions travel as String extras, so the doubles are compared as text.
			assertEquals("" + AppHarness.LATITUDE, intent.getStringExtra("latitude"));
			assertEquals("" + AppHarness.LONGITUDE, intent.getStringExtra("longitude"));
		}

		// A second position far from the default one, where no promotion is expected to be in
		// range.
		IDentist far = start(36.2, 138.25);
		assertEquals("0", ((TextView) far.findViewById(R.id.promotions_count)).getText().toString());
	}

	@Test
	public void withoutAPositionNothingOpens() {
		// Only the permission is granted and AppHarness.startDevice is never called, so the menu
		// starts with no position.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		IDentist menu = Robolectric.buildActivity(IDentist.class).setup().get();
		assertEquals("Location not available!", ShadowToast.getTextOfLatestToast());
		assertNull(click(menu, R.id.finddentist));
	}

	@Test
	public void clinicAddedFromItsDetailsIsListedOpensAndIsDeleted() {
		IDentist menu = start();
		LocateDentist map = Robolectric.buildActivity(LocateDentist.class, click(menu, R.id.finddentist)).setup().get();
		com.google.android.gms.maps.GoogleMap googleMap = ((SupportMapFragment) map.getSupportFragmentManager()
				.findFragmentById(R.id.promo_map)).getMap();
		AppHarness.waitFor(() -> !googleMap.getMarkers().isEmpty());
		Marker nearest = googleMap.getMarkers().get(0);
		// Fires the listener that the map screen registered, as a tap on the info window would,
		// and builds the details screen from the Intent it starts.
		googleMap.getOnInfoWindowClickListener().onInfoWindowClick(nearest);
		ClickItemClinics details = Robolectric.buildActivity(ClickItemClinics.class,
				shadowOf(map).getNextStartedActivity()).setup().get();
		details.findViewById(R.id.add_to_picks).performClick();
		assertEquals("Clinic has added in 'My Picks'",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_details)).getText().toString());

		MyPicks picks = Robolectric.buildActivity(MyPicks.class, click(menu, R.id.mypicks)).setup().get();
		ListView list = (ListView) picks.findViewById(R.id.mypicks_listView);
		assertEquals(1, list.getAdapter().getCount());
		// Row 0 is built with no recycled view; the same row's delete button is pressed at the
		// end.
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals(nearest.getOptions().getTitle(),
				((TextView) row.findViewById(R.id.find_clinic_name)).getText().toString());

		shadowOf(list).performItemClick(0);
		Intent opened = shadowOf(picks).getNextStartedActivity();
		// The item click must mark its Intent as coming from My Picks.
		assertEquals("MyPicks", opened.getStringExtra("activity_list"));
		ClickItemClinics again = Robolectric.buildActivity(ClickItemClinics.class, opened).setup().get();
		assertEquals(nearest.getOptions().getTitle(),
				((TextView) again.findViewById(R.id.list_promo_clinic)).getText().toString());

		// The count must reach 0 through the adapter that was already read, so the delete has to
		// update that adapter itself.
		row.findViewById(R.id.delete_mypick_button).performClick();
		assertEquals(0, list.getAdapter().getCount());
	}
}
