package com.meltavan.sb.stub;

import com.meltavan.sb.commons.Contants_Sys;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Stand-in for the tax bureau's server, not app code: HTTP on 127.0.0.1 at the two paths of
 * Contants_Sys (DeliverServlet for the services, UpdateAppServlet for the version answer). It
 * answers from its data files, stubs/data/bureau.xml and the forms' initial data in the other
 * files of stubs/data, and from what the app sends; what a request
 * changes stays changed while the server runs.
 */
public class BureauServer {
	public static final String DATA_DIR = "stubs/data";
	public static final String DATA_FILE = DATA_DIR + "/bureau.xml";
	private static final String CONTEXT = "/app-inte/";

	private final HttpServer server;
	private final Document data;

	public BureauServer() throws Exception {
		data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(DATA_FILE));
		// the other data files (initial data of the forms) join the document
		File[] files = new File(DATA_DIR).listFiles((dir, name) -> name.endsWith(".xml") && !name.equals("bureau.xml"));
		java.util.Arrays.sort(files);
		for (File f : files) {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
			data.getDocumentElement().appendChild(data.importNode(root, true));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(CONTEXT + "DeliverServlet", this::deliver);
		server.createContext(CONTEXT + "UpdateAppServlet", this::update);
		server.createContext(CONTEXT + "apk/", this::apk);
		server.start();
	}

	/** Starts a server and points the app's addresses at it. */
	public static BureauServer startForApp() throws Exception {
		BureauServer s = new BureauServer();
		Contants_Sys.RPCURL = s.url("DeliverServlet");
		Contants_Sys.UPDATE_URL = s.url("UpdateAppServlet");
		return s;
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + CONTEXT + path;
	}

	public void stop() {
		server.stop(0);
	}

	public Document data() {
		return data;
	}

	private Element app() {
		return (Element) data.getElementsByTagName("app").item(0);
	}

	/** The version answer, read by the app as GBK. */
	private void update(HttpExchange ex) throws IOException {
		Element app = app();
		String xml = "<?xml version=\"1.0\" encoding=\"GBK\"?><info><Version>" + app.getAttribute("version")
				+ "</Version><Url>" + url("apk/" + app.getAttribute("apk")) + "</Url></info>";
		reply(ex, 200, xml.getBytes(Charset.forName("GBK")));
	}

	/** The apk file of the data file's app element, from stubs/data. */
	private void apk(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		File file = new File(DATA_DIR, path.substring(path.lastIndexOf('/') + 1));
		if (!path.endsWith("/" + app().getAttribute("apk")) || !file.isFile()) {
			reply(ex, 404, new byte[0]);
		} else {
			reply(ex, 200, java.nio.file.Files.readAllBytes(file.toPath()));
		}
	}

	/** One service call: the body is "data=" and the request XML, then "&filename=..." for some forms. */
	private void deliver(HttpExchange ex) throws IOException {
		String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
		String xml = body.startsWith("data=") ? body.substring(5) : body;
		int f = xml.lastIndexOf("&filename=");
		String filename = null;
		if (f >= 0) {
			filename = xml.substring(f + 10);
			xml = xml.substring(0, f);
		}
		try {
			Document req = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
			String answer;
			synchronized (data) {
				answer = Services.answer(data, req.getDocumentElement(), filename);
			}
			reply(ex, answer == null ? 404 : 200, answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, new byte[0]);
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void reply(HttpExchange ex, int code, byte[] bytes) throws IOException {
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}
}
