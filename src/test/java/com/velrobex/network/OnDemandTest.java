/*
 * Robolectric tests of the on-demand lists, the strips that play a chosen item, the albums, music,
 * and playback after leaving a screen or hitting an error. Every MediaPlayer created during a test
 * is added to mPlayers by a ShadowMediaPlayer create listener; last() is the newest, and
 * assertPlays waits until it plays and checks its data source against a url. Screens are driven
 * through ActivityController so comeBack can run pause, stop, restart and resume. Each playing
 * screen is stopped with pause().stop() before the next one opens. The details and album helpers
 * build the launch intents, and page gives the tag under which a pager holds its page fragment.
 */
package com.velrobex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.velrobex.network.activity.BunchPlantingActivity;
import com.velrobex.network.activity.BunchPlantingDetailsActivity;
import com.velrobex.network.activity.DemandDetailsActivity;
import com.velrobex.network.activity.HomeActivity;
import com.velrobex.network.activity.LiveBroadcastListActivity;
import com.velrobex.network.activity.MusicActivity;
import com.velrobex.network.activity.NewsDetailsActivity;
import com.velrobex.network.activity.NewsListActivity;
import com.velrobex.network.activity.NewsManagerActivity;
import com.velrobex.network.fragment.AudioListFragment;
import com.velrobex.network.fragment.LiveListFragment;
import com.velrobex.network.fragment.TextListFragment;
import com.velrobex.network.fragment.VideoListFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Jobs 7-9: on-demand lists, the strip that plays an item and the album; then the lists' last pages
 * and empty replies.
 */
public class OnDemandTest extends BackendTestBase {

    /**
     * JUnit makes a new instance per test, so this list starts empty each time, and setUp points
     * the listener at it.
     */
    private final List<MediaPlayer> mPlayers = new ArrayList<>();

    @Before
    public void setUp() {
        // Each created player is recorded in creation order, which makes the last entry the player
        // started most recently.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mPlayers.add(player));
    }

    @Test
    public void onDemandListPagesThroughItemsAndAlbumsAndMusicSwitchesLists() {
        // The home screen supplies the intents, via Screen.fromHome, that its views start for each
        // list.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // module 15405 holds 22 items: the first page shows 20, a pull brings the other two
        NewsListActivity news = Screen.open(NewsListActivity.class,
                Screen.fromHome(home, R.id.mRlHomeFive, NewsListActivity.class));
        RecyclerView items = Screen.loaded(news.getWindow().getDecorView());
        assertEquals(20, items.getAdapter().getItemCount());
        Screen.pullUp(news.findViewById(R.id.mRefreshLayout));
        // 20 on the first page plus 2 from the pull gives 22; the wait is needed because the
        // second page arrives later.
        assertTrue(Screen.idleUntil(() -> items.getAdapter().getItemCount() == 22));

        // the albums fit one page: a pull brings no more, and an album opens its episodes
        NewsListActivity albums = Screen.open(NewsListActivity.class,
                Screen.fromHome(home, R.id.mIvMiddleTwo, NewsListActivity.class));
        RecyclerView list = Screen.loaded(albums.getWindow().getDecorView());
        assertEquals(Arrays.asList("ᠤᠯᠠᠭᠠᠨ ᠡᠬᠡ ᠦᠯᠢᠭᠡᠷ", "ᠮᠣᠩᠭᠣᠯ ᠨᠣᠮ ᠦᠯᠢᠭᠡᠷ", "ᠠᠯᠲᠠᠨ ᠤᠯᠤᠰ ᠦᠯᠢᠭᠡᠷ", "ᠬᠥᠬᠡ ᠮᠠᠯᠴᠢᠨ ᠦᠯᠢᠭᠡᠷ"),
                Screen.texts(list));
        // The albums fit one page, so a pull only toasts not_more_content and the count stays at
        // 4.
        Screen.pullUp(albums.findViewById(R.id.mRefreshLayout));
        assertEquals(albums.getString(R.string.not_more_content), Screen.toast());
        assertEquals(4, list.getAdapter().getItemCount());
        // Row 1 is album 1014 in module 15496; the -1 default in getInt tells a missing newsType
        // apart from 0.
        Screen.click(list, 1, R.id.mRlContentItem);
        Intent album = Screen.next(DemandDetailsActivity.class);
        assertEquals(1014, album.getExtras().getInt("ItemID"));
        assertEquals(15496, album.getExtras().getInt("ModuleID"));
        assertEquals(0, album.getExtras().getInt("newsType", -1));

        // music: the video list first, the audio list after its tab
        MusicActivity music = Screen.open(MusicActivity.class,
                Screen.fromHome(home, R.id.mIvHomeVideoPic, MusicActivity.class));
        ViewPager pager = music.findViewById(R.id.mViewPager);
        // Page 0 of the pager is the video list and page 1 the audio list.
        List<Fragment> pages = music.getSupportFragmentManager().getFragments();
        assertEquals(Arrays.asList("ᠠᠯᠲᠠᠨ ᠠᠶᠠᠯᠭᠤ ᠳᠠᠭᠤ", "ᠬᠥᠬᠡ ᠴᠡᠴᠢᠭ ᠳᠠᠭᠤ", "ᠴᠠᠭᠠᠨ ᠭᠡᠷᠡᠯ ᠳᠠᠭᠤ", "ᠰᠢᠨᠡ ᠡᠭᠦᠯᠡ ᠳᠠᠭᠤ"),
                Screen.texts(Screen.loaded(pages.get(0).getView())));
        // The audio tab moves the pager to 1 and the video tab back to 0.
        music.findViewById(R.id.mRlAudio).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList("ᠮᠣᠩᠭᠣᠯ ᠰᠠᠯᠬᠢ ᠳᠠᠭᠤ", "ᠶᠡᠬᠡ ᠤᠰᠤ ᠳᠠᠭᠤ", "ᠰᠠᠶᠢᠬᠠᠨ ᠲᠡᠮᠡᠭᠡ ᠳᠠᠭᠤ", "ᠦᠨᠳᠦᠷ ᠣᠶᠤᠨ ᠳᠠᠭᠤ"),
                Screen.texts(Screen.loaded(pages.get(1).getView())));
        music.findViewById(R.id.mRlVideo).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void stripPlaysTheChosenItem() {
        // radio module 15499: audio
        ActivityController<BunchPlantingDetailsActivity> radioScreen =
                Robolectric.buildActivity(BunchPlantingDetailsActivity.class, details(15499, 1)).setup();
        BunchPlantingDetailsActivity radio = radioScreen.get();
        RecyclerView audios = Screen.loaded(radio.getWindow().getDecorView());
        assertEquals(Arrays.asList("ᠮᠣᠩᠭᠣᠯ ᠨᠤᠲᠤᠭ ᠳᠠᠭᠤ", "ᠠᠯᠲᠠᠨ ᠬᠡᠭᠡᠷᠡ ᠳᠠᠭᠤ", "ᠬᠥᠬᠡ ᠮᠣᠷᠢ ᠳᠠᠭᠤ", "ᠴᠠᠭᠠᠨ ᠭᠡᠷ ᠳᠠᠭᠤ"),
                Screen.texts(audios));
        String audioUrl = Screen.playable("http://video.media-site.example/Media/2024/05/a1002.mp3");
        Screen.click(audios, 1, R.id.mLlContentItem);
        assertPlays(audioUrl);
        // Once playing, the title view shows the live_in_text string.
        assertEquals(radio.getString(R.string.live_in_text), Screen.text(radio, R.id.mTvAudioTitle));
        radioScreen.pause().stop(); // leaving the screen ends the player and its progress timer

        // TV plate 15448: video
        BunchPlantingDetailsActivity tv = Screen.open(BunchPlantingDetailsActivity.class, details(15448, 0));
        RecyclerView videos = Screen.loaded(tv.getWindow().getDecorView());
        String videoUrl = Screen.playable("http://video.mediasite.example/Media/2024/05/v1053.mp4");
        Screen.click(videos, 2, R.id.mLlContentItem);
        Screen.assertVideoPlays(tv, videoUrl);
    }

    @Test
    public void albumListsItsEpisodesAndPlaysOne() {
        ActivityController<DemandDetailsActivity> audioScreen =
                Robolectric.buildActivity(DemandDetailsActivity.class, album(1014, 15496, 0)).setup();
        DemandDetailsActivity audioAlbum = audioScreen.get();
        RecyclerView episodes = Screen.loaded(audioAlbum.getWindow().getDecorView());
        assertEquals(Arrays.asList("ᠮᠣᠩᠭᠣᠯ ᠨᠣᠮ ᠦᠯᠢᠭᠡᠷ ᠑", "ᠮᠣᠩᠭᠣᠯ ᠨᠣᠮ ᠦᠯᠢᠭᠡᠷ ᠒", "ᠮᠣᠩᠭᠣᠯ ᠨᠣᠮ ᠦᠯᠢᠭᠡᠷ ᠓", "ᠮᠣᠩᠭᠣᠯ ᠨᠣᠮ ᠦᠯᠢᠭᠡᠷ ᠔"),
                Screen.texts(episodes));
        String audioUrl = Screen.playable("http://media.example/Media/album/1014_3.mp3");
        // Row 2 is the third episode, matching the 1014_3 url registered above.
        Screen.click(episodes, 2, R.id.mLlContentItem);
        assertPlays(audioUrl);
        audioScreen.pause().stop(); // leaving the screen ends the player and its progress timer

        DemandDetailsActivity videoAlbum = Screen.open(DemandDetailsActivity.class, album(1043, 15503, 1));
        RecyclerView videos = Screen.loaded(videoAlbum.getWindow().getDecorView());
        // The video album 1043 lists three episodes.
        assertEquals(3, videos.getAdapter().getItemCount());
        String videoUrl = Screen.playable("http://video.portal.example/Media/album/1043_1.mp4");
        Screen.click(videos, 0, R.id.mLlContentItem);
        Screen.assertVideoPlays(videoAlbum, videoUrl);
    }

    @Test
    public void playersPlayAgainAfterLeavingAndComingBackAndSeekBarsWaitForAnItem() {
        // the article's audio bar plays at once; after coming back the play button plays it anew
        String articleAudio = Screen.playable("http://video.news-portal.example/Media/2024/05/a1001.mp3");
        ActivityController<NewsDetailsActivity> article =
                Robolectric.buildActivity(NewsDetailsActivity.class, Screen.newsDetails(15499, 1001, 2)).setup();
        // The article's audio starts with no click, so this waits for a player to be created and
        // playing.
        assertTrue(Screen.idleUntil(() -> mPlayers.size() > 0 && last().isPlaying()));
        // After coming back, the play button must start the audio again; assertPlays checks the
        // newest player.
        comeBack(article).get().findViewById(R.id.mIvAudioPlay).performClick();
        assertPlays(articleAudio);
        article.pause().stop();

        // the audio strip: the seek bar waits for an item; an item stopped while loading plays again
        ActivityController<BunchPlantingDetailsActivity> radio =
                Robolectric.buildActivity(BunchPlantingDetailsActivity.class, details(15499, 1)).setup();
        RecyclerView audios = Screen.loaded(radio.get().getWindow().getDecorView());
        // Dragging before any item is chosen must not fail.
        drag(radio.get().findViewById(R.id.mSbAudioProgress));
        String stripAudio = Screen.playable("http://video.media-site.example/Media/2024/05/a1002.mp3");
        Screen.click(audios, 1, R.id.mLlContentItem);
        // Play is pressed while the item is still loading, which stops it.
        radio.get().findViewById(R.id.mIvAudioPlay).performClick();
        comeBack(radio).get().findViewById(R.id.mIvAudioPlay).performClick();
        assertPlays(stripAudio);
        radio.pause().stop();

        // an audio album's seek bar waits for an episode too
        ActivityController<DemandDetailsActivity> audioAlbum =
                Robolectric.buildActivity(DemandDetailsActivity.class, album(1014, 15496, 0)).setup();
        Screen.loaded(audioAlbum.get().getWindow().getDecorView());
        drag(audioAlbum.get().findViewById(R.id.mSbAudioProgress));
        audioAlbum.pause().stop();

        // video: the TV channel, the TV plate's strip and a video album play the same item again
        ActivityController<BunchPlantingActivity> tv = Robolectric.buildActivity(BunchPlantingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BunchPlantingActivity.class).putExtra("PID", 2813)).setup();
        String channel = Screen.playable("http://live.stream-host.example/634d7Ls/800/live.m3u8");
        tv.get().findViewById(R.id.mLlLiveOne).performClick();
        Screen.assertVideoPlays(tv.get(), channel);
        comeBack(tv).get().findViewById(R.id.mLlLiveOne).performClick();
        Screen.assertVideoPlays(tv.get(), channel);
        tv.pause().stop();

        // The strip's row 2 and the album's row 0 use the same urls as in the earlier strip and
        // album tests.
        itemPlaysAgain(Robolectric.buildActivity(BunchPlantingDetailsActivity.class, details(15448, 0)).setup(), 2,
                Screen.playable("http://video.mediasite.example/Media/2024/05/v1053.mp4"));
        itemPlaysAgain(Robolectric.buildActivity(DemandDetailsActivity.class, album(1043, 15503, 1)).setup(), 0,
                Screen.playable("http://video.portal.example/Media/album/1043_1.mp4"));
    }

    @Test
    public void listsStopAtTheirLastPageAndShowEmptyReplies() {
        // article list (23 items): the second page adds three, a further pull only toasts
        Intent section = new Intent(RuntimeEnvironment.getApplication(), NewsManagerActivity.class).putExtra("PID", 2811);
        NewsManagerActivity news = Screen.open(NewsManagerActivity.class, section);
        // The pager adds its page fragment later, so this waits until the tag exists.
        assertTrue(Screen.idleUntil(() -> news.getSupportFragmentManager().findFragmentByTag(page(0)) != null));
        View articlesPage = news.getSupportFragmentManager().findFragmentByTag(page(0)).getView();
        RecyclerView articles = Screen.loaded(articlesPage);
        TwinklingRefreshLayout articlesPull = articlesPage.findViewById(R.id.mRefreshLayout);
        Screen.pullUp(articlesPull);
        assertTrue(Screen.idleUntil(() -> articles.getAdapter().getItemCount() == 23));
        Screen.pullUp(articlesPull);
        assertEquals(news.getString(R.string.not_more_content), Screen.toast());
        assertEquals(23, articles.getAdapter().getItemCount());

        // the live list has no end check: past its last page the reply is empty and nothing repeats
        LiveBroadcastListActivity live = Screen.open(LiveBroadcastListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveBroadcastListActivity.class));
        RecyclerView streams = Screen.loaded(live.getWindow().getDecorView());
        // The dialog is captured before the pull so assertNotSame can prove the pull showed a new
        // one, that is, that a request went out.
        Dialog firstLoad = ShadowDialog.getLatestDialog();
        Screen.pullUp(live.findViewById(R.id.mRefreshLayout));
        Dialog nextLoad = ShadowDialog.getLatestDialog();
        assertNotSame(firstLoad, nextLoad);
        // The dialog closing marks the empty reply as handled.
        assertTrue(Screen.idleUntil(() -> !nextLoad.isShowing()));
        // Four distinct titles and four items mean the empty page neither repeated nor added rows.
        assertEquals(4, new HashSet<>(Screen.texts(streams)).size());
        assertEquals(4, streams.getAdapter().getItemCount());
        // The list still has items, so its empty view stays hidden.
        assertEquals(View.GONE, live.findViewById(R.id.mRlEmptyContent).getVisibility());

        // an empty reply shows the empty view, and a pull only toasts
        NewsListActivity empty = Screen.open(NewsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class).putExtra("ModuleID", 15999));
        View emptyView = empty.findViewById(R.id.mRlEmptyContent);
        assertTrue(Screen.idleUntil(() -> emptyView.getVisibility() == View.VISIBLE));
        Screen.pullUp(empty.findViewById(R.id.mRefreshLayout));
        assertEquals(empty.getString(R.string.not_more_content), Screen.toast());
    }

    /**
     * Taps the video item, leaves the screen and comes back, then taps the same item again.
     */
    private static <T extends Activity> void itemPlaysAgain(ActivityController<T> screen, int position, String url) {
        RecyclerView videos = Screen.loaded(screen.get().getWindow().getDecorView());
        Screen.click(videos, position, R.id.mLlContentItem);
        Screen.assertVideoPlays(screen.get(), url);
        // The activity is not recreated, so the videos reference still points at its live list.
        comeBack(screen);
        Screen.click(videos, position, R.id.mLlContentItem);
        Screen.assertVideoPlays(screen.get(), url);
        screen.pause().stop();
    }

    private void assertPlays(String url) {
        // The size check comes first because last() fails on an empty list.
        assertTrue(Screen.idleUntil(() -> mPlayers.size() > 0 && last().isPlaying()));
        assertEquals(DataSource.toDataSource(url), shadowOf(last()).getDataSource());
    }

    /**
     * Leaves the screen and comes back: pause, stop, restart (with its start) and resume.
     */
    private static <T extends Activity> ActivityController<T> comeBack(ActivityController<T> screen) {
        // restart runs before resume, so the screen passes through onRestart and onStart as after
        // being left and reopened.
        return screen.pause().stop().restart().resume();
    }

    /**
     * Drags the seek bar as a finger does: the touch starts and ends.
     */
    private static void drag(SeekBar bar) {
        // The shadow gives the registered listener; starting and stopping tracking imitates a drag
        // without changing the progress value.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        listener.onStopTrackingTouch(bar);
    }

    private MediaPlayer last() {
        // Throws when no player exists; callers that may run before one is created check the size
        // first, as assertPlays does.
        return mPlayers.get(mPlayers.size() - 1);
    }

    private static Intent details(int moduleId, int newsType) {
        // Extras read by the strip screen: its module, and newsType 0 for video or 1 for audio.
        return new Intent(RuntimeEnvironment.getApplication(), BunchPlantingDetailsActivity.class)
                .putExtra("ModuleID", moduleId).putExtra("newsType", newsType);
    }

    private static Intent album(int itemId, int moduleId, int newsType) {
        return new Intent(RuntimeEnvironment.getApplication(), DemandDetailsActivity.class)
                .putExtra("ItemID", itemId).putExtra("ModuleID", moduleId).putExtra("newsType", newsType);
    }

    private static String page(int position) {
        // Builds the tag FragmentPagerAdapter gives a page, "android:switcher:" plus the pager
        // view id and the position, e.g. position 0 gives "android:switcher:<id>:0".
        return "android:switcher:" + R.id.mViewPager + ":" + position;
    }

    @Test
    public void albumWhoseDetailsFailedToLoadOffersNoShare() {
        // The album is opened while requests fail, so its details never load.
        DemandDetailsActivity failed = Screen.offline(() -> Screen.open(DemandDetailsActivity.class, album(1014, 15496, 0)));
        failed.findViewById(R.id.mIbShare).performClick();
        // no share sheet comes up: there is nothing to share yet
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog holding mRlShareQQ is the share sheet; none may be showing.
            assertFalse(dialog.isShowing() && dialog.findViewById(R.id.mRlShareQQ) != null);
        }
    }

    @Test
    public void audioPlaysOnAfterAnErrorAndLeavesNoTimerOrStaleItemBehind() {
        // an album episode meets an error a second in: the player starts it over (a device's player
        // throws when it is used in a state that doesn't allow it)
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            mPlayers.add(player);
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        });
        // Snapshot of progress timer threads before the album opens; after leaving, every
        // remaining timer must be one that already existed.
        Set<Thread> timersBefore = Screen.timers();
        ActivityController<DemandDetailsActivity> album =
                Robolectric.buildActivity(DemandDetailsActivity.class, album(1014, 15496, 0)).setup();
        RecyclerView episodes = Screen.loaded(album.get().getWindow().getDecorView());
        // Registered before the click so the failing info applies to this episode.
        String episode = failsAfterASecond("http://media.example/Media/album/1014_3.mp3");
        Screen.click(episodes, 2, R.id.mLlContentItem);
        playsOnAfterAnError(episode);
        // another episode, then leaving: no progress timer runs on
        String second = Screen.playable("http://media.example/Media/album/1014_2.mp3");
        // Switching episodes must not leave the first episode's timer running.
        Screen.click(episodes, 1, R.id.mLlContentItem);
        assertPlays(second);
        album.pause().stop();
        // Waits until no timer started by this screen remains.
        assertTrue(Screen.idleUntil(() -> timersBefore.containsAll(Screen.timers())));

        // the same on the strip
        ActivityController<BunchPlantingDetailsActivity> radio =
                Robolectric.buildActivity(BunchPlantingDetailsActivity.class, details(15499, 1)).setup();
        String item = failsAfterASecond("http://video.media-site.example/Media/2024/05/a1002.mp3");
        Screen.click(Screen.loaded(radio.get().getWindow().getDecorView()), 1, R.id.mLlContentItem);
        playsOnAfterAnError(item);
        radio.pause().stop();

        // the 22nd item plays, a refresh brings back the first 20, and leaving still ends the player
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<BunchPlantingDetailsActivity> strip =
                Robolectric.buildActivity(BunchPlantingDetailsActivity.class, details(15405, 1)).setup();
        RecyclerView items = Screen.loaded(strip.get().getWindow().getDecorView());
        View pull = strip.get().findViewById(R.id.mRefreshLayout);
        // The pull adds the 21st and 22nd items.
        Screen.pullUp(pull);
        assertTrue(Screen.idleUntil(() -> items.getAdapter().getItemCount() == 22));
        // Row 21 needs a view holder before it can be clicked, so the list is scrolled and the
        // test waits for one.
        items.scrollToPosition(21);
        assertTrue(Screen.idleUntil(() -> items.findViewHolderForAdapterPosition(21) != null));
        Screen.click(items, 21, R.id.mLlContentItem);
        assertTrue(Screen.idleUntil(() -> last().isPlaying()));
        // Pulling down reloads the first page, 20 rows, which no longer holds the playing item.
        Screen.pullDown(pull);
        assertTrue(Screen.idleUntil(() -> items.getAdapter().getItemCount() == 20));
        strip.pause().stop();
        // Even with its item gone from the list, leaving must move the player to END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last()).getState());
    }

    @Test
    public void listsTakeAPullAfterAFailedFirstPageAndKeepTheirModuleWhenRecreated() {
        // Each list is built with its module argument; the live list gets 0.
        Fragment[] lists = {new AudioListFragment(15405, 2), new TextListFragment(16101), new VideoListFragment(15405),
                new LiveListFragment(0)};
        for (Fragment list : lists) {
            ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
            // The fragment is added while requests fail, so its first page fails and the pull
            // comes after.
            Screen.pullUp(Screen.offline(() -> {
                screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
                return list.getView().findViewById(R.id.mRefreshLayout);
            }));
            Screen.settle();
            // After the failed first page, every list but the live one answers the pull with only
            // a toast.
            if (!(list instanceof LiveListFragment)) {
                assertEquals(screen.get().getString(R.string.not_more_content), Screen.toast());
            }
            // a turn of the phone: the restored list loads its own module
            screen.recreate();
            Fragment restored = screen.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
            // The restored live list loads 3 items and the others a first page of 20.
            assertEquals(list instanceof LiveListFragment ? 3 : 20,
                    Screen.loaded(restored.getView()).getAdapter().getItemCount());
        }
        // the strips and the albums come back after a turn too, with one page in their container
        for (ActivityController<? extends FragmentActivity> screen : Arrays.asList(
                Robolectric.buildActivity(BunchPlantingDetailsActivity.class, details(15448, 0)).setup(),
                Robolectric.buildActivity(BunchPlantingDetailsActivity.class, details(15499, 1)).setup(),
                Robolectric.buildActivity(DemandDetailsActivity.class, album(1014, 15496, 0)).setup(),
                Robolectric.buildActivity(DemandDetailsActivity.class, album(1043, 15503, 1)).setup())) {
            // Settling before recreate lets the first page finish.
            Screen.settle();
            screen.recreate();
            Screen.settle();
            // After the turn the container holds exactly one page, not a restored one plus a new
            // one.
            assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream()
                    .filter(page -> page.getId() == R.id.mFragmentContainer).count());
        }
    }

    /**
     * Lets the media player play the url, with an error one second in.
     */
    private static String failsAfterASecond(String url) {
        // 60000 ms long with no preparation delay; the error fires 1000 ms in, with
        // MEDIA_ERROR_UNKNOWN and extra 0.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
        info.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        // The info is tied to this url only, so other sources keep their own behaviour.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
        return url;
    }

    /**
     * The url plays, and after its error it plays again from the start.
     */
    private void playsOnAfterAnError(String url) {
        assertPlays(url);
        // Moving the main looper 1500 ms passes the error at 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertPlays(url);
        // A position under 1000 ms shows playback started over; had it resumed after the error, it
        // would be at 1000 ms or more.
        assertTrue(last().getCurrentPosition() < 1000);
    }
}
