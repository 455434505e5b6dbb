// Stands in for the platform's Navigation REST service: an HTTP server on loopback answering from the metadata repository.
package com.ralnoro.stubs.metadata;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONObject;
import org.w3c.dom.Element;

import com.ralnoro.stubs.metadata.MetadataRepository.Stored;
import com.ralnoro.stubs.platform.SignInFilter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Answers GET /rest/navigation/&lt;typeId&gt;/&lt;id&gt;-&lt;metadata type&gt;?ticket=&lt;proxy ticket&gt; with the
 * object as JSON: id, name, description, type (metadata type), typeId and displayTypeName (of its
 * object type), path, createdBy, modifiedBy, creationDate and modifiedDate (epoch milliseconds).
 * A ticket the sign-in stand-in did not hand out gets 401; an unknown object, or one that is not of
 * the metadata type named, 404. Listens on 127.0.0.1, port = system property
 * "stubs.navigation.port" (default 8089).
 */
public class NavigationRestServer implements HttpHandler {

    private static final String PATH = "/rest/navigation/";

    private final MetadataRepository repository;
    private HttpServer server;

    public NavigationRestServer(MetadataRepository repository) {
        this.repository = repository;
    }

    public void start() throws IOException {
        int port = Integer.parseInt(System.getProperty("stubs.navigation.port", "8089"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public void handle(HttpExchange exchange) throws IOException {
        try {
            int status = 200;
            JSONObject body;
            String[] segments = exchange.getRequestURI().getPath().substring(PATH.length()).split("/");
            if (SignInFilter.validate(ticket(exchange.getRequestURI().getRawQuery())) == null) {
                status = 401;
                body = new JSONObject().put("error", "No valid ticket");
            } else {
                body = segments.length == 2 ? object(segments[1]) : null;
                if (body == null) {
                    status = 404;
                    body = new JSONObject().put("error", "No object " + exchange.getRequestURI().getPath());
                }
            }
            byte[] bytes = body.toString().getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
        } finally {
            exchange.close();
        }
    }

    private static String ticket(String query) throws IOException {
        for (String parameter : query == null ? new String[0] : query.split("&")) {
            if (parameter.startsWith("ticket=")) {
                return URLDecoder.decode(parameter.substring("ticket=".length()), "UTF-8");
            }
        }
        return null;
    }

    /** The object a REST id ("Id-Type") names, or null. */
    private JSONObject object(String restId) {
        int dash = restId.lastIndexOf('-');
        Stored stored = dash < 0 ? null : repository.read(restId.substring(0, dash));
        if (stored == null || !repository.isA(stored.type, restId.substring(dash + 1))) {
            return null;
        }
        Element objectType = repository.objectType(stored.type);
        JSONObject json = new JSONObject();
        json.put("id", stored.id);
        json.put("name", stored.attributes.get("Name"));
        json.put("description", stored.attributes.get("Description"));
        json.put("type", stored.type);
        json.put("typeId", objectType == null ? -1L : Long.parseLong(objectType.getAttribute("Id")));
        json.put("displayTypeName", objectType == null ? stored.type : objectType.getAttribute("Name"));
        json.put("path", repository.displayPath(stored.id));
        json.put("createdBy", stored.attributes.get("CreatedBy"));
        json.put("modifiedBy", stored.attributes.get("ModifiedBy"));
        json.put("creationDate", time(stored.attributes.get("CreateDate")));
        json.put("modifiedDate", time(stored.attributes.get("ModifyDate")));
        return json;
    }

    private static Long time(String date) {
        try {
            return date == null ? null : new SimpleDateFormat(MetadataRepository.DATE_FORMAT).parse(date).getTime();
        } catch (ParseException e) {
            return null;
        }
    }
}
