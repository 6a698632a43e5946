// Stand-in for the phone's media index (the MediaStore provider, a device part): indexes the image,
// video and audio files under external storage in SQLite and answers MediaStore queries and
// inserts for authority "media". Each query first adds the files that appeared since. As a phone's
// index reads them from the file, a video's or song's duration (ms) and a song's title and artist
// tags come from this machine's ffprobe (Debian's ffmpeg package); a missing tag keeps the file
// name as title and no artist, an unreadable file keeps duration 0, and inserted values win. The
// start and the tests register it with Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class MediaStoreProvider extends ContentProvider {
    static final int IMAGE = 1;
    static final int AUDIO = 2;
    static final int VIDEO = 3;

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, "
                + "_display_name TEXT, title TEXT, mime_type TEXT, media_type INTEGER, bucket_id TEXT, "
                + "bucket_display_name TEXT, orientation INTEGER DEFAULT 0, datetaken INTEGER, "
                + "date_modified INTEGER, artist TEXT, duration INTEGER DEFAULT 0, is_music INTEGER DEFAULT 0, size INTEGER)");
        return true;
    }

    static int mediaTypeOfUri(Uri uri) {
        String path = uri.getPath();
        if (path.contains("/images/")) {
            return IMAGE;
        }
        if (path.contains("/video/")) {
            return VIDEO;
        }
        if (path.contains("/audio/")) {
            return AUDIO;
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    static int mediaTypeOfFile(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        String extension = lower.substring(lower.lastIndexOf('.') + 1);
        // Knows fewer extensions than Android's scanner: a .flac song, for one, gets 0 and is
        // never indexed, though a phone indexes it.
        switch (extension) {
            case "jpg": case "jpeg": case "png": case "gif": case "webp": case "bmp":
                return IMAGE;
            case "mp4": case "3gp": case "mkv": case "webm":
                return VIDEO;
            case "mp3": case "m4a": case "aac": case "wav": case "ogg":
                return AUDIO;
            default:
                return 0;
        }
    }

    private void scan() {
        Set<String> known = new HashSet<>();
        try (Cursor cursor = db.rawQuery("SELECT _data FROM files", null)) {
            while (cursor.moveToNext()) {
                known.add(cursor.getString(0));
            }
        }
        scan(Environment.getExternalStorageDirectory(), known);
    }

    private void scan(File dir, Set<String> known) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file, known);
            } else if (!known.contains(file.getAbsolutePath()) && mediaTypeOfFile(file.getName()) != 0) {
                index(file, new ContentValues());
            }
        }
    }

    private long index(File file, ContentValues values) {
        String name = file.getName();
        int type = mediaTypeOfFile(name);
        File parent = file.getParentFile();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", name);
        if (type != IMAGE) {
            probe(file, type, values);
        }
        if (!values.containsKey("title")) {
            values.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        }
        // mime_type stays null and orientation stays 0, where a phone's index fills in the type
        // and reads an image's EXIF orientation.
        values.put("media_type", type);
        values.put("bucket_id", String.valueOf(parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode()));
        values.put("bucket_display_name", parent.getName());
        values.put("datetaken", file.lastModified());
        values.put("date_modified", file.lastModified() / 1000);
        values.put("size", file.length());
        values.put("is_music", type == AUDIO ? 1 : 0);
        return db.insertWithOnConflict("files", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** Adds the duration (ms) and, for audio, the title and artist tags that ffprobe reads, where values has none. */
    private static void probe(File file, int type, ContentValues values) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration:format_tags=title,artist",
                    "-of", "default=noprint_wrappers=1", file.getAbsolutePath())
                    .redirectInput(new File("/dev/null"))
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    String key = line.substring(0, Math.max(line.indexOf('='), 0)).replace("TAG:", "").toLowerCase(Locale.ROOT);
                    String value = line.substring(line.indexOf('=') + 1);
                    if (values.containsKey(key) || value.isEmpty()) {
                        continue;
                    }
                    if (key.equals("duration") && value.matches("[0-9.]+")) {
                        values.put(key, Math.round(Double.parseDouble(value) * 1000));
                    } else if (type == AUDIO && (key.equals("title") || key.equals("artist"))) {
                        values.put(key, value);
                    }
                }
            }
            process.waitFor();
        } catch (Exception e) {
            // No ffprobe here: the file keeps the values it has.
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        scan();
        int type = mediaTypeOfUri(uri);
        String where = "media_type = " + type + (selection == null ? "" : " AND (" + selection + ")");
        return db.query("files", projection, where, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String path = values.getAsString("_data");
        if (path == null || mediaTypeOfFile(path) != mediaTypeOfUri(uri)) {
            return null;
        }
        long id = index(new File(path), new ContentValues(values));
        if (id < 0) {
            try (Cursor cursor = db.query("files", new String[]{"_id"}, "_data = ?", new String[]{path}, null, null, null)) {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                id = cursor.getLong(0);
            }
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Removes only index rows, never files, unlike Android, and ignores any id on the URI; the
        // next query's scan adds the rows back with new _id values.
        String where = "media_type = " + mediaTypeOfUri(uri) + (selection == null ? "" : " AND (" + selection + ")");
        return db.delete("files", where, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String where = "media_type = " + mediaTypeOfUri(uri) + (selection == null ? "" : " AND (" + selection + ")");
        return db.update("files", values, where, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every URI, where Android's media provider answers with a MIME type.
        return null;
    }
}
