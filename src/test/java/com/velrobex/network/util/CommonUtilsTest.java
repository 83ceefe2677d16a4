/*
 * Pins down CommonUtils' input checks, its two time texts and its query-string builder by feeding
 * each one edge values and asserting the result. Robolectric is needed only because TelEditText is
 * an Android view and needs an application context.
 */
package com.velrobex.network.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.velrobex.network.view.TelEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

/**
 * The rules the account, comment and search jobs rest on: CommonUtils' checks, its time texts and
 * the query strings the requests are built from.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void checksOfPhonePasswordAndMongolianText() {
        // A real view is built so the phone text goes through getTelString. The same spaced text
        // passed straight to isTelPhone is refused further down, so this pass depends on
        // getTelString giving the digits without spaces.
        TelEditText phone = new TelEditText(RuntimeEnvironment.getApplication());
        phone.setText("138 0000 0000");
        assertTrue(CommonUtils.isTelPhone(phone.getTelString()));
        assertTrue(CommonUtils.isTelPhone("17912345678"));
        // Prefixes 129 and 169 fail while 138 and 179 pass, so the check looks past the leading 1.
        assertFalse(CommonUtils.isTelPhone("12912345678"));
        assertFalse(CommonUtils.isTelPhone("16912345678"));
        // Ten and twelve digits both fail, so only eleven digits are accepted.
        assertFalse(CommonUtils.isTelPhone("1381234567"));
        assertFalse(CommonUtils.isTelPhone("138123456789"));
        assertFalse(CommonUtils.isTelPhone("138 0000 0000"));
        assertFalse(CommonUtils.isTelPhone(null));

        // 6 to 12 characters of letters, digits and the listed signs, neither all digits nor all letters
        assertTrue(CommonUtils.isPassword("abc123"));
        // Twelve characters, the upper bound, made of allowed signs with letters and a digit.
        assertTrue(CommonUtils.isPassword("Ab1!@#$%^&*("));
        assertTrue(CommonUtils.isPassword("123-=|;:<,>."));
        // Five characters fails at the lower bound and thirteen at the upper. An all-digit text
        // and an all-letter text of legal length fail too, and mixed case does not count as a
        // second kind.
        assertFalse(CommonUtils.isPassword("ab12c"));
        assertFalse(CommonUtils.isPassword("abcdef1234567"));
        assertFalse(CommonUtils.isPassword("123456"));
        assertFalse(CommonUtils.isPassword("abcdefGH"));
        // A space or a Chinese character anywhere refuses the whole password.
        assertFalse(CommonUtils.isPassword("abc 123"));
        assertFalse(CommonUtils.isPassword("abc123中"));

        // Latin and Chinese letters are refused, anything else (Mongolian, digits, signs) passes
        assertTrue(CommonUtils.isMongolian("ᠮᠣᠩᠭᠣᠯ"));
        // The narrow no-break space U+202F between Mongolian words, a plain space, digits and a
        // sign all pass.
        assertTrue(CommonUtils.isMongolian("ᠮᠣᠩᠭᠣᠯ\u202fᠤᠨ 2024!"));
        assertFalse(CommonUtils.isMongolian("abc"));
        assertFalse(CommonUtils.isMongolian("ᠮᠣᠩᠭᠣᠯ a"));
        assertFalse(CommonUtils.isMongolian("ᠮᠣᠩᠭᠣᠯ中"));
        // Empty text is refused like null.
        assertFalse(CommonUtils.isMongolian(""));
        assertFalse(CommonUtils.isMongolian(null));
    }

    @Test
    public void timeTexts() throws Exception {
        // the audio players' position and length, from seconds
        assertEquals("00:00", CommonUtils.calculateTime(0));
        assertEquals("00:09", CommonUtils.calculateTime(9));
        assertEquals("00:59", CommonUtils.calculateTime(59));
        assertEquals("01:00", CommonUtils.calculateTime(60));
        // 549 seconds is 9 minutes (540) plus 9 seconds, giving 09:09. One more second gives
        // 09:10.
        assertEquals("09:09", CommonUtils.calculateTime(549));
        assertEquals("09:10", CommonUtils.calculateTime(550));
        assertEquals("10:05", CommonUtils.calculateTime(605));
        // 3661 seconds gives 61:01, so minutes keep counting past an hour.
        assertEquals("61:01", CommonUtils.calculateTime(3661));

        // CreateDate of comments and favourites
        long before = System.currentTimeMillis() / 1000 * 1000;
        String now = CommonUtils.getNowTime();
        long after = System.currentTimeMillis();
        assertTrue(now, now.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(now).getTime();
        assertTrue(now, time >= before && time <= after);
    }

    @Test
    public void queryStrings() {
        assertEquals("", CommonUtils.getUrlValue(null));
        Map<String, Object> values = CommonUtils.getValueMap();
        // An empty map gives an empty string, with no lone separator.
        assertEquals("", CommonUtils.getUrlValue(values));
        values.put("phone", "13800000000");
        assertEquals("phone=13800000000", CommonUtils.getUrlValue(values));
        values.put("deviceType", "1");
        values.put("ItemID", 1075);
        values.put("word", "ᠮᠣᠩᠭᠣᠯ");
        // The pairs are compared as sets, so the test holds whatever order the map yields. The
        // Mongolian word is expected unencoded.
        assertEquals(new HashSet<>(Arrays.asList("phone=13800000000", "deviceType=1", "ItemID=1075", "word=ᠮᠣᠩᠭᠣᠯ")),
                new HashSet<>(Arrays.asList(CommonUtils.getUrlValue(values).split("&"))));
        // each request starts from an empty map of its own
        Map<String, Object> next = CommonUtils.getValueMap();
        assertNotSame(values, next);
        assertTrue(next.isEmpty());
    }
}
