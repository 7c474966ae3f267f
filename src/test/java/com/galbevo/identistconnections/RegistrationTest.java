/*
 * Tests the clinic registration form reached from the launcher activity by driving its child
 * screens by hand: the update-location map, the gallery pick, the time pickers and the specialties
 * list. Each child is built from the intent the form started for a result, and its result code and
 * intent go back through receiveResult, which is how values reach the form. The first test
 * registers a clinic at POINT and then opens a fresh map screen there, checking the stored days,
 * times, specialties and the served picture. The other tests check the warning dialogs and the
 * toast shown for a refused submit.
 */
package com.galbevo.identistconnections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;
import org.robolectric.shadows.ShadowToast;

/** Registering a clinic. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
	/** Over 100 km from the device and the seed clinics, so only this class's clinic is near it. */
	private static final LatLng POINT = new LatLng(25.396, 68.3578);

	@Test
	public void registeredClinicIsFoundUnverifiedNearItsPointWithItsPicture() throws Exception {
		Registration form = open();
		// The latitude field is already filled before any location is chosen.
		assertEquals("24.86", text(form, R.id.reg_lati));
		submit(form);
		assertEquals("Fill all (*) fields!", warning());

		fill(form, "Regtest Smile Clinic");
		// Monday and Friday are ticked; the days value checked at the end comes from these two
		// clicks.
		form.findViewById(R.id.reg_M).performClick();
		form.findViewById(R.id.reg_FRI).performClick();
		// The pickers replace the plain times that fill wrote, and the server later returns them
		// zero-padded with seconds, so hour 9 and minute 5 come back as 09:05:00.
		pickTime(form, R.id.reg_f, 9, 5);
		pickTime(form, R.id.reg_t, 17, 30);
		pickTime(form, R.id.reg_break_f, 13, 0);
		pickTime(form, R.id.reg_break_t, 13, 45);

		click(form, "Update location");
		// Update location is started for a result, and the same intent is passed back with the
		// result so the form can match it.
		Intent where = shadowOf(form).getNextStartedActivityForResult().intent;
		UpdateLocation update = Robolectric.buildActivity(UpdateLocation.class, where).setup().get();
		GoogleMap map = ((SupportMapFragment) update.getSupportFragmentManager().findFragmentById(R.id.location_map)).getMap();
		Marker marker = map.getMarkers().get(0);
		marker.setPosition(POINT);
		// The drag-end callback is fired by hand after the marker is moved.
		map.getOnMarkerDragListener().onMarkerDragEnd(marker);
		update.findViewById(R.id.done).performClick();
		shadowOf(form).receiveResult(where, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
		// The form now shows the dragged point's latitude.
		assertEquals("25.396", text(form, R.id.reg_lati));

		// Gives the form a picked image whose single DATA column is null; the form must leave the
		// image field empty and close the cursor.
		RoboCursor cloud = new RoboCursor();
		cloud.setColumnNames(List.of(MediaStore.Images.Media.DATA));
		cloud.setResults(new Object[][] {{null}});
		Uri cloudPhoto = Uri.parse("content://com.example.cloudphotos/photo/7");
		shadowOf(form.getContentResolver()).setCursor(cloudPhoto, cloud);
		// Focusing the image field starts the gallery pick for a result.
		form.findViewById(R.id.reg_clinic_image).requestFocus();
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(cloudPhoto));
		assertEquals("a picture with no file path is not taken", "", text(form, R.id.reg_clinic_image));
		assertTrue(cloud.isClosed());

		// Inserts a media store row, reads back its DATA path, and writes a real 400 by 300 PNG
		// there so the form reads an actual file.
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "smile.png");
		Uri uri = form.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		File picture;
		try (Cursor row = form.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
			row.moveToFirst();
			picture = new File(row.getString(0));
		}
		picture.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", picture);
		form.findViewById(R.id.reg_clinic_image).requestFocus();
		Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
		assertEquals(picture.getName(), text(form, R.id.reg_clinic_image));

		// Specialties are still unset, so this submit stops at the specialties warning and sends
		// nothing, as the single marker found later confirms.
		submit(form);
		assertEquals("Select Specialities!", warning());
		// Row 2 is clicked twice and so ends unticked; rows 1 and 4 remain, stored as 2,5 because
		// each row is sent as its position plus one.
		specialties(form, 1, 2, 4, 2);
		submit(form);
		AppHarness.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Clinic Registered Successfully,Thankyou!", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		// On success the form finishes and starts the launcher activity.
		assertEquals(IDentist.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

		Intent near = new Intent().putExtra("latitude", "" + POINT.latitude).putExtra("longitude", "" + POINT.longitude);
		LocateDentist locate = Robolectric.buildActivity(LocateDentist.class, near).setup().get();
		GoogleMap found = ((SupportMapFragment) locate.getSupportFragmentManager().findFragmentById(R.id.promo_map)).getMap();
		AppHarness.waitFor(() -> !found.getMarkers().isEmpty());
		assertEquals(1, found.getMarkers().size()); // the submit without specialties sent nothing
		Marker clinic = found.getMarkers().get(0);
		assertEquals(R.drawable.marker_red, clinic.getOptions().getIcon().getResourceId());
		// hashMap maps a marker id to that clinic's JSON.
		JSONObject c = locate.hashMap.get(clinic.getId());
		// verified is 0, which is why the marker is red.
		assertEquals("Regtest Smile Clinic|0|26|09:05:00|17:30:00|13:00:00|13:45:00|2,5",
				String.join("|", c.getString("clinicName"), c.getString("verified"), c.getString("days"), c.getString("startTiming"),
						c.getString("endTiming"), c.getString("breakStartTiming"), c.getString("breakEndTiming"), c.getString("speciality")));
		BufferedImage served = ImageIO.read(new URL(form.getString(R.string.domain_name) + "clinics/images/" + c.getString("clinicImage")));
		// The served picture is 200 pixels wide, narrower than the 400 pixel file that was picked.
		assertEquals(200, served.getWidth());
	}

	@Test
	public void missingDayOrSpecialtiesOrABadEmailWarns() {
		Registration form = open();
		fill(form, "Regtest Unsent Clinic");
		// Two clicks on Monday leave it unticked, so with no day selected the submit gives the
		// fields warning.
		form.findViewById(R.id.reg_M).performClick();
		form.findViewById(R.id.reg_M).performClick();
		// One specialty is chosen so that specialties are not what this submit fails on.
		specialties(form, 0);
		submit(form);
		assertEquals("Fill all (*) fields!", warning());

		form.findViewById(R.id.reg_W).performClick();
		((TextView) form.findViewById(R.id.reg_email)).setText("desk.example.com");
		// A day is now set, but the email has no @, which also gives the fields warning.
		submit(form);
		assertEquals("Fill all (*) fields!", warning());

		((TextView) form.findViewById(R.id.reg_email)).setText("desk@example.com");
		// Row 3 clicked twice leaves no specialty, so with valid fields the specialties warning
		// appears.
		specialties(form, 3, 3);
		submit(form);
		assertEquals("Select Specialities!", warning());
	}

	@Test
	public void anAnswerOtherThanSubmitIsShownAndTheFormStays() {
		Registration form = open();
		fill(form, "Regtest Refused Clinic");
		((TextView) form.findViewById(R.id.reg_t)).setText("late");
		form.findViewById(R.id.reg_Sun).performClick();
		specialties(form, 0);
		// The form sends despite "late" in the to-time field; the server's answer is shown as a
		// toast and the form stays open.
		submit(form);
		AppHarness.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Missing or invalid: timing(to)", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}

	@Test
	public void specialtyBoxShowsTheSelectionOfTheRowItIsReusedFor() {
		Registration form = open();
		form.findViewById(R.id.add_specialties).performClick();
		Specialties picker = Robolectric.buildActivity(Specialties.class,
				shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.special_listView);
		View row = list.getChildAt(0);
		row.findViewById(R.id.special_checkBox).performClick();
		// getView reuses row 0's view for position 5; its box must show position 5's unchecked
		// state, not the tick made on row 0.
		CheckBox reused = (CheckBox) list.getAdapter().getView(5, row, list).findViewById(R.id.special_checkBox);
		assertFalse(reused.isChecked());
		reused.performClick();
		picker.findViewById(R.id.done).performClick();
		// Rows 0 and 5 come back as positions 1 and 6.
		assertEquals(List.of("1", "6"), shadowOf(picker).getResultIntent().getStringArrayListExtra("special_array"));
	}

	private static Registration open() {
		AppHarness.startDevice();
		IDentist start = Robolectric.buildActivity(IDentist.class).setup().get();
		start.findViewById(R.id.register).performClick();
		Intent intent = shadowOf(start).getNextStartedActivity();
		assertEquals(Registration.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Registration.class, intent).setup().get();
	}

	/** The text fields the form requires; the time fields get a time unless a picker sets them. */
	private static void fill(Registration form, String name) {
		int[] ids = {R.id.reg_clic_name, R.id.reg_hd, R.id.reg_email, R.id.reg_address, R.id.reg_p1, R.id.reg_country,
				R.id.reg_state, R.id.reg_city, R.id.reg_f, R.id.reg_t, R.id.reg_break_f, R.id.reg_break_t};
		String[] values = {name, "Dr. Reg Test", "desk@example.com", "1 Test Road", "+92 21 5550100", "Pakistan",
				"Sindh", "Hyderabad", "9:0", "17:0", "13:0", "13:30"};
		for (int i = 0; i < ids.length; i++)
			((TextView) form.findViewById(ids[i])).setText(values[i]);
	}

	private static void pickTime(Registration form, int field, int hour, int minute) {
		form.findViewById(field).requestFocus();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The picker must use the 24-hour view.
		assertTrue(((ShadowTimePickerDialog) shadowOf(picker)).getIs24HourView());
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Add specialties, a click on the checkbox of each given row, Done, and the result back to the form. */
	private static void specialties(Registration form, int... rows) {
		form.findViewById(R.id.add_specialties).performClick();
		Intent intent = shadowOf(form).getNextStartedActivityForResult().intent;
		Specialties picker = Robolectric.buildActivity(Specialties.class, intent).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.special_listView);
		// getChildAt returns only views the list has laid out, so the given rows must be among
		// those shown.
		for (int row : rows)
			list.getChildAt(row).findViewById(R.id.special_checkBox).performClick();
		picker.findViewById(R.id.done).performClick();
		shadowOf(form).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static void submit(Registration form) {
		// Clearing toasts and dialogs first means the warning and toast checks see only what this
		// submit produced.
		ShadowToast.reset();
		ShadowDialog.reset();
		form.findViewById(R.id.submitt).performClick();
	}

	private static String warning() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_details)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void click(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// Clicks the first matching view without checking that it is the only match.
		found.get(0).performClick();
	}
}
