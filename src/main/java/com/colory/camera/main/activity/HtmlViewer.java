/*
 * Builds its content in code with no layout file: one WebView becomes the content view and loads
 * the page named by the intent.
 */
package com.colory.camera.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page of the "url" extra, titled with the "title" extra.
 */
public class HtmlViewer extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
