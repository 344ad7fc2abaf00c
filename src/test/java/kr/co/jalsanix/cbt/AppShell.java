package kr.co.jalsanix.cbt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import server.StandInServer;

/**
 * The app's start (see README): the stand-in server on 127.0.0.1, MainActivity under Robolectric pointed at it,
 * then a loop that shows the screen as text and as a PNG and reads "tap N", "type N text", "back" or "quit".
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, as the stand-in server's HTTPS figures use (see ScreenDriver.prepareHost)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppShell {
    @Test
    public void run() throws Exception {
        StandInServer server = StandInServer.start(Integer.getInteger("port", 0));
        System.setProperty("cbt.api.base", server.getBaseUrl());
        ScreenDriver.prepareHost();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ScreenDriver driver = new ScreenDriver(controller.get());
        File dir = new File(System.getProperty("shots", "target/screens"));
        dir.mkdirs();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        long last = System.currentTimeMillis();
        for (int step = 0; ; step++) {
            // The host's clock moves on by the time the person took, so timers and delayed work run as on a device.
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            driver.settle();
            File png = new File(dir, String.format("step-%03d.png", step));
            driver.savePng(png);
            System.out.println("----------------\n" + driver.describe() + "(picture: " + png.getPath() + ")");
            System.out.print("> ");
            System.out.flush();
            String line = in.readLine();
            if (line == null || line.trim().equals("quit")) break;
            String[] parts = line.trim().split(" ", 3);
            try {
                switch (parts[0]) {
                    case "tap":
                        driver.tap(Integer.parseInt(parts[1]));
                        break;
                    case "type":
                        driver.type(Integer.parseInt(parts[1]), parts.length > 2 ? parts[2] : "");
                        break;
                    case "back":
                        driver.back();
                        break;
                    default:
                        System.out.println("commands: tap N | type N text | back | quit");
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
        }
        controller.pause().stop().destroy();
        server.stop();
    }
}
