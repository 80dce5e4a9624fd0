/*
 * Requests run on daemon threads from a cached pool, and each exchange is closed after serve, even
 * when serve throws. serve picks by path: stored bytes under /images/, ".shtml" names to
 * answerInterface, any other ".html" name to a page, and everything else to 404. answerInterface,
 * answer and questions hold the object's lock. The image upload needs no login; every other known
 * interface needs non-empty uid, sign and gameCode, though the sign's value is never checked.
 * questionsOf re-sorts a list on each call by order, which touch sets from one shared counter when
 * a question is created or replied to, so the newest activity comes first. Only
 * CS_UPDATE_PROBLEM_STATUS reaches the end of answerInterface, where it sets status 9 and stores
 * eva.
 */
package com.talnora.server.platform;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talnora.os.global.cs.common.constant.HttpConstant;
import com.talnora.server.StandInRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Replacement of the game's customer-service platform server (not available here): HTTP on
 * 127.0.0.1:18081 for the ".shtml" interfaces named in HttpConstant.Html. Questions and their
 * replies live in memory per game code and user id; images uploaded as hex strings are kept and
 * served back under /images/. An agent answers a question through {@link #answer(long, String)}.
 * Every other "*.html" path answers a small page naming that path. Parameters are read by
 * StandInRequest.
 * Answers are JSON with the code "1000" on success.
 */
public class PlatformServer {

    public static final int PORT = 18081;
    public static final String BASE_URL = "http://127.0.0.1:" + PORT + "/";

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int STATUS_MARKED = 9;
    private static PlatformServer running;

    private final HttpServer server;
    private final ExecutorService executor;
    private final Gson gson = new Gson();
    private final Map<String, List<Question>> questions = new HashMap<String, List<Question>>();
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();
    private long nextId = 1;
    private long sequence;

    /** One reply of a thread: role "player" or "cs". */
    public static class Reply {
        public final String role;
        public final String content;
        public final String filePath;
        public final String createTime;

        Reply(String role, String content, String filePath) {
            this.role = role;
            this.content = content;
            this.filePath = filePath == null ? "" : filePath;
            this.createTime = now();
        }
    }

    /** One question with its thread; replyStatus 0 waiting, 1 answered, 9 marked. */
    public static class Question {
        public final long tgppid;
        public final String questionType;
        public final String content;
        public final String roleId;
        public final String roleName;
        public final String serverCode;
        public final String filePath;
        public final String createTime;
        public final List<Reply> replies = new ArrayList<Reply>();
        public String lastModifiedTime;
        public int replyStatus;
        public boolean hasNew;
        public String eva;
        long order;

        Question(long tgppid, Map<String, String> p) {
            this.tgppid = tgppid;
            questionType = p.get("questionType");
            content = p.get("content");
            roleId = p.get("roleId");
            roleName = p.get("roleName");
            serverCode = p.get("serverCode");
            filePath = p.get("filePath") == null ? "" : p.get("filePath");
            createTime = now();
            lastModifiedTime = createTime;
        }
    }

    private PlatformServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "PlatformServer");
                thread.setDaemon(true);
                return thread;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    /** Starts the server, or returns the one already running. */
    public static synchronized PlatformServer start() {
        if (running == null) {
            try {
                running = new PlatformServer();
            } catch (IOException e) {
                throw new UncheckedIOException("platform server: port " + PORT, e);
            }
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
    }

    /** The questions of a user, newest activity first. */
    public synchronized List<Question> questions(String gameCode, String uid) {
        return new ArrayList<Question>(questionsOf(gameCode, uid));
    }

    /**
     * An agent answers a question: the reply joins its thread and the question counts as having a
     * new reply until the player opens it. False when there is no such question.
     */
    public synchronized boolean answer(long tgppid, String content) {
        Question question = find(tgppid);
        if (question == null) {
            return false;
        }
        question.replies.add(new Reply("cs", content, ""));
        question.hasNew = true;
        if (question.replyStatus != STATUS_MARKED) {
            question.replyStatus = 1;
        }
        touch(question);
        return true;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/images/")) {
            byte[] image;
            synchronized (this) {
                image = images.get(name);
            }
            send(exchange, image == null ? 404 : 200, "image/jpeg", image == null ? new byte[0] : image);
        } else if (name.endsWith(".shtml")) {
            String json = answerInterface(name, StandInRequest.params(exchange));
            send(exchange, json == null ? 404 : 200, "application/json; charset=utf-8",
                    (json == null ? "" : json).getBytes(UTF_8));
        } else if (name.endsWith(".html")) {
            String page = "<html><head><title>" + path + "</title></head><body><h1>" + path + "</h1></body></html>";
            send(exchange, 200, "text/html; charset=utf-8", page.getBytes(UTF_8));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private synchronized String answerInterface(String name, Map<String, String> p) {
        if (HttpConstant.Html.IMAGE_UPLOAD_BY_CHAR.equals(name)) {
            return upload(p);
        }
        if (!isKnown(name)) {
            return null;
        }
        if (isEmpty(p.get("uid")) || isEmpty(p.get("sign")) || isEmpty(p.get("gameCode"))) {
            return result("1001", "not logged in");
        }
        List<Question> list = questionsOf(p.get("gameCode"), p.get("uid"));
        if (HttpConstant.Html.CS_CHECK_REPLY_COUNT.equals(name)) {
            int count = 0;
            for (Question question : list) {
                count += question.hasNew ? 1 : 0;
            }
            Map<String, Object> answer = map("1000", "success");
            answer.put("count", count);
            return gson.toJson(answer);
        }
        if (HttpConstant.Html.CS_CREATE.equals(name)) {
            if (isEmpty(p.get("questionType")) || isEmpty(p.get("content"))) {
                return result("1002", "questionType and content are required");
            }
            Question question = new Question(nextId++, p);
            touch(question);
            list.add(question);
            Map<String, Object> answer = map("1000", "success");
            answer.put("tgppid", question.tgppid);
            return gson.toJson(answer);
        }
        if (HttpConstant.Html.CS_LIST_V3.equals(name)) {
            return page(list, number(p.get("currentPage"), 1), number(p.get("pageSize"), 10));
        }
        Question question = null;
        for (Question q : list) {
            if (String.valueOf(q.tgppid).equals(p.get("tgppid"))) {
                question = q;
            }
        }
        if (question == null) {
            return result("1003", "no such question");
        }
        if (HttpConstant.Html.CS_GET_LIST_BY_UID_TPGGID.equals(name)) {
            question.hasNew = false;
            List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
            for (Reply reply : question.replies) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("reply_role", reply.role);
                row.put("icon", "");
                row.put("createTime", reply.createTime);
                row.put("theQuestions", reply.content);
                row.put("filePath", reply.filePath);
                data.add(row);
            }
            Map<String, Object> answer = map("1000", "success");
            answer.put("data", data);
            return gson.toJson(answer);
        }
        if (HttpConstant.Html.CSREPLY_CREATE.equals(name)) {
            if (isEmpty(p.get("replyContent"))) {
                return result("1002", "replyContent is required");
            }
            question.replies.add(new Reply("player", p.get("replyContent"), p.get("filePath")));
            touch(question);
            return result("1000", "success");
        }
        question.replyStatus = STATUS_MARKED;
        question.eva = p.get("eva");
        return result("1000", "success");
    }

    private static boolean isKnown(String name) {
        return HttpConstant.Html.CS_CHECK_REPLY_COUNT.equals(name) || HttpConstant.Html.CS_CREATE.equals(name)
                || HttpConstant.Html.CS_LIST_V3.equals(name) || HttpConstant.Html.CS_GET_LIST_BY_UID_TPGGID.equals(name)
                || HttpConstant.Html.CSREPLY_CREATE.equals(name) || HttpConstant.Html.CS_UPDATE_PROBLEM_STATUS.equals(name);
    }

    /** Pages count from 1; a page number below 1 asks for the first. */
    private String page(List<Question> list, int currentPage, int pageSize) {
        int size = pageSize > 0 ? pageSize : 10;
        int index = Math.max(1, currentPage);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        // For example, with 25 questions, currentPage 2 and pageSize 10, rows 10 to 19 are
        // returned and totalPage is (25 + 9) / 10 = 3. A page past the end gives an empty result.
        for (int i = (index - 1) * size; i < Math.min(list.size(), index * size); i++) {
            Question question = list.get(i);
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("tgppid", question.tgppid);
            row.put("theQuestions", question.content);
            row.put("createTime", question.createTime);
            row.put("lastModifiedTime", question.lastModifiedTime);
            row.put("replyStatus", question.replyStatus);
            row.put("hasNew", question.hasNew ? 1 : 0);
            row.put("img", question.filePath);
            rows.add(row);
        }
        Map<String, Object> answer = map("1000", "success");
        answer.put("pageIndex", index);
        answer.put("totalPage", (list.size() + size - 1) / size);
        answer.put("result", rows);
        return gson.toJson(answer);
    }

    private String upload(Map<String, String> p) {
        String hex = p.get("imgStr");
        if (isEmpty(p.get("userid")) || isEmpty(hex) || hex.length() % 2 != 0) {
            return result("1002", "userid and imgStr are required");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return result("1002", "imgStr is not hexadecimal");
            }
            bytes[i] = (byte) (high << 4 | low);
        }
        String suffix = p.get("suffix") == null ? "" : p.get("suffix").replaceAll("[^A-Za-z0-9]", "");
        // Names count the images stored so far, so the first upload without a suffix becomes
        // "1.jpg". Only letters and digits of the suffix are kept.
        String name = (images.size() + 1) + "." + (suffix.isEmpty() ? "jpg" : suffix);
        images.put(name, bytes);
        Map<String, Object> answer = map("1000", "success");
        answer.put("imgUrl", BASE_URL + "images/" + name);
        return gson.toJson(answer);
    }

    private List<Question> questionsOf(String gameCode, String uid) {
        String key = gameCode + "/" + uid;
        List<Question> list = questions.get(key);
        if (list == null) {
            list = new ArrayList<Question>();
            questions.put(key, list);
        }
        Collections.sort(list, new Comparator<Question>() {
            @Override
            public int compare(Question a, Question b) {
                return Long.compare(b.order, a.order);
            }
        });
        return list;
    }

    private Question find(long tgppid) {
        for (List<Question> list : questions.values()) {
            for (Question question : list) {
                if (question.tgppid == tgppid) {
                    return question;
                }
            }
        }
        return null;
    }

    private void touch(Question question) {
        question.order = ++sequence;
        question.lastModifiedTime = now();
    }



    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private String result(String code, String message) {
        return gson.toJson(map(code, message));
    }

    private static Map<String, Object> map(String code, String message) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
