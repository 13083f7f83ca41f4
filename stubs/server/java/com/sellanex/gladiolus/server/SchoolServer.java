// Stand-in for the school's backend (the maker's server, not rebuilt): a plain HTTP server on 127.0.0.1 that
// answers each request's path from data its caller loads (a JSON object mapping a path to its reply body), records
// every request, answers 404 for a path it has no data for; and an FTP server (Apache FtpServer) on 127.0.0.1:21
// with the user and password that the school-code reply hands out, into a temporary folder.
package com.sellanex.gladiolus.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SchoolServer {
	public static final int PORT = 8089;
	public static final int FTP_PORT = 21;

	/** One request as the server saw it. */
	public static class Request {
		public final String method, path, body;
		public final Map<String, String> query;

		Request(String method, String path, Map<String, String> query, String body) {
			this.method = method;
			this.path = path;
			this.query = query;
			this.body = body;
		}

		@Override
		public String toString() {
			return method + " " + path + " " + query + (body.isEmpty() ? "" : " " + body);
		}
	}

	private final Map<String, String> replies = new ConcurrentHashMap<>();
	private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	private HttpServer http;
	private FtpServer ftp;
	private File ftpRoot;

	/** Starts the server with the data of a JSON file (path -> reply); null starts it empty. */
	public static SchoolServer start(File data) throws Exception {
		SchoolServer server = new SchoolServer();
		if (data != null) {
			server.load(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
		}
		server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.http.createContext("/", server::handle);
		server.http.start();
		return server;
	}

	/** Adds or replaces replies from a JSON object mapping paths to bodies (a JSON value, or a string sent as is). */
	public SchoolServer load(String json) throws Exception {
		JSONObject all = new JSONObject(json);
		Iterator<String> paths = all.keys();
		while (paths.hasNext()) {
			String path = paths.next();
			Object body = all.get(path);
			answer(path, body instanceof String ? (String) body : body.toString());
		}
		return this;
	}

	public SchoolServer answer(String path, String body) {
		replies.put(path, body);
		return this;
	}

	public List<Request> requests() {
		synchronized (requests) {
			return new ArrayList<>(requests);
		}
	}

	/** The requests made to one path. */
	public List<Request> requests(String path) {
		List<Request> found = new ArrayList<>();
		for (Request r : requests()) {
			if (r.path.equals(path)) found.add(r);
		}
		return found;
	}

	/** The requests made to paths it has no data for (answered 404). */
	public List<Request> unanswered() {
		List<Request> found = new ArrayList<>();
		for (Request r : requests()) {
			if (!replies.containsKey(r.path)) found.add(r);
		}
		return found;
	}

	/**
	 * Starts the FTP server with the user and password that the school-code reply at that path hands out
	 * (HostDetails[0].UserName / Password), into a new temporary folder.
	 */
	public File startFtp(String schoolCodePath) throws Exception {
		JSONObject school = new JSONObject(replies.get(schoolCodePath));
		JSONObject host = school.getJSONArray("HostDetails").getJSONObject(0);
		ftpRoot = Files.createTempDirectory("school-ftp").toFile();
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(FTP_PORT);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName(host.getString("UserName"));
		user.setPassword(host.getString("Password"));
		user.setHomeDirectory(ftpRoot.getAbsolutePath());
		user.setAuthorities(Collections.singletonList(new WritePermission()));
		factory.getUserManager().save(user);
		ftp = factory.createServer();
		ftp.start();
		return ftpRoot;
	}

	public File ftpRoot() {
		return ftpRoot;
	}

	public void stop() {
		if (http != null) http.stop(0);
		if (ftp != null) ftp.stop();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = read(exchange.getRequestBody());
		requests.add(new Request(exchange.getRequestMethod(), path, query(exchange.getRequestURI().getRawQuery()), body));
		String reply = replies.get(path);
		byte[] bytes = (reply == null ? "Not found" : reply).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> query = new LinkedHashMap<>();
		if (raw == null || raw.isEmpty()) return query;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return query;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
