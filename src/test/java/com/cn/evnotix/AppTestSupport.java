/*
 * Shared helpers for the Robolectric tests. They provide one CRM test server per JVM, a saved
 * login for user 1001, a loop that runs the main looper until a condition holds, a check that an
 * action calls System.exit(0), and a TelecomManager shadow that counts hang-ups. loginAs1001 goes
 * through server(), because the login answer carries the server's URL and broker port.
 */
package com.cn.evnotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telecom.TelecomManager;

import com.cn.evnotix.callcenter.common.CallCenterApi;
import com.cn.evnotix.callhelper.CallHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

import java.io.File;
import java.io.IOException;
import java.security.Permission;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import crm.CrmServer;

public final class AppTestSupport {
    private static CrmServer server;

    /** The stand-in CRM server, one for all tests, with CallCenterApi pointed at it. */
    public static synchronized CrmServer server() throws IOException {
        // The server is created on the first call only, but the API URL is reset on every call, so
        // a test that pointed it elsewhere does not leak into the next test's setUp.
        if (server == null) {
            server = new CrmServer(new File("stubs/server/crm/accounts.csv"), new File("target/resources.ap_"),
                    new File("target/crm-test/logs"));
        }
        CallCenterApi.serverUrl = server.url();
        return server;
    }

    /** Saves user 1001's config the way a login answer from the server does. */
    public static void loginAs1001() throws IOException {
        Map<String, Object> answer = new HashMap<String, Object>();
        answer.put("user_id", "1001");
        answer.put("crmdomain", server().url());
        answer.put("mqtt_ip", "127.0.0.1");
        answer.put("mqtt_port", String.valueOf(server().brokerPort()));
        answer.put("logger_level", "DEBUG");
        CallHelper.cacheUserInfo(RuntimeEnvironment.getApplication(), "demo", "zhangsan", "123456", answer);
    }

    /** Runs the main looper, where network answers arrive, until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 2000 rounds of 10 ms, about 20 s of wall time; each round runs the tasks that
        // are due on the main looper, where answers arrive.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("not reached within 20 s", condition.getAsBoolean());
    }

    /** Runs the action, which must end the app with System.exit; the exit is stopped. */
    public static void assertExits(Runnable action) {
        // checkPermission allows everything, so only exit is intercepted; checkExit throws, which
        // stops the exit and carries the status to the catch below.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // fail throws an AssertionError, not a SecurityException, so it is not caught below.
            fail("the app did not exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
    }

    /** Counts the calls hung up through TelecomManager. */
    @Implements(TelecomManager.class)
    public static class CountingTelecomManager extends ShadowTelecomManager {
        /**
         * Static and never reset here; each test that counts hang-ups sets it to 0 first.
         */
        public static int endedCalls;

        @Implementation
        @Override
        public boolean endCall() {
            endedCalls++;
            return true;
        }
    }
}
