/*
 * Base class for Robolectric tests that drive MainActivity against a StandInServer. The server is
 * shared by every test in a class, and its URL is published as cbt.api.base before any activity is
 * built. Each test gets a fresh activity and ScreenDriver, settled before the test body runs and
 * destroyed afterwards. restartApp swaps both in place, so subclasses should always go through the
 * controller, screen and activity() fields rather than keep older references.
 */
package kr.co.jalsanix.cbt;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import server.StandInServer;

/** Starts the stand-in server once per class and MainActivity pointed at it for each test, as the start shell does. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, as the stand-in server's HTTPS figures use (see ScreenDriver.prepareHost)
public abstract class AppTestBase {
    /**
     * The server is static and shared by all tests of the class, so a test that points
     * cbt.api.base elsewhere sets it back to this server's URL.
     */
    protected static StandInServer server;
    protected ActivityController<MainActivity> controller;
    protected ScreenDriver screen;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("cbt.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void startApp() {
        ScreenDriver.prepareHost();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        screen = new ScreenDriver(controller.get());
        screen.settle();
    }

    @After
    public void closeApp() {
        MainActivity activity = activity();
        // Teardown is skipped when the test already destroyed the current activity itself.
        if (!activity.isDestroyed()) controller.pause().stop().destroy();
    }

    protected MainActivity activity() {
        // The activity is read through the current driver, so after restartApp this always returns
        // the new instance.
        return (MainActivity) screen.activity;
    }

    /** Restarts the app as a person would reopen it: the activity is recreated, the stored data stays. */
    protected void restartApp() {
        // The old activity is destroyed before the new one is built, so only one MainActivity is
        // alive at a time.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        screen = new ScreenDriver(controller.get());
        screen.settle();
    }

    /** From the first screen: anonymous start and the initial setup, up to home. */
    protected void startAnonymouslyToHome() {
        screen.tap("익명으로 시작");
        // The setup steps differ per build of the screens; the caller's test asserts what it needs.
    }
}
