package com.brivenor.yuxiaoqing.pinad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivenor.yuxiaoqing.pinad.model2.OfferItem;
import com.brivenor.yuxiaoqing.pinad.server.PinAdServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import gift.wallet.TestServers;

@RunWith(RobolectricTestRunner.class)
public class PinAdTest {
    @Test
    public void loadOfferListReturnsServerOffersLessInstalledApps() throws Exception {
        PinAdServer server = TestServers.pinAd();
        String installed = PinAdSetup.unique("com.example.installed");
        String absent = PinAdSetup.unique("com.example.absent");
        PinAdSetup.install(installed);
        server.setOffers(Arrays.asList(
                PinAdSetup.offer(PinAdSetup.unique("c"), installed, 10, "http://example.test/one"),
                PinAdSetup.offer("wanted", absent, 25, "http://example.test/two")));

        AtomicReference<List<OfferItem>> offers = new AtomicReference<>();
        PinAdSetup.pinAd(PinAdSetup.unique("u")).loadOfferList(offers::set);
        TestServers.await(() -> offers.get() != null);

        assertEquals(1, offers.get().size());
        OfferItem item = offers.get().get(0);
        assertEquals("wanted", item.campaignId);
        assertEquals(absent, item.appBundleId);
        assertEquals(25, item.reward);
        assertEquals("http://example.test/two", item.appUrl);
    }

    @Test
    public void loadOfferListAnswersNullWhenServerCannotBeReached() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        PinAd pinAd;
        System.setProperty("pinad.base.url", "http://127.0.0.1:" + closedPort);
        try {
            pinAd = PinAdSetup.pinAd(PinAdSetup.unique("u"));
        } finally {
            System.setProperty("pinad.base.url", TestServers.pinAd().baseUrl());
        }

        AtomicBoolean answered = new AtomicBoolean();
        AtomicReference<List<OfferItem>> offers = new AtomicReference<>();
        pinAd.loadOfferList(list -> {
            offers.set(list);
            answered.set(true);
        });
        TestServers.await(answered::get);

        assertNull(offers.get());
    }

    /** An app wall list answer without a meta block is dropped, not thrown on the network thread. */
    @Test
    public void anAppWallAnswerWithoutMetaIsDropped() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bare.createContext("/", exchange -> {
            byte[] body = "{\"data\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            if (exchange.getRequestURI().getPath().endsWith("/appwall/list")) {
                asked.incrementAndGet();
            }
        });
        bare.start();
        PinAd pinAd;
        System.setProperty("pinad.base.url", "http://127.0.0.1:" + bare.getAddress().getPort());
        try {
            pinAd = PinAdSetup.pinAd(PinAdSetup.unique("u"));
        } finally {
            System.setProperty("pinad.base.url", TestServers.pinAd().baseUrl());
        }
        pinAd.setUserId(PinAdSetup.unique("u")); // without the "|" that this JDK server refuses in a query
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        Thread.UncaughtExceptionHandler kept = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.set(e));
        try {
            pinAd.showAppWall_WV();
            TestServers.await(() -> asked.get() > 0);
            Thread.sleep(500);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(kept);
            bare.stop(0);
        }

        assertNull(thrown.get());
    }
}
