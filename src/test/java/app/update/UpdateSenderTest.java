/*
 * Checks UpdateSender against a real HTTP server on the loopback address, created again for each
 * test. The server records each request body in order. It answers SUCCESS to the first request and
 * FAIL to every later one, so the outcome of a call depends on its place in the test.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateSenderTest {

    private HttpServer server;
    private String url;
    private final List<String> bodies = new ArrayList<String>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; url is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/update", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                for (int b; (b = in.read()) >= 0; ) {
                    body.write(b);
                }
                bodies.add(body.toString("UTF-8"));
                // The reply depends only on how many requests arrived, not on their content.
                byte[] answer = (bodies.size() == 1 ? "{\"status\":\"SUCCESS\"}" : "{\"status\":\"FAIL\"}").getBytes();
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/update";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void sendReportsTheStatusTheServerAnswered() {
        UpdateSender sender = new UpdateSender();
        assertEquals(UpdateResponse.UpdateStatus.SUCCESS, sender.send(new UpdateRequest(url, "{\"version\":2}")));
        assertEquals("{\"version\":2}", bodies.get(0));
        // The same sender gets FAIL as the server's second answer, so each call reports what the
        // server sent, not an earlier result.
        assertEquals(UpdateResponse.UpdateStatus.FAIL, sender.send(new UpdateRequest(url, "{}")));
    }

    @Test
    public void sendAsyncStartsThenReportsOnTheMainThread() throws Exception {
        final List<Object> events = new ArrayList<Object>();
        new UpdateSender().sendAsync(new UpdateRequest(url, "{}"), new UpdateSender.SendListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onResult(UpdateResponse.UpdateStatus status) {
                events.add(status);
            }
        });
        // Waits up to 200 rounds of 10 ms, about two seconds, running the main looper each round
        // so callbacks posted there get delivered.
        for (int i = 0; i < 200 && events.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // onStart must come first and the result second.
        assertEquals("start", events.get(0));
        assertEquals(UpdateResponse.UpdateStatus.SUCCESS, events.get(1));
    }

    @Test
    public void serverDownGivesFail() {
        // With nothing listening, the connection fails, and the test expects FAIL rather than an
        // exception.
        server.stop(0);
        assertEquals(UpdateResponse.UpdateStatus.FAIL, new UpdateSender().send(new UpdateRequest(url, "{}")));
    }
}
