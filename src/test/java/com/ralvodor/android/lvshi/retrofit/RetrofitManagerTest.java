/*
 * Tests RetrofitManager's service against the stub server. On a 401 it should fetch one new token
 * and repeat the request. A response whose state is non-zero should surface from blockingFirst as
 * an ApiException carrying that state.
 */
package com.ralvodor.android.lvshi.retrofit;

import com.ralvodor.android.lvshi.TestServer;
import com.ralvodor.android.lvshi.javabean.AdvertisementBean;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class RetrofitManagerTest {

    @Test
    public void fetchesANewTokenOn401AndRepeatsTheRequest() {
        StubServer server = TestServer.get();
        // The first call makes sure a token exists. That gives expireTokens something to
        // invalidate and fixes the baseline count.
        RetrofitManager.INSTANCE.getService().advertisement("ls", "1").blockingFirst();
        int issued = server.tokensIssued();
        server.expireTokens();

        CommonModel<? extends AdvertisementBean> model = RetrofitManager.INSTANCE.getService().advertisement("ls", "3").blockingFirst();

        assertEquals(0, model.getState());
        assertEquals("http://img.legalapp.example/ad/grab.png", model.getData().getPicUrl());
        // Exactly one new token was issued: a single refresh, followed by one retry.
        assertEquals(issued + 1, server.tokensIssued());
    }

    @Test
    public void aNonZeroStateArrivesAsApiException() {
        // Called only so the stub server is in place; the returned server is not needed.
        TestServer.get();
        try {
            RetrofitManager.INSTANCE.getService().advertisement("ls", "9").blockingFirst();
            fail("no advert in slot 9, yet no ApiException");
        } catch (ApiException e) {
            // The server answers slot 9 with state 1, and the exception carries that value.
            assertEquals(1, e.getState());
        }
    }
}
