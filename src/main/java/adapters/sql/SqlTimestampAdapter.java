/*
 * Handles java.sql.Timestamp by handing the work to the adapter that the same Gson instance
 * supplies for java.util.Date, converting through epoch milliseconds. The JSON text format, null
 * handling included, is therefore whatever that Date adapter produces and accepts.
 */
package adapters.sql;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * The java.sql.Timestamp specific adapter
 *
 */
public final class SqlTimestampAdapter extends TypeAdapter {

    /* java.sql.Timestamp specific factory */
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter <T> create(Gson gson, TypeToken<T> typeToken) {
            if (typeToken.getRawType() == Timestamp.class) {
                // The delegate is looked up once, when this adapter is created, and kept for every
                // later read and write.
                TypeAdapter<Date> dateAdapter = gson.getAdapter(TypeToken.get(Date.class));
                return (TypeAdapter<T>) new SqlTimestampAdapter(dateAdapter);
            } else
                return null;
        }
    };

    public final TypeAdapter<Date> dateAdapter;

    /**
     * Private, so instances come only from FACTORY, which supplies the delegate.
     */
    private SqlTimestampAdapter(TypeAdapter<Date> dateAdapter) {
        this.dateAdapter = dateAdapter;
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        Date date = dateAdapter.read(reader);
        if (date != null) {
            // Built from getTime, so the result keeps millisecond precision only.
            return new Timestamp(date.getTime());
        } else
            return null;
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        // A Timestamp is a java.util.Date, so it is passed on unchanged, and a null value reaches
        // the delegate as null.
        Date date = (Timestamp) value;
        dateAdapter.write(out, date);
    }
}
