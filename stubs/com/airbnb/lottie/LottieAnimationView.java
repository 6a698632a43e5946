// Stand-in for Lottie's LottieAnimationView (a renderer, not rebuilt): opens the raw animation it
// is given and shows a plain placeholder while "playing".
package com.airbnb.lottie;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LottieAnimationView extends AppCompatImageView {
    private static final int PLACEHOLDER_COLOR = 0xFF1E88E5;
    private String animationJson;
    private boolean animating;
    private int repeatCount;

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimation(int rawRes) {
        try (InputStream in = getResources().openRawResource(rawRes)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            animationJson = out.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException("Unable to open animation " + rawRes, e);
        }
    }


    /**
     * Shows only a solid colour, and the loaded JSON and repeat count are not used; Lottie draws
     * and plays the composition itself.
     */
    public void playAnimation() {
        animating = true;
        setImageDrawable(new ColorDrawable(PLACEHOLDER_COLOR));
    }

    public void cancelAnimation() {
        animating = false;
    }


    public void setRepeatCount(int count) {
        repeatCount = count;
    }
}
