/*
 * Stand-in for the app's server, which can't be had here: a small HTTP server, on the JDK alone,
 * that does the server's work for the calls that the app makes, with each user's state kept in
 * memory. An email address seen for the first time is a new user with 0 coins and mobile number 0.
 * Start it with: java stubs/server/backend/BackendServer.java [port]   (8080 by default)
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToLongFunction;

public class BackendServer {

    /** The key that the app sends: its string resource api_key. */
    static final String API_KEY = "local-api-key";
    /** Videos that a user may view on each channel in a day. */
    static final int VIEWS_PER_DAY = 5;
    static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    static class User {
        final String email;
        final String invitationCode;
        long coins;
        long mobileNo;
        long gameTotal;
        long lastCheckIn;
        String lastCheckInTime = "";
        boolean enteredCode;
        final Map<String, Integer> views = new HashMap<>();
        final List<String> payments = new ArrayList<>();

        User(String email, String invitationCode) {
            this.email = email;
            this.invitationCode = invitationCode;
        }
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final HttpServer server;

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/access/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        backend.start();
        System.out.println("Backend stand-in listening on http://localhost:" + backend.port() + "/");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    // Runs on the server's one dispatching thread, so calls never overlap
    private void handle(HttpExchange exchange) throws IOException {
        String[] path = Arrays.stream(exchange.getRequestURI().getPath().split("/"))
                .filter(part -> !part.isEmpty()).toArray(String[]::new);
        int status = 200;
        String answer;
        if (path.length < 3 || !API_KEY.equals(path[2])) {
            status = 403;
            answer = "unknown api key";
        } else {
            try {
                answer = answer(path[1], path);
            } catch (RuntimeException e) {
                status = 400;
                answer = "bad request";
            }
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // path: "access", the call, the api key, then the call's own parts
    private String answer(String call, String[] path) {
        switch (call) {
            case "getDetails": {
                User user = user(path[3]);
                return user.coins + "," + user.mobileNo;
            }
            case "updateProfile":
                user(path[3]).mobileNo = Long.parseLong(path[4]);
                return "success";
            case "getPayment": {
                User user = user(path[3]);
                long coins = Long.parseLong(path[5]);
                if (coins <= 0 || coins > user.coins) {
                    return "refused";
                }
                user.coins -= coins;
                user.payments.add(coins + " coins by " + path[6] + " to " + path[4]);
                return "success";
            }
            case "addCoins":
                user(path[3]).coins += Long.parseLong(path[4]);
                return "success";
            case "viewVideos": {
                User user = user(path[4]);
                int views = user.views.merge(path[3] + "/" + LocalDate.now(), 1, Integer::sum);
                return String.valueOf(views <= VIEWS_PER_DAY);
            }
            case "getCheckIn": {
                User user = user(path[3]);
                return "{\"coins\":\"" + user.coins + "\",\"checkIn\":\"" + user.lastCheckInTime
                        + "\",\"checkInStatus\":\"" + mayCheckIn(user) + "\",\"invitationCode\":\"" + user.invitationCode
                        + "\",\"invitationStatus\":\"" + !user.enteredCode + "\"}";
            }
            case "checkIn": {
                User user = user(path[3]);
                if (!mayCheckIn(user)) {
                    return "too soon";
                }
                user.coins += 10;
                user.lastCheckIn = System.currentTimeMillis();
                user.lastCheckInTime = LocalTime.now().format(DateTimeFormatter.ofPattern("hh:mm:ss"));
                return "success";
            }
            case "inputInviteCode": {
                User user = user(path[3]);
                boolean othersCode = users.values().stream()
                        .anyMatch(other -> other != user && other.invitationCode.equalsIgnoreCase(path[4]));
                if (!othersCode || user.enteredCode) {
                    return "refused";
                }
                user.enteredCode = true;
                user.coins += 20;
                return "success";
            }
            case "submitUserGameScore": {
                User user = user(path[3]);
                user.gameTotal += Long.parseLong(path[4]);
                long rank = 1 + users.values().stream().filter(other -> other.gameTotal > user.gameTotal).count();
                return "{\"status\":\"success\",\"rank\":\"" + rank + "\",\"totalScore\":\"" + user.gameTotal + "\"}";
            }
            case "getLeaderBoard":
                return leaderBoard(path[3].equals("rapid") ? user -> user.gameTotal : user -> user.coins);
            default:
                throw new IllegalArgumentException(call);
        }
    }

    private User user(String email) {
        return users.computeIfAbsent(email, key -> new User(key, "VE" + (users.size() + 1)));
    }

    private static boolean mayCheckIn(User user) {
        return System.currentTimeMillis() - user.lastCheckIn >= DAY_MILLIS;
    }

    // A JSON array of {"emailId", "score"}, highest score first
    private String leaderBoard(ToLongFunction<User> score) {
        StringBuilder json = new StringBuilder("[");
        users.values().stream().sorted(Comparator.comparingLong(score).reversed()).forEach(user -> json
                .append(json.length() > 1 ? "," : "")
                .append("{\"emailId\":\"").append(user.email.replace("\\", "\\\\").replace("\"", "\\\""))
                .append("\",\"score\":").append(score.applyAsLong(user)).append('}'));
        return json.append(']').toString();
    }
}
