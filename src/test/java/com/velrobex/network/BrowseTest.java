/*
 * Tests of the browsing paths that begin on the home screen: a news section, topics, the radio
 * section, live streams, and how players recover. setUp builds a new HomeActivity for each test.
 * Most tests get a section's intent from Screen.fromHome, open it with Screen.open, read its lists
 * with Screen.loaded and Screen.texts, and check the intent of the next screen with Screen.next.
 * Every MediaPlayer the app creates is added to mPlayers, and last() gives the newest one, so
 * playback checks look at the player made by the latest click. A stream URL is registered with
 * Screen.playable before the click that should play it, and the player's data source is compared
 * with that URL.
 */
package com.velrobex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrobex.network.activity.BunchPlantingActivity;
import com.velrobex.network.activity.BunchPlantingDetailsActivity;
import com.velrobex.network.activity.HomeActivity;
import com.velrobex.network.activity.LiveAudioDetailsActivity;
import com.velrobex.network.activity.LiveBroadcastListActivity;
import com.velrobex.network.activity.LiveVideoDetailsActivity;
import com.velrobex.network.activity.NewsDetailsActivity;
import com.velrobex.network.activity.NewsListActivity;
import com.velrobex.network.activity.NewsManagerActivity;
import com.velrobex.network.activity.SpecialModuleListActivity;
import com.velrobex.network.bean.NewsDetailsParcelable;
import com.velrobex.network.fragment.LiveFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs 3-6: a news section, the topics, the radio section and the live streams, each reached from
 * the home screen.
 */
public class BrowseTest extends BackendTestBase {

    /**
     * Filled by the create listener set in setUp. JUnit makes a new instance for each test, so the
     * list starts empty each time.
     */
    private final List<MediaPlayer> mPlayers = new ArrayList<>();
    private HomeActivity mHome;

    @Before
    public void setUp() {
        // Set before the home is built, so a player made by the home is recorded too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mPlayers.add(player));
        mHome = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void newsSectionShowsModuleTabsAndTextListOpensArticle() {
        NewsManagerActivity news = Screen.open(NewsManagerActivity.class,
                Screen.fromHome(mHome, R.id.mRlHomeOne, NewsManagerActivity.class));
        TabLayout tabs = news.findViewById(R.id.mTabLayout);
        // Tabs are added only after the section reply arrives.
        assertTrue(Screen.idleUntil(() -> tabs.getTabCount() > 0));
        assertEquals("ᠰᠣᠨᠢᠨ ᠮᠡᠳᠡᠭᠡ", Screen.text(news, R.id.mTvTitleName));
        // Names are read from each tab's custom view by tabNames, in tab order.
        assertEquals(Arrays.asList("ᠰᠣᠨᠢᠨ", "ᠮᠡᠳᠡᠭᠡ", "ᠳᠦᠷᠰ ᠰᠣᠨᠢᠨ", "ᠳᠠᠭᠤᠨ ᠰᠣᠨᠢᠨ", "ᠵᠦᠵᠢᠭᠡ", "ᠦᠯᠢᠭᠡᠷ"), tabNames(tabs));
        // the section holds on-demand tabs, so the collect button shows
        assertEquals(View.VISIBLE, news.findViewById(R.id.mIbCollection).getVisibility());

        // Pager fragments are found by the tag that FragmentPagerAdapter gives them,
        // "android:switcher:<pager id>:<position>", and position 0 is the first tab.
        Fragment firstTab = news.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":0");
        RecyclerView list = Screen.loaded(firstTab.getView());
        assertEquals(20, list.getAdapter().getItemCount());
        assertTrue(Screen.texts(list).contains("ᠮᠣᠩᠭᠣᠯ ᠨᠤᠲᠤᠭ ᠰᠣᠨᠢᠨ"));
        // Row 1 is the second item, so the details intent below carries news id 1076 in module
        // 16101 with album 4.
        Screen.click(list, 1, R.id.mRlContentItem);

        // Screen.next takes the intent for NewsDetailsActivity, and the news details travel as a
        // parcelable under "newsDetailsKey".
        NewsDetailsParcelable parcel = Screen.next(NewsDetailsActivity.class).getExtras().getParcelable("newsDetailsKey");
        assertEquals(1076, parcel.getNewsId());
        assertEquals(16101, parcel.getModuleId());
        assertEquals(4, parcel.getAlbum());
    }

    @Test
    public void topicListOpensTopicPageWithItsTitle() {
        SpecialModuleListActivity topics = Screen.open(SpecialModuleListActivity.class,
                Screen.fromHome(mHome, R.id.mIvSpecialTwo, SpecialModuleListActivity.class));
        RecyclerView list = Screen.loaded(topics.getWindow().getDecorView());
        assertEquals(3, list.getAdapter().getItemCount());
        // The second topic leads to the page with PID 2902, which the topic screen then shows
        // under its own title.
        Screen.click(list, 1, R.id.mLlContentItem);

        Intent page = Screen.next(NewsManagerActivity.class);
        assertEquals(2902, page.getIntExtra("PID", 0));
        NewsManagerActivity topic = Screen.open(NewsManagerActivity.class, page);
        TabLayout tabs = topic.findViewById(R.id.mTabLayout);
        assertTrue(Screen.idleUntil(() -> tabs.getTabCount() > 0));
        assertEquals("ᠰᠣᠶᠣᠯ", Screen.text(topic, R.id.mTvTitleName));
        assertEquals(Arrays.asList("ᠰᠣᠶᠣᠯ", "ᠰᠣᠶᠣᠯ"), tabNames(tabs));
    }

    @Test
    public void radioSectionShowsChannelsAndModulesAndModuleOpensDetails() {
        BunchPlantingActivity radio = Screen.open(BunchPlantingActivity.class,
                Screen.fromHome(mHome, R.id.mRlHomeTwo, BunchPlantingActivity.class));
        ViewGroup rows = radio.findViewById(R.id.mLlContainer);
        // The module rows are added only after the reply.
        assertTrue(Screen.idleUntil(() -> rows.getChildCount() > 0));
        String radioTitle = radio.getString(R.string.home_top_radio_broadcast);
        assertEquals(radioTitle, Screen.text(radio, R.id.mTvTitleName));
        List<String> texts = Screen.texts(radio.getWindow().getDecorView());
        assertTrue(texts.contains(radio.getString(R.string.mengyuzongheguangbo)));
        assertTrue(texts.contains(radio.getString(R.string.quyipingshu)));
        // five modules: a row of three and a row of two
        assertEquals(2, rows.getChildCount());
        // Five modules make rows of three and two, so the second row's third picture is INVISIBLE,
        // which keeps its space in the row.
        assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.mIvPicThree).getVisibility());

        // a channel plays its stream
        String stream = Screen.playable("http://live.stream-host.example/Jq1UY3q/800/live.m3u8");
        radio.findViewById(R.id.mLlLiveOne).performClick();
        // The size check comes first so that last() does not index an empty list.
        assertTrue(Screen.idleUntil(() -> mPlayers.size() > 0 && last().isPlaying()));
        assertEquals(DataSource.toDataSource(stream), shadowOf(last()).getDataSource());

        // an audio module opens the on-demand details, an album module its album list
        rows.getChildAt(0).findViewById(R.id.mIvPicOne).performClick();
        Intent details = Screen.next(BunchPlantingDetailsActivity.class);
        assertEquals(15499, details.getIntExtra("ModuleID", 0));
        assertEquals(1, details.getIntExtra("newsType", -1));
        // The on-demand details screen shows the same title as the radio screen.
        assertEquals(radioTitle, Screen.text(Screen.open(BunchPlantingDetailsActivity.class, details), R.id.mTvTitleName));
        rows.getChildAt(1).findViewById(R.id.mIvPicTwo).performClick();
        Intent albums = Screen.next(NewsListActivity.class);
        assertEquals(15496, albums.getIntExtra("ModuleID", 0));
        assertEquals(0, albums.getIntExtra("newsType", -1));
    }

    @Test
    public void liveTabAndLiveListShowStreamsAndDetailsPlayThem() {
        mHome.findViewById(R.id.mRlLive).performClick();
        // The live button moves the home pager to page 2.
        assertEquals(2, ((ViewPager) mHome.findViewById(R.id.mViewPager)).getCurrentItem());
        Fragment live = null;
        // The home's fragments are scanned for the LiveFragment, whose child fragments hold the
        // two live lists.
        for (Fragment fragment : mHome.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LiveFragment) {
                live = fragment;
            }
        }
        // the video list is the first page, the audio list the second
        List<Fragment> pages = live.getChildFragmentManager().getFragments();
        assertEquals(Arrays.asList("ᠮᠣᠩᠭᠣᠯ ᠳᠦᠷᠰ", "ᠰᠣᠶᠣᠯ ᠳᠦᠷᠰ", "ᠨᠤᠲᠤᠭ ᠳᠦᠷᠰ"), Screen.texts(Screen.loaded(pages.get(0).getView())));
        // The audio button moves the live fragment's inner pager to page 1, the audio list.
        live.getView().findViewById(R.id.mRlAudio).performClick();
        assertEquals(1, ((ViewPager) live.getView().findViewById(R.id.mViewPager)).getCurrentItem());
        RecyclerView audios = Screen.loaded(pages.get(1).getView());
        assertEquals(Arrays.asList("ᠮᠣᠩᠭᠣᠯ ᠳᠠᠭᠤᠨ", "ᠬᠥᠭᠵᠢᠮ ᠳᠠᠭᠤᠨ", "ᠦᠯᠢᠭᠡᠷ ᠳᠠᠭᠤᠨ"), Screen.texts(audios));

        // an audio stream opens its details, which play it
        String audioStream = Screen.playable("http://live.stream-host.example/634d7Ls/800/live.m3u8");
        // Row 1 of the audio list carries ItemID "3005" as a String extra, and its details screen
        // plays the stream registered just above.
        Screen.click(audios, 1, R.id.mRlContentItem);
        Intent audioIntent = Screen.next(LiveAudioDetailsActivity.class);
        assertEquals("3005", audioIntent.getStringExtra("ItemID"));
        LiveAudioDetailsActivity audio = Screen.open(LiveAudioDetailsActivity.class, audioIntent);
        assertTrue(Screen.idleUntil(() -> mPlayers.size() > 0 && last().isPlaying()));
        assertEquals(DataSource.toDataSource(audioStream), shadowOf(last()).getDataSource());
        assertEquals("ᠬᠥᠭᠵᠢᠮ ᠳᠠᠭᠤᠨ", Screen.text(audio, R.id.mTvTitle));

        // the home's live list: a stream opens the video details with the share bar, which play it
        LiveBroadcastListActivity broadcasts = Screen.open(LiveBroadcastListActivity.class,
                Screen.fromHome(mHome, R.id.mRlHomeSix, LiveBroadcastListActivity.class));
        RecyclerView streams = Screen.loaded(broadcasts.getWindow().getDecorView());
        assertEquals(Arrays.asList("ᠨᠠᠭᠠᠳᠤᠮ ᠨᠡᠪᠲᠡᠷᠬᠡᠢ", "ᠮᠣᠩᠭᠣᠯ ᠳᠠᠭᠤ ᠨᠡᠪᠲᠡᠷᠬᠡᠢ", "ᠪᠠᠶᠠᠷ ᠨᠡᠪᠲᠡᠷᠬᠡᠢ", "ᠲᠠᠮᠢᠷ ᠨᠡᠪᠲᠡᠷᠬᠡᠢ"),
                Screen.texts(streams));
        String videoStream = Screen.playable("http://live.stream-host.example/Wwz5Rge/800/live.m3u8");
        // Row 1 of the broadcast list carries ItemID "3008", module 15501 and the row's title as
        // titleName.
        Screen.click(streams, 1, R.id.mRlContentItem);
        Intent videoIntent = Screen.next(LiveVideoDetailsActivity.class);
        assertEquals("3008", videoIntent.getStringExtra("ItemID"));
        assertEquals(15501, videoIntent.getIntExtra("ModuleID", 0));
        assertEquals("ᠮᠣᠩᠭᠣᠯ ᠳᠠᠭᠤ ᠨᠡᠪᠲᠡᠷᠬᠡᠢ", videoIntent.getStringExtra("titleName"));
        LiveVideoDetailsActivity video = Screen.open(LiveVideoDetailsActivity.class, videoIntent);
        Screen.assertVideoPlays(video, videoStream);
        assertEquals("ᠮᠣᠩᠭᠣᠯ ᠳᠠᠭᠤ ᠨᠡᠪᠲᠡᠷᠬᠡᠢ", Screen.text(video, R.id.mTvTitle));
        // The video details opened from this list show the share bar.
        assertEquals(View.VISIBLE, video.findViewById(R.id.mLlShareContainer).getVisibility());
    }

    private MediaPlayer last() {
        // Requires at least one recorded player, and every caller checks this first.
        return mPlayers.get(mPlayers.size() - 1);
    }

    private static List<String> tabNames(TabLayout tabs) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab uses a custom view, and the name is read from its mTvTabContent.
            names.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.mTvTabContent)).getText().toString());
        }
        return names;
    }

    @Test
    public void livePlayersPlayOnAfterStreamErrorsAndComingBackAndTheLiveListAfterAFailedLoad() {
        // a radio channel whose stream fails plays on; back on the screen the play icon plays, then pauses
        ActivityController<BunchPlantingActivity> radio = Robolectric.buildActivity(BunchPlantingActivity.class,
                withPid(BunchPlantingActivity.class, 2812)).setup();
        // The stream is registered after setup and before the click, so that the click's player
        // can prepare it.
        String radioStream = Screen.playable("http://live.stream-host.example/Jq1UY3q/800/live.m3u8");
        radio.get().findViewById(R.id.mLlLiveOne).performClick();
        playsOnAfterError(radioStream);
        // This leaves the screen and comes back to it. The two clicks that follow check that play
        // works again and that a second click pauses.
        radio.pause().stop().restart().resume();
        radio.get().findViewById(R.id.mIvAudioPlay).performClick();
        assertTrue(Screen.idleUntil(() -> last().isPlaying()));
        int players = mPlayers.size();
        radio.get().findViewById(R.id.mIvAudioPlay).performClick();
        // Pausing reuses the player: the count does not change, and the last player stops playing.
        assertEquals(players, mPlayers.size());
        assertFalse(last().isPlaying());
        radio.pause().stop();

        // the section screen's channel rows: radio plays on after an error, TV plays again after coming back
        ActivityController<NewsManagerActivity> section = Robolectric.buildActivity(NewsManagerActivity.class,
                withPid(NewsManagerActivity.class, 2812)).setup();
        // The section screen with the same PID plays its channel from another host, which is
        // registered separately.
        String sectionStream = Screen.playable("http://live.media-stream.example/Jq1UY3q/800/live.m3u8");
        section.get().findViewById(R.id.mLlLiveOne).performClick();
        playsOnAfterError(sectionStream);
        section.pause().stop();
        // PID 2813 opens a section whose channel goes to the video player rather than to a
        // MediaPlayer.
        ActivityController<NewsManagerActivity> tv = Robolectric.buildActivity(NewsManagerActivity.class,
                withPid(NewsManagerActivity.class, 2813)).setup();
        String channel = Screen.playable("http://live.media-stream.example/634d7Ls/800/live.m3u8");
        tv.get().findViewById(R.id.mLlLiveOne).performClick();
        Screen.assertVideoPlays(tv.get(), channel);
        // After coming back, the same channel click plays the video again.
        tv.pause().stop().restart().resume().get().findViewById(R.id.mLlLiveOne).performClick();
        Screen.assertVideoPlays(tv.get(), channel);
        tv.pause().stop();

        // a live audio stream plays on after an error
        String liveStream = Screen.playable("http://live.stream-host.example/634d7Ls/800/live.m3u8");
        Screen.open(LiveAudioDetailsActivity.class, new Intent().putExtra("ItemID", "3005"));
        playsOnAfterError(liveStream);

        // the live list whose first page failed takes the next page on a pull
        LiveBroadcastListActivity list = Screen.offline(() -> Screen.open(LiveBroadcastListActivity.class, new Intent()));
        Screen.pullUp(list.findViewById(R.id.mRefreshLayout));
        Screen.settle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.mRlEmptyContent).getVisibility());
    }

    private static Intent withPid(Class<?> screen, int pid) {
        // An explicit intent to the given screen with only the PID extra, built against the
        // application context.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("PID", pid);
    }

    /**
     * Once the stream plays, it fails as on a device, where setDataSource throws in the error state;
     * the same player plays it again.
     */
    private void playsOnAfterError(String url) {
        // Waits for a player whose data source matches this URL, so a player left from an earlier
        // stream is not taken for this one.
        assertTrue(Screen.idleUntil(() -> !mPlayers.isEmpty() && last().isPlaying()
                && DataSource.toDataSource(url).equals(shadowOf(last()).getDataSource())));
        MediaPlayer player = last();
        // Same error path as the audio test in ArticleTest: with EMULATE on, an error is raised,
        // and the same player has to play again.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertTrue(Screen.idleUntil(player::isPlaying));
    }
}
