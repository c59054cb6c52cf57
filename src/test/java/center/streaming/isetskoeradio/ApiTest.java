/*
 * Calls the server API's widget settings against the local platform server. It checks that the
 * track placeholder URL is on the same host and port as the API URL and serves a PNG, and that an
 * unknown server id gives no body.
 */
package center.streaming.isetskoeradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mirefen.core.api.dto.Server;
import com.mirefen.core.api.dto.WidgetSettings;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;

public class ApiTest extends AppTestBase {

    @Test
    public void widgetSettingsGiveTheTrackPlaceholderOnTheServersHost() throws Exception {
        launchLoaded();
        Server server = app.getServer();
        WidgetSettings settings = server.getApi().getWidgetSettings(server.getServerId()).execute().body();
        // The placeholder is built from the API URL, so its authority, the host plus port, must
        // equal that URL's authority.
        String placeholder = settings.getTrackPlaceholder(server.getApiUrl());
        URL url = new URL(placeholder);
        assertEquals(new URL(server.getApiUrl()).getAuthority(), url.getAuthority());
        // A real HTTP request to the placeholder must answer 200 with the content type image/png.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        assertEquals(200, connection.getResponseCode());
        assertEquals("image/png", connection.getContentType());

        // For server id -1 a null body is expected; Retrofit's body() is null for any reply
        // outside 2xx.
        assertNull(server.getApi().getWidgetSettings(-1).execute().body());
    }
}
