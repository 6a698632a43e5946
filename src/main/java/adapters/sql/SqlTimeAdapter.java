/*
 * Converts java.sql.Time to and from a JSON string on a 12-hour clock with an AM/PM marker, and
 * maps JSON null to Java null and back. The factory matches only the exact raw type java.sql.Time.
 * Each adapter owns one SimpleDateFormat, and both directions lock the adapter instance around it
 * because the formatter holds mutable state.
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
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The java.sql.Time specific adapter
 *
 */
public final class SqlTimeAdapter extends TypeAdapter {
    /* java.sql.Time specific factory */
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter <T> create(Gson gson, TypeToken<T> typeToken) {
            return typeToken.getRawType() == Time.class ? (TypeAdapter<T>) new SqlTimeAdapter() : null;
        }
    };

    /**
     * Example: "03:15:00 PM" parses as hour 03 plus the PM marker, giving 15:15:00. The default
     * locale decides which marker text is accepted.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public Object read(JsonReader reader) throws IOException {
        // next token is a JSON null
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }

        // Parse failures report this text, so the message shows what was read.
        String date = reader.nextString();

        try {
            synchronized (this) {
                Date parsedDate = format.parse(date);
                // The parsed text has no date part, so the time falls on the epoch day in the
                // default zone, and that millisecond value is stored.
                return new Time(parsedDate.getTime());
            }
        } catch (ParseException e) {
            throw new JsonSyntaxException("Failed parsing '" + date + "' as SQL Time; at path " + reader.getPreviousPath(), e);
        }
    }

    @Override
    public void write(JsonWriter out, Object object) throws IOException {
        Time value = (Time) object;
        if (value == null) {
            out.nullValue();
        } else {
            String timeString;

            synchronized (this) {
                // Only the clock part is written, so any date part of the Time is dropped.
                timeString = format.format(value);
            }
            out.value(timeString);
        }
    }
}
