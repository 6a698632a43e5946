/*
 * Checks once, when the class loads, whether java.sql.Date can be found, and stores the answer in
 * sqlAvailable. The three factory fields hold the SQL adapters' factories when it can and null
 * when it cannot.
 */
package adapters.sql;

import com.google.gson.TypeAdapterFactory;

/**
 * These type adapters are only created when java.sql is available.
 *
 */
public final class SqlAdapters {

    public static final boolean sqlAvailable;
    public static TypeAdapterFactory dateFactory;
    public static TypeAdapterFactory timeFactory;
    public static TypeAdapterFactory timestampFactory;

    static {
        // A local is used because a final static field may be assigned only once, and either the
        // try or the catch path sets the value.
        boolean temp;
        try {
            Class.forName("java.sql.Date");
            temp = true;
        } catch (ClassNotFoundException e) {
            temp = false;
        }
        sqlAvailable = temp;
        if (sqlAvailable) {
            // The adapter classes are only touched in this branch.
            dateFactory = SqlDateAdapter.FACTORY;
            timeFactory = SqlTimeAdapter.FACTORY;
            timestampFactory = SqlTimestampAdapter.FACTORY;
        } else {
            dateFactory = null;
            timeFactory = null;
            timestampFactory = null;
        }
    }

}
