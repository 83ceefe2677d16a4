/*
 * Tests of the article details screens, run against the backend server that BackendTestBase starts
 * before each test, with Screen.closeAll run after it. Each test opens a screen through the open
 * helper, which builds the details intent from a module id, a news id and an album number.
 * comments() waits for the comment list's adapter and reads the rows' texts in adapter order.
 * submitComment() clicks the submit view and then hands the text to the comment WebView through
 * Screen.setTitle. The asserts check the loaded page URLs, which media views show, comment order
 * and posting, refused comments, the share intents, and how audio recovers from a player error.
 */
package com.velrobex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.velrobex.network.activity.LoginActivity;
import com.velrobex.network.activity.NewsDetailsActivity;
import com.velrobex.network.activity.NewsDetailsOldActivity;
import com.velrobex.network.view.widgets.widget.MongolianTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * Article details (NewsDetailsActivity and the old screen), comments and share.
 */
public class ArticleTest extends BackendTestBase {

    @Test
    public void articleLoadsPageAndCommentsOnBothDetailsScreens() {
        // Album 4 is the article case, and the same three ids are opened on the old screen below
        // so the two results can be compared.
        NewsDetailsActivity details = open(NewsDetailsActivity.class, 16101, 1075, 4);
        WebView page = details.findViewById(R.id.mWebView);
        // The page URL is set only after the details reply arrives, so the test waits until the
        // WebView's shadow has recorded one.
        assertTrue(Screen.idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null));
        // The news id goes into the URL as iid and the module id as mid, here 1075 and 16101.
        assertEquals("http://www.news-portal.example/mdls/am/m_amview.aspx?iid=1075&mid=16101",
                shadowOf(page).getLastLoadedUrl());
        // an article has no media: neither the audio bar nor the video player
        assertEquals(View.GONE, details.findViewById(R.id.mLlAudioContainer).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.mVideoPlayer).getVisibility());
        // the two seeded comments, newest first
        List<String> comments = comments(details);
        // indexOf gives -1 for a missing text. This check has to come first, because -1 would also
        // pass the less-than test below.
        assertTrue(comments.indexOf("ᠪᠠᠶᠠᠷ") >= 0);
        assertTrue(comments.indexOf("ᠪᠠᠶᠠᠷ") < comments.indexOf("ᠰᠠᠶᠢᠬᠠᠨ ᠰᠣᠨᠢᠨ"));

        NewsDetailsOldActivity old = open(NewsDetailsOldActivity.class, 16101, 1075, 4);
        // Same ids as above; only the host of the expected URL differs.
        assertEquals("http://www.media-portal.example/mdls/am/m_amview.aspx?iid=1075&mid=16101",
                shadowOf((WebView) old.findViewById(R.id.mWebView)).getLastLoadedUrl());
        assertTrue(comments(old).contains("ᠰᠠᠶᠢᠬᠠᠨ ᠰᠣᠨᠢᠨ"));
    }

    @Test
    public void mediaUrlChoosesAudioBarOrVideoPlayer() {
        String audio = "http://video.news-portal.example/Media/2024/05/a1001.mp3";
        String video = "http://video.news-portal.example/Media/2024/05/v1005.mp4";
        // MediaInfo takes a duration in milliseconds and a preparation delay. Registering these
        // lets the shadow player prepare each URL with no delay, and 180000 is the seek bar
        // maximum checked below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(180000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(240000, 0));

        // an audio item opened as audio (2): the bar plays the mp3 with its length on the seek bar
        ActivityController<NewsDetailsActivity> audioScreen =
                Robolectric.buildActivity(NewsDetailsActivity.class, Screen.newsDetails(15499, 1001, 2)).setup();
        // Built through a controller rather than Screen.open so that the test can pause and stop
        // this screen before it opens the video item.
        NewsDetailsActivity details = audioScreen.get();
        MongolianTextView state = details.findViewById(R.id.mTvAudioTitle);
        // The remaining checks run only after the audio title shows the live_in_text string.
        assertTrue(Screen.idleUntil(() -> details.getString(R.string.live_in_text).equals(state.getText().toString())));
        assertEquals(View.VISIBLE, details.findViewById(R.id.mLlAudioContainer).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.mVideoPlayer).getVisibility());
        // Equals the 180000 ms registered for the mp3 above.
        assertEquals(180000, ((SeekBar) details.findViewById(R.id.mSbAudioProgress)).getMax());
        // For album 2 the page is m_Audioplay, with the same iid and mid pattern as an article.
        assertEquals("http://www.news-portal.example/mdls/Media/m_Audioplay.aspx?iid=1001&mid=15499",
                shadowOf((WebView) details.findViewById(R.id.mWebView)).getLastLoadedUrl());
        audioScreen.pause().stop(); // releases the player

        // a video item is asked for as 3 and the mp4 goes to the video player
        NewsDetailsActivity videoDetails = open(NewsDetailsActivity.class, 15500, 1005, 3);
        // Uses the mp4 registered with a 240000 ms duration above.
        Screen.assertVideoPlays(videoDetails, video);
        assertEquals(View.GONE, videoDetails.findViewById(R.id.mLlAudioContainer).getVisibility());
        // Album 3 loads m_VedioPlay instead.
        assertEquals("http://www.news-portal.example/mdls/Media/m_VedioPlay.aspx?iid=1005&mid=15500",
                shadowOf((WebView) videoDetails.findViewById(R.id.mWebView)).getLastLoadedUrl());
    }

    @Test
    public void loggedInUserPostsMongolianCommentThatIsThenListed() throws Exception {
        // Screen.logIn returns the login screen, and polling its isFinishing means the test goes
        // on only once that screen is closing.
        assertTrue(Screen.idleUntil(Screen.logIn("13800000000", "abc123")::isFinishing));
        NewsDetailsActivity details = open(NewsDetailsActivity.class, 16101, 1077, 4);
        comments(details); // loaded before posting
        // The nanoTime suffix, written in Mongolian digits, makes the text unique, so the
        // first-row check cannot match an earlier comment with the same words.
        String text = "ᠰᠠᠶᠢᠨ ᠮᠡᠳᠡᠭᠡ " + mongolianDigits(System.nanoTime());

        submitComment(details, text);
        // The list is read again on each poll, and the isEmpty check keeps get(0) from throwing
        // before any row exists.
        assertTrue(Screen.idleUntil(() -> !comments(details).isEmpty() && comments(details).get(0).equals(text)));
        // the box is cleared through the page's script
        assertEquals("javascript:settitletext()",
                shadowOf((WebView) details.findViewById(R.id.mWebViewComment)).getLastLoadedUrl());
        // a screen opened later lists it too
        assertEquals(text, comments(open(NewsDetailsActivity.class, 16101, 1077, 4)).get(0));
    }

    @Test
    public void commentIsRefusedWhenEmptyNotMongolianOrLoggedOut() throws Exception {
        NewsDetailsActivity details = open(NewsDetailsActivity.class, 16101, 1078, 4);
        // This count is compared with a newly opened screen at the end, to show that none of the
        // attempts was posted.
        int before = comments(details).size();

        // Latin letters alone are refused.
        submitComment(details, "abc");
        assertEquals(details.getString(R.string.text_not_chinese_letter), Screen.toast());
        // Mongolian mixed with other script is refused with the same toast.
        submitComment(details, "ᠰᠠᠶᠢᠨ 你好");
        assertEquals(details.getString(R.string.text_not_chinese_letter), Screen.toast());
        // Empty text gives a different toast, which is matched by its escaped code points.
        submitComment(details, "");
        assertEquals("\u1823\u1837\u1823\u182c\u180b\u1823\u182f \u1830\u1822\u182d\u1826\u182e\u1835\u1822 "
                + "\u1820\u182d\u1824\u182f\u182d\u180e\u1820", Screen.toast());
        // None of the three refusals starts an activity, so the login redirect happens only for
        // text that passes the checks.
        assertNull(shadowOf(details).getNextStartedActivity());

        // Mongolian text from a logged-out user sends them to log in and posts nothing
        submitComment(details, "ᠰᠠᠶᠢᠨ");
        // getNextStartedActivity takes the intent off the queue. The valid text from a logged-out
        // user starts LoginActivity.
        Intent login = shadowOf(details).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A new screen fetches the comments again, so an unchanged size means nothing reached the
        // server.
        assertEquals(before, comments(open(NewsDetailsActivity.class, 16101, 1078, 4)).size());
    }

    @Test
    public void eachShareChoiceHandsTheArticleWithItsPlatform() {
        NewsDetailsActivity details = open(NewsDetailsActivity.class, 16101, 1075, 4);
        WebView page = details.findViewById(R.id.mWebView);
        assertTrue(Screen.idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null));

        // The two arrays are parallel: choices[i] is the sheet button and platforms[i] is the
        // platform name that the share intent must carry.
        int[] choices = {R.id.mRlShareQQ, R.id.mRlShareWeChat, R.id.mRlShareWeChatMoments, R.id.mRlShareSina};
        String[] platforms = {"QQ", "Wechat", "WechatMoments", "SinaWeibo"};
        for (int i = 0; i < choices.length; i++) {
            // The share button is clicked again on each pass, because choosing a platform closes
            // the sheet.
            details.findViewById(R.id.mIbShare).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet.isShowing());
            sheet.findViewById(choices[i]).performClick();
            assertFalse(sheet.isShowing());

            // The share goes out as a chooser intent whose EXTRA_INTENT holds the send intent with
            // the article's subject, text, image and platform.
            Intent chooser = shadowOf(details).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(platforms[i], send.getStringExtra(OnekeyShare.EXTRA_PLATFORM));
            assertEquals("ᠬᠠᠭᠤᠴᠢᠨ ᠰᠡᠳᠬᠢᠯ ᠰᠣᠨᠢᠨ", send.getStringExtra(Intent.EXTRA_SUBJECT));
            // Only the end of the text is fixed: the article link built from ModelID and ItemID.
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                    .endsWith("http://www.news-portal.example/wapphone/Content.html?ModelID=16101&ItemID=1075"));
            assertEquals("http://www.news-portal.example/images/yellow.png",
                    send.getStringExtra(OnekeyShare.EXTRA_IMAGE_URL));
        }
    }

    // ---- helpers ----

    private static <T extends Activity> T open(Class<T> screen, int moduleId, int newsId, int album) {
        // Wraps the three ids into a details intent with Screen.newsDetails, then opens the screen
        // with Screen.open.
        return Screen.open(screen, Screen.newsDetails(moduleId, newsId, album));
    }

    /** Waits for the comment list and returns the texts its rows show, in order. */
    private static List<String> comments(Activity details) {
        RecyclerView list = details.findViewById(R.id.mRecyclerView);
        // The adapter is set only after the comments reply arrives, so reading it earlier would
        // find null.
        assertTrue(Screen.idleUntil(() -> list.getAdapter() != null));
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Screen.row gives the view for position i, and the text comes from its
            // mTvCommentContent view.
            texts.add(((MongolianTextView) Screen.row(list, i).findViewById(R.id.mTvCommentContent)).getText().toString());
        }
        return texts;
    }

    /** Gives the text to the comment box's "android" interface, as edittext_comment.html does. */
    private static void submitComment(Activity details, String text) throws Exception {
        // The click comes before the text, in the same order the comment page uses.
        details.findViewById(R.id.mTvCommentSubmit).performClick();
        Screen.setTitle((WebView) details.findViewById(R.id.mWebViewComment), text);
        // Lets the handling of the text run before the caller checks toasts, intents or the list.
        Screen.idleUntil(() -> true);
    }

    private static String mongolianDigits(long number) {
        StringBuilder digits = new StringBuilder();
        for (char c : Long.toString(number).toCharArray()) {
            // Each decimal digit becomes the character that is that many places after U+1810, so
            // 305 gives U+1813, U+1810, U+1815.
            digits.append((char) ('\u1810' + (c - '0')));
        }
        return digits.toString();
    }

    @Test
    public void articleAudioPlaysOnAfterAnErrorWithOneTimerAndALateReplyFindsTheScreenLeft() {
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer the app creates, so the test can reach the one the screen
        // plays with.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Screen.playable("http://video.news-portal.example/Media/2024/05/a1001.mp3");
        // The timer count before the screen opens is the baseline for the two checks below.
        int timers = Screen.timers().size();
        ActivityController<NewsDetailsActivity> audio =
                Robolectric.buildActivity(NewsDetailsActivity.class, Screen.newsDetails(15499, 1001, 2)).setup();
        // Exactly one player is made, and it is playing.
        assertTrue(Screen.idleUntil(() -> players.size() == 1 && players.get(0).isPlaying()));
        // the stream fails as on a device, where setDataSource throws in the error state: it plays on
        MediaPlayer player = players.get(0);
        // EMULATE makes the shadow throw on calls that are invalid in the player's current state,
        // as a device does.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        // The same player object is playing again, not a new one.
        assertTrue(Screen.idleUntil(player::isPlaying));
        // the new prepare replaced the progress timer, and leaving the screen ends it
        assertTrue(Screen.idleUntil(() -> Screen.timers().size() == timers + 1));
        audio.pause().stop();
        assertTrue(Screen.idleUntil(() -> Screen.timers().size() == timers));

        // the details reply reaches a screen that was left before it came
        Robolectric.buildActivity(NewsDetailsActivity.class, Screen.newsDetails(16101, 1075, 4))
                .create().start().resume().pause().stop();
        // Lets the details reply arrive at the stopped screen. The test passes if nothing throws.
        Screen.settle();
    }
}
