/*
 * Runs the app interactively on the host. It starts a StandInServer, publishes its URL as
 * cbt.api.base, prepares the host and only then builds MainActivity under Robolectric, wrapped in
 * a ScreenDriver. Each loop step advances the main looper by the wall-clock time since the last
 * step and prints the driver's description with host notes and a PNG path. It then reads one
 * command from standard input and applies it to the driver, the keyguard shadow, or the network
 * flag of both driver and server. The loop ends on end of input, on "quit" or once the activity is
 * finishing, and then the activity and server are shut down.
 */
package kr.co.jalsanix.cbt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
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
import org.robolectric.shadows.ShadowKeyguardManager;
import server.StandInServer;

/**
 * The app's start (see README): the stand-in server on 127.0.0.1, MainActivity under Robolectric pointed at it,
 * then a loop that shows the screen as text and as a PNG and reads the person's commands (see COMMANDS).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, as the stand-in server's HTTPS figures use (see ScreenDriver.prepareHost)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppShell {
    /**
     * This help line is printed for any unknown first word, including an empty input line, whose
     * split gives a single empty part.
     */
    static final String COMMANDS = "commands: tap N | type N text | back | lock | unlock | offline | online | quit";

    @Test
    public void run() throws Exception {
        // Integer.getInteger gives 0 when the "port" system property is unset or is not a number.
        StandInServer server = StandInServer.start(Integer.getInteger("port", 0));
        System.setProperty("cbt.api.base", server.getBaseUrl());
        ScreenDriver.prepareHost();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ScreenDriver driver = new ScreenDriver(controller.get());
        KeyguardManager km = (KeyguardManager) controller.get().getSystemService(Context.KEYGUARD_SERVICE);
        ShadowKeyguardManager keyguard = shadowOf(km);
        boolean shown = true; // false while the locked screen hides the activity
        // This flag only records the last offline/online command, for the host note on each step.
        boolean online = true;
        // Pictures go to the directory named by the "shots" property, target/screens by default;
        // mkdirs returning false for an existing directory is harmless.
        File dir = new File(System.getProperty("shots", "target/screens"));
        dir.mkdirs();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // This is the wall-clock time of the previous step, so the first step idles the looper for
        // about zero milliseconds.
        long last = System.currentTimeMillis();
        for (int step = 0; ; step++) {
            // The host's clock moves on by the time the person took, so timers and delayed work run as on a device.
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            driver.settle();
            StringBuilder host = new StringBuilder();
            // These lines are collected before the finishing check, so anything opened on the last
            // step is still printed with "[closed]".
            for (String opened : driver.takeOpened()) host.append("[opened] ").append(opened).append('\n');
            if (driver.activity.isFinishing()) {
                System.out.print(host + "[closed]\n");
                break;
            }
            for (String work : driver.scheduledWork()) host.append("[scheduled] ").append(work).append('\n');
            if (!online) host.append("[offline] no network; the stand-in server can't be reached\n");
            // While locked, the note depends on whether the lock command found the activity asking
            // to show when locked.
            if (km.isKeyguardLocked()) host.append(shown ? "[locked] the app shows over the keyguard\n" : "[locked] the screen is off\n");
            // Names are numbered with at least three digits, such as step-000.png and
            // step-042.png, so they sort in step order up to step 999.
            File png = new File(dir, String.format("step-%03d.png", step));
            driver.savePng(png);
            System.out.println("----------------\n" + driver.describe() + host + "(picture: " + png.getPath() + ")");
            System.out.print("> ");
            System.out.flush();
            String line = in.readLine();
            if (line == null || line.trim().equals("quit")) break;
            // The limit of 3 keeps spaces in typed text: "type 2 a b" gives ["type", "2", "a b"].
            String[] parts = line.trim().split(" ", 3);
            try {
                switch (parts[0]) {
                    case "tap":
                        driver.tap(Integer.parseInt(parts[1]));
                        break;
                    case "type":
                        // "type N" with no text types an empty string.
                        driver.type(Integer.parseInt(parts[1]), parts.length > 2 ? parts[2] : "");
                        break;
                    case "back":
                        driver.back();
                        break;
                    case "lock":
                        // The screen turns off and the keyguard locks; the app comes back over it where it asks to be.
                        if (!km.isKeyguardLocked()) {
                            keyguard.setIsDeviceLocked(true);
                            keyguard.setKeyguardLocked(true);
                            controller.pause().stop();
                            // The activity's own show-when-locked setting decides whether it comes
                            // back at once over the keyguard or stays stopped until unlock.
                            shown = shadowOf((Activity) controller.get()).getShowWhenLocked();
                            if (shown) controller.restart().resume();
                        }
                        break;
                    case "unlock":
                        // The keyguard goes (a waiting dismissal request succeeds); the activity resumes.
                        keyguard.setIsDeviceLocked(false);
                        keyguard.setKeyguardLocked(false);
                        // Only a stopped activity needs restart and resume; one shown over the
                        // keyguard is already resumed.
                        if (!shown) controller.restart().resume();
                        shown = true;
                        break;
                    case "offline":
                    case "online":
                        online = parts[0].equals("online");
                        // The driver and the server get the same flag, so both sides see the
                        // network go down or come back.
                        ScreenDriver.setOnline(online);
                        server.setReachable(online);
                        break;
                    default:
                        System.out.println(COMMANDS);
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
        }
        // The activity goes through pause, stop and destroy only if it is not already destroyed,
        // and the server is stopped after it.
        if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        server.stop();
    }
}
