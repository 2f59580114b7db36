/*
 * Shows a web page given by the "url" extra, with JavaScript enabled and the "name" extra as the
 * header. A progress dialog stays up until a page finishes loading. Links followed inside the page
 * load in this same WebView, and the share icon is hidden.
 */
package com.obnetra.hinducalendar.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnetra.hinducalendar.R;

public class CoomnWebView extends BaseActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coomn_web_view);

        webView = findViewById(R.id.customWebView);

        webView.getSettings().setJavaScriptEnabled(true);
        TextView txtheader=findViewById(R.id.txtHeader);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // With no extras, nothing is loaded and the header keeps its layout text.
            String url = (String) extras.get("url");
            webView.loadUrl(url);
            txtheader.setText((String) extras.get("name"));
        }

        // The dialog is dismissed in onPageFinished, which also runs for pages reached through
        // links.
        final ProgressDialog dialog;
        dialog = new ProgressDialog(CoomnWebView.this);
        dialog.setMessage("Loading...");
        dialog.show();


        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Shows the error description in a toast; the progress dialog is not dismissed
                // here.
                Toast.makeText(CoomnWebView.this, "Error:" + description, Toast.LENGTH_LONG).show();

            }
        });

            ImageView imgback = findViewById(R.id.imgBack);
            imgback.setOnClickListener(v -> finish());

            ImageView shareAll = findViewById(R.id.shareAll);
            // Hides the share icon, since this screen has nothing to share.
            shareAll.setVisibility(View.GONE);

        }


    }
