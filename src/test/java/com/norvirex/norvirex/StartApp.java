package com.norvirex.norvirex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.norvirex.standin.BackendStandIn;

import io.moquette.broker.Server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README, Start):
 *
 *     mvn -B install -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 *
 * runs the app as its host does: the MQTT broker on this machine and the backend stand-in (stubs/server), then the
 * app from its launcher intent, following each screen that the current one starts until one stays. It prints that
 * screen (its activity and the texts of its shown views) and saves it as target/start-screen.png. The setting
 * -Dstart.user='{"user_id":1,"name":"...","access_token":"..."}' starts it with that user signed in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendStandIn.start(BackendStandIn.DEFAULT_PORT, BackendStandIn.dataDir());
        Server broker = LocalMqtt.startBroker();
        try {
            LocalMqtt.bindService(RuntimeEnvironment.getApplication());
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // the setting "start.user": the JSON of a signed-in user, as the sign-in stores it (default: a new user)
            String user = System.getProperty("start.user", "");
            if (!user.isEmpty()) {
                ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(JsonParser.parseString(user).getAsJsonObject());
            }
            Activity screen = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            Intent next;
            // the launcher starts the next screen once it has loaded the metadata and the app's config
            Activity splash = screen;
            LocalMqtt.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
            while ((next = shadowOf(screen).getNextStartedActivity()) != null && next.getComponent() != null) {
                Class<?> type;
                try {
                    type = Class.forName(next.getComponent().getClassName());
                } catch (ClassNotFoundException e) {
                    System.out.println(screen.getClass().getName() + " starts " + next.getComponent().getClassName()
                            + ", which is left out of the build (build/excluded-files.txt)");
                    break;
                }
                screen = Robolectric.buildActivity(type.asSubclass(Activity.class), next).setup().get();
            }
            // the screen's first requests to the backend come back, and its delayed loads run as the time passes
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }

            View root = screen.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            System.out.println("Screen: " + screen.getClass().getName() + "\n" + texts);

            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            broker.stopServer();
        }
    }

    static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
