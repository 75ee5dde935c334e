/*
 * Shared helpers for the Robolectric tests: one lazily started PlatformServer per test JVM, a
 * polling wait that pumps the main looper, a wait on the server's request log, and a helper that
 * stores a logged-in User pointing at that server. Tests call saveUser before building a screen so
 * the app's requests reach server().port(). They then use waitFor or waitForRequest so that
 * callbacks from worker threads run on the main looper before assertions.
 */
package com.mobile.kitchencontrol;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mobile.kitchencontrol.util.LoginUtils;
import com.mobile.kitchencontrol.vo.User;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.Callable;

import platformserver.PlatformServer;

/** The platform server stand-in for the tests, and waiting for the app's network callbacks. */
public final class TestSupport {

    /**
     * Started once and kept for every later test in the same class loader; the synchronized
     * accessor keeps two callers from starting two servers.
     */
    private static PlatformServer server;

    private TestSupport() {
    }

    public static synchronized PlatformServer server() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port, which is read back later through
                // port().
                server = PlatformServer.start(0, PlatformServer.DEFAULT_DATA);
            } catch (IOException e) {
                // Wrapped as unchecked so callers such as saveUser need no throws clause.
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Runs the main looper until the condition holds; requests run on worker threads meanwhile. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second budget from the first call; each round sleeps at least 10 ms, so there are at
        // most about a thousand rounds.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs callbacks that worker threads have posted before the condition is
            // checked, so a condition that is already true returns without sleeping.
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            // Fails the test once the deadline passes instead of looping forever.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    /** Waits until the server stand-in has seen a request whose path and query start with the prefix. */
    public static void waitForRequest(final String prefix) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Scans the whole request log each round, so a matching request sent before this
                // call also counts.
                for (String request : server().requests()) {
                    if (request.startsWith(prefix)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** Saves a logged-in user of the server stand-in, as the login screen does. */
    public static User saveUser(String userId, String userName, int roleType, String companyId) {
        User user = new User();
        user.setUserID(userId);
        user.setUserName(userName);
        user.setRoleType(roleType);
        user.setConpanyId(companyId);
        // Fixed platform id; JPushControllerTest expects the alias zipped from it together with
        // the user id.
        user.setStrPlatformId("3f2a-0001-0002-77aa");
        user.setServerIp("127.0.0.1");
        // Port of the shared server, so screens built after this call send their requests to it.
        user.setServerPort(server().port());
        LoginUtils.saveUserInfo(context(), user);
        return user;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
