package com.jd.lib.jshopcustom;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weltetia.common.auraSetting.AuraGlobalSetting;
import com.weltetia.corelib.CoreLibGateWay;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;

import java.io.File;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import shopserver.ShopServer;

/** Test helper: the server stand-in on 127.0.0.1 (port: the system property jshop.port, else a free
 * one), once per JVM. */
public final class TestServer {
    private static ShopServer server;
    private static int port;

    /** Starts the server (once), points jshop.host at it and readies the host for this test's
     * application when the application class has not. */
    public static synchronized void start() throws Exception {
        if (server == null) {
            server = new ShopServer(new File("stubs/shop-data.json"));
            port = server.start(Integer.getInteger("jshop.port", 0));
        }
        System.setProperty("jshop.host", "127.0.0.1:" + port);
        if (AuraGlobalSetting.getApplication() != RuntimeEnvironment.getApplication()) {
            AuraGlobalSetting.initJdMallBaseApplication(RuntimeEnvironment.getApplication());
            CoreLibGateWay.init(true);
        }
    }

    /** Reloads the server's data, signs out and forgets the statistics kept so far. */
    public static void reset() throws Exception {
        server.reset();
        System.clearProperty("jshop.login");
        JDMtaUtils.records.clear();
    }

    /** Runs the main looper until no request is in flight and nothing it posted is due. */
    public static void await() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(2)) {
            looper.idle();
            if (HttpGroup.inFlight() == 0) {
                looper.idle();
                if (HttpGroup.inFlight() == 0 && looper.isIdle()) {
                    return;
                }
            }
        }
        fail("requests still in flight after 10 s");
    }
}
