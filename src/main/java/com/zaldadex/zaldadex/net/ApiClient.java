/*
 * Sends REST requests through one shared OkHttp client to paths under BASE_URL. Requests run
 * either asynchronously, with results handed back on the Android main thread, or synchronously on
 * the caller's thread. The public entry points request and dispatchSync pick a private method by
 * an integer code. Each method builds the URL or body from a HashMap, takes the common headers
 * from newRequestBuilder and runs the call. Async methods send every outcome through
 * deliverSuccess or deliverError, which post to a main-looper Handler, so ResultCallback methods
 * always run on that thread. The client, the handler and the login token read on each request are
 * shared by all calls.
 */
package com.zaldadex.zaldadex.net;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zaldadex.zaldadex.login.LoginState;
import com.zaldadex.zaldadex.model.WifiConfig;

public class ApiClient {
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed client, not a partly published one.
     */
    private static volatile ApiClient instance;
    private static final String TAG = ApiClient.class.getSimpleName();
    private OkHttpClient httpClient;
    private Handler mainHandler;
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType MARKDOWN_MEDIA_TYPE = MediaType.parse("text/x-markdown; charset=utf-8");



//    域名：“api.gizwits.com”
//    Api地址：”http://api.gizwits.com/”
    public static String BASE_URL = "http://api.gizwits.com/app";

    /**
     * Builds the shared client lazily. The second null check inside the lock stops two threads
     * that both passed the first check from creating two clients. Only the application context is
     * passed on, so the singleton never holds an Activity. The constructor is still public, so
     * calling it directly gives a separate client outside this singleton.
     */
    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public ApiClient(Context context) {
        // Connect, read and write each get their own 10-second limit. A stalled request therefore
        // ends in onFailure for async calls, or in a logged exception for sync ones.
        httpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        // The Handler is bound to the main looper, so every posted delivery runs on the UI thread
        // whichever OkHttp worker finished the request.
        mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Asynchronous GET that returns the enqueued Call so the caller can cancel it. It returns null
     * when the request could not be built.
     */
    private <T> Call getAsync(String path, HashMap<String, String> params, final ResultCallback<T> callback) {

        Call call = null;
        try {
            // Only the values are appended, with no keys or separators, in HashMap iteration
            // order. Callers therefore pass the whole query as one value, e.g.
            // {"q":"limit=20&skip=0"} becomes BASE_URL/path?limit=20&skip=0. An empty map gives a
            // URL ending in "?".
            StringBuilder param = new StringBuilder();
            for (String key : params.keySet()) {
                param.append(params.get(key));
            }
            String url = String.format("%s/%s?%s", BASE_URL, path, param.toString());

            final Request request = newRequestBuilder().url(url).build();

            call = httpClient.newCall(request);
            // enqueue returns at once, and OkHttp runs these callbacks on its own dispatcher
            // thread. That is why results go through mainHandler instead of calling the callback
            // directly.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call requestCall, IOException e) {
                    deliverError("访问失败", callback);
                    Log.e(TAG, e.toString());
                }

                @Override
                public void onResponse(Call requestCall, Response response) throws IOException {
                    // Success means a 2xx status. string() reads the whole body into memory and
                    // closes it.
                    if (response.isSuccessful()) {
                        // The cast is unchecked and erased, so it does nothing here. A caller
                        // whose T is not String would get a ClassCastException inside its own
                        // onSuccess.
                        deliverSuccess((T) response.body().string(), callback);
                    } else {
                        // The error text is built from the body's detail_message and then
                        // error_code. E.g. {"error_code":9004,"detail_message":"bad token"} gives
                        // "  bad token   9004" after the fixed prefix.
                        String string = response.body().string();
                        String msg = "";
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            if (jsonObject.has("detail_message")) {
                                msg += "  " + jsonObject.getString("detail_message");
                                Log.e(TAG, "onResponse: " + msg);
                            }
                            if (jsonObject.has("error_code")) {
                                msg += "   " + jsonObject.getString("error_code");
                                Log.e(TAG, "onResponse: " + msg);
                            }

                        } catch (JSONException e) {
                            // A body that is not JSON lands here. msg keeps whatever was already
                            // appended, possibly nothing, and the error is still delivered below.
                            e.printStackTrace();
                        }

                        deliverError("服务器错误" + msg, callback);
                    }
                }
            });

        } catch (Exception e) {
            // Exceptions thrown while building the request, such as null params or a malformed
            // URL, end up here. The callback still gets an error posted and the method returns
            // null.
            Log.e(TAG, e.toString());
            deliverError("访问失败", callback);
            call = null;
        }
        return call;
    }

    /**
     * Hands a result to the main thread. A null callback is allowed and simply drops the result.
     */
    private <T> void deliverSuccess(final T result, final ResultCallback<T> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * Same main-thread hand-off as deliverSuccess, used by every async failure path, so onError
     * never runs on a network thread.
     */
    private <T> void deliverError(final String error, final ResultCallback<T> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });

    }

    /**
     * Blocking GET whose response body is read and discarded. Every exception is only logged, so
     * the caller cannot tell success from failure.
     */
    private void getSync(String path, HashMap<String, String> params) {

        try {
            StringBuilder param = new StringBuilder();
            // The counter only decides whether "&" goes before an entry, so the query has no
            // leading or trailing separator.
            int interator = 0;

            for (String key : params.keySet()) {
                if (interator > 0) {
                    param.append("&");
                }
                // Values are URL-encoded and keys are not. E.g. {"a":"x y"} becomes a=x+y.
                param.append(String.format("%s=%s", key, URLEncoder.encode(params.get(key), "utf-8")));
                interator++;
            }
            String url = String.format("%s/%s?%s", BASE_URL, path, param.toString());
            final Request request = newRequestBuilder().url(url).build();
            Call call = httpClient.newCall(request);
            Response response = call.execute();
            response.body().string();

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }
    /**
     * Blocking GET that expects a JSON array of objects each carrying "did". Any id not yet
     * present is merged into the config's device-id list.
     */
    private void fetchDeviceIds(String path, HashMap<String, String> params,WifiConfig config) {
        try {
            StringBuilder param = new StringBuilder();
            int interator = 0;

            for (String key : params.keySet()) {
                if (interator > 0) {
                    param.append("&");
                }
                param.append(String.format("%s=%s", key, URLEncoder.encode(params.get(key), "utf-8")));
                interator++;
            }
            String url = String.format("%s/%s?%s", BASE_URL, path, param.toString());
            final Request request = newRequestBuilder().url(url).build();
            Call call = httpClient.newCall(request);
            Response response = call.execute();
            // The body is read before the status is checked, so it is consumed and logged in both
            // cases.
            String res = response.body().string();
            Log.e("SSSSSSS=================",res+"");
            List<String> deviceIds = config.getDeviceIds();
            // A non-2xx status leaves the config untouched.
            if(response.isSuccessful()){
                JSONArray array = new JSONArray(res);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = (JSONObject) array.get(i);
                    String did = object.getString("did");
                    // Membership is a substring test on the list's text form, e.g. "[abc, def]".
                    // An id already present is skipped, as is any id whose text appears inside
                    // another entry.
                    if(!deviceIds.toString().contains(did)){
                        deviceIds.add(did);
                    }
                }
                // setDeviceIds receives the list from getDeviceIds after the new ids were appended
                // to it.
                config.setDeviceIds(deviceIds);
            }
        } catch (Exception e) {
            // A body that is not an array, an element without "did", or a null list from
            // getDeviceIds ends here. It is logged and nothing is rethrown.
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Asynchronous POST whose body is the concatenated map values, sent as JSON to BASE_URL/path
     * with no query. Callers put the whole JSON text in one value, e.g.
     * {"body":"{\"name\":\"x\"}"}.
     */
    private <T> Call postJsonAsync(String path, HashMap<String, String> params, final ResultCallback<T> callback) {
        Call call = null;
        Log.e(TAG, "requestPostByAsyn:---------- " + params);
        try {
            StringBuilder param = new StringBuilder();
            for (String key : params.keySet()) {
                param.append(params.get(key));
            }
            String json = param.toString();
            Log.e(TAG, "发送的数据: " + json);
            RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json);
            String url = String.format("%s/%s", BASE_URL, path);
            Log.e(TAG, "requestPostByAsyn:body---------- " + body.toString());
            final Request request = newRequestBuilder().url(url).post(body).build();
            Log.e(TAG, "requestPostByAsyn:---------- " + url);
            call = httpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call requestCall, IOException e) {
                    deliverError("访问失败", callback);
                    Log.e(TAG, e.toString());
                }

                @Override
                public void onResponse(Call requestCall, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        deliverSuccess((T) response.body().string(), callback);
                    } else {
                        String string = response.body().string();
                        String msg = "";
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            if (jsonObject.has("detail_message")) {
                                msg += "  " + jsonObject.getString("detail_message");
                            } else {
                                msg = "";
                            }
                            if (jsonObject.has("error_code")) {
                                msg += "   " + jsonObject.getString("error_code");
                                Log.e(TAG, "onResponse11111: " + msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Unlike the other async methods, no prefix is added here. onError can
                        // receive an empty string when the body has neither field or is not JSON.
                        deliverError(msg, callback);
                    }

                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            deliverError("访问失败", callback);
            call = null;
        }
        return call;
    }


    /**
     * Every request gets an Accept header for JSON, the application id header and
     * LoginState.userToken. The token is read each time a builder is made, so a token set after
     * login applies to all later requests. OkHttp throws on a null header value, and each caller's
     * catch turns that into its failure path.
     */
    private Request.Builder newRequestBuilder() {

        // 添加header start
        return new Request.Builder()
                .addHeader("Accept", "application/json")
                .addHeader("X-Gizwits-Application-Id", "YOUR_GIZWITS_APPLICATION_ID")
                .addHeader("X-Gizwits-User-token", LoginState.userToken);

        // 添加header end
    }


    /**
     * Blocking POST that turns each map entry into a string field of a JSON object. E.g. {"a":"1"}
     * is sent as {"a":"1"}. The body is logged only on a 2xx status, and exceptions are only
     * logged.
     */
    private void postJsonSync(String path, HashMap<String, String> params) {

        try {
            StringBuilder paramStr = new StringBuilder();
            JSONObject jsonParams = new JSONObject();
            int iterator = 0;

            for (String key : params.keySet()) {
                if (iterator > 0) {
                    paramStr.append("&");
                }
                paramStr.append(String.format("%s=%s", key, URLEncoder.encode(params.get(key), "utf-8")));
                jsonParams.put(key, params.get(key));
                iterator++;
            }

            String url = String.format("%s/%s", BASE_URL, path);
            String paramString = jsonParams.toString();
            RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, paramString);
            final Request request = newRequestBuilder().url(url).post(body).build();

            Call call = httpClient.newCall(request);
            Response response = call.execute();
            if (response.isSuccessful()) {
                Log.e(TAG, "response ----->" + response.body().string());
            }
            // Closing releases the connection even when the status was not 2xx and the body was
            // never read.
            response.close();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Asynchronous DELETE carrying a JSON body made by concatenating the map values, to
     * BASE_URL/path with no query. The success body is logged and delivered, and errors get the
     * fixed prefix.
     */
    private <T> Call deleteAsync(String path, HashMap<String, String> params, final ResultCallback<T> callback) {

        Call call = null;
        try {
            StringBuilder paramStr = new StringBuilder();
            for (String key : params.keySet()) {
                paramStr.append(params.get(key));
            }
            String json = paramStr.toString();
            RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json);
            String url = String.format("%s/%s", BASE_URL , path);
            final Request request = newRequestBuilder().url(url).delete(body).build();

            call = httpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call requestCall, IOException e) {
                    deliverError("访问失败", callback);
                    Log.e(TAG, e.toString());
                }

                @Override
                public void onResponse(Call requestCall, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String string = response.body().string();
                        Log.e(TAG, "response ----->" + string);
                        deliverSuccess((T) string, callback);
                    } else {
                        String string = response.body().string();
                        String msg = "";
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            if (jsonObject.has("detail_message")) {
                                msg += "  " + jsonObject.getString("detail_message");
                            } else {
                                msg = "";
                            }
                            if (jsonObject.has("error_code")) {
                                msg += "   " + jsonObject.getString("error_code");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Same error text as getAsync: prefix, then detail_message, then
                        // error_code, each present only if the JSON has it.
                        deliverError("服务器错误" + msg, callback);
                    }
                }
            });

        } catch (Exception e) {
            Log.e(TAG, e.toString());
            deliverError("访问失败", callback);
            call = null;
        }
        return call;
    }


    /**
     * Blocking POST of a form-encoded body. Each map entry becomes one field and FormBody handles
     * the encoding. The result is only logged.
     */
    private void postFormSync(String path, HashMap<String, String> params) {

        try {
            FormBody.Builder formBody = new FormBody.Builder();
            for (String key : params.keySet()) {
                formBody.add(key, params.get(key));
            }
            RequestBody body = formBody.build();
            String url = String.format("%s/%s", BASE_URL, path);
            final Request request = newRequestBuilder().url(url).post(body).build();

            Call call = httpClient.newCall(request);
            Response response = call.execute();
            if (response.isSuccessful()) {
                Log.e(TAG, "response ----->" + response.body().string());
            }
            response.close();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Asynchronous PUT built the same way as deleteAsync. The values are joined into one JSON body
     * text, and the success and error handling match.
     */
    private <T> Call putAsync(String path, HashMap<String, String> params, final ResultCallback<T> callback) {

        Call call = null;
        try {
            StringBuilder paramStr = new StringBuilder();
            for (String key : params.keySet()) {
                paramStr.append(params.get(key));
            }
            String json = paramStr.toString();
            RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json);
            String url = String.format("%s/%s", BASE_URL, path);
            final Request request = newRequestBuilder().url(url).put(body).build();

            call = httpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call requestCall, IOException e) {
                    deliverError("访问失败", callback);
                    Log.e(TAG, e.toString());
                }

                @Override
                public void onResponse(Call requestCall, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String string = response.body().string();
                        Log.e(TAG, "response ----->" + string);
                        deliverSuccess((T) string, callback);

                    } else {
                        String string = response.body().string();
                        String msg = "";
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            if (jsonObject.has("detail_message")) {
                                msg += "  " + jsonObject.getString("detail_message");
                            } else {
                                msg = "";
                            }
                            if (jsonObject.has("error_code")) {
                                msg += "   " + jsonObject.getString("error_code");
                                Log.e(TAG, "onResponse4444: " + msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        deliverError("服务器错误" + msg, callback);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            deliverError("访问失败", callback);
            call = null;
        }
        return call;
    }

    /**
     * Asynchronous form POST. Here each key is sent as a field name, so unlike the JSON and query
     * methods the map keys matter.
     */
    private <T> Call postFormAsync(String path, HashMap<String, String> params, final ResultCallback<T> callback) {

        Call call = null;
        try {
            FormBody.Builder formBody = new FormBody.Builder();
            for (String key : params.keySet()) {
                formBody.add(key, params.get(key));
            }
            RequestBody body = formBody.build();
            String url = String.format("%s/%s", BASE_URL, path);
            final Request request = newRequestBuilder().url(url).post(body).build();

            call = httpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call requestCall, IOException e) {
                    deliverError("访问失败", callback);
                    Log.e(TAG, e.toString());
                }

                @Override
                public void onResponse(Call requestCall, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String string = response.body().string();
                        Log.e(TAG, "response ----->" + string);
                        deliverSuccess((T) string, callback);

                    } else {
                        String string = response.body().string();
                        String msg = "";
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            if (jsonObject.has("detail_message")) {
                                msg += "  " + jsonObject.getString("detail_message");
                            } else {
                                msg = "";
                            }
                            if (jsonObject.has("error_code")) {
                                msg += "   " + jsonObject.getString("error_code");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        deliverError("服务器错误" + msg, callback);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            deliverError("访问失败", callback);
            call = null;
        }
        return call;
    }

    // method: 0 GET, 1 POST JSON, 2 POST form, 3 DELETE, 4 PUT; DELETE and PUT return null
    public <T> Call request(String path, int method, HashMap<String, String> params, final ResultCallback<T> callback) {
        // For codes outside 0 to 4, call stays null, nothing is sent and the callback never fires.
        Call call = null;
        switch (method) {
            case 0:
                call = getAsync(path, params, callback);
                break;
            case 1:
                call = postJsonAsync(path, params, callback);
                break;
            case 2:
                call = postFormAsync(path, params, callback);
                break;
            case 3:
                deleteAsync(path, params, callback);
                break;
            case 4:
                putAsync(path, params, callback);
                break;
        }

        return call;
    }

    // method: 0 GET, 1 POST JSON, 2 POST form, 6 device list
    public void dispatchSync(String path, int method, HashMap<String, String> params, WifiConfig config) {

        // Runs on the caller's thread and blocks until the request finishes or times out, so it
        // must be called off the main thread. On the main thread Android throws on network access,
        // and each method catches and logs that. Codes other than 0, 1, 2 and 6 do nothing, and
        // config is used only by code 6.
        switch (method) {
            case 0:
                getSync(path, params);
                break;
            case 1:
                postJsonSync(path, params);
                break;
            case 2:
                postFormSync(path, params);
                break;
            case 6:
                fetchDeviceIds(path, params,config);
                break;
        }
    }


    /**
     * Receives the outcome of an async request on the main thread. onSuccess gets the raw response
     * body text. onError gets a message built from fixed text plus the server's detail_message and
     * error_code when present.
     */
    public interface ResultCallback<T> {
        void onSuccess(T result);

        void onError(String error);
    }
}
