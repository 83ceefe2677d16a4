package com.velrobex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.velrobex.network.activity.LoginActivity;
import com.velrobex.network.activity.RegisteredAccountActivity;
import com.velrobex.network.bean.NewsDetailsParcelable;
import com.velrobex.network.view.widgets.widget.MongolianTextView;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import backend.BackendServer;

import okhttp3.Dispatcher;

/**
 * The host's part for runs and tests: network replies arrive on the main looper, so it is idled until
 * a reply has been handled (with a bound); and the screen is read back as its texts or as a PNG.
 * The tests also share from here the steps a user takes: opening screens, tapping, pulling, logging in.
 */
public final class Screen {

    /**
     * Only the last two digits of this count reach a phone number, so calls made in the same
     * millisecond still differ.
     */
    private static final AtomicInteger sPhones = new AtomicInteger();

    private Screen() {
    }

    /**
     * Idles the main looper until the condition holds, for at most ten seconds.
     */
    public static boolean idleUntil(Callable<Boolean> condition) {
        // The condition is still checked once after each idle past the deadline, so one that
        // becomes true in the last round counts.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // An exception thrown by the condition fails the test at once instead of being
                // retried.
                if (condition.call()) {
                    return true;
                }
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                // Replies come from OkHttp's own threads; the pause gives them time to post to the
                // main looper before the next idle.
                Thread.sleep(20);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The texts that the shown views hold, in drawing order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        CharSequence text = null;
        if (view instanceof TextView) {
            text = ((TextView) view).getText();
        } else if (view instanceof MongolianTextView) {
            text = ((MongolianTextView) view).getText();
        }
        // Empty labels are left out, so the list holds only text a user can read.
        if (text != null && text.length() > 0) {
            texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Draws the view into a bitmap and writes it as PNG.
     */
    public static void savePng(View view, File file) throws IOException {
        // The view must already be laid out: createBitmap rejects a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The file must name a parent folder. A folder that already exists is fine.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Idles until no request is queued or running and every reply has been handled.
     */
    public static void settle() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        // A call that has left the dispatcher may still have its callback waiting on the main
        // looper, so the looper must be idle as well.
        assertTrue(idleUntil(() -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle()));
    }

    /**
     * Ends all that the test started, so that nothing posts to the main looper once it is over: every
     * screen still open is left as a user leaves it (pause, stop, destroy, so its players and their
     * progress timers stop), every window left is removed, and Glide's loads end and are handled.
     */
    public static void closeAll() {
        // Pending replies are handled while the screens still exist, before they are torn down.
        settle();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        ActivityLifecycleMonitor screens = ActivityLifecycleMonitorRegistry.getInstance();
        // The stage lists are read again before each step. Screens paused here are stopped in the
        // next loop, and stopped ones are destroyed in the loop after, so each passes pause, stop
        // and destroy in order.
        for (Activity screen : screens.getActivitiesInStage(Stage.RESUMED)) {
            instrumentation.callActivityOnPause(screen);
        }
        for (Stage stage : new Stage[] {Stage.STARTED, Stage.RESTARTED, Stage.PAUSED}) {
            for (Activity screen : screens.getActivitiesInStage(stage)) {
                instrumentation.callActivityOnStop(screen);
            }
        }
        for (Stage stage : new Stage[] {Stage.CREATED, Stage.STOPPED}) {
            for (Activity screen : screens.getActivitiesInStage(stage)) {
                instrumentation.callActivityOnDestroy(screen);
            }
        }
        // Windows such as dialogs and toasts can outlive their screen. true removes them at once.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (View window : windows.getWindowViews()) {
            windows.removeView(window, true);
        }
        // Glide is torn down last, after the screens that started its loads.
        Glide.tearDown();
        settle();
        // A cancelled timer's thread may end a little later, so this waits for it rather than
        // checking once.
        assertTrue(idleUntil(() -> timers().isEmpty()));
    }

    /**
     * Runs the step while the backend can't be reached (its requests fail), settles, and reconnects.
     */
    public static <T> T offline(Supplier<T> step) {
        // Binding to port 0 takes a free port, and closing it leaves nothing listening there.
        // Requests sent through that proxy port are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        OkGo.getInstance().getOkHttpClient().connectionPool().evictAll(); // a pooled connection keeps its proxy
        try {
            T result = step.get();
            // This settles while still offline, so the failed replies are handled before the
            // backend is reachable again.
            settle();
            return result;
        } finally {
            // The backend's port is restored even when the step throws.
            System.setProperty("http.proxyPort", String.valueOf(BackendServer.shared().port()));
        }
    }

    /**
     * The running java.util.Timer threads (the players' progress timers).
     */
    public static Set<Thread> timers() {
        // java.util.Timer names its threads "Timer-" plus a number. Any such thread in the JVM is
        // counted, not only the players'.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-"))
                .collect(Collectors.toSet());
    }

    /**
     * The latest toast's text: the app's own (CommonUtils' view) or a plain one (ToastUtils); null before any.
     */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast with its own view comes from the app's layout, which must hold mTvToastMsg.
        View view = toast.getView();
        if (view != null) {
            return ((MongolianTextView) view.findViewById(R.id.mTvToastMsg)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Hands the text to the page's "android" interface, as the app's input pages do through setTitle.
     */
    public static void setTitle(WebView page, String text) throws Exception {
        // getMethod finds only public methods. The interface's class may itself not be public, so
        // access is opened before invoking.
        Object bridge = shadowOf(page).getJavascriptInterface("android");
        Method setTitle = bridge.getClass().getMethod("setTitle", String.class);
        setTitle.setAccessible(true);
        setTitle.invoke(bridge, text);
    }

    /**
     * Fills the log-in form and taps log in; the reply is not waited for.
     */
    public static LoginActivity logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mTetUserName)).setText(phone);
        ((EditText) login.findViewById(R.id.mEtPassword)).setText(password);
        // The reply is not awaited. Callers idle until the screen finishes.
        login.findViewById(R.id.mRlLogin).performClick();
        return login;
    }

    /**
     * Fills the register form, taps register and hands over the nickname as edittext_register.html does.
     */
    public static RegisteredAccountActivity register(String phone, String password, String confirm, String nickname)
            throws Exception {
        RegisteredAccountActivity register = Robolectric.buildActivity(RegisteredAccountActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.mTetUserName)).setText(phone);
        ((EditText) register.findViewById(R.id.mEtPassword)).setText(password);
        ((EditText) register.findViewById(R.id.mEtConfirmPassword)).setText(confirm);
        // The register tap comes first, and the nickname follows through setTitle, in the same
        // order the page uses.
        register.findViewById(R.id.mRlRegister).performClick();
        setTitle((WebView) register.findViewById(R.id.mWvNickName), nickname);
        return register;
    }

    /**
     * A phone number that the backend has not registered yet (the server lives as long as the JVM).
     */
    public static String freshPhone() {
        // The result is 17 plus nine digits. For example, a clock ending in 1234567 with a count
        // of 3 gives 123456703, so the number is 17123456703. The largest value, 999999999, still
        // fits in nine digits. Numbers repeat after 10,000,000 ms or after 100 calls within one
        // millisecond.
        return String.format("17%09d", (System.currentTimeMillis() % 10000000L) * 100 + sPhones.incrementAndGet() % 100);
    }

    /**
     * Registers the phone number, then logs in with it; each screen must close.
     */
    public static void registerAndLogIn(String phone, String password, String nickname) throws Exception {
        // The receiver of each method reference is built once, right here. Only that screen's
        // isFinishing is polled, and log-in starts only after registering has finished.
        assertTrue(idleUntil(register(phone, password, password, nickname)::isFinishing));
        assertTrue(idleUntil(logIn(phone, password)::isFinishing));
    }

    /**
     * The "newsDetailsKey" extra, as CommonUtils.turnNewsDetails sends it.
     */
    public static Intent newsDetails(int moduleId, int newsId, int album) {
        NewsDetailsParcelable item = new NewsDetailsParcelable();
        item.setModuleId(moduleId);
        item.setNewsId(newsId);
        item.setAlbum(album);
        Bundle extras = new Bundle();
        extras.putParcelable("newsDetailsKey", item);
        return new Intent().putExtras(extras);
    }

    /**
     * Starts the screen with the intent and brings it to resumed.
     */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The next screen started, which must be the expected one.
     */
    public static Intent next(Class<?> expected) {
        // Reading the next started screen consumes it, and it is null when none was started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        // The screens are compared by class name only. Extras are left to the caller.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Taps a tile on the home page and returns the screen it starts.
     */
    public static Intent fromHome(Activity home, int tile, Class<?> expected) {
        home.findViewById(tile).performClick();
        return next(expected);
    }

    /**
     * The list under the given view, once it shows its rows (a screen may add the list only when its
     * reply has come).
     */
    public static RecyclerView loaded(View root) {
        assertTrue(idleUntil(() -> {
            // The list is looked up on every round because the screen may add it only after its
            // reply.
            RecyclerView list = root.findViewById(R.id.mRecyclerView);
            return list != null && list.getChildCount() > 0;
        }));
        return root.findViewById(R.id.mRecyclerView);
    }

    /**
     * Taps the view of a shown row.
     */
    public static void click(RecyclerView list, int position, int viewId) {
        // Only rows laid out on screen have a holder. Any other position gives null here.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    /**
     * A row made and bound by the list's adapter, whether shown or not.
     */
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Each call makes and binds a new holder that is not attached to the list. Clicks on it
        // still reach the adapter's listeners.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * The text of a MongolianTextView on the screen.
     */
    public static String text(Activity activity, int id) {
        return ((MongolianTextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The screen's video player plays the url, once it is prepared.
     */
    public static void assertVideoPlays(Activity screen, String url) {
        NiceVideoPlayer player = screen.findViewById(R.id.mVideoPlayer);
        assertTrue(idleUntil(player::isPlaying));
        assertEquals(url, player.getUrl());
    }

    /**
     * Lets the media player play the url, one minute long.
     */
    public static String playable(String url) {
        // The duration is 60000 ms with no preparation delay. The shadow player can only play
        // sources registered this way.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return url;
    }

    /**
     * Scrolls the refresh layout's list to its end and pulls it up by hand, as a user asks for more.
     * Toasts shown before are forgotten, so one seen afterwards comes from this pull.
     */
    public static void pullUp(View layout) {
        ShadowToast.reset();
        RecyclerView list = layout.findViewById(R.id.mRecyclerView);
        // An empty list is not scrolled, which avoids position -1.
        if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        }
        // The pull counts as asking for more only once the list can scroll no further down.
        assertTrue(idleUntil(() -> !list.canScrollVertically(1)));
        // Distances are in dp. With a density of 1.5, the moves are 45 px and 300 px up from 10 px
        // above the bottom edge.
        float density = layout.getResources().getDisplayMetrics().density;
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10;
        // All events of one gesture share the time of its down event.
        long down = SystemClock.uptimeMillis();
        touch(layout, down, MotionEvent.ACTION_DOWN, x, y);
        // A short move comes first so the layout sees a drag start before the full pull.
        touch(layout, down, MotionEvent.ACTION_MOVE, x, y - 30 * density);
        touch(layout, down, MotionEvent.ACTION_MOVE, x, y - 200 * density);
        touch(layout, down, MotionEvent.ACTION_UP, x, y - 200 * density);
    }

    /**
     * Pulls the refresh layout down from its top, as a user asks for a fresh first page.
     */
    public static void pullDown(View layout) {
        float density = layout.getResources().getDisplayMetrics().density;
        float x = layout.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        // The pull starts 10 px below the top edge, inside the layout.
        touch(layout, down, MotionEvent.ACTION_DOWN, x, 10);
        touch(layout, down, MotionEvent.ACTION_MOVE, x, 10 + 30 * density);
        touch(layout, down, MotionEvent.ACTION_MOVE, x, 10 + 200 * density);
        touch(layout, down, MotionEvent.ACTION_UP, x, 10 + 200 * density);
    }

    static void touch(View view, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Events obtained from the pool are given back once dispatched.
        event.recycle();
    }
}
