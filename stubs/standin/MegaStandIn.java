// Stands in for the MEGA API host g.api.mega.co.nz (the /cs commands and the /dl file URLs it hands out)
// and for the update file at onedrive.live.com, over HTTPS on 127.0.0.1:443.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.MegaCryptLib.MegaCrypt;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MegaStandIn {
	private static final Base64.Encoder B64 = Base64.getUrlEncoder().withoutPadding();
	private final Map<String, File> files = new HashMap<>();
	private final Map<String, byte[]> keys = new HashMap<>();
	private File update;
	private HttpsServer server;

	public static MegaStandIn start(File folder, File updateFile) throws Exception {
		MegaStandIn s = new MegaStandIn();
		s.update = updateFile != null ? updateFile : new File("stubs/standin/update.txt");
		for (File f : folder.listFiles()) {
			if (f.isFile()) {
				// Made from the file's name, size and time, so a link stays good in later runs.
				byte[] h = MessageDigest.getInstance("SHA-512").digest((f.getName() + "\0" + f.length() + "\0" + f.lastModified()).getBytes(StandardCharsets.UTF_8));
				s.files.put(B64.encodeToString(Arrays.copyOf(h, 6)), f);
				s.keys.put(B64.encodeToString(Arrays.copyOf(h, 6)), Arrays.copyOfRange(h, 32, 64));
			}
		}
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), password), password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		s.server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		s.server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		s.server.createContext("/", ex -> {
			try {
				s.handle(ex);
			} catch (GeneralSecurityException | JSONException e) {
				throw new IOException(e);
			}
		});
		s.server.start();
		return s;
	}

	public String link(String fileName) {
		for (String id : files.keySet()) {
			if (files.get(id).getName().equals(fileName)) {
				return "https://mega.nz/file/" + id + "#" + B64.encodeToString(keys.get(id));
			}
		}
		return null;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException, GeneralSecurityException, JSONException {
		String path = ex.getRequestURI().getPath();
		if (path.equals("/cs")) {
			String query = ex.getRequestURI().getQuery();
			boolean session = query != null && query.contains("sid=");
			JSONArray commands = new JSONArray(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			JSONArray results = new JSONArray();
			for (int i = 0; i < commands.length(); i++) {
				JSONObject c = commands.getJSONObject(i);
				String a = c.optString("a");
				if (a.equals("g")) {
					String id = c.optString("p");
					results.put(files.containsKey(id) ? file(id) : -9);
				} else {
					// Every command but g gets an error code here, although MEGA's API carries out
					// commands such as f.
					results.put((a.equals("f") || a.equals("l")) && !session ? -11 : -2);
				}
			}
			send(ex, "application/json", results.toString().getBytes(StandardCharsets.UTF_8));
		} else if (path.startsWith("/dl/") && files.containsKey(path.substring(4))) {
			String id = path.substring(4);
			int[] w = MegaCrypt.aByte_to_aInt(keys.get(id));
			Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, aesKey(w), new IvParameterSpec(MegaCrypt.aInt_to_aByte(w[4], w[5], 0, 0)));
			ex.sendResponseHeaders(200, files.get(id).length());
			try (OutputStream out = new CipherOutputStream(ex.getResponseBody(), cipher)) {
				Files.copy(files.get(id).toPath(), out);
			}
		} else if (path.equals("/download")) {
			send(ex, "text/plain", Files.readAllBytes(update.toPath()));
		} else {
			ex.sendResponseHeaders(404, -1);
			ex.close();
		}
	}

	// The answer to "g": size, the name attribute encrypted under the folded key, and the file's URL.
	private JSONObject file(String id) throws GeneralSecurityException, JSONException {
		File f = files.get(id);
		byte[] attr = ("MEGA" + new JSONObject().put("n", f.getName())).getBytes(StandardCharsets.UTF_8);
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, aesKey(MegaCrypt.aByte_to_aInt(keys.get(id))), new IvParameterSpec(new byte[16]));
		// MEGA's API hands out download URLs on separate storage hosts. The URL built here names
		// the API host, which this server also answers under /dl/.
		return new JSONObject().put("s", f.length())
				.put("at", B64.encodeToString(cipher.doFinal(Arrays.copyOf(attr, (attr.length + 15) / 16 * 16))))
				.put("g", "https://g.api.mega.co.nz/dl/" + id);
	}

	private static SecretKeySpec aesKey(int[] w) {
		return new SecretKeySpec(MegaCrypt.aInt_to_aByte(w[0] ^ w[4], w[1] ^ w[5], w[2] ^ w[6], w[3] ^ w[7]), "AES");
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
