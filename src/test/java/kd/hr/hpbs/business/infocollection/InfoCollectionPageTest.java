/*
 * Tests the page side of info collection with a fresh view and page cache for each test. One test
 * downloads an online image as Base64 and records its size in the cache under the page id. Another
 * switches panels and labels depending on whether a picture URL is present.
 */
package kd.hr.hpbs.business.infocollection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.util.Base64;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import kd.bos.form.FormShowParameter;
import kd.bos.form.FormViewStandIn;
import kd.bos.form.PageCacheStandIn;

class InfoCollectionPageTest {
    private final FormViewStandIn view = new FormViewStandIn("page1", new FormShowParameter());
    private final PageCacheStandIn pageCache = new PageCacheStandIn();

    @Test
    void onlineImageComesBackAsBase64WithItsSizeInThePageCache() throws Exception {
        // 3000 bytes with non-zero first and last bytes, so a truncated or shifted download
        // changes the Base64 and fails the comparison.
        byte[] image = new byte[3000];
        image[0] = (byte) 0x89;
        image[2999] = 7;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/card.png", exchange -> {
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/card.png";
            assertEquals(Base64.getEncoder().encodeToString(image), InfoCollectionHelper.imageToBase64ByOnline(url, pageCache, view));
            // The size key is the view's page id followed by "size", and the byte count is stored
            // as text.
            assertEquals("3000", pageCache.get("page1size"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    void unreachableImageGivesEmptyText() {
        // Port 1 on loopback normally has no listener, so the fetch fails, the helper returns
        // empty text and no size is cached.
        assertEquals("", InfoCollectionHelper.imageToBase64ByOnline("http://127.0.0.1:1/card.png", pageCache, view));
        assertNull(pageCache.get("page1size"));
    }

    @Test
    void labelsShowTheCountWithAPictureAndTheTipWithout() {
        view.getModelValues().put("count", 2);
        InfoCollectionHelper.setLabelValue("https://img/card.png", view, "tip");
        assertTrue(view.isVisible("successflexpanelap"));
        assertFalse(view.isVisible("uploadflexpanelap"));
        assertFalse(view.isVisible("lblupdate"));
        assertEquals("2", view.getControl("lblcount").getText());

        // An empty URL counts as no picture: the upload panel and update label show, and the given
        // tip fills the tip label.
        InfoCollectionHelper.setLabelValue("", view, "请上传银行卡");
        assertFalse(view.isVisible("successflexpanelap"));
        assertTrue(view.isVisible("uploadflexpanelap"));
        assertTrue(view.isVisible("lblupdate"));
        assertEquals("请上传银行卡", view.getControl("lbltip").getText());
    }
}
