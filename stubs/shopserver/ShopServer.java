/* The server stand-in: it stands in for the shop API server. A JDK HttpServer on 127.0.0.1 that
 * answers POST /api?functionId=<id> (JSON params as the body) through the Api registered for that
 * functionId, from the data file stubs/shop-data.json; an unknown functionId gets HTTP 404.
 * Start: java -cp <classes and fastjson> shopserver.ShopServer PORT [DATA_FILE] */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

public class ShopServer implements HttpHandler {
    /** Each area registers its Api here. */
    private static final Api[] APIS = {
            new ChannelApi(),
            new ActionsApi(),
            new GoodShopApi(),
            new FeedApi(),
    };

    private final File dataFile;
    private final HashMap<String, Api> routes = new HashMap<>();
    private JSONObject data;
    private HttpServer server;

    public ShopServer(File dataFile) throws IOException {
        this.dataFile = dataFile;
        for (Api api : APIS) {
            for (String functionId : api.functionIds()) {
                routes.put(functionId, api);
            }
        }
        reset();
    }

    /** Reloads the data file: state the requests wrote is gone. */
    public synchronized void reset() throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8),
                Feature.OrderedField);
    }

    /** Listens on 127.0.0.1:port (0: a free port) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api", this);
        server.start();
        return server.getAddress().getPort();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String functionId = query != null && query.startsWith("functionId=") ? query.substring(11) : "";
        Api api = routes.get(functionId);
        byte[] answer = new byte[0];
        int status = 404;
        if (api != null) {
            try {
                JSONObject params = JSON.parseObject(read(exchange.getRequestBody()));
                synchronized (this) {
                    answer = api.answer(functionId, params == null ? new JSONObject() : params, data)
                            .toJSONString().getBytes(StandardCharsets.UTF_8);
                }
                status = 200;
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 1 ? args[1] : "stubs/shop-data.json");
        int port = new ShopServer(data).start(Integer.parseInt(args[0]));
        System.out.println("shop server on 127.0.0.1:" + port);
    }
}
