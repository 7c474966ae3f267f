/*
 * Drives the map screens from the launcher activity against the harness device and server,
 * checking which clinic markers are drawn, in which colour, under which filter boxes, and where a
 * tapped info window leads. setUp reads the seed file into seed, keeping only clinics within half
 * a degree of the device in both latitude and longitude. assertDrawn compares a map's markers with
 * that expectation. pageAll advances the main looper in 3 s steps so a screen's paged loading
 * reaches its last page, and next moves between screens by building the activity that each started
 * intent names.
 */
package com.galbevo.identistconnections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Clinics near me, clinics near a chosen place, and the map types. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {
	/**
	 * Marker icon ids for the three clinic kinds: active promotion, verified, and not verified, in
	 * the same order as the three filter checkboxes.
	 */
	private static final int YELLOW = R.drawable.marker_yellow, BLUE = R.drawable.marker_blue, RED = R.drawable.marker_red;

	/** The seed clinics near the device, by name. */
	private final Map<String, Map<String, String>> seed = new HashMap<>();

	@Before
	public void setUp() throws Exception {
		AppHarness.startDevice();
		Map<String, String> clinic = new HashMap<>();
		// Holds the header of the section being read; the seed file is read as sections, each
		// opened by a line starting with "[" and followed by key=value lines.
		String block = "";
		List<String> lines = new ArrayList<>(Files.readAllLines(Paths.get("stubs/server/seed.txt")));
		// This sentinel header makes the last real section go through the same flush branch as
		// every earlier section.
		lines.add("[end]");
		// Lines starting with # or without = are skipped; the key is everything before the first
		// =, so a value may itself contain =.
		for (String line : lines) {
			if (line.startsWith("[")) {
				// A section is kept only if it is a clinic lying within 0.5 of the device in both
				// coordinates; one 0.3 off in latitude and 0.1 off in longitude is kept, one 0.6
				// off in either is dropped. Clinics with the same name overwrite each other.
				if (block.equals("[clinic]") && Math.abs(Double.parseDouble(clinic.get("latitude")) - AppHarness.LATITUDE) < 0.5
						&& Math.abs(Double.parseDouble(clinic.get("longitude")) - AppHarness.LONGITUDE) < 0.5)
					seed.put(clinic.get("clinicName"), clinic);
				block = line;
				// A fresh map for each section keeps one section's keys out of the next.
				clinic = new HashMap<>();
			} else if (line.contains("=") && !line.startsWith("#"))
				clinic.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
		}
	}

	@Test
	public void findDentistShowsEverySeedClinicOnceInItsColourFiltersAndInfoWindow() throws Exception {
		LocateDentist locate = findDentist();
		// Paging ends when the activity reports no further page and no load running.
		GoogleMap map = pageAll(locate, () -> !locate.canLoadMore && !locate.loadInProgress);
		assertEquals(View.VISIBLE, locate.findViewById(R.id.filter_layout).getVisibility());
		assertDrawn(map, YELLOW, BLUE, RED);

		int[] boxes = {R.id.promo_checkbox, R.id.verified_checkbox, R.id.not_verified_checkbox}, kinds = {YELLOW, BLUE, RED};
		// ticked runs through all 8 combinations, with bit b setting box b; for example ticked = 5
		// (binary 101) checks the promo and not-verified boxes and expects only yellow and red
		// markers.
		for (int ticked = 0; ticked < 8; ticked++) {
			List<Integer> shown = new ArrayList<>();
			for (int b = 0; b < 3; b++) {
				((CheckBox) locate.findViewById(boxes[b])).setChecked((ticked >> b & 1) == 1);
				if ((ticked >> b & 1) == 1)
					shown.add(kinds[b]);
			}
			assertDrawn(map, shown.toArray(new Integer[0]));
		}

		// Uses the last marker drawn; its title is the key into seed for the expected id and name.
		Marker marker = map.getMarkers().get(map.getMarkers().size() - 1);
		String name = marker.getOptions().getTitle();
		View window = map.getInfoWindowAdapter().getInfoContents(marker);
		assertEquals(name, ((TextView) window.findViewById(R.id.clinic_title)).getText().toString());
		map.getOnInfoWindowClickListener().onInfoWindowClick(marker);
		Intent details = shadowOf(locate).getNextStartedActivity();
		assertEquals(ClickItemClinics.class.getName(), details.getComponent().getClassName());
		// The details intent carries the clinic id as cid_click and the clinic's JSON as data.
		assertEquals(seed.get(name).get("id"), details.getStringExtra("cid_click"));
		assertEquals(name, new JSONObject(details.getStringExtra("data")).getString("clinicName"));
	}

	@Test
	public void searchShowsClinicsNearThePickedCountryOrTheDraggedMarker() throws Exception {
		LocateDentist locate = findDentist();
		locate.findViewById(R.id.search_btn).performClick();
		LocateLocation pick = next(locate, LocateLocation.class);
		GoogleMap pickMap = map(pick, R.id.location_map);
		Spinner countries = (Spinner) pick.findViewById(R.id.spinner1);
		for (int i = 0; i < countries.getCount(); i++)
			if (countries.getItemAtPosition(i).equals("Japan"))
				countries.setSelection(i);
		// Idling the main looper lets the spinner selection take effect before the marker is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pickMap.getMarkers().size());
		// Choosing Japan must leave exactly one marker, at this position.
		assertEquals(new LatLng(36.2, 138.25), pickMap.getMarkers().get(0).getPosition());

		pick.findViewById(R.id.done).performClick();
		SearchDentist japan = next(pick, SearchDentist.class);
		// No seed clinic is expected near that position, so paging completes with no markers.
		assertTrue(pageAll(japan, () -> !japan.canLoadMore && !japan.loadInProgress).getMarkers().isEmpty());

		// The pick screen is still alive, so its marker is dragged back to the device and Done is
		// pressed again, starting a second search from the same screen.
		Marker marker = pickMap.getMarkers().get(0);
		marker.setPosition(new LatLng(AppHarness.LATITUDE, AppHarness.LONGITUDE));
		pickMap.getOnMarkerDragListener().onMarkerDragEnd(marker);
		pick.findViewById(R.id.done).performClick();
		SearchDentist near = next(pick, SearchDentist.class);
		assertDrawn(pageAll(near, () -> !near.canLoadMore && !near.loadInProgress), YELLOW, BLUE, RED);
	}

	@Test
	public void mapTypeButtonsSetTheMapTypeOnEveryMapScreen() throws Exception {
		LocateDentist locate = findDentist();
		GoogleMap map = map(locate, R.id.promo_map);
		// Waits until the first markers are drawn before the map-type buttons are pressed.
		AppHarness.waitFor(() -> !map.getMarkers().isEmpty());
		assertMapTypes(locate, map);

		locate.findViewById(R.id.search_btn).performClick();
		LocateLocation pick = next(locate, LocateLocation.class);
		assertMapTypes(pick, map(pick, R.id.location_map));
		pick.findViewById(R.id.done).performClick();
		SearchDentist search = next(pick, SearchDentist.class);
		assertMapTypes(search, map(search, R.id.promo_map));

		// Falls back to the first marker if no blue one exists; otherwise the last blue marker is
		// used, and its details screen is expected to offer directions.
		Marker verified = map.getMarkers().get(0);
		for (Marker marker : map.getMarkers())
			if (marker.getOptions().getIcon().getResourceId() == BLUE)
				verified = marker;
		map.getOnInfoWindowClickListener().onInfoWindowClick(verified);
		ClickItemClinics details = next(locate, ClickItemClinics.class);
		details.findViewById(R.id.get_directions).performClick();
		PromoMaps directions = next(details, PromoMaps.class);
		assertMapTypes(directions, map(directions, R.id.promo_map));

		// A fresh launcher activity leads through registration to the update-location screen.
		IDentist start = Robolectric.buildActivity(IDentist.class).setup().get();
		start.findViewById(R.id.register).performClick();
		Registration registration = next(start, Registration.class);
		click(registration, "Update location");
		UpdateLocation update = next(registration, UpdateLocation.class);
		assertMapTypes(update, map(update, R.id.location_map));
	}

	@Test
	public void leavingAMapScreenLeavesNothingPolling() {
		// Passes the device coordinates as string extras.
		Intent near = new Intent().putExtra("latitude", "" + AppHarness.LATITUDE).putExtra("longitude", "" + AppHarness.LONGITUDE);
		for (Class<? extends FragmentActivity> type : List.of(LocateDentist.class, SearchDentist.class)) {
			ActivityController<? extends FragmentActivity> screen = Robolectric.buildActivity(type, near).setup();
			GoogleMap map = map(screen.get(), R.id.promo_map);
			AppHarness.waitFor(() -> !map.getMarkers().isEmpty());
			screen.get().findViewById(R.id.back_btn).performClick();
			// After Back and the whole lifecycle down to destroy, the looper is idled; no
			// scheduled task may remain, so the screen left no delayed work queued.
			screen.pause().stop().destroy();
			shadowOf(Looper.getMainLooper()).idle();
			// getNextScheduledTaskTime is Duration.ZERO when nothing is scheduled; the message
			// names the screen that failed.
			assertEquals(type.getSimpleName(), Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		}
	}

	private static LocateDentist findDentist() {
		IDentist start = Robolectric.buildActivity(IDentist.class).setup().get();
		start.findViewById(R.id.finddentist).performClick();
		return next(start, LocateDentist.class);
	}

	/**
	 * Takes the last activity started from from, which consumes that intent, checks that it
	 * targets type, and builds type through setup with the same intent so its extras reach the new
	 * screen.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static GoogleMap map(FragmentActivity activity, int id) {
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(id)).getMap();
	}

	/** Lets the 3 s poll run, each time once the page asked for is drawn, until the filters show. */
	private static GoogleMap pageAll(FragmentActivity activity, BooleanSupplier lastPageDone) {
		GoogleMap map = map(activity, R.id.promo_map);
		View filters = activity.findViewById(R.id.filter_layout);
		// drawn counts the markers seen after the previous round. Each round waits until more
		// markers appear or the last page is done, then advances 3 s so the next poll can ask for
		// a further page; after 20 rounds the assert fails if the filters are still hidden.
		int drawn = 0;
		for (int i = 0; i < 20 && filters.getVisibility() != View.VISIBLE; i++) {
			int before = drawn;
			AppHarness.waitFor(() -> map.getMarkers().size() > before || lastPageDone.getAsBoolean());
			drawn = map.getMarkers().size();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		}
		assertEquals(View.VISIBLE, filters.getVisibility());
		return map;
	}

	/** Each seed clinic of the given kinds is drawn once in its colour; no marker of another kind is. */
	private void assertDrawn(GoogleMap map, Integer... kinds) {
		Map<String, List<Integer>> drawn = new HashMap<>();
		for (Marker marker : map.getMarkers()) {
			// Every marker must be of one of the requested kinds; drawn collects each title's
			// icons, so a duplicate shows up as a list longer than one.
			int icon = marker.getOptions().getIcon().getResourceId();
			assertTrue(Arrays.asList(kinds).contains(icon));
			drawn.computeIfAbsent(marker.getOptions().getTitle(), name -> new ArrayList<>()).add(icon);
		}
		seed.forEach((name, clinic) -> {
			// Not verified gives red, verified with an active promotion gives yellow, any other
			// verified clinic blue. A clinic whose kind is filtered out must have no marker
			// (expected null); otherwise it must appear exactly once, as a one-element list.
			int icon = !clinic.get("verified").equals("1") ? RED
					: clinic.get("promotion_status").equals("active") ? YELLOW : BLUE;
			assertEquals(name, Arrays.asList(kinds).contains(icon) ? Arrays.asList(icon) : null, drawn.get(name));
		});
	}

	private static void assertMapTypes(FragmentActivity activity, GoogleMap map) {
		// Buttons and map types are paired by index, and the order ends on Normal.
		String[] buttons = {"Hybrid", "Terrain", "Satellite", "Normal"};
		int[] types = {GoogleMap.MAP_TYPE_HYBRID, GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_NORMAL};
		for (int i = 0; i < buttons.length; i++) {
			click(activity, buttons[i]);
			assertEquals(buttons[i], types[i], map.getMapType());
		}
	}

	private static void click(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// Exactly one view may match the text, so the click is unambiguous.
		assertEquals(text, 1, found.size());
		found.get(0).performClick();
	}
}
