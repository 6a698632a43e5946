/*
 * Keeps one hub per process, built lazily from the application context. Registrations are indexed
 * twice, by receiver object and by action string. executePendingBroadcasts swaps the queue out
 * under the receivers lock and calls onReceive with the lock released, then loops until the queue
 * is empty, so broadcasts queued during delivery go out in the same pass.
 */
package localbroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * In-process broadcast registry. Callers register entries under the receivers map's lock and queue
 * PendingBroadcasts; message 1 on the main thread delivers them to the receivers still registered.
 */
public final class LocalBroadcastHub {
    public static final int MSG_EXEC_PENDING_BROADCASTS = 1;
    /**
     * Created and read only inside getInstance's class lock.
     */
    private static LocalBroadcastHub instance;

    public final Context appContext;
    public final HashMap<BroadcastReceiver, ArrayList<ReceiverEntry>> receivers = new HashMap<>();
    public final HashMap<String, ArrayList<ReceiverEntry>> actions = new HashMap<>();
    public final ArrayList<PendingBroadcast> pendingBroadcasts = new ArrayList<>();
    /**
     * Bound to the main looper, so message 1 is handled on the main thread whichever thread sends
     * it.
     */
    public final Handler handler;

    private LocalBroadcastHub(Context context) {
        appContext = context;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_EXEC_PENDING_BROADCASTS) {
                    executePendingBroadcasts();
                } else {
                    super.handleMessage(msg);
                }
            }
        };
    }

    public static LocalBroadcastHub getInstance(Context context) {
        synchronized (LocalBroadcastHub.class) {
            if (instance == null) {
                // Only the application context is kept, so the singleton holds no reference to the
                // caller's activity.
                instance = new LocalBroadcastHub(context.getApplicationContext());
            }
            return instance;
        }
    }

    void executePendingBroadcasts() {
        while (true) {
            PendingBroadcast[] broadcasts;
            synchronized (receivers) {
                if (pendingBroadcasts.isEmpty()) {
                    return;
                }
                broadcasts = pendingBroadcasts.toArray(new PendingBroadcast[0]);
                pendingBroadcasts.clear();
            }
            for (PendingBroadcast broadcast : broadcasts) {
                for (ReceiverEntry entry : broadcast.receivers) {
                    // An entry unregistered after the broadcast was queued is skipped.
                    if (!entry.dead) {
                        entry.receiver.onReceive(appContext, broadcast.intent);
                    }
                }
            }
        }
    }

    public static final class ReceiverEntry {
        public final IntentFilter filter;
        public final BroadcastReceiver receiver;
        public boolean queued;
        /**
         * Delivery checks this flag for each entry and skips a true one; toString marks such
         * entries DEAD.
         */
        public boolean dead;

        public ReceiverEntry(IntentFilter filter, BroadcastReceiver receiver) {
            this.filter = filter;
            this.receiver = receiver;
        }

        @Override
        public String toString() {
            return "Receiver{" + receiver + " filter=" + filter + (dead ? " DEAD}" : "}");
        }
    }

    public static final class PendingBroadcast {
        public final Intent intent;
        /**
         * The entries matched when the broadcast was queued; delivery walks this list, not the
         * current registry, so a receiver registered afterwards does not get the earlier
         * broadcast.
         */
        public final ArrayList<ReceiverEntry> receivers;

        public PendingBroadcast(Intent intent, ArrayList<ReceiverEntry> receivers) {
            this.intent = intent;
            this.receivers = receivers;
        }
    }
}
