/*
 * Runs UpdateService once against a local HTTP server that answers at update_url's port and path,
 * and once with nothing listening. It then checks the stored altAds flag and, after the served
 * case, what the next launch does with it.
 */
package com.pritevo.pokeevolutioncalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.LinearLayout;

import com.pritevo.pokeevolutioncalc.utils.UpdateService;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class UpdateServiceTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences premium() {
        return app.getSharedPreferences("premium", 0);
    }

    /** Hands the intent that MainActivity sent to the service, as Android would, and waits for it. */
    private void runUpdateService() throws InterruptedException {
        // The launch makes MainActivity start the service, and its intent is taken from the
        // application's started-service queue.
        launch();
        UpdateService service = Robolectric.buildService(UpdateService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        // This waits in 50 ms steps for about 15 seconds, longer than one of the service's
        // 10-second timeouts.
        for (int i = 0; i < 300 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        // Stopping by itself means onHandleIntent returned, whether it stored the flag or logged a
        // failure.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void servedFlagIsStoredAndFollowedAtNextLaunch() throws Exception {
        Uri url = Uri.parse(app.getString(R.string.update_url));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
        // Only the URL's path is served, and the body is the JSON object the service reads altAds
        // from.
        server.createContext(url.getPath(), exchange -> {
            byte[] body = "{\"altAds\": true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            runUpdateService();
        } finally {
            // Stopping in finally frees the port even when the service run fails.
            server.stop(0);
        }
        assertTrue(premium().getBoolean("altAds", false));
        launch();
        // With altAds stored as true, the next launch leaves the ad container empty.
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.adcontainer)).getChildCount());
    }

    @Test
    public void withoutServerTheFlagStays() throws Exception {
        // The flag is stored first. With no server the service fails, logs the failure and leaves
        // the flag as it was.
        premium().edit().putBoolean("altAds", true).apply();
        runUpdateService();
        assertTrue(premium().getBoolean("altAds", false));
    }
}
