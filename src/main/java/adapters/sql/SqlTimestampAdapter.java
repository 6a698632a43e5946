package adapters.sql;

import e9.h_2;
import e9.x_2;
import e9.y_2;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * The java.sql.Timestamp specific adapter
 *
 */
public final class SqlTimestampAdapter extends x_2 {

    /* java.sql.Timestamp specific factory */
    public static final y_2 FACTORY = new y_2() {
        @Override
        public <T> x_2 <T> a(h_2 gson, k9.a_2<T> typeToken) {
            if (typeToken.getRawType() == Timestamp.class) {
                // The adapter for java.util.Date is looked up once, so Timestamps use whatever
                // text form Dates use.
                x_2<Date> dateAdapter = gson.c(k9.a_2.get(Date.class));
                return (x_2<T>) new SqlTimestampAdapter(dateAdapter);
            } else
                return null;
        }
    };

    public final x_2<Date> dateAdapter;

    /**
     * Instances come only from FACTORY, which supplies the Date adapter.
     */
    private SqlTimestampAdapter(x_2<Date> dateAdapter) {
        this.dateAdapter = dateAdapter;
    }

    @Override
    public Object a(l9.a_2 reader) throws IOException {
        Date date = dateAdapter.a(reader);
        if (date != null) {
            // Precision below milliseconds is not kept.
            return new Timestamp(date.getTime());
        } else
            return null;
    }

    @Override
    public void b(l9.b_2 out, Object value) throws IOException {
        // Written as a plain Date, so any nanoseconds beyond milliseconds are dropped.
        Date date = (Timestamp) value;
        dateAdapter.b(out, date);
    }
}
