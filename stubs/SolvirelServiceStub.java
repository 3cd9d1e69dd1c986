/*
 * A stand-in for the streaming service's server, which can't be had here: a small HTTP server that
 * answers the calls the app's SolvirelClient makes, from its own state. Its channels, recordings and
 * users come from one plain file (stubs/service-data.txt); the sessions it issues, the keep-alives
 * it counts and the users' favourites live in memory while it runs. Every address it hands out
 * (logos, icons, streams, recordings lists) points at itself.
 *
 * Run: java stubs/SolvirelServiceStub.java <port> [data file]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class SolvirelServiceStub {

	/** id, name, description, category, country, isfree, recordings path */
	private final Map<String, String[]> channels = new LinkedHashMap<>();
	/** channel id to its recordings: id, name, description */
	private final Map<String, List<String[]>> recordings = new HashMap<>();
	private final Map<String, User> users = new HashMap<>();
	/** session id to the user's email */
	private final Map<String, String> sessions = new HashMap<>();
	private final Map<String, Integer> keepAlives = new HashMap<>();

	private static class User {
		String password;
		String firstName;
		List<String> plan = new ArrayList<>();
		Set<String> favorites = new HashSet<>();
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		SolvirelServiceStub stub = new SolvirelServiceStub();
		stub.load(Path.of(args.length > 1 ? args[1] : "stubs/service-data.txt"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		// No executor: one thread answers every call in turn, so the state needs no locks.
		server.createContext("/", stub::handle);
		server.start();
		System.out.println("SolvirelServiceStub: listening on 127.0.0.1:" + port);
	}

	private void load(Path file) throws IOException {
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|", -1);
			if (f[0].equals("channel")) {
				channels.put(f[1], List.of(f).subList(1, 8).toArray(new String[0]));
			} else if (f[0].equals("recording")) {
				recordings.computeIfAbsent(f[1], k -> new ArrayList<>()).add(new String[] { f[2], f[3], f[4] });
			} else if (f[0].equals("user")) {
				User user = new User();
				user.password = f[2];
				user.firstName = f[3];
				user.plan.addAll(ids(f[4]));
				user.favorites.addAll(ids(f[5]));
				users.put(f[1], user);
			}
		}
	}

	private static List<String> ids(String field) {
		return field.isEmpty() ? List.of() : List.of(field.split(","));
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
		Map<String, String> params = params(exchange);
		System.out.println("SolvirelServiceStub: " + exchange.getRequestMethod() + " " + path + " " + params.get("operation"));
		if (path.startsWith("/img/")) {
			send(exchange, 200, "image/png", png(path));
		} else if (path.startsWith("/recordings/") && recordings.containsKey(path.substring(12))) {
			StringBuilder xml = new StringBuilder("<recordings>");
			for (String[] r : recordings.get(path.substring(12))) {
				xml.append("<recording>").append(tag("id", r[0])).append(tag("name", r[1])).append(tag("description", r[2]))
						.append(tag("logoUrlHD", base + "/img/recording/" + r[0] + "-hd.png"))
						.append(tag("logoUrlSD", base + "/img/recording/" + r[0] + "-sd.png"))
						.append(tag("HlsStreamURL", base + "/vod/" + r[0] + ".m3u8")).append("</recording>");
			}
			send(exchange, 200, "text/xml; charset=utf-8", xml.append("</recordings>").toString().getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/service.php")) {
			send(exchange, 200, "text/xml; charset=utf-8", service(params, base).getBytes(StandardCharsets.UTF_8));
		} else {
			send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private String service(Map<String, String> params, String base) {
		String operation = params.getOrDefault("operation", "");
		if (operation.equals("getChannels")) {
			return channelsXml(new ArrayList<>(channels.keySet()), Set.of(), base);
		}
		if (operation.equals("userLogin")) {
			String token = params.getOrDefault("loginToken", "");
			int colon = token.indexOf(':');
			User user = users.get(colon < 0 ? token : token.substring(0, colon));
			if (user == null || colon < 0 || !user.password.equals(token.substring(colon + 1))) {
				return error("Wrong email or password");
			}
			String sid = UUID.randomUUID().toString();
			sessions.put(sid, token.substring(0, colon));
			System.out.println("SolvirelServiceStub: session " + sid + " for " + token.substring(0, colon) + " on device " + params.get("udid"));
			return "<session>" + tag("sid", sid) + tag("firstName", user.firstName) + "</session>";
		}
		String sid = params.getOrDefault("sid", "");
		if (!sessions.containsKey(sid)) {
			return error("Your session has ended, please log in again");
		}
		User user = users.get(sessions.get(sid));
		switch (operation) {
		case "getSubscribedPlanChannels":
			return channelsXml(user.plan, user.favorites, base);
		case "addChannelToUserFavorites":
			user.favorites.add(params.getOrDefault("channelId", ""));
			return "<response>Channel added to favorites</response>";
		case "removeChannelFromUserFavorites":
			user.favorites.remove(params.getOrDefault("channelId", ""));
			return "<response>Channel removed from favorites</response>";
		case "keepAlive":
			keepAlives.merge(sid, 1, Integer::sum);
			System.out.println("SolvirelServiceStub: keep-alive " + keepAlives.get(sid) + " for session " + sid);
			return "<response>Session is alive</response>";
		case "logoutUser":
			sessions.remove(sid);
			return "<response>Logged out</response>";
		default:
			return error("Unknown operation " + operation);
		}
	}

	private String channelsXml(List<String> ids, Set<String> favorites, String base) {
		StringBuilder xml = new StringBuilder("<channels>");
		for (String id : ids) {
			String[] c = channels.get(id);
			xml.append("<channel>").append(tag("id", c[0])).append(tag("name", c[1])).append(tag("descr", c[2]))
					.append(tag("category", c[3])).append(tag("categoryIcon", base + "/img/category/" + encode(c[3]) + ".png"))
					.append(tag("country", c[4])).append(tag("countryIcon", base + "/img/country/" + encode(c[4]) + ".png"))
					.append(tag("logoUrlHD", base + "/img/logo/" + id + "-hd.png")).append(tag("logoUrlSD", base + "/img/logo/" + id + "-sd.png"))
					.append(tag("RtspStreamURL", base.replace("http:", "rtsp:") + "/live/" + id))
					.append(tag("HlsStreamURL", base + "/live/" + id + ".m3u8"))
					.append(tag("XMLURL", c[6].isEmpty() ? "" : base + c[6])).append(tag("isfree", c[5]))
					.append(tag("isFavorite", String.valueOf(favorites.contains(id)))).append("</channel>");
		}
		return xml.append("</channels>").toString();
	}

	private static String error(String text) {
		return "<error>" + escape("Error: " + text) + "</error>";
	}

	private static String tag(String name, String text) {
		return "<" + name + ">" + escape(text) + "</" + name + ">";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String encode(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
	}

	/** The query's and a form body's parameters together. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	/** A small placeholder: one solid square, its colour taken from the address. */
	private static byte[] png(String path) throws IOException {
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
		for (int y = 0; y < 16; y++) {
			for (int x = 0; x < 16; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
