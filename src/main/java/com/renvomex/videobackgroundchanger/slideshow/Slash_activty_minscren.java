/*
 * Main menu screen. onCreate lays out the menu, loads a native ad into nativeAdContainer or
 * collapses its card when offline, asks for storage permission or starts image loading, wires five
 * menu items to onClick and, when online, loads a remote page into a WebView. onClick dispatches
 * by view id to rating, a store search, saved creations, sharing or a new video; both creation
 * paths first check storage permission. getBaseUrl produces the base address to which this screen
 * and Cxrxtrss1 append page names. Back press leads to Cxrxtrss1 when online and otherwise just
 * closes.
 */
package com.renvomex.videobackgroundchanger.slideshow;

import ads.AdHelper;

import app.ads.StoragePermissions;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.renvomex.videobackgroundchanger.slideshow.activity.MainActivity;
import com.renvomex.videobackgroundchanger.slideshow.activity.VideoCreationActivity;
import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.GlobalAppData;

import common.BaseActivity;

import rating.RateDialog;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Slash_activty_minscren extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_MODE = 0;
    public FrameLayout nativeAdContainer;
    public View dividerView;
    public StoragePermissions storagePermissions;
    public WebView adWebView;

    /**
     * Created with the activity, so each screen instance owns its loader; only onCreate uses it.
     */
    public final AdHelper nativeAdLoader = new AdHelper(9);

    /**
     * Derives a DES key from a string's UTF-8 bytes, Base64-decodes a ciphertext, decrypts it and
     * returns the plaintext as a String. Each listed checked exception is printed and the method
     * then returns the empty string, so a caller's URL becomes just the page name it appends.
     */
    public static String getBaseUrl() {
        Cipher instance;
        try {
            byte[] decode;
            SecretKey generateSecret = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("".getBytes("UTF8")));

            decode = Base64.decode("", 0);
            instance = Cipher.getInstance("DES");

            // Mode 2 is Cipher.DECRYPT_MODE; the bare "DES" transformation takes the provider's
            // default mode and padding, so the ciphertext must be a whole number of 8-byte blocks
            // or doFinal throws.
            instance.init(2, generateSecret);
            // The String constructor without a charset decodes the plaintext bytes with the
            // platform default charset.
            return new String(instance.doFinal(decode));
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    @SuppressLint({"InlinedApi"})
    public final void onBackPressed() {
        try {
            // Online, back opens the Cxrxtrss1 exit page and this screen finishes; offline it only
            // finishes. Exceptions are swallowed, so if startActivity throws the screen stays
            // open.
            if (GlobalAppData.isNetworkAvailable(getApplicationContext())) {
                startActivity(new Intent(this, Cxrxtrss1.class));
                finish();
                return;
            }
            finish();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch catches its own exception and returns, so a failed action never crashes the
        // menu; only the share branch tells the user.
        switch (view.getId()) {
            case R.id.lienrviewrateapp:
                try {
                    RateDialog.show(this, getResources().getColor(R.color.colorAccent));
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case R.id.lineryviewmorapps:
                try {
                    // Opens a store search through the market scheme; without an app that handles
                    // it, startActivity throws and the tap does nothing.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:SampleStudio")));
                    return;
                } catch (Exception ignored) {
                    return;
                }

            case R.id.savelyiervuew:
                try {
                    // Without storage permission the tap only requests it; after granting, the
                    // user must tap again to open the creations screen.
                    if (this.storagePermissions.needsStoragePermission()) {
                        StoragePermissions.requestStoragePermissions(this.storagePermissions);
                    } else {
                        startActivity(new Intent(this, VideoCreationActivity.class));

                        finish();
                        // creationOpened records which creation path was taken: TRUE here, FALSE
                        // in the video_creations branch.
                        GlobalAppData.creationOpened = Boolean.TRUE;
                    }
                    return;
                } catch (Exception ignore) {
                    return;
                }
            case R.id.shaeralinyerview:
                try {
                    Intent intent2 = new Intent("android.intent.action.SEND");
                    // The shared text joins the app name with a store link built from this app's
                    // package name.
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.setType("text/plain");
                    intent2.putExtra("android.intent.extra.TEXT", "Download this Application to Create your own " + getResources().getString(R.string.app_name) + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(intent2);
                    return;
                } catch (Exception ignore) {
                    Toast.makeText(getApplicationContext(), "Error , Please try Again", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.video_creations:
                try {
                    // Starting a new video needs both a connection and storage permission; offline
                    // the user only sees a toast.
                    if (GlobalAppData.isNetworkAvailable(getApplicationContext())) {
                        if (this.storagePermissions.needsStoragePermission()) {
                            StoragePermissions.requestStoragePermissions(this.storagePermissions);
                        } else {
                            GlobalAppData.creationOpened = Boolean.FALSE;
                            // Resets the selected music to null before MainActivity opens.
                            GlobalAppData.sInstance.setSelectedMusic(null);

                            startActivity(new Intent(this, MainActivity.class));

                            finish();
                        }
                        return;
                    }
                    Toast.makeText(getApplicationContext(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();

                    return;
                } catch (Exception ignored) {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.slshs_mainscren);

        nativeAdContainer = findViewById(R.id.nativeAds);

        try {
            View cardView = findViewById(R.id.NativeAdsLarge);
            if (GlobalAppData.isNetworkAvailable(getApplicationContext())) {
                this.nativeAdLoader.loadNativeAd(this, this.nativeAdContainer);
            } else {
                // Offline, the ad card's existing LayoutParams get height 0 so it takes no room;
                // this works without requestLayout because the first layout pass happens after
                // onCreate.
                cardView.getLayoutParams().height = 0;
            }
        } catch (Exception ignore) {
        }
        storagePermissions = new StoragePermissions(this);

        // Images load only once storage access is available; otherwise loading waits for
        // onRequestPermissionsResult.
        if (this.storagePermissions.needsStoragePermission()) {
            StoragePermissions.requestStoragePermissions(this.storagePermissions);
        } else {
            GlobalAppData.sInstance.loadImages();
        }

        findViewById(R.id.video_creations).setOnClickListener(this);
        findViewById(R.id.savelyiervuew).setOnClickListener(this);
        findViewById(R.id.shaeralinyerview).setOnClickListener(this);
        findViewById(R.id.lienrviewrateapp).setOnClickListener(this);
        findViewById(R.id.lineryviewmorapps).setOnClickListener(this);


        try {
            adWebView = findViewById(R.id.adwebs);
            dividerView = findViewById(R.id.viewlines22);
            if (GlobalAppData.isNetworkAvailable(getApplicationContext())) {
                adWebView.getSettings().setJavaScriptEnabled(true);
                adWebView.getSettings().setLoadWithOverviewMode(true);
                adWebView.getSettings().setUseWideViewPort(true);
                adWebView.getSettings().setDomStorageEnabled(true);
                // The page address is the result of getBaseUrl followed by the page name.
                adWebView.loadUrl(getBaseUrl() + "start.html");
                adWebView.setBackgroundColor(Color.TRANSPARENT);
                adWebView.setVisibility(View.VISIBLE);
            } else {
                adWebView.setVisibility(View.GONE);
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public final View onCreateView(View parent, String name, Context context, AttributeSet attributeSet) {
        // Pure pass-through to the superclass.
        return super.onCreateView(parent, name, context, attributeSet);
    }

    @Override
    @TargetApi(23)
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks the permission state instead of reading grantResults, so the result is handled
        // the same for every request code.
        if (!this.storagePermissions.needsStoragePermission()) {
            GlobalAppData.sInstance.loadImages();
        }
    }

    @Override
    public final void onResume() {
        // Memory and heap figures are logged each time the screen returns to the foreground,
        // before the superclass resume runs.
        GlobalAppData.logMemory();
        GlobalAppData.logHeapInfo();
        super.onResume();
    }

    @Override
    public final View onCreateView(String name, Context context, AttributeSet attributeSet) {
        return super.onCreateView(name, context, attributeSet);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }
}
