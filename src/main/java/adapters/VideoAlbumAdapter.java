/*
 * Binds each saved-video record to a row showing its title and its duration as minutes and
 * seconds. Every row holds a VideoHolder, and a tap opens PlayVideoActivity for that record's
 * file. The list is read as it is passed in, so changes to it show only after the adapter is
 * notified.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvomex.videobackgroundchanger.slideshow.R;
import com.renvomex.videobackgroundchanger.slideshow.activity.PlayVideoActivity;

import gallery.ui.SlideshowRecord;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows of saved videos, as VideoCreationActivity.loadVideos fills the records: name holds the file
 * path, path the title and modifiedTime the duration in ms. A tap plays the video.
 */
public final class VideoAlbumAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public final ArrayList<SlideshowRecord> videos;

    public VideoAlbumAdapter(Activity activity, ArrayList<SlideshowRecord> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_album_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The record is final because the click listener below captures it.
        final SlideshowRecord video = videos.get(position);
        // The cast holds because onCreateViewHolder only ever creates VideoHolder.
        VideoHolder videoHolder = (VideoHolder) holder;
        videoHolder.title.setText(video.path);
        // Integer division drops the milliseconds: 125999 ms gives 125 s, which is shown as
        // "2:05".
        long seconds = video.modifiedTime / 1000;
        videoHolder.duration.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PlayVideoActivity.class);
                // PlayVideoActivity receives the file path in the EXTRA_TEXT extra.
                intent.putExtra(Intent.EXTRA_TEXT, video.name);
                activity.startActivity(intent);
            }
        });
    }

    public static final class VideoHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView duration;

        VideoHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.video_title);
            duration = itemView.findViewById(R.id.video_duration);
        }
    }
}
