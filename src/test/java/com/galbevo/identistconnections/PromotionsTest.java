/*
 * Tests the promotions screen reached from the launcher activity: the rows its adapter builds, the
 * detail dialog a row opens, that dialog's Visit button, the empty-list notice, and the promotion
 * form. visit taps a row and Visit; when no activity started at once, it waits until the screen's
 * loading dialog has been shown and dismissed, so a clinic download is complete before the test
 * checks. The download-once checks rest on checkFromDB, which is expected to be null before the
 * first Visit and non-null after it.
 */
package com.galbevo.identistconnections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galbevo.database.Clinic;
import com.galbevo.database.DatabaseHelper;
import com.galbevo.database.PromotionDAO;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The promotions list and its Visit, and registering a promotion. */
@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {

	private static IDentist start() {
		AppHarness.startDevice();
		IDentist menu = Robolectric.buildActivity(IDentist.class).setup().get();
		// The launcher's promotions count is filled only after its data arrives, and the tests
		// wait for it before opening the list, which the first test expects to hold the downloaded
		// promotions.
		AppHarness.waitFor(() -> text(menu.findViewById(R.id.promotions_count)).length() > 0);
		return menu;
	}

	private static Promotions openPromotions(IDentist menu) {
		// Clicking promotions must start an activity, and that intent is used to build Promotions.
		return Robolectric.buildActivity(Promotions.class, click(menu, R.id.promotions)).setup().get();
	}

	private static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// getNextStartedActivity consumes the intent, so a later call returns the next one
		// started, or null.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static String dialogText(int id) {
		return text(ShadowDialog.getLatestDialog().findViewById(id));
	}

	private static View row(Promotions promotions, int position) {
		ListView list = promotions.getListView();
		// Builds the row from the adapter with no recycled view, so it does not depend on what the
		// list has laid out.
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps the row, then Visit in the dialog it opens (returned); a download it starts has been handled on return. */
	private static Dialog visit(Promotions promotions, int position) {
		row(promotions, position).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Clearing the dialog record after taking the detail dialog leaves only the dialogs opened
		// by Visit in that record, such as loading.
		ShadowDialog.reset();
		dialog.findViewById(R.id.button1).performClick();
		// peek leaves the intent in place for the caller; no started activity means Visit began a
		// download, so the helper waits for loading to be shown and then hidden.
		if (shadowOf(promotions).peekNextStartedActivity() == null)
			AppHarness.waitFor(() -> ShadowDialog.getShownDialogs().contains(promotions.loading)
					&& !promotions.loading.isShowing());
		return dialog;
	}

	@Test
	public void listedPromotionShowsItsDetailsAndVisitDownloadsItsClinicOnceThenOpensItLocally() throws Exception {
		Promotions promotions = openPromotions(start());
		List<String> names = new ArrayList<>();
		for (int i = 0; i < promotions.getListView().getAdapter().getCount(); i++)
			names.add(text(row(promotions, i).findViewById(R.id.list_promo_name)));
		assertTrue(names.containsAll(List.of("Free check-up week", "Whitening offer", "Braces consultation", "Family plan")));
		assertEquals("Seaside Smile Dental", text(row(promotions, 0).findViewById(R.id.list_promo_clinic)));
		// The first row shows its clinic name and its distance with two decimals and a km suffix.
		assertEquals("0.38 km", text(row(promotions, 0).findViewById(R.id.list_promo_distance)));

		// Before any Visit, clinic 1 is not in the local table.
		assertNull(promotions.checkFromDB(1));
		Dialog dialog = visit(promotions, 0);
		assertEquals("Seaside Smile Dental", text(dialog.findViewById(R.id.d_textView1)));
		assertEquals("A free dental check-up and cleaning advice for new patients.",
				text(dialog.findViewById(R.id.d_textView3)));
		assertEquals("1-1-2025 - 31-12-2027", text(dialog.findViewById(R.id.d_stime)));
		// The loading dialog shows that this Visit downloaded the clinic.
		assertTrue(ShadowDialog.getShownDialogs().contains(promotions.loading));
		ClickItemClinics clinic = Robolectric.buildActivity(ClickItemClinics.class,
				shadowOf(promotions).getNextStartedActivity()).setup().get();
		assertEquals("Seaside Smile Dental", text(clinic.findViewById(R.id.list_promo_clinic)));
		// After the download, clinic 1 is stored locally.
		assertNotNull(promotions.checkFromDB(1));

		visit(promotions, 0);
		// The second Visit shows no dialog because the clinic is read from the local table, yet it
		// still starts the details screen with the clinic's JSON.
		assertTrue("no download the second time", ShadowDialog.getShownDialogs().isEmpty());
		Intent again = shadowOf(promotions).getNextStartedActivity();
		assertEquals("Seaside Smile Dental", new JSONObject(again.getStringExtra("data")).getString("clinicName"));
	}

	@Test
	public void visitOfAClinicTheServerDoesNotKnowOpensNoOtherClinic() {
		IDentist menu = start();
		DatabaseHelper helper = new DatabaseHelper(menu);
		// Writes a clinic id the server has no data for straight into the local promotions table
		// before the screen opens; the test expects it as the last row.
		new PromotionDAO().addToPromotions(new Clinic(9999, "{\"Cid\":\"9999\",\"clinicName\":\"Closed Clinic\","
				+ "\"name\":\"Gone\",\"description\":\"-\",\"start_date\":\"1-1-2025\",\"end_date\":\"1-1-2026\","
				+ "\"Distance\":\"\"}"), helper.getWritableDatabase());
		helper.close();
		Promotions promotions = openPromotions(menu);
		// A known row's Visit first shows that visits on this screen do start an activity, so the
		// null at the end means only this row started none.
		visit(promotions, 0);
		assertNotNull(shadowOf(promotions).getNextStartedActivity());
		Dialog dialog = visit(promotions, promotions.getListView().getAdapter().getCount() - 1);
		assertEquals("Closed Clinic", text(dialog.findViewById(R.id.d_textView1)));
		assertNull(shadowOf(promotions).getNextStartedActivity());
	}

	@Test
	public void withoutDownloadedPromotionsTheScreenSaysNoneAreNear() {
		AppHarness.startDevice();
		Context app = RuntimeEnvironment.getApplication();
		// Clears the active network before the launcher starts; the test then expects an empty
		// list and the notice dialog.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		IDentist menu = Robolectric.buildActivity(IDentist.class).setup().get();
		Promotions promotions = openPromotions(menu);
		assertEquals(0, promotions.getListView().getAdapter().getCount());
		assertEquals("No Promotions Available in Your Area!", dialogText(R.id.alert_details));
	}

	@Test
	public void promotionFormWarnsWhenEmptyResetsAndSendsAPromotionTheServerThenServes() throws Exception {
		Promotions promotions = openPromotions(start());
		Reg_Promo form = Robolectric.buildActivity(Reg_Promo.class, click(promotions, R.id.add_btn)).setup().get();
		int[] fields = { R.id.reg_promo_title, R.id.reg_promo_clic_name, R.id.reg_promo_body_des, R.id.reg_promo_email,
				R.id.reg_promo_tel, R.id.reg_promo_f, R.id.reg_promo_t, R.id.reg_promo_cid, R.id.reg_promo_cp,
				R.id.reg_promo_rema };
		// nanoTime makes the title unique, so the final check cannot match a promotion sent by an
		// earlier run.
		String title = "Promotest offer " + System.nanoTime();
		String[] values = { title, "Crescent Dental Care", "Two fillings for the price of one.",
				"offers@crescent.example", "021-3550-2001", "1-6-2025", "1-6-2027", "2", "Farhan", "none" };

		form.findViewById(R.id.submitt).performClick();
		// An empty submit raises the warning dialog and shows no toast.
		assertEquals("Fill all (*) fields!", dialogText(R.id.alert_details));
		assertEquals("nothing sent", 0, ShadowToast.shownToastCount());

		for (int i = 0; i < fields.length; i++)
			((TextView) form.findViewById(fields[i])).setText(values[i]);
		form.findViewById(R.id.reset).performClick();
		// Reset must clear every field.
		for (int id : fields)
			assertEquals("", text(form.findViewById(id)));

		for (int i = 0; i < fields.length; i++)
			((TextView) form.findViewById(fields[i])).setText(values[i]);
		// With requests failing, the submit shows the failure toast and the form stays open;
		// startDevice then restores the server for the retry with the same values.
		AppHarness.failRequests();
		form.findViewById(R.id.submitt).performClick();
		AppHarness.waitFor(() -> "Email Not Sent Try Again".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(form.isFinishing());

		AppHarness.startDevice();
		form.findViewById(R.id.submitt).performClick();
		AppHarness.waitFor(() -> "Email Sent,Thankyou".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(form.isFinishing());

		// Reads the whole response, using the \A delimiter, from the server's promotions query for
		// clinic id 2 near the device; the sent title must be among the served names.
		JSONArray served = new JSONObject(new Scanner(new URL(form.getString(R.string.domain_name)
				+ "promotions_android.php?latitude=" + AppHarness.LATITUDE + "&longitude=" + AppHarness.LONGITUDE
				+ "&cid=2").openStream()).useDelimiter("\\A").next()).getJSONArray("Promotions");
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < served.length(); i++)
			titles.add(served.getJSONObject(i).getString("name"));
		assertTrue(titles.contains(title));
	}
}
