/*
 * Shows the ten fixed COLORS as swatch rows. A tap passes the swatch's colour to
 * colorPickListener, which ColorPickListener uses to colour the background behind the cut-out.
 */
package com.renvomex.videobackgroundchanger.slideshow.lanmero.focus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renvomex.videobackgroundchanger.slideshow.R;

/**
 * A row of colour swatches; a tap hands the colour to the listener.
 */
public final class ColorPickerAdapter extends RecyclerView.Adapter {
    /**
     * These are opaque ARGB colours, and the row count is this array's length.
     */
    public static final int[] COLORS = {0xFFFFFFFF, 0xFF000000, 0xFFF44336, 0xFF4CAF50, 0xFF2196F3,
            0xFFFFEB3B, 0xFF9C27B0, 0xFFFF9800, 0xFF795548, 0xFF9E9E9E};
    public final LayoutInflater inflater;
    /**
     * The listener is read at tap time, so setting it after binding still takes effect.
     */
    public ColorPickListener colorPickListener;

    public ColorPickerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return COLORS.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new SwatchHolder(inflater.inflate(R.layout.color_picker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The colour is final because the click listener below captures it.
        final int color = COLORS[position];
        holder.itemView.setBackgroundColor(color);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (colorPickListener != null) {
                    colorPickListener.onColorPicked(color);
                }
            }
        });
    }

    public static final class SwatchHolder extends RecyclerView.ViewHolder {
        SwatchHolder(View itemView) {
            super(itemView);
        }
    }
}
