/*
 * Checks the paths, methods, headers and bodies that WebService produces, using a MockWebServer
 * that answers every request with 200 and {"status":true}. Before each test, start points Retrofit
 * at /v1/eth/ on that server, and after each test shutdown stops it. send queues one reply, runs a
 * call and returns the request the server received, so each assertion reads the request that call
 * made.
 */
package com.daltelio.nanopool;

import static org.junit.Assert.assertEquals;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import retrofit2.Call;
import retrofit2.Retrofit;

public class WebServiceTest {
    private final MockWebServer server = new MockWebServer();
    private String base;
    private WebService service;

    @Before
    public void start() throws IOException {
        server.start();
        // The base path ends in a slash, so relative paths resolve under /v1/eth/; the second test
        // shows which calls land at the host root instead.
        base = server.url("/v1/eth/").toString();
        service = new Retrofit.Builder().baseUrl(base).build().create(WebService.class);
    }

    @After
    public void shutdown() throws IOException {
        server.shutdown();
    }

    private RecordedRequest send(Call<?> call) throws Exception {
        // Queuing exactly one reply before each execute keeps replies and recorded requests in
        // step, and takeRequest returns them in arrival order.
        server.enqueue(new MockResponse().setBody("{\"status\":true}"));
        assertEquals(200, call.execute().code());
        return server.takeRequest();
    }

    @Test
    public void accountCallsStayUnderTheBasePath() throws Exception {
        assertEquals("/v1/eth/user/0xa", send(service.GetCurrentStats("0xa")).getPath());
        assertEquals("/v1/eth/workers/0xa", send(service.GetWorkers("0xa")).getPath());
        assertEquals("/v1/eth/reportedhashrates/0xa", send(service.GetReportedWorkers("0xa")).getPath());
        assertEquals("/v1/eth/payments/0xa", send(service.GetPayouts("0xa")).getPath());
        assertEquals("/v1/eth/hashratechart/0xa", send(service.GetHistory("0xa")).getPath());
        assertEquals("/v1/eth/hashratechart/0xa/rig1", send(service.GetWorkerHistory("0xa", "rig1")).getPath());
        assertEquals("/v1/eth/usersettings/0xa", send(service.GetSettings("0xa")).getPath());
        // GetSettings and GetPoolSetings are both expected to reach the same usersettings path.
        assertEquals("/v1/eth/usersettings/0xa", send(service.GetPoolSetings("0xa")).getPath());
        // This call takes a full URL rather than an id, so the test builds it from base.
        assertEquals("/v1/eth/avghashrateworkers/0xa/1h",
                send(service.GetNotificationWorkers(base + "avghashrateworkers/0xa/1h")).getPath());
    }

    @Test
    public void poolCallsReachTheHostRootOrTheBasePath() throws Exception {
        // These two paths drop the /v1/eth/ prefix and sit at the host root, while sharecoef and
        // approximated_earnings stay under it.
        assertEquals("/networkStats", send(service.GetNetworkStats()).getPath());
        assertEquals("/poolstats", send(service.GetPoolStats()).getPath());
        assertEquals("/v1/eth/pool/sharecoef", send(service.GetShareCoef()).getPath());
        // The hashrate argument becomes the last path segment, 150 here.
        assertEquals("/v1/eth/approximated_earnings/150", send(service.GetEarnings(150)).getPath());
    }

    @Test
    public void currencyCallsCarryTheirHeadersAndBody() throws Exception {
        RecordedRequest get = send(service.GetCurrrecy(base + "prices"));
        assertEquals("GET", get.getMethod());
        assertEquals("/v1/eth/prices", get.getPath());
        // The GET carries no body, yet the test expects a JSON Content-Type and a Client-Type of
        // web.
        assertEquals("application/json", get.getHeader("Content-Type"));
        assertEquals("web", get.getHeader("Client-Type"));

        String json = "{\"currencies\":[\"eth\"]}";
        RecordedRequest post = send(service.GetCurrrecy(base + "prices",
                RequestBody.create(MediaType.get("application/json"), json)));
        assertEquals("POST", post.getMethod());
        // readUtf8 drains the recorded body, so it can be read only once per request.
        assertEquals(json, post.getBody().readUtf8());
        assertEquals("application/json", post.getHeader("Content-Type"));
    }
}
