/* Stand-in for the quiz API (https://quiz.example/api/): the JDK's HttpServer on 127.0.0.1 at a
 * free port. It serves a list of categories, each with its questions under "preguntas", at
 * /api/categorias/, one category at /api/categorias/{id}/ (404 when unknown) and every question,
 * flat, at /api/preguntas/. "{base}" in the data stands for the server's /api/ address. */
package quizapi;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class QuizApiServer {

    /** Serves stubs/api/quiz.json and returns the API's base address. */
    public static String start() throws Exception {
        return start(new String(Files.readAllBytes(Paths.get("stubs/api/quiz.json")), StandardCharsets.UTF_8));
    }

    /** Serves the given categories and returns the API's base address. */
    public static String start(String categories) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
        JSONArray list = new JSONArray(categories.replace("{base}", base));
        server.createContext("/api/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = null;
            JSONArray questions = new JSONArray();
            for (int i = 0; i < list.length(); i++) {
                JSONObject category = list.optJSONObject(i);
                if (path.equals("/api/categorias/" + category.opt("id") + "/")) body = category.toString();
                JSONArray preguntas = category.optJSONArray("preguntas");
                for (int j = 0; preguntas != null && j < preguntas.length(); j++) questions.put(preguntas.opt(j));
            }
            if (path.equals("/api/categorias/")) body = list.toString();
            if (path.equals("/api/preguntas/")) body = questions.toString();
            byte[] bytes = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return base;
    }
}
