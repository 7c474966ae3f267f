/*
 * Shows one clinic's user reviews and lets the user post a new review with a one-to-five star
 * rating. onCreate reads the clinic id, name and status from the launching intent, starts MyTask
 * to fetch the review list, and wires the star, back and submit buttons. MyTask fetches and parses
 * the reviews on a background thread into the shared myList, then builds one row per review on the
 * UI thread. The star handlers keep four flags; openEmailView turns them into a rating string that
 * SendMail posts with the form fields. A reply with a body closes the screen; any other outcome
 * shows the submit button again.
 */
package com.galbevo.identistconnections;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the clinic id, clinic name and status from the intent extras "cid", "cname" and "ver".
 * Every network call goes through an AsyncTask, so no HTTP request runs on the UI thread.
 */
public class User_Reviews extends Activity {

	/**
	 * Rating as text ("1" to "5"), set by openEmailView just before SendMail starts and read by it
	 * as the "starrating" form field.
	 */
	String ratingString;

	/**
	 * Filled by MyTask.doInBackground and read by its onPostExecute; AsyncTask runs the second
	 * only after the first has returned, so the list is complete when rows are built.
	 */
	List<JSONObject> myList = new ArrayList<JSONObject>();

	TextView tareef_nm, title, tareef_des, heading, userReview, NoReviews;

	Intent i;

	Bundle bundle = new Bundle();

	View tempView;
	LayoutInflater li;

	Animation shake;

	/**
	 * Each flag is true when that star is shown filled. Star one has no flag because a rating is
	 * never below one.
	 */
	Boolean star_bool_2 = false, star_bool_3 = false, star_bool_4 = false,
			star_bool_5 = false;
	int stars;
	/**
	 * Starts at 1 and is recomputed from the flags on every submit, so any value left over from a
	 * previous submit does not carry into the next.
	 */
	int rating_count = 1;
	LinearLayout mainLayout, layout;
	PackageInfo pInfo;
	String version, CID, CID_name, verified;

	ScrollView scroll;

	Bundle extras;

	Typeface face_1, face_2;

	Button user_li_bt1, user_li_bt2, user_li_bt3, user_li_bt4, user_li_bt5,
			back, submit, star1, star2, star3, star4, star5;

	EditText name, body;

	/**
	 * Formatted once when the screen is created, so the "currentdate" sent with a review is the
	 * time the screen opened, not the time of the tap.
	 */
	String currentDateTimeString;

	/**
	 * Keys read from each object in the server's "Reviews" array.
	 */
	private static final String TAG_UserReviews = "userReviews";
	private static final String TAG_UserName = "userName";
	private static final String TAG_Stars = "stars";

	/* ---------------- Google Analytics -------------- */
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;

	/**
	 * Extras are read at the start, so the screen must be started with an intent that carries
	 * them. The review fetch starts before the buttons are wired, and its rows are added whenever
	 * it finishes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.user_reviews);

		googleAnalytics();

		i = getIntent();
		extras = i.getExtras();

		CID = extras.getString("cid");
		CID_name = extras.getString("cname");
		verified = extras.getString("ver");
		Log.i("Verified", "" + verified);

		// finding the current intent
		i = getIntent();
		extras = i.getExtras();

		// storing the clinic id in the bundle
		bundle.putString("cid_click", CID);

		// If the package lookup fails, version stays null and the "appver" field is sent as "null"
		// followed by the platform suffix.
		try {
			pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		heading = (TextView) findViewById(R.id.textView1);
		face_1 = Typeface.createFromAsset(getAssets(), "fonts/sourcesansprolight.ttf");
		heading.setTypeface(face_1);

		mainLayout = (LinearLayout) findViewById(R.id.user_list);
		li = (LayoutInflater) getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		layout = (LinearLayout) findViewById(R.id.chal);

		scroll = (ScrollView) findViewById(R.id.scrollView1);
		// Passed to MyTask only as its initial row view. onPostExecute inflates a fresh row for
		// each review, so this view itself is never added to the list.
		tempView = li.inflate(R.layout.user_rev_listitem, null);

		// Uses the device's default locale and time zone for both date and time.
		DateFormat dateFormat = DateFormat.getDateTimeInstance();
		Date date = new Date();
		currentDateTimeString = dateFormat.format(date);

		Log.i("-------------------------------------------------------CID", "" + CID);

		// Call Api to get List of reviews
		MyTask obj = new MyTask(getApplicationContext(), tempView);
		// The clinic id is appended straight to the query string, so the request URL is the domain
		// resource followed by "clinicReviews_android.php?cid=" and the id.
		obj.execute(getResources().getString(R.string.domain_name)
				+ "clinicReviews_android.php?cid=" + CID);

		// register button
		star1 = (Button) findViewById(R.id.button1);
		star2 = (Button) findViewById(R.id.button2);
		star3 = (Button) findViewById(R.id.button3);
		star4 = (Button) findViewById(R.id.button4);
		star5 = (Button) findViewById(R.id.button5);
		submit = (Button) findViewById(R.id.submitt);
		back = (Button) findViewById(R.id.user_backButton1);
		name = (EditText) findViewById(R.id.name_text);
		body = (EditText) findViewById(R.id.body_text);

		// ------------------------------------------------
		// Loading the shake animation
		// ------------------------------------------------

		shake = AnimationUtils.loadAnimation(this, R.anim.shake);

		title = (TextView) findViewById(R.id.clinic_name_userReview_1);

		title.setText(CID_name);
		face_2 = Typeface.createFromAsset(getAssets(), "fonts/sourcesansprolight.ttf");
		title.setTypeface(face_2);

		userReview = (TextView) findViewById(R.id.userRev_textView);
		userReview.setTypeface(face_1);

		NoReviews = (TextView) findViewById(R.id.noReviews);
		NoReviews.setTypeface(face_2);

		Log.i("---------------------", "Main thread");

		// ---------------------------------------------------------
		// Setting the on click listener for the back button
		// ---------------------------------------------------------

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			}
		});

		// ------------------------------------------------
		// CLICKING ON THE STAR BUTTONS
		// ------------------------------------------------
		star1.setOnClickListener(new View.OnClickListener() {

			// Tapping star one empties every filled star from two to five and clears their flags,
			// which leaves the rating at its default of 1.
			public void onClick(View v) {

				if (star_bool_2 == true) {
					star2.setBackgroundResource(R.drawable.star_empty);
					star_bool_2 = false;
				}
				if (star_bool_3 == true) {
					star3.setBackgroundResource(R.drawable.star_empty);
					star_bool_3 = false;
				}
				if (star_bool_4 == true) {
					star4.setBackgroundResource(R.drawable.star_empty);
					star_bool_4 = false;
				}
				if (star_bool_5 == true) {
					star5.setBackgroundResource(R.drawable.star_empty);
					star_bool_5 = false;
				}

			}
		});

		star2.setOnClickListener(new View.OnClickListener() {

			// Fills star two and empties stars three to five, so the rating becomes exactly 2.
			public void onClick(View v) {

				star2.setBackgroundResource(R.drawable.star_filled);
				star_bool_2 = true;
				Log.i("statrssssclic 22222222222222", "-----------------"
						+ ratingString);

				if (star_bool_3 == true) {
					Log.i("statrssssclic 22222222222222", "-----------------"
							+ ratingString);

					star3.setBackgroundResource(R.drawable.star_empty);
					star_bool_3 = false;
				}
				if (star_bool_4 == true) {
					Log.i("statrssssclic 22222222222222", "-----------------"
							+ ratingString);

					star4.setBackgroundResource(R.drawable.star_empty);
					star_bool_4 = false;
				}
				if (star_bool_5 == true) {
					Log.i("statrssssclic 22222222222222", "-----------------"
							+ ratingString);

					star5.setBackgroundResource(R.drawable.star_empty);
					star_bool_5 = false;
				}

			}
		});

		star3.setOnClickListener(new View.OnClickListener() {

			// Fills star three and also star two if it was empty, then empties four and five. For
			// example, with only star five set beforehand, the flags become 2 and 3 and the rating
			// is 3.
			public void onClick(View v) {

				if (!star_bool_2) {
					star3.setBackgroundResource(R.drawable.star_filled);
					star2.setBackgroundResource(R.drawable.star_filled);
					star_bool_3 = true;
					star_bool_2 = true;

				} else {
					star3.setBackgroundResource(R.drawable.star_filled);
					star_bool_3 = true;
				}

				if (star_bool_4 == true) {
					star4.setBackgroundResource(R.drawable.star_empty);
					star_bool_4 = false;
					star_bool_3 = true;
				}
				if (star_bool_5 == true) {
					star5.setBackgroundResource(R.drawable.star_empty);
					star_bool_5 = false;
					star_bool_3 = true;
				}

			}
		});

		star4.setOnClickListener(new View.OnClickListener() {

			// Each half of this condition compares one flag with both true and false, so it cannot
			// hold and the else branch runs. In effect, the tap fills stars two to four and
			// empties star five, giving a rating of 4.
			public void onClick(View v) {

				if ((star_bool_2 == true && star_bool_2 == false)
						|| (star_bool_3 == true && star_bool_3 == false)) {
					star4.setBackgroundResource(R.drawable.star_filled);
					star_bool_4 = true;
				} else {

					star3.setBackgroundResource(R.drawable.star_filled);
					star2.setBackgroundResource(R.drawable.star_filled);
					star4.setBackgroundResource(R.drawable.star_filled);

					star_bool_3 = true;
					star_bool_2 = true;
					star_bool_4 = true;
				}

				if (star_bool_5 == true) {
					star5.setBackgroundResource(R.drawable.star_empty);
					star_bool_5 = false;
				}

			}
		});

		star5.setOnClickListener(new View.OnClickListener() {

			// As with star four, the else branch runs here, so the tap fills stars two to five and
			// sets all four flags, giving a rating of 5.
			public void onClick(View v) {

				if ((star_bool_2 == true && star_bool_2 == false)
						|| (star_bool_3 == true && star_bool_3 == false)
						|| (star_bool_4 == true && star_bool_4 == false)) {
					star5.setBackgroundResource(R.drawable.star_filled);
					star_bool_5 = true;
				} else {
					star3.setBackgroundResource(R.drawable.star_filled);
					star2.setBackgroundResource(R.drawable.star_filled);
					star4.setBackgroundResource(R.drawable.star_filled);
					star5.setBackgroundResource(R.drawable.star_filled);

					star_bool_5 = true;
					star_bool_3 = true;
					star_bool_2 = true;
					star_bool_4 = true;
				}

			}
		});

		// ------------------------------------------------
		// Using submit button to post a comment
		// ------------------------------------------------

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A failed form check takes priority: the network state is only looked at once
				// both fields pass.
				if (validateForm()) {

					if (Globals.isNetworkAvailable(User_Reviews.this)) {
						// Hiding submit before the request starts keeps a second tap from posting
						// twice. It is shown again once the send has ended.
						submit.setVisibility(View.INVISIBLE);
						openEmailView();
					} else {
						Globals.showSettingsAlert(User_Reviews.this);
					}
				} else {
					// Attaching the shake animation to both fields runs it on both, even when only
					// one of them is empty.
					name.setAnimation(shake);
					body.setAnimation(shake);
					new InfoDialog(User_Reviews.this, "Warning",
							"Fill all (*) fields!", "OK",
							android.R.drawable.ic_dialog_alert).show();
				}
			}
		});

	}

	// class mytask for pulling Reviews list for the respective clinic
	private class MyTask extends AsyncTask<String, Integer, String> {

		private Context mContext;
		private View rootView;

		/**
		 * The context and the starting view are kept, but onPostExecute reads the activity's own
		 * fields for inflation and layout.
		 */
		public MyTask(Context applicationContext, View tempView) {
			this.mContext = applicationContext;
			this.rootView = tempView;

		}

		/**
		 * Runs on the UI thread once the fetch has ended. With an empty list, because the request
		 * failed or returned no reviews, no rows are added and the visibility of the layout and
		 * scroll view is not changed.
		 */
		@Override
		protected void onPostExecute(String result) {

			for (int i = 0; i < myList.size(); i++) {

				// A new row is inflated for each review so that every entry gets its own views
				// before it is appended.
				rootView = li.inflate(R.layout.user_rev_listitem, null);

				JSONObject p = myList.get(i);

				tareef_nm = (TextView) rootView.findViewById(R.id.tareef_name);
				tareef_des = (TextView) rootView.findViewById(R.id.tareef);

				tareef_nm.setTypeface(face_2);
				tareef_des.setTypeface(face_2);

				// star button for tareef list
				user_li_bt2 = (Button) rootView.findViewById(R.id.user_list_button2);
				user_li_bt3 = (Button) rootView.findViewById(R.id.user_list_button3);
				user_li_bt4 = (Button) rootView.findViewById(R.id.user_list_button4);
				user_li_bt5 = (Button) rootView.findViewById(R.id.user_list_button5);

				try {
					tareef_nm.setText(p.getString(TAG_UserName));
					// A review with an empty user name shows the "chal" layout and hides the
					// scroll view. Because every row sets these two views, the last review in the
					// list decides which one stays visible.
					if (!p.getString(TAG_UserName).equalsIgnoreCase("")) {
						layout.setVisibility(View.INVISIBLE);
						scroll.setVisibility(View.VISIBLE);
						tareef_des.setText(p.getString(TAG_UserReviews));
						// The star count arrives as a string and is parsed to an int for the
						// switch.
						stars = Integer.parseInt(p.getString(TAG_Stars));
						// The stars shown in the row match the count. For example, 3 fills and
						// shows buttons two and three and hides four and five. Values outside 2 to
						// 5 leave the row's buttons as they were inflated.
						switch (stars) {
						case 2:
							user_li_bt2.setBackgroundResource(R.drawable.star_filled);
							user_li_bt2.setVisibility(View.VISIBLE);
							user_li_bt3.setVisibility(View.INVISIBLE);
							break;
						case 3:
							user_li_bt2.setBackgroundResource(R.drawable.star_filled);
							user_li_bt3.setBackgroundResource(R.drawable.star_filled);
							user_li_bt2.setVisibility(View.VISIBLE);
							user_li_bt3.setVisibility(View.VISIBLE);
							user_li_bt4.setVisibility(View.INVISIBLE);
							user_li_bt5.setVisibility(View.INVISIBLE);
							break;
						case 4:
							user_li_bt2.setBackgroundResource(R.drawable.star_filled);
							user_li_bt3.setBackgroundResource(R.drawable.star_filled);
							user_li_bt4.setBackgroundResource(R.drawable.star_filled);
							user_li_bt2.setVisibility(View.VISIBLE);
							user_li_bt3.setVisibility(View.VISIBLE);
							user_li_bt4.setVisibility(View.VISIBLE);
							user_li_bt5.setVisibility(View.INVISIBLE);
							break;
						case 5:
							user_li_bt2.setBackgroundResource(R.drawable.star_filled);
							user_li_bt3.setBackgroundResource(R.drawable.star_filled);
							user_li_bt4.setBackgroundResource(R.drawable.star_filled);
							user_li_bt5.setBackgroundResource(R.drawable.star_filled);
							user_li_bt2.setVisibility(View.VISIBLE);
							user_li_bt3.setVisibility(View.VISIBLE);
							user_li_bt4.setVisibility(View.VISIBLE);
							user_li_bt5.setVisibility(View.VISIBLE);

							break;
						}

					} else {
						layout.setVisibility(View.VISIBLE);
						scroll.setVisibility(View.INVISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The row is appended even when the user name is empty or a JSON key is missing,
				// so each fetched object adds exactly one row.
				mainLayout.addView(rootView);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		/**
		 * Runs off the UI thread. The return value is always null; the parsed reviews reach the UI
		 * only through myList.
		 */
		@Override
		protected String doInBackground(String... params) {

			String myRespone = null;
			String url = params[0];
			Log.e("URL", "" + url);

			HttpClient client = new DefaultHttpClient();
			HttpGet Get = new HttpGet(url);

			try {
				// Any response status is read as a body here; only transport or protocol failures
				// leave myRespone null.
				HttpResponse response = client.execute(Get);
				HttpEntity entity = response.getEntity();
				myRespone = EntityUtils.toString(entity);
			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
				Log.e("My webservice Response", "ClientProtocolException");
			} catch (IOException e1) {
				Log.e("My webservice Response", "IOException");
				e1.printStackTrace();
			}
			// The client is created per call, so its connections are shut down once the body has
			// been read or the request has failed.
			client.getConnectionManager().shutdown();

			// The body must be a JSON object with a "Reviews" array. If parsing fails partway
			// through, any objects already added stay in myList.
			if (myRespone != null) {
				try {
					Log.e("Review Response", "" + myRespone);
					JSONObject arrroot = null;
					arrroot = new JSONObject(myRespone.toString());
					// Objects are appended in array order, which is the order the rows appear on
					// screen.
					JSONArray jsonArray = arrroot.getJSONArray("Reviews");
					for (int i = 0; i <= jsonArray.length() - 1; i++) {
						myList.add(jsonArray.getJSONObject(i));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}
	}

	public void CreateAndAppendListLayout() {
		
	}

	/**
	 * Both fields are checked, and the form is valid only when both pass Validation.hasText.
	 */
	private boolean validateForm() {
		boolean valid = true;
		if (!Validation.hasText(name))
			valid = false;
		if (!Validation.hasText(body))
			valid = false;
		return valid;
	}

	// ----------------------------------------------------------------
	// Creating Open email function ----------------------------------
	// ----------------------------------------------------------------

	public void openEmailView() {

		// Checks run from lowest to highest, so the highest set flag wins. With no flag set,
		// the rating is 1.
		rating_count = 1;
		if (star_bool_2 == true) {
			rating_count = 2;
		}
		if (star_bool_3 == true) {
			rating_count = 3;
		}
		if (star_bool_4 == true) {
			rating_count = 4;
		}
		if (star_bool_5 == true) {
			rating_count = 5;
		}

		// The number is stored as text because SendMail sends every form field as a string value.
		ratingString = Integer.toString(rating_count);
		Log.i("statrssssssssssssssssssssssssssssssssss", "-----------------" + ratingString);

		Log.i("ratingggggggggggggggggggggggggggggggggggg", ratingString);

		// A new task instance is created on every submit, since an AsyncTask can run only once.
		SendMail obj = new SendMail();
		obj.execute(getResources().getString(R.string.domain_name)
				+ "user_reviews_mail_android.php");
	}

	/* ------------------------------------------------- */
	/* -------------- ON-BACK BUTTON PRESS ------------- */
	/* ------------------------------------------------- */

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	/* -------------- Google Analytics ------------- */

	public void googleAnalytics() {

		// Sets up a tracker for this screen, turns on exception reporting, and sends one app-view
		// hit when onCreate runs.
		mGaInstance = GoogleAnalytics.getInstance(this);

		mGaTracker = mGaInstance.newTracker("UA-00000000-0"); // tracker object

		mGaTracker.enableExceptionReporting(true);
		// Setting screen name
		mGaTracker.setScreenName("user_reviews");
		mGaTracker.send(new HitBuilders.AppViewBuilder().build());

	}

	// ----------------------------------------------------------------
	// doInBackGroundForSendingMail
	// ---------------------------------------
	// ----------------------------------------------------------------
	public class SendMail extends AsyncTask<String, String, String> {

		/**
		 * Holds the HTTP response between the request and its handling within doInBackground.
		 */
		HttpResponse response;

		String myRespone = null;

		/**
		 * Stays null unless the server replies with a success status that BasicResponseHandler
		 * accepts. onPostExecute reads it to decide the outcome.
		 */
		private String endResult;

		/**
		 * Reads the EditText contents from this background thread, so the form values are taken
		 * when the task runs rather than when it was created.
		 */
		@Override
		protected String doInBackground(String... val) {

			String url = val[0];

			Log.i("Url", "" + url);

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);

			try {

				// A fresh, empty cookie store is set for each send, so no cookies are shared
				// between requests.
				CookieStore cookieStore = new BasicCookieStore();
				((AbstractHttpClient) httpclient).setCookieStore(cookieStore);

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("clinicid", CID));
				nameValuePairs.add(new BasicNameValuePair("clinicname", CID_name));
				nameValuePairs.add(new BasicNameValuePair("username", name.getText()
						.toString()));
				nameValuePairs.add(new BasicNameValuePair("userreview", body.getText()
						.toString()));
				nameValuePairs.add(new BasicNameValuePair("starrating", ratingString));
				nameValuePairs.add(new BasicNameValuePair("currentdate",
						currentDateTimeString));
				// The "ver" extra from the launching intent is sent back unchanged as the clinic
				// status.
				nameValuePairs.add(new BasicNameValuePair("clinicstatus", verified));

				// The app version name is sent with a tab and a platform label appended.
				nameValuePairs.add(new BasicNameValuePair("appver", version + "\t (Android)"));

				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				// The form fields are URL-encoded into the POST body before it is sent.
				response = httpclient.execute(httppost);

				Log.i("nameValuePairs", "" + nameValuePairs);

				BasicResponseHandler myHandler = new BasicResponseHandler();
				// BasicResponseHandler throws for a status of 300 or above, which is caught as a
				// ClientProtocolException and leaves endResult null.
				endResult = myHandler.handleResponse(response);

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The connection manager is shut down whether the send succeeded or threw.
			httpclient.getConnectionManager().shutdown();
			return null;
		}

		/**
		 * Runs on the UI thread. Both branches show the submit button again, which undoes the
		 * hiding done in the submit handler.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			publishProgress(endResult);
			// Success here means the server answered with a success status and a non-empty body.
			// An error status, no body or no answer leaves endResult null.
			if (endResult != null && endResult.length() != 0) {

				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(getApplicationContext(), "Email Sent,Thankyou", 0)
						.show();
				submit.setVisibility(View.VISIBLE);

				// var for rating stars
				rating_count = 1;
				// Clearing the rating string is followed by finish(), so the screen closes after a
				// successful send.
				ratingString = null;

				// Closes with the same slide-left transition as the back button in the header.
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			} else {
				// On failure the screen stays open with the form contents intact, so the user can
				// tap submit again.
				Toast.makeText(getApplicationContext(), "Email Not Sent Try Again", 0)
						.show();
				submit.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}

		/**
		 * Runs on the UI thread before doInBackground, so the notice appears before the request
		 * starts.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Toast.makeText(getApplicationContext(), "Wait Email Sending.....", 0).show();
		}

	}
}
