package utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

/**
 * A song's title and artist from the device's media index; a file the index does not know is
 * titled by its name.
 */
public final class SongInfo {
    public String title;
    public String artist;

    public SongInfo(Context context, String path) {
        // Matches the file by its exact stored path. The cursor is closed even if reading fails.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"title", "artist"}, "_data = ?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                title = cursor.getString(0);
                artist = cursor.getString(1);
            }
        }
        // With no index row or an empty title, the file name minus its last extension is used:
        // my.song.mp3 gives my.song. artist can stay null.
        if (title == null || title.isEmpty()) {
            String name = new File(path).getName();
            title = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        }
    }
}
