/*
 * Shows a separate empty-state view in place of the list whenever its adapter has no items, and
 * the list otherwise. setAdapter moves the inner observer from the old adapter to the new one and
 * also runs it once, so the views match at once. While no adapter or no empty view is set, the
 * observer changes nothing.
 */
package com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {

    public View emptyView;
    public EmptyObserver emptyObserver = new EmptyObserver();

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public final class EmptyObserver extends AdapterDataObserver {
        EmptyObserver() {
        }

        /**
         * Only full data-set notifications reach this method, so item range notifications leave
         * visibility unchanged.
         */
        @Override
        public final void onChanged() {
            Adapter<?> adapter = getAdapter();
            if (adapter != null && emptyView != null) {
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(VISIBLE);
                    setVisibility(GONE);
                    return;
                }
                emptyView.setVisibility(GONE);
                setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }

        emptyObserver.onChanged();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

}
