package com.velrobex.network;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velrobex.network.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import backend.BackendServer;

/**
 * The start: Robolectric is the host. It starts the backend stand-in, which the app reaches through the
 * JVM's proxy setting, opens HomeActivity through the manifest's application, lets the home page load,
 * then prints the texts on screen and writes target/home.png. Run: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1080dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The backend must be up before the activity is built, because the home screen sends its
        // first requests during setup().
        BackendServer.shared();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The first fragment is taken as the home page; the banner and the article strip are
        // looked up inside its view.
        View page = home.getSupportFragmentManager().getFragments().get(0).getView();
        ViewPager banner = page.findViewById(R.id.mViewPager);
        RecyclerView strip = page.findViewById(R.id.mRvAboutContainer);
        // Wait until the strip has an adapter and at least one laid-out row, so the texts and the
        // image show real content.
        Screen.idleUntil(() -> strip.getAdapter() != null && strip.getChildCount() > 0);
        // Glide decodes the images off the main thread: give them a moment to arrive.
        long end = System.currentTimeMillis() + 2000;
        // For two seconds, tasks that image threads post to the main looper are run repeatedly;
        // the sleep gives those threads time to post.
        while (System.currentTimeMillis() < end) {
            Screen.idleUntil(() -> true);
            Thread.sleep(50);
        }
        View root = home.getWindow().getDecorView();
        for (String text : Screen.texts(root)) {
            System.out.println(text);
        }
        File png = new File("target/home.png");
        // NATIVE graphics mode is what lets the window be drawn into real pixels for the PNG.
        Screen.savePng(root, png);
        // The banner may have no adapter yet, which counts as 0 pages instead of failing.
        System.out.println("banner pages: " + (banner.getAdapter() == null ? 0 : banner.getAdapter().getCount())
                + ", article strip items: " + strip.getAdapter().getItemCount() + ", screen: " + png.getAbsolutePath());
    }
}
