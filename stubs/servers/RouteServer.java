// Plain stand-in for the route server, which these machines can't reach: it knows no roads and gives each route's length as a street grid would run it.
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An HTTP server on 127.0.0.1. GET /route/v1/driving/LON1,LAT1;LON2,LAT2 is answered with
 * {"routes":[{"distance":D}]}, D in meters: the north-south leg plus the east-west leg between the two
 * points. A path it can't read gets a 400.
 */
public final class RouteServer implements Closeable {
	private static final Pattern ROUTE = Pattern.compile("/route/v1/driving/(-?[\\d.]+),(-?[\\d.]+);(-?[\\d.]+),(-?[\\d.]+)");
	private static final double EARTH_RADIUS = 6371000.0d;
	private final HttpServer server;

	public RouteServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	/** The value for the app's RouteHost setting. */
	public String host() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	// meters along a street grid: the north-south leg plus the east-west leg at the middle latitude
	private static double gridMeters(double lon1, double lat1, double lon2, double lat2) {
		double northSouth = Math.toRadians(Math.abs(lat2 - lat1)) * EARTH_RADIUS;
		double eastWest = Math.toRadians(Math.abs(lon2 - lon1)) * EARTH_RADIUS * Math.cos(Math.toRadians((lat1 + lat2) / 2));
		return northSouth + eastWest;
	}

	private void answer(HttpExchange exchange) throws IOException {
		Matcher route = ROUTE.matcher(exchange.getRequestURI().getPath());
		int status = 400;
		String body = "{\"code\":\"InvalidUrl\"}";
		if (route.matches()) {
			double meters = gridMeters(Double.parseDouble(route.group(1)), Double.parseDouble(route.group(2)),
					Double.parseDouble(route.group(3)), Double.parseDouble(route.group(4)));
			status = 200;
			// Only the distance is sent, rounded to one decimal place by multiplying by ten,
			// rounding and dividing. OSRM's answer also carries code "Ok" and each route's
			// duration and geometry, so a reader of those fields finds none here.
			body = "{\"routes\":[{\"distance\":" + Math.round(meters * 10) / 10.0 + "}]}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
