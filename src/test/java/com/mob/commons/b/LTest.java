/*
 * Robolectric test that registers an in-memory content provider under one authority, points three
 * system properties at URIs on it, and checks the values the object under test reports. Values
 * come both from an explicit c() call and after the provider announces a change. The helper set
 * writes through ContentResolver.update, so every write also fires notifyChange, which the
 * change-driven assertions depend on. Writing straight into the provider's map skips that
 * notification. The properties are set before the object is built and cleared after each test.
 */
package com.mob.commons.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * l reads three values from content providers (URIs from com.mob.commons.j.95/96/97) and reads a value
 * again when its provider announces a change.
 */
@RunWith(RobolectricTestRunner.class)
public class LTest {
    private static final String MAIN = "content://values.test/main";
    private static final String SECOND = "content://values.test/second";
    private static final String THIRD = "content://values.test/third";
    /**
     * Appended to the second and third URIs but not the main one; values are stored under the
     * suffixed paths for those two.
     */
    private static final String SUFFIX = "11154";

    private Values mValues;
    private ContentResolver mResolver;
    private l mL;

    @Before
    public void setUp() {
        // Set before the object under test is built at the end of setUp, so they are in place when
        // it is constructed.
        System.setProperty("com.mob.commons.j.95", MAIN);
        System.setProperty("com.mob.commons.j.96", SECOND);
        System.setProperty("com.mob.commons.j.97", THIRD);
        // Registers Values for the authority values.test, the host of all three URIs, and keeps
        // the instance so tests can change its map without a notification.
        mValues = Robolectric.setupContentProvider(Values.class, "values.test");
        mResolver = RuntimeEnvironment.getApplication().getContentResolver();
        mL = new l(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // System properties are shared by the whole JVM, so clearing them keeps them out of other
        // tests.
        System.clearProperty("com.mob.commons.j.95");
        System.clearProperty("com.mob.commons.j.96");
        System.clearProperty("com.mob.commons.j.97");
    }

    @Test
    public void readsThreeValuesAndReadsAChangedOneAgain() {
        set(MAIN, "m1");
        set(SECOND + SUFFIX, "s1");
        set(THIRD + SUFFIX, "t1");
        // The expected values show which URI each returned field is read from: b from main, e from
        // second and c from third.
        f.c info = mL.c();
        assertEquals("m1", info.b);
        assertEquals("s1", info.e);
        assertEquals("t1", info.c);

        set(SECOND + SUFFIX, "s2");
        // Only the notified URI is expected to be read again; value0 and value2 are asserted to
        // stay null.
        assertEquals("s2", mL.value1);
        assertNull(mL.value0);
        assertNull(mL.value2);
    }

    @Test
    public void observersFallbackAndDescendants() {
        set(THIRD + SUFFIX, "t1");
        mL.c();
        set(THIRD + SUFFIX, "t2");
        // Expected to follow the notification for the third URI without another c() call.
        assertEquals("t2", mL.value2);
        // an empty third value falls back to the last pushed one
        mValues.values.put("/third" + SUFFIX, "");
        // The stored value is now empty, yet c() is expected to report t2, the last value that
        // came with a notification.
        assertEquals("t2", mL.c().c);
        // one observer for each URI, however often it is read
        assertEquals(1, shadowOf(mResolver).getContentObservers(Uri.parse(MAIN)).size());
        assertEquals(1, shadowOf(mResolver).getContentObservers(Uri.parse(THIRD + SUFFIX)).size());
        // only the main value is read again for a change below its URI
        mValues.values.put("/main", "m2");
        // A change announced on a child path reaches observers registered for descendants; the
        // test expects that for main but not for the second URI, whose value1 stays null.
        mResolver.notifyChange(Uri.parse(MAIN + "/child"), null);
        assertEquals("m2", mL.value0);
        mValues.values.put("/second" + SUFFIX, "s2");
        mResolver.notifyChange(Uri.parse(SECOND + SUFFIX + "/child"), null);
        assertNull(mL.value1);
    }

    /**
     * Changes a value through its provider, which announces the change as providers do.
     */
    private void set(String uri, String value) {
        ContentValues values = new ContentValues();
        values.put("value", value);
        // Goes through the resolver so that Values.update stores the value and then calls
        // notifyChange, as provider writes normally do.
        mResolver.update(Uri.parse(uri), values, null, null);
    }

    /**
     * A provider of one "value" row for each path.
     */
    public static class Values extends ContentProvider {
        /**
         * Keyed by URI path, for example /second11154 for SECOND + SUFFIX; package-private so
         * tests can edit it directly.
         */
        final Map<String, String> values = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Always returns a cursor with a value column; it has no rows when the path was never
            // written.
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            if (values.containsKey(uri.getPath())) {
                cursor.addRow(new Object[]{values.get(uri.getPath())});
            }
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
            values.put(uri.getPath(), contentValues.getAsString("value"));
            // Notifies the exact URI written, which reaches observers on that URI and observers on
            // ancestors that asked for descendants.
            getContext().getContentResolver().notifyChange(uri, null);
            // Reports one row changed whether or not the path existed before.
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues contentValues) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
