/*
 * Tests ApiClient against OpenApiServer, which is started fresh for each test with a token check
 * that accepts only "token-ann" as user "ann". request() wraps the asynchronous call: it pumps the
 * main looper until a callback fires and asserts that both callbacks arrive on the main thread.
 * The tests cover creating then listing a room, the synchronous JSON post, and a repeated room
 * name reported through onError.
 */
package com.zaldadex.zaldadex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zaldadex.zaldadex.login.LoginState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.OpenApiServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Before
    public void setUp() {
        // BASE_URL points the client at the address start returns. The first lambda maps only
        // "token-ann" to "ann" and every other token to null.
        ApiClient.BASE_URL = OpenApiServer.start(
                token -> token.equals("token-ann") ? "ann" : null, (did, attrs) -> { }, did -> null);
        // The token the server's check maps to "ann", so requests are made as that user.
        LoginState.userToken = "token-ann";
    }

    @After
    public void tearDown() {
        OpenApiServer.stop();
        // Stopped and then reset, so the next test starts with a new server holding no rooms.
        OpenApiServer.reset();
    }

    /** Calls ApiClient.request and runs the main looper until a callback ran: {result, error}. */
    private static String[] request(String path, int method, String body) throws InterruptedException {
        final String[] answer = new String[2];
        final CountDownLatch done = new CountDownLatch(1);
        HashMap<String, String> params = new HashMap<>();
        // A non-null body is sent under the "ss" key. With a null body no parameters are sent.
        if (body != null) params.put("ss", body);
        ApiClient.getInstance(RuntimeEnvironment.getApplication()).request(path, method, params,
                new ApiClient.ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        assertSame(Looper.getMainLooper(), Looper.myLooper());
                        answer[0] = result;
                        done.countDown();
                    }

                    @Override
                    public void onError(String error) {
                        assertSame(Looper.getMainLooper(), Looper.myLooper());
                        answer[1] = error;
                        done.countDown();
                    }
                });
        // Robolectric runs the test on the main looper's thread, so posted callbacks run only when
        // the looper is idled. Up to 1000 rounds of a 10 ms wait and an idle allow about ten
        // seconds.
        for (int i = 0; i < 1000 && !done.await(10, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A count still at 1 means neither callback ran in time, and the message says so.
        assertEquals("no callback", 0, done.getCount());
        return answer;
    }

    @Test
    public void createdRoomIsListed() throws Exception {
        // Method 1 posts the body and creates the room. The reply's JSON carries its new id.
        String[] created = request("group", 1, "{\"group_name\":\"Kitchen\"}");
        assertNull(created[1]);
        String id = (String) new JSONObject(created[0]).get("id");

        String[] listed = request("group", 0, null);
        assertNull(listed[1]);
        JSONArray rooms = new JSONArray(listed[0]);
        assertEquals(1, rooms.length());
        assertEquals("Kitchen", rooms.getJSONObject(0).getString("group_name"));
        assertEquals(id, rooms.getJSONObject(0).getString("id"));
    }

    @Test
    public void syncJsonPostSendsItsParametersAsJson() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("group_name", "Kitchen");
        // A null callback is passed, and the room it creates must show up in the next asynchronous
        // list.
        ApiClient.getInstance(RuntimeEnvironment.getApplication()).dispatchSync("group", 1, params, null);
        assertEquals("Kitchen", new JSONArray(request("group", 0, null)[0]).getJSONObject(0).getString("group_name"));
    }

    @Test
    public void repeatedRoomNameGoesToOnError() throws Exception {
        request("group", 1, "{\"group_name\":\"Kitchen\"}");
        String[] again = request("group", 1, "{\"group_name\":\"Kitchen\"}");
        assertNull(again[0]);
        // The repeated name reaches onError with a null result, and the error text carries code
        // 9206.
        assertTrue(again[1], again[1].contains("9206"));
    }
}
