// Stand-in for Glide: Glide.with(context) gives a RequestManager that loads image files into views.
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
