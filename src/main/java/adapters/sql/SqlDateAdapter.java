/*
 * Converts java.sql.Date to and from a JSON string in the month-abbreviation, day, year pattern,
 * and maps JSON null to Java null and back. The nested factory hands out a new adapter only when
 * the raw type is exactly java.sql.Date, so it returns null for subclasses. Each adapter owns one
 * SimpleDateFormat, and both read and write lock the adapter around it because that formatter
 * keeps mutable state between calls.
 */
package adapters.sql;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * The java.sql.Date specific adapter
 *
 */
public final class SqlDateAdapter extends TypeAdapter {
    /* java.sql.Date specific factory */
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter <T> create(Gson gson, TypeToken<T> typeToken) {
            return typeToken.getRawType() == Date.class ? (TypeAdapter<T>) new SqlDateAdapter() : null;
        }
    };

    /**
     * With no locale or zone given, parsing and formatting follow the JVM default locale and time
     * zone.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");

    @Override
    public Object read(JsonReader reader) throws IOException {
        // next token is a JSON null
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }

        // A token that is not a string or number makes nextString throw before any parsing is
        // tried.
        String date = reader.nextString();

        try {
            synchronized (this) {
                java.util.Date parsedDate = format.parse(date);
                // Only the epoch milliseconds carry over, so a parsed day becomes midnight of that
                // day in the default zone.
                return new Date(parsedDate.getTime());
            }
        } catch (ParseException e) {
            // getPreviousPath points at the value just consumed, so the error names where the bad
            // text sat.
            throw new JsonSyntaxException("Failed parsing '" + date + "' as SQL Date; at path " + reader.getPreviousPath(), e);
        }
    }

    @Override
    public void write(JsonWriter out, Object object) throws IOException {
        Date value = (Date) object;
        if (value == null) {
            out.nullValue();
        } else {
            String dateString;

            synchronized (this) {
                dateString = format.format(value);
            }
            out.value(dateString);
        }
    }
}
