/*
 * Binds the template list to RecyclerView rows that show category and id. Each row's tap stores
 * the template on MainActivity, expands that activity's bottom sheet and starts the template's
 * tiny preview video, so the adapter works only together with that activity's fields.
 */
package templates;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.renvomex.videobackgroundchanger.slideshow.R;
import com.renvomex.videobackgroundchanger.slideshow.activity.MainActivity;

import java.util.ArrayList;

/**
 * Rows of the current category's templates. A tap selects the template, opens the bottom sheet and
 * plays its preview.
 */
public final class TemplateAdapter extends RecyclerView.Adapter {
    public final MainActivity activity;
    public final ArrayList<Object> templates;

    public TemplateAdapter(MainActivity activity, ArrayList<Object> templates) {
        this.activity = activity;
        this.templates = templates;
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows rather than failing.
        return templates == null ? 0 : templates.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params; attachToRoot is false because RecyclerView attaches
        // the row itself.
        return new TemplateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.template_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The list is typed Object, yet every element must be a TemplateItem or this cast throws.
        // The row view is used as a TextView, showing, for example, category Love and id 3 as
        // "Love #3".
        final TemplateItem item = (TemplateItem) templates.get(position);
        ((TextView) holder.itemView).setText(item.category + " #" + item.id);
        // A new listener is set on every bind, so a recycled row drops the previous item's
        // listener; item is final so the listener captures this row's template.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored before the sheet opens and the preview plays, so both
                // see the new template.
                activity.selectedTemplate = item;
                activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                activity.playPreview(item.videoTiny);
            }
        });
    }

    /**
     * Holds no view references, since the row itself is the only view bound.
     */
    public static final class TemplateHolder extends RecyclerView.ViewHolder {
        TemplateHolder(View itemView) {
            super(itemView);
        }
    }
}
