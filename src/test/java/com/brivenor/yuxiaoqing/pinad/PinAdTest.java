package com.brivenor.yuxiaoqing.pinad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivenor.yuxiaoqing.pinad.model2.OfferItem;
import com.brivenor.yuxiaoqing.pinad.server.PinAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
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
}
