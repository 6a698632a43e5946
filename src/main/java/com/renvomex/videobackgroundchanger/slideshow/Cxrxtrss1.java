/*
 * Exit screen reached from the main menu's back press while online. When a network is available it
 * fills a WebView with a remote page whose address is getBaseUrl() from Slash_activty_minscren
 * plus a page name; offline the WebView is hidden. One button just closes this activity, the other
 * reopens the main menu and then closes this one.
 */
package com.renvomex.videobackgroundchanger.slideshow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
            adWebView = findViewById(R.id.adswebads);
            if (GlobalAppData.isNetworkAvailable(getApplicationContext())) {
                // Reads and reassigns the same LayoutParams object, which leaves the size as the
                // layout file defines it.
                ViewGroup.LayoutParams layoutParams = adWebView.getLayoutParams();
                adWebView.setLayoutParams(layoutParams);
                adWebView.getSettings().setJavaScriptEnabled(true);
                adWebView.getSettings().setLoadWithOverviewMode(true);
                adWebView.getSettings().setUseWideViewPort(true);
                adWebView.getSettings().setDomStorageEnabled(true);
                adWebView.loadUrl(Slash_activty_minscren.getBaseUrl() + "banneradssamplestudio.html");
                adWebView.setBackgroundColor(Color.TRANSPARENT);
                adWebView.setVisibility(View.VISIBLE);
            } else {
                // GONE, unlike INVISIBLE, removes the WebView from layout so it takes no space
                // offline.
                adWebView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        cancelButton = findViewById(R.id.cancle);
        returnButton = findViewById(R.id.returnimgs);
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
                // FLAG_ACTIVITY_CLEAR_TOP makes an existing main-menu instance come to the top by
                // finishing the activities above it, and this activity finishes itself right after
                // starting it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Cxrxtrss1.this.startActivity(intent);
                Cxrxtrss1.this.finish();
            }
        });
    }
}
