/*
 * Checks small library pieces one at a time under Robolectric. Each subject is built directly from
 * a context, an attribute set, a resource or a plain value rather than through a screen. Gson
 * instances come from sqlGson, which registers three java.sql adapter factories. The view tests
 * build AttributeSets by hand, then measure, lay out or act on the view and read back pixel
 * results. Each expected number follows from the inputs, such as a 300 px wide view ending 300 px
 * to one side.
 */
package library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import adapters.sql.SqlAdapters;

import app.behavior.SwipeDismissAction;
import app.functions.Function2;
import app.textstyle.LineHeightTextView;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.renvomex.videobackgroundchanger.slideshow.R;
import com.renvomex.videobackgroundchanger.slideshow.capricorn.RayLayout;

import common.StringsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Locale;

import kotlin.Function;
import ssl.StreamTrustManager;
import ssl.TrustedSocketFactory;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each factory covers one of java.sql Date, Time and Timestamp, and the round trips below use
     * all three.
     */
    private static Gson sqlGson() {
        return new GsonBuilder().registerTypeAdapterFactory(SqlAdapters.dateFactory)
                .registerTypeAdapterFactory(SqlAdapters.timeFactory)
                .registerTypeAdapterFactory(SqlAdapters.timestampFactory).create();
    }

    @Test
    public void sqlDateTimeAndTimestampRoundTripAndRefuseBadText() {
        // The date text depends on the locale, so US is forced first. With it,
        // Date.valueOf("2024-03-05") serializes as "Mar 5, 2024".
        Locale.setDefault(Locale.US);
        Gson gson = sqlGson();
        Date date = Date.valueOf("2024-03-05");
        assertEquals("\"Mar 5, 2024\"", gson.toJson(date));
        assertEquals(date, gson.fromJson("\"Mar 5, 2024\"", Date.class));
        // The Time goes to JSON text and back, and still prints as 14:05:09.
        Time time = gson.fromJson(gson.toJson(Time.valueOf("14:05:09")), Time.class);
        assertEquals("14:05:09", time.toString());
        Timestamp stamp = new Timestamp(date.getTime());
        assertEquals(stamp, gson.fromJson(gson.toJson(stamp), Timestamp.class));
        // A JSON null gives null for both types rather than an exception.
        assertNull(gson.fromJson("null", Date.class));
        assertNull(gson.fromJson("null", Time.class));
        try {
            // Parsed as an array, so the error message must name the bad text, quoted, and its
            // JSON path $[0], the first element.
            gson.fromJson("[\"not a date\"]", Date[].class);
            fail();
        } catch (JsonSyntaxException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("'not a date'") && e.getMessage().contains("$[0]"));
        }
    }

    @Test
    public void indexOfSearchesBothWaysWithAndWithoutCase() {
        // Case-insensitive from index 1: the "ab" at 0 lies before the start, so the next match is
        // "AB" at 4. Case-sensitive from 0 also finds 4, because "ab" does not match "AB".
        assertEquals(4, StringsUtil.indexOf("abcdABCD", "AB", 1, true));
        assertEquals(4, StringsUtil.indexOf("abcdABCD", "AB", 0, false));
        assertEquals(-1, StringsUtil.indexOf("abcd", "AB", 0, false));
        StringBuilder builder = new StringBuilder("xabxab");
        // A negative start behaves like 0 here and finds "ab" at 1 in "xabxab". From 5 only "b"
        // remains, so the result is -1.
        assertEquals(1, StringsUtil.indexOf(builder, "AB", -3, true));
        assertEquals(-1, StringsUtil.indexOf(builder, "ab", 5, false));
        // With the last flag on, the search runs backwards from the first index toward the second.
        // From 10 the last "ab" is at 4, and a String and a StringBuilder give the same answer.
        assertEquals(4, StringsUtil.indexOfCharSequence("xabxab", "ab", 10, 0, false, true));
        assertEquals(4, StringsUtil.indexOfCharSequence(builder, "ab", 10, 0, false, true));
        // Backwards from 3, the match at 4 is skipped, so the result is 1. From 0 toward 6 nothing
        // is searched, giving -1.
        assertEquals(1, StringsUtil.indexOfCharSequence("xabxab", "AB", 3, -5, true, true));
        assertEquals(-1, StringsUtil.indexOfCharSequence("xabxab", "ab", 0, 6, false, true));
        // Compares "Pic" with the 3 characters of "a.PIC" from offset 2, which are "PIC"; they are
        // equal only when case is ignored.
        assertTrue(StringsUtil.regionMatchesImpl("Pic", "a.PIC", 2, 3, true));
        assertFalse(StringsUtil.regionMatchesImpl("Pic", "a.PIC", 2, 3, false));
        // The one-argument form takes the text after the last '.', or the whole string when there
        // is no dot.
        assertEquals("jpg", StringsUtil.substringAfterLast("photo.old.jpg"));
        assertEquals("photo", StringsUtil.substringAfterLast("photo"));
        // lastIndex is length minus one, so -1 for an empty string.
        assertEquals(-1, StringsUtil.lastIndex(""));
    }

    @Test
    public void functionTypesAreKotlinFunctions() {
        Function2<Integer, Integer, Integer> add = (a, b) -> a + b;
        // Function2 is a subtype of Kotlin's Function, and invoke(2, 3) runs the lambda to give 5.
        assertTrue(add instanceof Function);
        assertEquals(Integer.valueOf(5), add.invoke(2, 3));
    }

    @Test
    public void lineHeightComesFromTextAppearanceUnlessTurnedOff() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textAppearance, "@style/TallTextAppearance").build();
        // With only a textAppearance set, the line height of 30 comes from TallTextAppearance.
        assertEquals(30, new LineHeightTextView(context, attrs).getLineHeight());

        AttributeSet own = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textAppearance, "@style/TallTextAppearance")
                .addAttribute(android.R.attr.lineHeight, "50px").build();
        // A lineHeight set on the view itself wins over the appearance: 50 instead of 30.
        assertEquals(50, new LineHeightTextView(context, own).getLineHeight());

        // The overlay is applied with force true on a theme wrapper. After that, the appearance's
        // 30 is no longer used.
        Context off = new android.view.ContextThemeWrapper(context, R.style.AppTheme);
        off.getTheme().applyStyle(R.style.LineHeightOffOverlay, true);
        assertTrue(new LineHeightTextView(off, attrs).getLineHeight() != 30);
    }

    @Test
    public void swipeDismissMovesTheViewOutByDirectionAndLayoutDirection() {
        // Each row gives the swipe direction, the layout direction and the sign of the expected
        // final left edge. RTL flips the sign for either direction.
        int[][] table = {
                // direction, layout direction (0 LTR, 1 RTL), expected offset sign
                {SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END, View.LAYOUT_DIRECTION_LTR, 1},
                {SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END, View.LAYOUT_DIRECTION_RTL, -1},
                {SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START, View.LAYOUT_DIRECTION_LTR, -1},
                {SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START, View.LAYOUT_DIRECTION_RTL, 1},
        };
        for (int[] row : table) {
            View view = new View(context);
            // The 300 px width is the distance the view must travel, so its left edge ends at 300
            // or -300.
            view.layout(0, 0, 300, 40);
            view.setLayoutDirection(row[1]);
            view.measure(0, 0);
            SwipeDismissBehavior<View> behavior = new SwipeDismissBehavior<>();
            behavior.setSwipeDirection(row[0]);
            assertTrue(new SwipeDismissAction(behavior).perform(view));
            assertEquals(300 * row[2], view.getLeft());
            // A dismissed view is also fully faded out.
            assertEquals(0f, view.getAlpha(), 0f);
        }
        View kept = new View(context);
        kept.layout(0, 0, 300, 40);
        // A behavior that refuses dismissal makes perform return false and leaves position and
        // alpha as they were.
        SwipeDismissBehavior<View> refusing = new SwipeDismissBehavior<View>() {
            @Override
            public boolean canSwipeDismissView(View view) {
                return false;
            }
        };
        assertFalse(new SwipeDismissAction(refusing).perform(kept));
        assertEquals(0, kept.getLeft());
        assertEquals(1f, kept.getAlpha(), 0f);
    }

    @Test
    public void rayLayoutCentresSquareChildrenInItsPadding() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.childSize, "20px").addAttribute(R.attr.padding, "40px").build();
        RayLayout ray = new RayLayout(context, attrs);
        for (int i = 0; i < 3; i++) {
            ray.addView(new View(context));
        }
        assertEquals(100, ray.getSuggestedMinimumWidth());
        // The height comes out as the child size, 20, even though up to 500 is allowed.
        ray.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        assertEquals(20, ray.getMeasuredHeight());
        ray.layout(0, 0, 200, 20);
        View child = ray.getChildAt(2);
        // At 200 px wide, the last child spans 10 to 30, one child size wide, and reaches the
        // bottom at 20.
        assertEquals(10, child.getLeft());
        assertEquals(30, child.getRight());
        assertEquals(20, child.getBottom());
        // A negative size is ignored, and the old 20 stays.
        ray.setChildSize(-5);
        assertEquals(20, ray.childSize);
    }

    @Test
    public void trustManagerTrustsOnlyTheCertificatesOfItsStream() throws Exception {
        StreamTrustManager trust = new StreamTrustManager(getClass().getResourceAsStream("/certs/a.pem"));
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        X509Certificate a = (X509Certificate) factory.generateCertificate(getClass().getResourceAsStream("/certs/a.pem"));
        X509Certificate b = (X509Certificate) factory.generateCertificate(getClass().getResourceAsStream("/certs/b.pem"));
        // A chain holding a, the certificate the manager was built from, passes; a chain holding b
        // throws CertificateException.
        trust.checkServerTrusted(new X509Certificate[]{a}, "ECDHE_ECDSA");
        try {
            trust.checkServerTrusted(new X509Certificate[]{b}, "ECDHE_ECDSA");
            fail();
        } catch (CertificateException expected) {
        }
        // One accepted issuer, matching the single certificate read from a.pem.
        assertEquals(1, trust.getAcceptedIssuers().length);
        assertTrue(new TrustedSocketFactory(trust).getSupportedCipherSuites().length > 0);
        // Two calls return the very same verifier object.
        assertSame(com.huawei.hms.framework.network.grs.h.g.SslConfig.hostnameVerifier(), com.huawei.hms.framework.network.grs.h.g.SslConfig.hostnameVerifier());
        // startingWith gives a builder that already holds the prefix, so appending "x" yields
        // "referrer: x".
        assertEquals("referrer: x", android.support.v4.media.StringBuilders.startingWith("referrer: ").append("x").toString());
    }
}
