/*
 * Calls getDataFromServer twice and checks the error codes its callback reports, in call order:
 * codeInvalidUrl for the first URL, then codeHttpError for a 404. The list is thread-safe because
 * results are awaited rather than returned at once. onSuccess adds 0, so an unexpected success
 * also shows up in it.
 */
package com.mirono.loglib.net;

import static org.junit.Assert.assertEquals;

import com.mirono.loglib.codes.StatusCodes;
import com.mirono.loglib.log.LogServiceTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {

    @Test
    public void invalidUrlAndHttpErrorReportTheirCodes() throws Exception {
        List<Integer> errors = new CopyOnWriteArrayList<>();
        NetUtils.DataCallback callback = new NetUtils.DataCallback() {
            @Override
            public void onSuccess(String data) {
                errors.add(0);
            }

            @Override
            public void onError(int error) {
                errors.add(error);
            }
        };
        // No server listens at this address; the expected result is codeInvalidUrl.
        NetUtils.getInstance().getDataFromServer("https://127.0.0.1/log", callback);

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path answers 404 with no body.
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        server.start();
        try {
            NetUtils.getInstance().getDataFromServer(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/missing", callback);
            LogServiceTest.await(() -> errors.size() == 2);
            assertEquals(Arrays.asList(StatusCodes.codeInvalidUrl, StatusCodes.codeHttpError), errors);
        } finally {
            server.stop(0);
        }
    }
}
