/*
 * Lists the clinics saved in the mypicks table and reloads them on every resume, so clinics added
 * on the details screen appear on return. Tapping a row opens the details screen with the clinic's
 * stored JSON. Each row's delete button removes its clinic and reloads the list. The adapter
 * always reads the picks field, so replacing the list and notifying the adapter refreshes the
 * view.
 */
package com.galbevo.identistconnections;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galbevo.database.Clinic;
import com.galbevo.database.DatabaseHelper;
import com.galbevo.database.MyPicksDAO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The clinics kept in the mypicks table: a row opens the clinic's details, its button deletes it.
 */
public class MyPicks extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * loadPicks replaces this list rather than changing it in place; the adapter and the click
	 * handlers read whatever list it currently holds.
	 */
	List<Clinic> picks = new ArrayList<Clinic>();
	PicksAdapter adapter = new PicksAdapter();
	DatabaseHelper helper;
	MyPicksDAO myPicksDAO = new MyPicksDAO();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_picks_list);
		helper = new DatabaseHelper(getApplicationContext());
		ListView listView = (ListView) findViewById(R.id.mypicks_listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadPicks();
	}

	private void loadPicks() {
		picks = myPicksDAO.getAllPicks(openDatabase());
		// The helper closes right after the read, and the adapter then works only from the
		// returned list.
		helper.close();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Follows the helper's required order: create the file and tables if needed, close, reopen,
	 * then return a readable handle. A failed create is only logged.
	 */
	private SQLiteDatabase openDatabase() {
		try {
			helper.createDataBase();
			helper.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		helper.openDataBase();
		return helper.getReadableDatabase();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ClickItemClinics.class);
		intent.putExtra("data", picks.get(position).getDetails());
		// The id is sent as a string, so 12 becomes "12". The position extras are passed on from
		// the intent that opened this screen.
		intent.putExtra("cid_click", "" + picks.get(position).getClinicId());
		intent.putExtra("activity_list", "MyPicks");
		intent.putExtra("latitude", getIntent().getStringExtra("latitude"));
		intent.putExtra("longitude", getIntent().getStringExtra("longitude"));
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

	public void backButton(View v) {
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	private class PicksAdapter extends BaseAdapter {

		public int getCount() {
			return picks.size();
		}

		public Object getItem(int position) {
			return picks.get(position);
		}

		public long getItemId(int position) {
			return picks.get(position).getClinicId();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.mypickslist, parent, false);
			// Declared final so the delete listener below captures this row's clinic. The listener
			// is replaced on each bind, so a recycled row never deletes its former clinic.
			final Clinic pick = picks.get(position);
			try {
				JSONObject clinic = new JSONObject(pick.getDetails());
				((TextView) convertView.findViewById(R.id.find_clinic_name)).setText(clinic.getString("clinicName"));
				((TextView) convertView.findViewById(R.id.find_clinic_address)).setText(clinic.getString("address"));
			} catch (JSONException e) {
				// On bad JSON the row keeps whatever name and address text it already had.
				e.printStackTrace();
			}
			convertView.findViewById(R.id.delete_mypick_button).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					myPicksDAO.deletePick(openDatabase(), pick.getClinicId());
					loadPicks();
				}
			});
			return convertView;
		}
	}
}
