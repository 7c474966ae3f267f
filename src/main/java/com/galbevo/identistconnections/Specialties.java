/*
 * Lists the specialties from a string array resource, each with a checkbox, and returns the ticked
 * ones to the calling activity. Ticks are kept in send_arry as 1-based position strings; the
 * adapter reads them when drawing rows and toggles them on click. Done returns them with MESSAGE
 * "OK", while Back, or Done with nothing ticked, returns "CANCEL" with a null list; both use
 * result code 2.
 */
package com.galbevo.identistconnections;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.galbevo.identistconnections.util.FontManager;

import java.util.ArrayList;
import java.util.List;

public class Specialties extends Activity implements View.OnTouchListener {
	Intent intent;
	Bundle extras;
	Button backButton;
	Button doneButton;
	Intent i;
	MyCustomList listAdapter;
	ListView special_listView;
	/**
	 * Display labels in resource order; a label's index plus one is the id stored in send_arry.
	 */
	List<String> special_arry = new ArrayList<String>();
	/**
	 * Selected specialty ids as strings, for example "1" for the first row; their order follows
	 * the taps.
	 */
	ArrayList<String> send_arry = new ArrayList<String>();
	String[] glossaryArray;
	/**
	 * Scratch state for the toggle in getView: check is the index of the matching id and
	 * check_bool says whether one was found; both are reset after each removal.
	 */
	int check =0;
	Boolean check_bool = false;
	double latitude = 0.0, longitude = 0.0;
	Special special;
	Context mContext = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.specialties);
		backButton = (Button) findViewById(R.id.back_btn);
		doneButton = (Button) findViewById(R.id.done);
		backButton.setTypeface(FontManager.getTypeface(mContext, "fonts/fontawesome-webfont.ttf"));
		doneButton.setTypeface(FontManager.getTypeface(mContext, "fonts/fontawesome-webfont.ttf"));
		intent = getIntent();
		extras = intent.getExtras();
		i = new Intent();  
		i.setClass(this, Registration.class);
		glossaryArray = getResources().getStringArray(R.array.exercises);
		for( int i = 0; i < glossaryArray.length; i++ )
		{    
			Log.i("Array", ""+glossaryArray[i]);
			special_arry.add(glossaryArray[i]);
		}
		listAdapter = new MyCustomList(this, special_arry);
		special_listView = (ListView) findViewById(R.id.special_listView);
		special_listView.setAdapter(listAdapter);
	}

	public void doneButton(View view){
		// An empty selection takes the cancel path, so the caller gets "CANCEL" rather than an
		// empty list.
		if(send_arry.size() != 0){
			sendSelection(send_arry); 
		}
		else
			onBackPressed();
	}
	public void backButton(View view){
		this.onBackPressed();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onBackPressed() {

		Intent intent = new Intent();
		intent.putExtra("MESSAGE","CANCEL");
		intent.putStringArrayListExtra("special_array", null);
		// Uses the same result code 2 as sendSelection, so the caller tells the two apart by
		// MESSAGE.
		setResult(2, intent);
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		super.onBackPressed();
	}
	public void sendSelection(ArrayList<String> send_array) {
		Intent intent = new Intent();
		intent.putExtra("MESSAGE","OK");
		intent.putStringArrayListExtra("special_array", send_array);
		setResult(2, intent);
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	private class MyCustomList extends BaseAdapter
	{
		LayoutInflater inflater;
		private Context context;
		List<String> special_array;
		public MyCustomList(Context context,List<String> arry) {

			special_array = arry;
			this.context = context;
			inflater = getLayoutInflater();    	
		}


		public int getCount() {
			return special_array.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(final int position, View v, ViewGroup arg2) {

			// Rows are recycled: a new row gets a fresh Special holder stored in its tag, and a
			// reused row takes its holder back from the tag.
			if(v == null)
			{
				v = inflater.inflate(R.layout.specialties_view, arg2,false);

				special = new  Special();
				v.setTag(special);
			}

			else{
				special = (Special) v.getTag();
			}


			special.sp_text = ((TextView)v.findViewById(R.id.special_text));
			special.sp_text.setText(special_array.get(position));

			v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});
			final CheckBox spCheck = ((CheckBox)v.findViewById(R.id.special_checkBox));
			// A reused row shows the selection of the position it now holds.
			spCheck.setChecked(send_arry.contains(String.valueOf(position+1)));
			spCheck.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Adds the 1-based specialty id, or removes it if already selected
					{
						// Example: position 0 is stored as "1" and position 4 as "5".
						if(send_arry.size() == 0)
							send_arry.add(String.valueOf(position+1));
						else{
							// The scan runs to the end of the list, so check ends on the last
							// match. Example: with ["1","5"], tapping position 4 matches "5" at
							// index 1, and remove(int) drops it by index to leave ["1"].
							for(int i = 0;i<send_arry.size();i++){
								if(send_arry.get(i).equalsIgnoreCase(String.valueOf(position+1))){
									check = i;
									check_bool =true;
								}
							}
							if(check_bool){
								send_arry.remove(check);
								check=0 ;
								check_bool=false;
							}
							else
								send_arry.add(String.valueOf(position+1));
						}
					}
				}
			});
			return v;
		}
	}
	private static class Special{
		TextView sp_text;
		CheckBox sp_check;
	}
}
