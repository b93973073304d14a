package cn.braletor.ott.education;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import backend.StubServer;

/**
 * Base of the app's tests: the backend stand-in runs in-process on an ephemeral port, and the
 * settings' base URLs (which name port 18080) are pointed at it after the app has started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public abstract class AppTest {

    /**
     * The base URL that the settings' constants start with; only this exact prefix gets rewritten.
     */
    private static final String CONFIGURED = "http://127.0.0.1:18080/";
    protected static StubServer server;
    protected final Box box = new Box();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port, so test classes never collide on a fixed one.
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() throws Exception {
        pointAppAt(server.getPort());
    }

    /** A request still running when a test ends must not answer into the next one. */
    @After
    public void closeBox() {
        box.close();
    }

    /** Replaces port 18080 in every AppConstant URL read from the settings. */
    static void pointAppAt(int port) throws Exception {
        for (Field field : AppConstant.class.getFields()) {
            // Only public static String fields that start with the configured base are touched;
            // null values are skipped.
            if (field.getType() == String.class && field.get(null) != null && ((String) field.get(null)).startsWith(CONFIGURED)) {
                field.set(null, ((String) field.get(null)).replace(CONFIGURED, "http://127.0.0.1:" + port + "/"));
            }
        }
    }

    /**
     * Builds URLs from the server's live port, not from AppConstant.
     */
    protected static String url(String path) {
        return "http://127.0.0.1:" + server.getPort() + "/" + path;
    }
}
