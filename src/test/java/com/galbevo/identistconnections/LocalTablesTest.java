/*
 * Checks two separate things under Robolectric: that play-services connection result codes map to
 * the app's error strings, and that the clinic, promotion and picks data-access objects add, get,
 * list, count and delete rows in the helper's database. The table test shares one handle for the
 * clinic and promotion checks, then reopens through the helper for the picks checks.
 */
package com.galbevo.identistconnections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galbevo.database.Clinic;
import com.galbevo.database.ClinicDAO;
import com.galbevo.database.DatabaseHelper;
import com.galbevo.database.MyPicksDAO;
import com.galbevo.database.PromotionDAO;
import com.google.android.gms.common.ConnectionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The play-services error texts and the local tables. */
@RunWith(RobolectricTestRunner.class)
public class LocalTablesTest {

	/**
	 * Runs the helper's create, close and open steps before returning a readable database; the
	 * tests also pass this same handle to the write operations.
	 */
	private static SQLiteDatabase open(DatabaseHelper helper) throws Exception {
		helper.createDataBase();
		helper.close();
		helper.openDataBase();
		return helper.getReadableDatabase();
	}

	@Test
	public void errorCodesGiveTheirMessages() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(context.getString(R.string.connection_error_network),
				LocationServiceErrorMessages.getErrorString(context, ConnectionResult.NETWORK_ERROR));
		assertEquals(context.getString(R.string.connection_error_missing),
				LocationServiceErrorMessages.getErrorString(context, ConnectionResult.SERVICE_MISSING));
		// A code with no message of its own, such as 9999, must fall back to the unknown-error
		// string.
		assertEquals(context.getString(R.string.connection_error_unknown),
				LocationServiceErrorMessages.getErrorString(context, 9999));
	}

	@Test
	public void tablesAddGetListCountAndDelete() throws Exception {
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = open(helper);
		ClinicDAO clinics = new ClinicDAO();
		assertTrue(clinics.addToClinics(new Clinic(7, "{\"id\":\"7\"}"), db));
		// Adding an id that already exists returns false, and the next assert shows the first
		// details were kept.
		assertFalse(clinics.addToClinics(new Clinic(7, "other"), db));
		assertEquals("{\"id\":\"7\"}", clinics.getClinic(db, 7).getDetails());
		assertNull(clinics.getClinic(db, 8));

		PromotionDAO promotions = new PromotionDAO();
		promotions.addToPromotions(new Clinic(1, "a"), db);
		promotions.addToPromotions(new Clinic(2, "b"), db);
		assertEquals(2, promotions.getPromotionsCount(db));
		assertTrue(promotions.deletePromotion(db, 1));
		// Deleting an id that is already gone returns false, so the return value reports whether a
		// row was removed.
		assertFalse(promotions.deletePromotion(db, 1));
		assertEquals("b", promotions.getAllPromotions(db).get(0).getDetails());
		promotions.deleteAll(db);
		assertEquals(0, promotions.getPromotionsCount(db));
		helper.close();

		MyPicksDAO picks = new MyPicksDAO();
		assertTrue(picks.addToPicks(new Clinic(3, "c"), open(helper)));
		// Adding the same pick again returns false; db is reassigned here so the list and delete
		// calls that follow use the handle from this latest open.
		assertFalse(picks.addToPicks(new Clinic(3, "c"), db = open(helper)));
		assertEquals(1, picks.getAllPicks(db).size());
		assertTrue(picks.deletePick(db, 3));
		assertTrue(picks.getAllPicks(db).isEmpty());
		helper.close();
	}
}
