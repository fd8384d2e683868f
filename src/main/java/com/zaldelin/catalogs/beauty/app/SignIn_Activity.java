/*
 * Shows the registration page by loading DataHolder.refURL, which LoadXml copies from the root's
 * ref_url attribute, into the layout's WebView.
 */
package com.zaldelin.catalogs.beauty.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * The registration page: shows DataHolder.refURL, which the catalog XML's ref_url fills.
 */
public class SignIn_Activity extends AppCompatActivity {

    private DataHolder dataHolder = DataHolder.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        WebView webView = findViewById(R.id.sign_in_web);
        // refURL must be set before this activity starts.
        webView.loadUrl(dataHolder.refURL);
    }
}
