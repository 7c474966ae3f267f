/*
 * Shows a web page in an embedded WebView, with a spinner until the page finishes loading and a
 * back button, drawn with an icon font, that closes the screen.
 */
package com.galbevo.identistconnections;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.galbevo.identistconnections.util.FontManager;

/**
 * Shows the page named by the "link_address" extra.
 */
public class Open_links extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.links_opening);

		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.web_progressBar);
		WebView webView = (WebView) findViewById(R.id.webView_links);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Also runs for pages reached through links; once gone, the spinner stays hidden.
				progressBar.setVisibility(View.GONE);
			}
		});
		webView.loadUrl(getIntent().getStringExtra("link_address"));

		Button backButton = (Button) findViewById(R.id.links_back);
		// The typeface comes from FontManager's cache, so reopening this screen does not reload
		// the font asset.
		backButton.setTypeface(FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf"));
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
