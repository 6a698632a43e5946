package com.renvomex.videobackgroundchanger.slideshow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.GlobalAppData;

public class Cxrxtrss1 extends Activity {
    public WebView adWebView;
    public ImageView cancelButton;
    public ImageView returnButton;

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.listads);
        try {
            adWebView = (WebView) findViewById(R.id.adswebads);
            Display defaultDisplay = getWindowManager().getDefaultDisplay();
            defaultDisplay.getWidth();
            if (GlobalAppData.isNetworkAvailable(getApplicationContext())) {
                ViewGroup.LayoutParams layoutParams = adWebView.getLayoutParams();
                adWebView.setLayoutParams(layoutParams);
                adWebView.getSettings().setJavaScriptEnabled(true);
                adWebView.getSettings().setLoadWithOverviewMode(true);
                adWebView.getSettings().setUseWideViewPort(true);
                adWebView.getSettings().setDomStorageEnabled(true);
                WebView webView = adWebView;
                boolean currentActivity = GlobalAppData.sInitialized;
                webView.loadUrl(Slash_activty_minscren.getBaseUrl() + "banneradssamplestudio.html");
                adWebView.setBackgroundColor(0);
                adWebView.setVisibility(View.VISIBLE);
            } else {
                adWebView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        cancelButton = (ImageView) findViewById(R.id.cancle);
        returnButton = (ImageView) findViewById(R.id.returnimgs);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Cxrxtrss1.this.finish();
            }
        });
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint({"InlinedApi"})
            public final void onClick(View view) {
                Intent intent = new Intent(Cxrxtrss1.this, Slash_activty_minscren.class);
                intent.setFlags(32768);
                intent.addFlags(67108864);
                Cxrxtrss1.this.startActivity(intent);
                Cxrxtrss1.this.finish();
            }
        });
    }
}
