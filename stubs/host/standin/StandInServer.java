// Stand-in for the EFA journey-planner server behind http://app.transit.example/app-android and
// the web shop behind https://www.ticketshop.example/shop/, which can't be had here: one small
// program that answers each request from its parameters and the data file efa-data.txt. The shop
// sells and charges nothing. The two names reach this machine through stubs/hosts
// (-Djdk.net.hosts.file); the shop's certificate is made by keytool at build time
// (target/standin.p12), which the JVM also takes as its trust store.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer
{
	private static final Charset EFA_CHARSET = StandardCharsets.ISO_8859_1;
	private static final AtomicInteger orders = new AtomicInteger(1000);

	/**
	 * Starts the server on ports 80 and 443 unless this JVM runs it already (a system property
	 * tells, as each Robolectric sandbox loads this class anew).
	 */
	public static synchronized void ensureStarted() throws Exception
	{
		if (System.getProperty("standin.running") != null)
			return;
		HttpServer http = HttpServer.create(new InetSocketAddress(80), 50);
		http.createContext("/", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				handleEfa(exchange);
			}
		});
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();

		char[] password = "standin".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		keyStore.load(new FileInputStream(System.getProperty("standin.keystore", "target/standin.p12")), password);
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/shop/", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				handleShop(exchange);
			}
		});
		https.setExecutor(Executors.newCachedThreadPool());
		https.start();
		System.setProperty("standin.running", "true");
	}

	public static void main(String[] args) throws Exception
	{
		ensureStarted();
		System.out.println("Stand-in EFA server on http://app.transit.example/app-android, web shop on https://www.ticketshop.example/shop/");
	}

	/**
	 * The rows of the data file of that kind, each split at "|".
	 */
	static List<String[]> data(String kind) throws IOException
	{
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("standin.data", "stubs/host/standin/efa-data.txt")), StandardCharsets.UTF_8))
		{
			if (line.startsWith(kind + "|"))
				rows.add(line.split("\\|", -1));
		}
		return rows;
	}

	static Map<String, String> parameters(String encoded)
	{
		Map<String, String> parameters = new HashMap<String, String>();
		if (encoded != null)
		{
			for (String pair : encoded.split("&"))
			{
				String[] nameAndValue = pair.split("=", 2);
				parameters.put(nameAndValue[0], nameAndValue.length > 1 ? URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8) : "");
			}
		}
		return parameters;
	}

	static String esc(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void handleEfa(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parameters(exchange.getRequestURI().getRawQuery());
		String command = path.substring(path.lastIndexOf('/') + 1);
		String xml;
		if (path.startsWith("/plans/"))
		{
			for (String[] plan : data("plan"))
			{
				if (plan[1].equals(path))
				{
					// Plan PDFs hold only a header, one comment line with the text and the end
					// marker, with no pages.
					send(exchange, 200, "application/pdf", pdf(plan[2]));
					return;
				}
			}
			xml = null;
		}
		else if (!path.startsWith("/app-android/"))
			xml = null;
		else if (command.equals("XML_ROP_REQUEST"))
			xml = lines(query.get("lineName"));
		else if (command.equals("XML_TTB_REQUEST"))
			xml = timetable(query.get("line"));
		else if (command.equals("FILELOAD"))
		{
			for (String[] line : data("line"))
			{
				if ((line[2] + ".pdf").equals(query.get("Filename")))
				{
					send(exchange, 200, "application/pdf", pdf("Fahrplan " + line[2] + ": " + stopNames(line)));
					return;
				}
			}
			xml = null;
		}
		else if (command.equals("XML_STAT_REQUEST"))
		{
			// Statistics requests are only appended, sorted by parameter name, to a local log
			// file.
			Files.write(Paths.get(System.getProperty("standin.statLog", "target/standin-stat.log")),
					(new TreeMap<String, String>(query) + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			xml = "<itdStat status=\"ok\"/>";
		}
		else if (command.equals("XML_DM_REQUEST"))
			xml = departures(query.get("name_dm"));
		else if (command.equals("XML_TRIP_REQUEST2"))
			xml = trips(query.get("name_origin"), query.get("name_destination"));
		else if (command.equals("XML_ADDINFO_REQUEST"))
			xml = disruptions();
		else
			xml = null;
		if (xml == null)
			send(exchange, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
		else
			send(exchange, 200, "text/xml; charset=ISO-8859-1",
					("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<itdRequest>" + xml + "</itdRequest>\n").getBytes(EFA_CHARSET));
	}

	private static byte[] pdf(String text)
	{
		return ("%PDF-1.4\n% " + text + "\n%%EOF\n").getBytes(StandardCharsets.UTF_8);
	}

	private static String stopNames(String[] line) throws IOException
	{
		List<String[]> stops = data("stop");
		List<String> names = new ArrayList<String>();
		for (String id : line[7].split(","))
			names.add(stop(stops, id, 1)[2]);
		return String.join(", ", names);
	}

	/**
	 * The stop of stops whose field at index (1: id, 2: name) is value, or else whose name contains
	 * it.
	 */
	private static String[] stop(List<String[]> stops, String value, int index)
	{
		for (String[] stop : stops)
		{
			if (stop[index].equalsIgnoreCase(value))
				return stop;
		}
		for (String[] stop : stops)
		{
			if (index == 2 && value != null && stop[2].toLowerCase().contains(value.toLowerCase()))
				return stop;
		}
		return null;
	}

	private static String lines(String lineName) throws IOException
	{
		StringBuilder xml = new StringBuilder("<itdLineList>");
		for (String[] line : data("line"))
		{
			if (lineName == null || line[2].toLowerCase().contains(lineName.toLowerCase()))
				xml.append("<itdServingLine stateless=\"").append(esc(line[1])).append("\" number=\"").append(esc(line[2])).append("\"/>");
		}
		return xml.append("</itdLineList>").toString();
	}

	private static String timetable(String lineId) throws IOException
	{
		for (String[] line : data("line"))
		{
			if (line[1].equals(lineId))
				return "<itdTimetable><itdFile>" + esc("FILELOAD?Filename=" + line[2] + ".pdf&") + "</itdFile></itdTimetable>";
		}
		return "<itdTimetable/>";
	}

	/**
	 * The next count departure times (epoch ms) of line from its stop at index from on towards
	 * index to, from now on.
	 */
	private static List<Long> nextDepartures(String[] line, int from, int to, int count)
	{
		int stops = line[7].split(",").length;
		int interval = Integer.parseInt(line[5]);
		int offset = (from < to ? from : stops - 1 - from) * Integer.parseInt(line[6]);
		LocalDateTime now = LocalDateTime.now();
		int minute = now.getHour() * 60 + now.getMinute();
		// Unlike a real journey planner, departures follow a fixed pattern: one every interval
		// minutes (field 5), shifted by per-hop minutes (field 6) times the hops from the line's
		// start. For example, with interval 20, an offset of 6 and the time 10:07, minute is 607,
		// floorMod(-601, 20) is 19 and next is 626, that is 10:26.
		int next = minute + Math.floorMod(offset - minute, interval);
		long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		List<Long> times = new ArrayList<Long>();
		for (int i = 0; i < count; i++)
			times.add(midnight + (next + i * interval) * 60000L);
		return times;
	}

	private static String departures(String stopName) throws IOException
	{
		List<String[]> allStops = data("stop");
		String[] stop = stop(allStops, stopName, 2);
		TreeMap<String, String> departures = new TreeMap<String, String>();
		for (String[] line : stop == null ? new ArrayList<String[]>() : data("line"))
		{
			List<String> stops = Arrays.asList(line[7].split(","));
			int at = stops.indexOf(stop[1]);
			for (int end : new int[]{stops.size() - 1, 0})
			{
				if (at < 0 || at == end)
					continue;
				String direction = stop(allStops, stops.get(end), 1)[2];
				for (long time : nextDepartures(line, at, end, 2))
				{
					String hhmm = String.format("%tR", time);
					departures.put(time + line[2] + end, "<itdDeparture time=\"" + hhmm + "\" line=\"" + esc(line[2]) + "\" direction=\"" + esc(direction) + "\"/>");
				}
			}
		}
		return "<itdDepartureMonitorRequest>" + String.join("", departures.values()) + "</itdDepartureMonitorRequest>";
	}

	private static String trips(String originName, String destinationName) throws IOException
	{
		List<String[]> allStops = data("stop");
		String[] origin = stop(allStops, originName, 2);
		String[] destination = stop(allStops, destinationName, 2);
		List<String[]> allTickets = data("ticket");
		TreeMap<String, String> routes = new TreeMap<String, String>();
		for (String[] line : origin == null || destination == null ? new ArrayList<String[]>() : data("line"))
		{
			List<String> stops = Arrays.asList(line[7].split(","));
			int from = stops.indexOf(origin[1]);
			int to = stops.indexOf(destination[1]);
			if (from < 0 || to < 0 || from == to)
				continue;
			int hops = Math.abs(to - from);
			StringBuilder tickets = new StringBuilder("<itdFare>");
			for (String[] ticket : allTickets)
			{
				// The fare depends only on the hop count: up to two stops gives the tickets of
				// tariff A, more gives tariff B.
				if (ticket[1].equals(hops <= 2 ? "A" : "B"))
					tickets.append("<itdTicket key=\"").append(esc(ticket[2])).append("\" name=\"").append(esc(ticket[3]))
							.append("\" fare=\"").append(ticket[4]).append("\" units=\"").append(esc(ticket[5])).append("\"/>");
			}
			tickets.append("</itdFare>");
			for (long departure : nextDepartures(line, from, to, 2))
			{
				// The arrival is the hop count times the per-hop minutes after departure, with no
				// stops or transfers in between.
				long arrival = departure + hops * Integer.parseInt(line[6]) * 60000L;
				routes.put(departure + line[2], "<itdRoute><itdPartialRoute mot=\"" + line[3] + "\" lineID=\"" + esc(line[1]) + "\" line=\"" + esc(line[2])
						+ "\" operatorCode=\"" + esc(line[4]) + "\" originID=\"" + origin[1] + "\" origin=\"" + esc(origin[2]) + "\" destinationID=\"" + destination[1]
						+ "\" destination=\"" + esc(destination[2]) + "\" departure=\"" + departure + "\" arrival=\"" + arrival + "\"/>" + tickets + "</itdRoute>");
			}
		}
		return "<itdTripRequest><itdItinerary>" + String.join("", routes.values()) + "</itdItinerary></itdTripRequest>";
	}

	private static String disruptions() throws IOException
	{
		StringBuilder xml = new StringBuilder("<itdAdditionalTravelInformationList>");
		for (String[] disruption : data("disruption"))
			xml.append("<itdAdditionalTravelInformation title=\"").append(esc(disruption[1])).append("\"><itdText>").append(esc(disruption[2])).append("</itdText></itdAdditionalTravelInformation>");
		return xml.append("</itdAdditionalTravelInformationList>").toString();
	}

	private static void handleShop(HttpExchange exchange) throws IOException
	{
		String page = exchange.getRequestURI().getPath().substring("/shop/".length());
		Map<String, String> form = parameters(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String customer = null;
		for (String[] row : data("customer"))
		{
			if (row[1].equals(form.get("Kunde")) && row[2].equals(form.get("Passwort")))
				customer = row[3];
		}
		String answer;
		if (form.get("Kunde") == null || form.get("Passwort") == null || (page.equals("buyTicket.php") && form.get("Ticketart") == null))
			answer = error(2, "Parameter fehlt");
		else if (customer == null)
			answer = error(1, "Kunde oder Passwort falsch");
		else if (page.equals("checkUser.php"))
			answer = "<LoginSuccessful>1</LoginSuccessful><ErrorCode>0</ErrorCode>";
		else if (page.equals("buyTicket.php"))
		{
			boolean known = false;
			for (String[] type : data("shoptype"))
				known |= type[1].equals(form.get("Ticketart"));
			// A known ticket type gets an order number from a counter that starts at 1000 in each
			// JVM, and nothing is charged or stored.
			answer = known ? "<ErrorCode>0</ErrorCode><RedirectURL>https://www.ticketshop.example/shop/order.php?order=" + orders.incrementAndGet() + "</RedirectURL>"
					: error(3, "Unbekannte Ticketart");
		}
		else if (page.equals("customerCenter.php"))
			answer = "<ErrorCode>0</ErrorCode><RedirectURL>https://www.ticketshop.example/shop/customerCenter.php?customer=" + customer + "</RedirectURL>";
		else
		{
			send(exchange, 404, "text/plain", ("Not found: " + page).getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(exchange, 200, "text/xml; charset=UTF-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Response>" + answer + "</Response>\n").getBytes(StandardCharsets.UTF_8));
	}

	private static String error(int code, String text)
	{
		return "<LoginSuccessful>0</LoginSuccessful><ErrorCode>" + code + "</ErrorCode><ErrorText>" + text + "</ErrorText>";
	}
}
