/*
 * Builds a screen whose layout and views are found by name through ResourceUtils, puts the
 * intent's "title" extra in the header and loads its "url" extra in the WebView. Both extras are
 * used as given, with no default, and the layout must hold x_web_title and x_web_view.
 */
package com.lordarex.sdk.floating.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.lordarex.sdk.utils.ResourceUtils;

/** Shows the page at the intent's "url" under its "title". */
public class XWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceID(this, "R.layout.x_webview_activity"));
        TextView title = findViewById(ResourceUtils.getResourceID(this, "R.id.x_web_title"));
        WebView webView = findViewById(ResourceUtils.getResourceID(this, "R.id.x_web_view"));
        title.setText(getIntent().getStringExtra("title"));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
