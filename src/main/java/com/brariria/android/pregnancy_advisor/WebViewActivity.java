package com.brariria.android.pregnancy_advisor;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page of the intent's data URI. The "ShowWebImage" extra must be "yes" for the page's
 * images to load.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);

        WebView webView = findViewById(R.id.webView);
        // Links inside the page stay in this view instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setBlockNetworkImage(!"yes".equals(getIntent().getStringExtra("ShowWebImage")));
        webView.loadUrl(getIntent().getDataString());
    }
}
