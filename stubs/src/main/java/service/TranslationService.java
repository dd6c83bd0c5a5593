// Stand-in for the gone translation service that com.memetix.mst calls, on loopback, with a small word table.
package service;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class TranslationService
{
	static final String[] CODES = { "en", "fr", "es", "de" };
	static final String[][] WORDS = { { "hello", "bonjour", "hola", "hallo" }, { "world", "monde", "mundo", "welt" },
		{ "friend", "ami", "amigo", "freund" }, { "good", "bon", "buen", "gut" }, { "day", "jour", "d\u00eda", "tag" } };

	// The HTTPS key is the JVM's javax.net.ssl.keyStore.
	public static void start() throws Exception
	{
		HttpServer api = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		HttpsServer auth = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
		auth.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		api.createContext("/", TranslationService::handle);
		auth.createContext("/", TranslationService::handle);
		api.start();
		auth.start();
	}

	static void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = new HashMap<>();
		for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&"))
		{
			String[] kv = pair.split("=", 2);
			params.put(kv[0], URLDecoder.decode(kv[kv.length - 1], UTF_8));
		}
		int to = Arrays.asList(CODES).indexOf(params.get("to"));
		String reply = null;
		if (path.endsWith("OAuth2-13"))
		{
			reply = "{\"access_token\":\"" + UUID.randomUUID() + "\",\"expires_in\":\"600\"}";
		}
		else if (path.endsWith("/Detect"))
		{
			List<String> words = Arrays.asList(params.get("text").toLowerCase().split("[^\\p{L}]+"));
			int[] counts = new int[CODES.length];
			int best = 0;
			for (String[] row : WORDS)
			{
				for (int l = 0; l < CODES.length; l++)
				{
					if (words.contains(row[l]) && ++counts[l] > counts[best])
					{
						best = l;
					}
				}
			}
			reply = "\"" + CODES[best] + "\"";
		}
		else if (path.endsWith("/GetLanguagesForTranslate"))
		{
			reply = "[\"" + String.join("\",\"", CODES) + "\"]";
		}
		else if (path.endsWith("/Translate") && to >= 0)
		{
			// Words outside the table pass through unchanged, whatever the target language.
			reply = Pattern.compile("\\p{L}+").matcher(params.get("text")).replaceAll(word -> Arrays.stream(WORDS)
				.filter(row -> Arrays.asList(row).contains(word.group().toLowerCase())).map(row -> row[to]).findFirst().orElse(word.group()));
			reply = "\"" + reply.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
		}
		// An unknown call or language gets an error status.
		byte[] body = String.valueOf(reply).getBytes(UTF_8);
		exchange.sendResponseHeaders(reply == null ? 400 : 200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
