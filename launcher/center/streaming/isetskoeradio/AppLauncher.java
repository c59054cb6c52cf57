/*
 * Runs the app under Robolectric against a local server replacement and captures its first screen.
 * The replacement listens on the port of the server list URL resource, so the app's own requests
 * reach it. A BindException means that port is already taken, and the run goes on against whatever
 * serves it. The launcher Activity is then driven by idling the main looper until the radio title
 * view exists, given more idle time, and its visible texts are printed and its decor view drawn
 * into a PNG.
 */
package center.streaming.isetskoeradio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;
import java.util.concurrent.TimeUnit;

import platform.PlatformServer;

/**
 * Starts the server replacement and then the app under its host, Robolectric: the Application and
 * launcher Activity from the manifest. Prints the screen's texts and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Android's runtime: Retrofit hands its callbacks to the main looper.
        System.setProperty("java.vm.name", "Dalvik");
        android.app.Application app = RuntimeEnvironment.getApplication();
        try {
            PlatformServer.start(Uri.parse(app.getString(R.string.server_list_url)).getPort(),
                    new File("stubs/platform/data"));
        } catch (BindException e) {
            System.out.println("The server replacement is already running.");
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Polls for at most 400 rounds of 20 ms idling plus a 20 ms sleep, so it waits about 16
        // seconds at most. The sleep gives network threads real time to answer before the looper
        // runs their callbacks. If the title never appears, the run goes on anyway.
        for (int i = 0; i < 400 && activity.findViewById(R.id.radio_title) == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Images and layout settle.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out by setup().
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create the target directory, so it must exist.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }

    private static void printTexts(View view) {
        // Depth-first walk. A shown TextView with text is printed, and an empty one is skipped.
        // Children of hidden groups are still visited, but isShown fails for them because it
        // checks every ancestor.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
