package chatserver;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okio.Okio;

/**
 * Stand-in for the chat server, which can't be had here: an in-process HTTP server on 127.0.0.1
 * doing the work behind every endpoint ChatApi calls. Every answer is {code, msg, result}, code 8
 * for success. It keeps registered apps, visitors, dialogs, one agent, messages and uploads; an
 * unknown compId or a wrong appId/appKey/appSecret is refused. reply() is the agent's side.
 */
public class ChatServer {

    public static final int SUCCESS = 8;
    public static final int REFUSED = 2;

    public final Map<String, Map<String, Object>> apps = new ConcurrentHashMap<>();
    public final Map<String, Map<String, Object>> visitors = new ConcurrentHashMap<>();
    public final Map<String, Map<String, Object>> dialogs = new ConcurrentHashMap<>();
    public final List<Map<String, Object>> messages = new CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> leaveWords = new CopyOnWriteArrayList<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Set<Object> delivered = ConcurrentHashMap.newKeySet();
    private final Map<String, Object> agent = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final ObjectMapper json = new ObjectMapper();
    private final HttpServer http;

    public ChatServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        agent.put("customerId", 7);
        agent.put("customerName", "Agent Li");
        agent.put("portrait", url() + "/files/agent7.png");
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers an app, as the vendor's console would. */
    public void register(String compId, String appKey) {
        apps.put(compId, map("compId", compId, "appId", "app" + compId, "appKey", appKey,
                "appSecret", "secret" + compId));
    }

    /** The agent's side: a reply into an open dialog, which the visitor receives by polling. */
    public Map<String, Object> reply(String recId, String text) {
        return post(dialogs.get(recId), agent.get("customerId"), agent.get("customerName"), 2, text);
    }

    /** What the visitor sent in a dialog. */
    public List<Object> sent(String recId) {
        List<Object> texts = new ArrayList<>();
        for (Map<String, Object> message : messages) {
            if (recId.equals(message.get("recId")) && message.get("recType").equals(1)) {
                texts.add(message.get("recContent"));
            }
        }
        return texts;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            byte[] file = files.get(path.substring("/files/".length()));
            send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
            return;
        }
        Map<String, Object> answer;
        try {
            answer = map("code", SUCCESS, "msg", "ok", "result", answer(path, params(exchange)));
        } catch (Refused e) {
            answer = map("code", REFUSED, "msg", e.getMessage());
        }
        send(exchange, 200, json.writeValueAsBytes(answer));
    }

    private Object answer(String path, Map<String, String> p) throws IOException {
        Map<String, Object> app = app(p);
        switch (path) {
            case "/app/init":
                app.put("token", UUID.randomUUID().toString());
                return map("config", config(), "form", app);
            case "/app/gotoDialog.do": {
                Map<String, Object> visitor = visitor(p.get("visitorId"));
                visitor.put("customerId", agent.get("customerId"));
                String recId = String.valueOf(ids.incrementAndGet());
                Map<String, Object> dialog = map("recId", recId, "compId", app.get("compId"),
                        "visitorId", visitor.get("visitorId"), "open", true);
                dialogs.put(recId, dialog);
                post(dialog, agent.get("customerId"), agent.get("customerName"), 5, agent.get("customerName") + " is serving you");
                return map("result", recId, "config", config(), "visitor", visitor, "custs", Arrays.asList(agent));
            }
            case "/app/requestMessage.do": {
                String recId = (String) dialog(p).get("recId");
                List<Object> incoming = new ArrayList<>();
                for (Map<String, Object> message : messages) {
                    if (recId.equals(message.get("recId")) && !message.get("recType").equals(1)
                            && delivered.add(message.get("localId"))) {
                        incoming.add(message);
                    }
                }
                return incoming;
            }
            case "/app/sendMessage.do": {
                Map<String, Object> dialog = dialog(p);
                Map<String, Object> visitor = visitors.get(dialog.get("visitorId"));
                Object name = visitor.containsKey("vipName") ? visitor.get("vipName") : "visitor";
                return post(dialog, null, name, 1, p.get("content"));
            }
            case "/app/endDialog.do":
                dialog(p).put("open", false);
                return map();
            case "/app/ecBindVip.do":
                return bind(p);
            case "/app/ecGoodsConsult.do": {
                Map<String, Object> visitor = bind(p);
                visitor.put("goods", json.readValue(p.get("goodsInfo"), Map.class));
                return visitor;
            }
            case "/app/sendPredicte.do":
                dialog(p).put("predict", p.get("content"));
                return map();
            case "/app/queryInfoAndRecord.do": {
                Map<String, Object> dialog = dialog(p);
                List<Object> records = new ArrayList<>();
                for (Map<String, Object> message : messages) {
                    if (dialog.get("visitorId").equals(message.get("visitorId"))
                            && ((String) message.get("addTime")).compareTo(p.get("addTime")) >= 0) {
                        records.add(message);
                    }
                }
                return map("viInfo", visitors.get(dialog.get("visitorId")), "viRecords", records);
            }
            case "/sdk/app/sendGoodsInfoToCustomer": {
                Map<String, Object> dialog = dialog(p);
                dialog.put("goodsSent", p.get("goodsId"));
                return map("recId", dialog.get("recId"), "goodsId", p.get("goodsId"));
            }
            case "/sdk/app/getCurrentViewGoodsInfo": {
                Map goods = (Map) visitors.get(dialog(p).get("visitorId")).get("goods");
                if (goods == null) {
                    throw new Refused("no goods consulted");
                }
                return map("json", "<div class=\"goods\"><img src=\"" + goods.get("goodsPhoto") + "\"/><a href=\""
                        + goods.get("goodsLinks") + "\">" + goods.get("goodsName") + "</a><span>"
                        + goods.get("goodsPrice") + "</span></div>");
            }
            case "/app/uploadFile.do": {
                dialog(p);
                String id = String.valueOf(ids.incrementAndGet());
                files.put(id, p.get("file").getBytes(StandardCharsets.ISO_8859_1));
                return map("type", p.get("type"), "url", url() + "/files/" + id);
            }
            case "/app/sendServiceEvaluate.do": {
                Map<String, Object> dialog = dialog(p);
                dialog.put("evaluate", p.get("serviceEvaluate"));
                dialog.put("evaluateDesc", p.get("serviceEvaluateDesc"));
                return map("addTime", now());
            }
            case "/app/sendLeaveWord.do":
                leaveWords.add(map("visitorId", p.get("visitorId"), "linkman", p.get("linkman"), "content", p.get("content")));
                return map();
            default:
                throw new Refused("no such endpoint: " + path);
        }
    }

    /** The app the request names: its compId must be registered, and each credential sent must match. */
    private Map<String, Object> app(Map<String, String> p) {
        Map<String, Object> app = apps.get(String.valueOf(p.get("compId")));
        if (app == null) {
            throw new Refused("unknown app");
        }
        for (String key : new String[]{"appId", "appKey", "appSecret"}) {
            if (p.containsKey(key) && !p.get(key).equals(app.get(key))) {
                throw new Refused("wrong " + key);
            }
        }
        return app;
    }

    private Map<String, Object> dialog(Map<String, String> p) {
        Map<String, Object> dialog = dialogs.get(String.valueOf(p.get("recId")));
        if (dialog == null || !dialog.get("compId").equals(p.get("compId")) || dialog.get("open").equals(false)) {
            throw new Refused("no open dialog");
        }
        return dialog;
    }

    private Map<String, Object> visitor(String visitorId) {
        return visitors.computeIfAbsent(visitorId, id -> map("visitorId", id));
    }

    private Map<String, Object> bind(Map<String, String> p) throws IOException {
        Map<String, Object> visitor = visitor(p.get("visitorId"));
        visitor.putAll(json.readValue(p.get("vipInfo"), Map.class));
        return visitor;
    }

    private Map<String, Object> post(Map<String, Object> dialog, Object senderId, Object senderName, int recType, String text) {
        Map<String, Object> message = map("localId", "m" + ids.incrementAndGet(), "recId", dialog.get("recId"),
                "compId", dialog.get("compId"), "visitorId", dialog.get("visitorId"), "senderId", senderId,
                "senderName", senderName, "recType", recType, "recContent", text, "addTime", now());
        messages.add(message);
        return message;
    }

    private Map<String, Object> config() {
        return map("bsPath", url(), "compLogo", url() + "/files/logo.png", "filePath", url() + "/files/");
    }

    /** Form fields, or multipart parts (a file part's bytes as ISO-8859-1 text). */
    private Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(exchange.getRequestBody())),
                    MediaType.get(type).parameter("boundary"));
            Pattern name = Pattern.compile("name=\"([^\"]*)\"");
            for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                Matcher matcher = name.matcher(part.headers().get("Content-Disposition"));
                matcher.find();
                params.put(matcher.group(1), part.body().readString(StandardCharsets.ISO_8859_1));
            }
            return params;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A map of the given keys and values, in order. */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }
}
