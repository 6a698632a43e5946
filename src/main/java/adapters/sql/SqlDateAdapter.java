package adapters.sql;

import e9.h_2;
import e9.t_2;
import e9.x_2;
import e9.y_2;

import java.io.IOException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * The java.sql.Date specific adapter
 *
 */
public final class SqlDateAdapter extends x_2 {
    /* java.sql.Date specific factory */
    public static final y_2 FACTORY = new y_2() {
        @Override
        public <T> x_2 <T> a(h_2 gson, k9.a_2<T> typeToken) {
            // Matches only the exact java.sql.Date class; any other type, subclasses included,
            // gets null.
            return typeToken.getRawType() == Date.class ? (x_2<T>) new SqlDateAdapter() : null;
        }
    };

    /**
     * The month is written as a name, in the default locale at construction time, so output
     * depends on that locale.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");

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
                java.util.Date parsedDate = format.parse(date);
                // Only the millisecond value carries over into the java.sql.Date.
                return new Date(parsedDate.getTime());
            }
        } catch (ParseException e) {
            // The message carries both the raw text and the reader's path.
            throw new t_2("Failed parsing '" + date + "' as SQL Date; at path " + reader.s(), e);
        }
    }

    @Override
    public void b(l9.b_2 out, Object object) throws IOException {
        Date value = (Date) object;
        if (value == null) {
            out.p();
        } else {
            String dateString;

            synchronized (this) {
                dateString = format.format(value);
            }
            out.D(dateString);
        }
    }
}
