package center.streaming.isetskoeradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LaunchTest extends AppTestBase {

    @Test
    public void launchShowsInitializationThenPlayerScreenOfFirstServer() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        assertNull(activity.findViewById(R.id.nav_view));
        ViewGroup initialization = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((ViewGroup) initialization.getChildAt(0)).getChildAt(0) instanceof ProgressBar);
        controller.start().resume().visible();

        waitFor(() -> activity.findViewById(R.id.radio_title) != null
                && "Aurora Radio".contentEquals(((TextView) activity.findViewById(R.id.radio_title)).getText()));
        assertEquals(3, app.getServerList().size());
        assertEquals("128 kbps mp3", ((MaterialButton) activity.findViewById(R.id.quality_btn)).getText().toString());
        Menu menu = activity.getBottomNavigationMenu();
        assertTrue(menu.findItem(R.id.navigation_request).isVisible());
        assertTrue(menu.findItem(R.id.navigation_timer).isVisible());
    }
}
