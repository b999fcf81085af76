/*
 * Stand-in for the vendor's REST cloud ("OpenAPI") that net.ApiClient talks to: rooms (groups)
 * and scenes of the logged-in user. Written from the app's callers only; nothing canned.
 *
 * An HTTP server on 127.0.0.1 (any free port). start() returns the base URL for ApiClient.BASE_URL,
 * "http://127.0.0.1:PORT/app"; all paths below are under it (a query string is ignored).
 * The user is the one whose token the X-Gizwits-User-token header carries (userOfToken hook);
 * a missing or unknown token is refused. Data is kept per user, in memory, until reset().
 *
 *   GET    scene                 [{scene_name, tasks, id, remark}]; each device task as saved, with
 *                                verbose_name: the lamp's name (nameOfLamp hook), else its did
 *   POST   scene                 {scene_name, tasks[, remark]}  -> {id}
 *   PUT    scene/{id}            {scene_name, tasks[, remark]}  (remark kept when left out)
 *   DELETE scene/{id}
 *   POST   scene/{id}/task       runs the scene: each device task {task_type "device", did, attrs}
 *                                goes to that lamp (applyAttrs hook), in order; a delay task
 *                                {task_type "delay", time: seconds} waits, and one of time <= 0 is
 *                                skipped. Tasks before the first wait are applied before the answer.
 *   GET    group                 [{group_name, id}]
 *   POST   group                 {group_name}                   -> {id} (a string)
 *   PUT    group/{id}            {group_name}
 *   GET    group/{id}/devices    [{did}]
 *   POST   group/{id}/devices    {dids: [did...]}               adds them to the room
 *   DELETE group/{id}/devices    {dids: [did...]}               takes them out of the room
 *   POST   group/{id}/control    {attrs: {...}}                 (LightControlActivity.sendGroupControl)
 *                                applies attrs to every lamp of the room
 * Errors: non-2xx with {error_code, detail_message}, codes as the callers read them:
 *   9004 missing/unknown token; 9015 bad body, empty name ("... must not be empty"), empty task
 *   list ("tasks must not none"), no device task ("no valid task found"), empty or missing dids
 *   ("dids ...") or attrs; 9206 new room with a name the user already has; 9026 room renamed to
 *   another room's name; 9203 more than MAX_GROUPS rooms; 9205 unknown room id; 9224 scene name
 *   already used; 9220 unknown scene id.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;

public final class OpenApiServer {
    /** Rooms one user may have. */
    public static final int MAX_GROUPS = 20;

    private static HttpServer server;
    private static Function<String, String> users;
    private static BiConsumer<String, Map<String, Object>> lamps;
    private static Function<String, String> lampNames;
    private static final Map<String, Data> data = new HashMap<>();
    private static int lastId;

    private static final class Data {
        final Map<String, JSONObject> scenes = new LinkedHashMap<>();
        final Map<String, JSONObject> groups = new LinkedHashMap<>();
        final Map<String, Set<String>> members = new HashMap<>();
    }

    private static final class Fail extends RuntimeException {
        final int status, code;

        Fail(int status, int code, String detail) {
            super(detail);
            this.status = status;
            this.code = code;
        }
    }

    private OpenApiServer() {
    }

    public static synchronized String start(Function<String, String> userOfToken,
                                            BiConsumer<String, Map<String, Object>> applyAttrs,
                                            Function<String, String> nameOfLamp) {
        stop();
        users = userOfToken;
        lamps = applyAttrs;
        lampNames = nameOfLamp;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/app/", OpenApiServer::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app";
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static synchronized void reset() {
        data.clear();
    }

    private static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String out;
        try {
            String token = ex.getRequestHeaders().getFirst("X-Gizwits-User-token");
            String user = token == null ? null : users.apply(token);
            if (user == null) throw new Fail(401, 9004, "invalid user token");
            String body = read(ex.getRequestBody()).trim();
            JSONObject in = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            String[] p = ex.getRequestURI().getPath().substring("/app/".length()).split("/");
            synchronized (OpenApiServer.class) {
                Data d = data.get(user);
                if (d == null) data.put(user, d = new Data());
                out = route(d, ex.getRequestMethod() + " " + p[0]
                        + (p.length > 1 ? "/{id}" : "") + (p.length > 2 ? "/" + p[2] : ""), p, in);
            }
        } catch (Fail f) {
            status = f.status;
            out = error(f.code, f.getMessage());
        } catch (JSONException e) {
            status = 400;
            out = error(9015, "invalid request body");
        }
        byte[] bytes = out.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static String route(Data d, String call, String[] p, JSONObject in) throws JSONException {
        switch (call) {
            case "GET scene":
                return new JSONArray(d.scenes.values()).toString();
            case "POST scene": {
                JSONObject scene = checkScene(d, null, in).put("id", newId());
                d.scenes.put(scene.getString("id"), scene.put("remark", in.optString("remark", "")));
                return new JSONObject().put("id", scene.getString("id")).toString();
            }
            case "PUT scene/{id}": {
                JSONObject old = scene(d, p[1]);
                d.scenes.put(p[1], checkScene(d, p[1], in).put("id", p[1])
                        .put("remark", in.optString("remark", old.getString("remark"))));
                return "{}";
            }
            case "DELETE scene/{id}":
                scene(d, p[1]);
                d.scenes.remove(p[1]);
                return "{}";
            case "POST scene/{id}/task":
                run(scene(d, p[1]).getJSONArray("tasks"), 0);
                return "{}";
            case "GET group":
                return new JSONArray(d.groups.values()).toString();
            case "POST group": {
                String name = name(in, "group_name");
                if (d.groups.size() >= MAX_GROUPS) throw new Fail(400, 9203, "too many groups");
                if (groupNamed(d, name) != null) throw new Fail(400, 9206, "group_name already exists");
                String id = newId();
                d.groups.put(id, new JSONObject().put("group_name", name).put("id", id));
                d.members.put(id, new LinkedHashSet<String>());
                return new JSONObject().put("id", id).toString();
            }
            case "PUT group/{id}": {
                JSONObject g = group(d, p[1]);
                String name = name(in, "group_name");
                JSONObject same = groupNamed(d, name);
                if (same != null && same != g) throw new Fail(400, 9026, "group_name already exists");
                g.put("group_name", name);
                return "{}";
            }
            case "GET group/{id}/devices": {
                group(d, p[1]);
                JSONArray out = new JSONArray();
                for (String did : d.members.get(p[1])) out.put(new JSONObject().put("did", did));
                return out.toString();
            }
            case "POST group/{id}/devices":
                group(d, p[1]);
                d.members.get(p[1]).addAll(dids(in));
                return "{}";
            case "DELETE group/{id}/devices":
                group(d, p[1]);
                d.members.get(p[1]).removeAll(dids(in));
                return "{}";
            case "POST group/{id}/control": {
                group(d, p[1]);
                JSONObject attrs = in.optJSONObject("attrs");
                if (attrs == null || attrs.length() == 0) throw new Fail(400, 9015, "attrs must not be empty");
                for (String did : d.members.get(p[1])) lamps.accept(did, map(attrs));
                return "{}";
            }
        }
        throw new Fail(404, 404, "no such call: " + call);
    }

    /** A scene as stored and listed, from a request body: name checked, only valid tasks kept. */
    private static JSONObject checkScene(Data d, String id, JSONObject in) throws JSONException {
        String name = name(in, "scene_name");
        JSONArray tasks = in.optJSONArray("tasks");
        if (tasks == null || tasks.length() == 0) throw new Fail(400, 9015, "tasks must not none");
        JSONArray kept = new JSONArray();
        boolean device = false;
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject t = tasks.optJSONObject(i);
            if (t == null) continue;
            String type = t.optString("task_type");
            if (type.equals("device") && !t.optString("did").isEmpty() && t.optJSONObject("attrs") != null) {
                String lamp = lampNames.apply(t.getString("did"));
                kept.put(t.put("verbose_name", lamp != null ? lamp : t.getString("did")));
                device = true;
            } else if (type.equals("delay") && t.opt("time") instanceof Number) {
                kept.put(t);
            }
        }
        if (!device) throw new Fail(400, 9015, "no valid task found");
        for (JSONObject s : d.scenes.values()) {
            if (s.getString("scene_name").equals(name) && !s.getString("id").equals(id)) {
                throw new Fail(400, 9224, "scene_name already exists");
            }
        }
        return new JSONObject().put("scene_name", name).put("tasks", kept);
    }

    /** Applies the tasks from index from on; at a positive delay the rest goes on a timer thread. */
    private static void run(final JSONArray tasks, int from) throws JSONException {
        for (int i = from; i < tasks.length(); i++) {
            JSONObject t = tasks.getJSONObject(i);
            final int seconds = t.optInt("time");
            final int next = i + 1;
            if (t.getString("task_type").equals("device")) {
                lamps.accept(t.getString("did"), map(t.getJSONObject("attrs")));
            } else if (seconds > 0) {
                Thread timer = new Thread(() -> {
                    try {
                        Thread.sleep(seconds * 1000L);
                        run(tasks, next);
                    } catch (InterruptedException | JSONException e) {
                        // the rest of this run is dropped
                    }
                }, "scene-run");
                timer.setDaemon(true);
                timer.start();
                return;
            }
        }
    }

    private static String name(JSONObject in, String key) {
        String name = in.optString(key).trim();
        if (name.isEmpty()) throw new Fail(400, 9015, key + " must not be empty");
        return name;
    }

    private static Set<String> dids(JSONObject in) {
        JSONArray a = in.optJSONArray("dids");
        if (a == null || a.length() == 0) throw new Fail(400, 9015, "dids must not be empty");
        Set<String> out = new LinkedHashSet<>();
        for (int i = 0; i < a.length(); i++) out.add(a.optString(i));
        return out;
    }

    private static JSONObject scene(Data d, String id) {
        JSONObject s = d.scenes.get(id);
        if (s == null) throw new Fail(404, 9220, "scene not found");
        return s;
    }

    private static JSONObject group(Data d, String id) {
        JSONObject g = d.groups.get(id);
        if (g == null) throw new Fail(404, 9205, "group not found");
        return g;
    }

    private static JSONObject groupNamed(Data d, String name) throws JSONException {
        for (JSONObject g : d.groups.values()) if (g.getString("group_name").equals(name)) return g;
        return null;
    }

    private static Map<String, Object> map(JSONObject attrs) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Iterator<String> k = attrs.keys(); k.hasNext(); ) {
            String key = k.next();
            out.put(key, attrs.opt(key));
        }
        return out;
    }

    private static String newId() {
        return Integer.toString(++lastId);
    }

    private static String error(int code, String detail) {
        try {
            return new JSONObject().put("error_code", code).put("detail_message", detail).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }
}
