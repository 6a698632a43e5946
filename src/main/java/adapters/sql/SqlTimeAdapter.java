package adapters.sql;

import e9.h_2;
import e9.t_2;
import e9.x_2;
import e9.y_2;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The java.sql.Time specific adapter
 *
 */
public final class SqlTimeAdapter extends x_2 {
    /* java.sql.Time specific factory */
    public static final y_2 FACTORY = new y_2() {
        @Override
        public <T> x_2 <T> a(h_2 gson, k9.a_2<T> typeToken) {
            // Matches only the exact java.sql.Time class; any other type, subclasses included,
            // gets null.
            return typeToken.getRawType() == Time.class ? (x_2<T>) new SqlTimeAdapter() : null;
        }
    };

    /**
     * A 12-hour clock with an AM/PM marker; the marker text follows the default locale.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public Object a(l9.a_2 reader) throws IOException {
        // next token is a JSON null
        if (reader.Q() == 9) {
            reader.J();
            return null;
        }

        String date = reader.L();

        try {
            // SimpleDateFormat is not thread-safe, so parsing and formatting share this lock.
            synchronized (this) {
                Date parsedDate = format.parse(date);
                // The pattern has no date fields, so those fields take the formatter's defaults.
                return new Time(parsedDate.getTime());
            }
        } catch (ParseException e) {
            throw new t_2("Failed parsing '" + date + "' as SQL Time; at path " + reader.s(), e);
        }
    }

    @Override
    public void b(l9.b_2 out, Object object) throws IOException {
        Time value = (Time) object;
        if (value == null) {
            out.p();
        } else {
            String timeString;

            synchronized (this) {
                timeString = format.format(value);
            }
            out.D(timeString);
        }
    }
}
