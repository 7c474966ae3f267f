/*
 * Robolectric tests that walk the app as a user would: from the main menu, through the map's
 * clinic markers, to a clinic's details screen, then into its link, call, mail, directions and
 * reviews screens. AppHarness supplies the position and the stub server in setUp. The helpers
 * build each next screen from the intent the previous one started. The names and values asserted
 * are expected from the stub server's clinics. One test swaps in a failing server to check that a
 * review can be sent again after a failed post.
 */
package com.galbevo.identistconnections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** A clinic's details reached from the map, and the directions and reviews screens they open. */
@RunWith(RobolectricTestRunner.class)
public class ClinicDetailsTest {
	/**
	 * Filled on the first details call, so later calls in the same test reuse the loaded map
	 * instead of walking from the main menu again.
	 */
	private LocateDentist locate;

	@Before
	public void setUp() {
		// Grants the location permission and sets the position before any activity is built, so
		// IDentist finds the position in onCreate.
		AppHarness.startDevice();
		// the reviews screen's AsyncTasks run on the calling thread, so their answers are in once the looper idles
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void seedClinicShowsEveryFieldAndItsButtonsAct() {
		ClickItemClinics details = details("Seaside Smile Dental");
		assertEquals("Dr. Amina Qureshi", text(details, R.id.clinic_doctor));
		assertEquals("OPEN: 09:00 AM - 09:00 PM", text(details, R.id.open_timing));
		assertEquals("BREAK: 01:00 PM - 02:00 PM", text(details, R.id.break_timing));
		assertEquals("BREAK: 12:30 PM - 01:30 PM", text(details("Canal Road Dental Centre"), R.id.break_timing));
		int[] days = { R.id.click_Sun, R.id.click_M, R.id.click_T, R.id.click_W, R.id.click_TH, R.id.click_F, R.id.click_Sat };
		int green = details.getResources().getColor(R.color.dark_green);
		for (int d = 0; d < 7; d++) {
			TextView day = (TextView) details.findViewById(days[d]);
			// Index 0 is Sunday. Only Sunday is expected to lack both the green text and the
			// open-day background; the other six days have both.
			assertEquals("day " + d, d > 0, day.getCurrentTextColor() == green);
			assertEquals("day " + d, d > 0, shadowOf(day.getBackground()).getCreatedFromResId() == R.drawable.buttofline_detail);
		}
		assertEquals("14 Harbour Road, Block 2", text(details, R.id.clinic_address));
		assertEquals("Karachi, Sindh, Pakistan", text(details, R.id.city_state_country));
		assertEquals("021-3550-1002", text(details, R.id.texttel2));
		assertEquals("0300-1110001", text(details, R.id.texttelmbile));
		assertTrue(details.findViewById(R.id.fax).isShown());

		details.findViewById(R.id.specilal_details_button).performClick();
		assertEquals("1- General Dentistry\n2- Orthodontics\n3- Cosmetic Dentistry\n", dialogText(R.id.special_text_alert));
		details.findViewById(R.id.promotion_ins).performClick();
		// Each button's dialog becomes the latest dialog, so dialogText reads the one just opened.
		assertEquals("A free dental check-up and cleaning advice for new patients.", dialogText(R.id.d_textView3));

		details.findViewById(R.id.sp_browse_detail).performClick();
		// next consumes the started intent, so each call sees only the activity launched by the
		// click just before it.
		Intent link = next(details);
		assertEquals("https://seasidesmile.example", link.getStringExtra("link_address"));
		Open_links page = Robolectric.buildActivity(Open_links.class, link).setup().get();
		assertEquals("https://seasidesmile.example", shadowOf((WebView) page.findViewById(R.id.webView_links)).getLastLoadedUrl());

		details.findViewById(R.id.tphone1).performClick();
		Intent call = next(details);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:021-3550-1001"), call.getData());
		details.findViewById(R.id.fax).performClick();
		// The fax button starts a chooser whose wrapped intent carries the mail address.
		Intent mail = next(details).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("info@seasidesmile.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		details.findViewById(R.id.refer).performClick();
		Intent refer = next(details);
		assertEquals(Intent.ACTION_CHOOSER, refer.getAction());
		assertTrue(((Intent) refer.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("Seaside Smile Dental"));

		details.findViewById(R.id.add_to_picks).performClick();
		// The second add of the same clinic is reported as already among the picks.
		assertFalse(dialogText(R.id.alert_details).contains("Already"));
		details.findViewById(R.id.add_to_picks).performClick();
		assertTrue(dialogText(R.id.alert_details).contains("Already"));
	}

	@Test
	public void slotsAndSpecialtiesFallBackWhenValuesAreMissing() {
		ClickItemClinics noSecondPhone = details("Lighthouse Family Dentistry");
		// With no second phone stored, the second number label shows the mobile number, the fax
		// button is hidden, and mail is reached through the mphone button instead.
		assertEquals("0300-1110005", text(noSecondPhone, R.id.texttel2));
		assertFalse(noSecondPhone.findViewById(R.id.fax).isShown());
		noSecondPhone.findViewById(R.id.mphone).performClick();
		Intent mail = next(noSecondPhone).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("hello@lighthouse.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		ClickItemClinics bare = details("Palm Court Dental Studio");
		assertFalse(bare.findViewById(R.id.tphone2).isShown());
		assertFalse(bare.findViewById(R.id.promotion_ins).isShown());
		bare.findViewById(R.id.specilal_details_button).performClick();
		// With no specialties stored, the dialog shows a fallback text instead of a numbered list.
		assertEquals("All types of dentistry", dialogText(R.id.special_text_alert));
	}

	@Test
	public void directionsDrawTheRouteForAVerifiedClinicOnly() {
		ClickItemClinics verified = details("Seaside Smile Dental");
		verified.findViewById(R.id.get_directions).performClick();
		PromoMaps route = Robolectric.buildActivity(PromoMaps.class, next(verified)).setup().get();
		GoogleMap map = ((SupportMapFragment) route.getSupportFragmentManager().findFragmentById(R.id.promo_map)).getMap();
		// The route arrives from the network, so the looper runs until the first polyline is
		// drawn.
		AppHarness.waitFor(() -> !map.getPolylines().isEmpty());
		List<LatLng> points = map.getPolylines().get(0).getPoints();
		// The route starts at the harness position. A tolerance of 1e-5 degrees matches the
		// resolution of the encoded polyline points.
		assertEquals(AppHarness.LATITUDE, points.get(0).latitude, 1e-5);
		assertEquals(AppHarness.LONGITUDE, points.get(0).longitude, 1e-5);
		assertEquals(24.8612, points.get(points.size() - 1).latitude, 1e-5);
		assertEquals(67.0035, points.get(points.size() - 1).longitude, 1e-5);
		assertEquals("0.38 km", text(route, R.id.textView3));

		ClickItemClinics unverified = details("Palm Court Dental Studio");
		unverified.findViewById(R.id.get_directions).performClick();
		// A clinic that is not verified gets an information dialog and starts no route screen.
		assertTrue(ShadowDialog.getLatestDialog() instanceof InfoDialog);
		assertNull(shadowOf(unverified).getNextStartedActivity());
	}

	@Test
	public void postedReviewIsListedWithItsStarsOnTheNextVisit() throws Exception {
		ClickItemClinics details = details("Seaside Smile Dental");
		User_Reviews reviews = reviews(details);
		assertEquals(5, stars(row(reviews, "Gentle and quick, the clinic was spotless.")));
		assertEquals(4, stars(row(reviews, "Waited a little, but the treatment was good.")));

		reviews.findViewById(R.id.submitt).performClick();
		assertEquals("Fill all (*) fields!", dialogText(R.id.alert_details));
		assertFalse(reviews.isFinishing());

		// A unique text keeps this review identifiable even when the stub server still holds
		// reviews posted by earlier runs.
		String mine = "detailstest review " + System.nanoTime();
		((EditText) reviews.findViewById(R.id.name_text)).setText("detailstest");
		((EditText) reviews.findViewById(R.id.body_text)).setText(mine);
		reviews.findViewById(R.id.button4).performClick();
		// From here every request gets a 500 answer until startDevice brings the stub server back.
		AppHarness.failRequests();
		reviews.findViewById(R.id.submitt).performClick();
		AppHarness.waitFor(() -> "Email Not Sent Try Again".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reviews.isFinishing());
		// After the failure the form stays open with its submit button visible, so the same input
		// can be sent again.
		assertEquals(View.VISIBLE, reviews.findViewById(R.id.submitt).getVisibility());
		AppHarness.startDevice();
		// button1 is the last star choice before the successful submit, and the listed review
		// shows one star.
		reviews.findViewById(R.id.button1).performClick();
		reviews.findViewById(R.id.submitt).performClick();
		AppHarness.waitFor(reviews::isFinishing);
		assertEquals(1, stars(row(reviews(details), mine)));

		User_Reviews none = reviews(details("Palm Court Dental Studio"));
		assertTrue(none.findViewById(R.id.noReviews).isShown());
		// A clinic without reviews shows the empty-state view and an empty list.
		assertEquals(0, ((ViewGroup) none.findViewById(R.id.user_list)).getChildCount());
	}

	/** IDentist -> Find Dentist -> the clinic's marker on the map -> its info window clicked. */
	private ClickItemClinics details(String clinicName) {
		// First call only: waits until the menu has handled the promotions answer, shown by a
		// non-empty count, before opening the map screen.
		if (locate == null) {
			IDentist start = Robolectric.buildActivity(IDentist.class).setup().get();
			AppHarness.waitFor(() -> text(start, R.id.promotions_count).length() > 0);
			start.findViewById(R.id.finddentist).performClick();
			locate = Robolectric.buildActivity(LocateDentist.class, next(start)).setup().get();
		}
		GoogleMap map = ((SupportMapFragment) locate.getSupportFragmentManager().findFragmentById(R.id.promo_map)).getMap();
		AppHarness.waitFor(() -> {
			if (marker(map, clinicName) == null) // further pages come on the 3 s poll
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			return marker(map, clinicName) != null;
		});
		// Calls the map's info window listener directly, as a tap on the marker's window would.
		map.getOnInfoWindowClickListener().onInfoWindowClick(marker(map, clinicName));
		ClickItemClinics details = Robolectric.buildActivity(ClickItemClinics.class, next(locate)).setup().get();
		// Confirms the details screen opened for the requested clinic.
		assertEquals(clinicName, text(details, R.id.list_promo_clinic));
		return details;
	}

	private static User_Reviews reviews(ClickItemClinics details) {
		details.findViewById(R.id.user_rev).performClick();
		return Robolectric.buildActivity(User_Reviews.class, next(details)).setup().get();
	}

	private static Marker marker(GoogleMap map, String title) {
		for (Marker marker : map.getMarkers())
			if (title.equals(marker.getOptions().getTitle()))
				return marker;
		return null;
	}

	private static View row(User_Reviews reviews, String review) {
		ViewGroup list = (ViewGroup) reviews.findViewById(R.id.user_list);
		for (int i = 0; i < list.getChildCount(); i++)
			if (review.equals(text(list.getChildAt(i), R.id.tareef)))
				return list.getChildAt(i);
		// The failure message names the missing review text.
		throw new AssertionError("not listed: " + review);
	}

	private static int stars(View row) {
		// Counts the visible views among the five star views; three visible and two hidden give 3.
		int shown = 0;
		for (int id : new int[] { R.id.user_list_button1, R.id.user_list_button2, R.id.user_list_button3,
				R.id.user_list_button4, R.id.user_list_button5 })
			if (row.findViewById(id).getVisibility() == View.VISIBLE)
				shown++;
		return shown;
	}

	private static Intent next(Activity activity) {
		// Robolectric removes the intent it returns, and gives null when nothing else was started.
		// The unverified directions check relies on that null.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String dialogText(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Reads from the most recently shown dialog only.
		return text(dialog.getWindow().getDecorView(), id);
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
