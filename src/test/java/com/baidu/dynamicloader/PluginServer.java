package com.baidu.dynamicloader;

import android.content.Context;

import com.nd.hilauncherdev.net.ServerRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The plug-in server on loopback, at the server setting: a record and the stand-in file (stubs/plugins) of each plug-in. */
public class PluginServer implements HttpHandler {
    private final HttpServer server;

    public PluginServer(Context context) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/soft/", this);
        server.start();
        ServerRequest.setServerUrl(context, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String name = query.substring(query.indexOf("Identifier=") + "Identifier=".length());
        byte[] body = exchange.getRequestURI().getPath().endsWith("plugin.aspx")
                ? ("{\"label\":\"" + name + "\",\"count\":1}").getBytes("UTF-8")
                : Files.readAllBytes(Paths.get("stubs/plugins/" + name + ".jar"));
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public void stop() {
        server.stop(0);
    }
}
