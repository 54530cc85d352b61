/*
 * Mirrors a small site, served from a loopback HttpServer, into a temporary folder with
 * WebDownloadTask and checks the result file by file. The page links a stylesheet, a script and
 * images, and the stylesheet links one more image, so references in both HTML and CSS have to be
 * followed. gone.png gets a 404 and ../../escape.png points above the root. The test polls the
 * m_IsMoreGamesCacheReady preference while idling the main looper. It then drives
 * WebsiteDownloader directly to check a file's modification time and a URL path that leaves the
 * root.
 */
package com.quanevo.bfg.placeholder.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quanevo.bfg.placeholder.Game;
import com.quanevo.bfg.placeholder.GameActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebDownloadTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final Map<String, String> SITE = Map.of(
            "/more/index.html", "<html><link rel=\"stylesheet\" href=\"style.css\">\n<script src=\"app.js\"></script>\n"
                    + "<img src=\"gone.png\">\n<img src=\"logo.png\">\n<img src=\"../../escape.png\"></html>",
            "/more/style.css", "body { background: url(bg.png); }",
            "/more/app.js", "var a = 1;",
            "/more/logo.png", "LOGO",
            "/more/bg.png", "BG");

    @Test
    public void mirrorsPageWithLinkedFilesAndSetsCacheFlag() throws Exception {
        Game.start();
        // Port 0 lets the system pick a free port, which is read back when base is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = SITE.get(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no body follows; that happens only for unknown
            // paths, whose byte array is empty.
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        File root = tmp.newFolder("www");
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            new WebDownloadTask(root.getPath()).execute(base + "/more/index.html");
            // Polls at most 50 times at 100 ms each, about 5 s in all; idling the main looper on
            // each pass lets work posted to the main thread run before the flag is read again.
            for (int i = 0; i < 50 && !GameActivity.m_SharedPreferences.getBoolean(GameActivity.m_IsMoreGamesCacheReady, false); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(GameActivity.m_SharedPreferences.getBoolean(GameActivity.m_IsMoreGamesCacheReady, false));
            // Every SITE path, resolved under root, must hold exactly the served body; gone.png
            // has no entry, so its 404 is not checked here.
            for (Map.Entry<String, String> file : SITE.entrySet()) {
                assertEquals(file.getValue(), new String(Files.readAllBytes(new File(root, file.getKey()).toPath()), StandardCharsets.UTF_8));
            }
            // From /more/, the path ../../ resolves to root's parent, so this is where escape.png
            // would land if the reference had been followed.
            assertFalse(new File(root.getParentFile(), "escape.png").exists());
            // A local copy used again within two days keeps the time it was fetched at, so it still expires.
            File logo = new File(root, "/more/logo.png");
            // One day back, inside the two-day window described above.
            long fetched = System.currentTimeMillis() - 24 * 3600 * 1000L;
            logo.setLastModified(fetched);
            new WebsiteDownloader(root.getPath()).DownloadFile(new URL(base + "/more/logo.png"), false);
            // Compared in whole seconds, because file systems may store modification times with
            // less precision than milliseconds.
            assertEquals(fetched / 1000, logo.lastModified() / 1000);
            // /../outside.html would resolve to root's parent; DownloadFile must return null and
            // write nothing there.
            assertNull(new WebsiteDownloader(root.getPath()).DownloadFile(new URL(base + "/../outside.html"), true));
            assertFalse(new File(root.getParentFile(), "outside.html").exists());
        } finally {
            server.stop(0);
        }
    }
}
