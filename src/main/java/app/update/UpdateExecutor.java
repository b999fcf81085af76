/*
 * execute does the whole exchange in one pass: it posts the body to request.url, checks the
 * status, buffers the reply and fills a new instance of type by reflection. Any exception along
 * the way is logged and gives null, and finally disconnects whenever a connection was opened.
 */
package app.update;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a request to the update server and reads its JSON answer into the public fields of a response
 * class (enum fields by constant name). No answer, an HTTP error or an unreadable body gives null.
 */
public class UpdateExecutor {

    private static final String TAG = UpdateExecutor.class.getName();

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> T execute(UpdateRequest request, Class<T> type) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            // A null body goes out as an empty JSON object.
            out.write((request.body == null ? "{}" : request.body).getBytes("UTF-8"));
            out.close();
            // Any status but 200, for example 201 or 404, returns null before the body is read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            T response = type.newInstance();
            // Only public fields are filled, inherited ones included; keys absent from the JSON
            // leave the field at its default, and extra keys are ignored.
            for (Field field : type.getFields()) {
                if (!json.has(field.getName())) {
                    continue;
                }
                Object value = json.get(field.getName());
                if (field.getType().isEnum()) {
                    // The JSON text must equal a constant name, e.g. "SUCCESS" gives
                    // UpdateStatus.SUCCESS; any other text throws, and the whole result is then
                    // null.
                    value = Enum.valueOf((Class<Enum>) field.getType(), value.toString());
                }
                // Other values go in as org.json parsed them, so a field whose type doesn't match
                // makes set throw, which also gives null.
                field.set(response, value);
            }
            return response;
        } catch (Exception e) {
            Logger.error(TAG, "update request failed", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
