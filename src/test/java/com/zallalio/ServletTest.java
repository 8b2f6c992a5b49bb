/*
 * Runs Jetty on a free loopback port with one servlet that calls mdsServlet and mdsFileUpLoad,
 * then sends it real HTTP requests and compares the plain-text reply. The servlet joins its
 * results with '|' and catches any exception as an "error: " line, so each request yields one
 * string to assert on. Requests to /upload go through the multipart code, which saves the file
 * part to the shared temp file; every other path runs the cross-site check and then prints the
 * request parameters and session attributes.
 */
package com.zallalio;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A small servlet in embedded Jetty calls the library; the tests send it real HTTP requests. */
public class ServletTest {
	static Server server;
	static String base;
	static File saved;

	public static class LibraryServlet extends HttpServlet {
		protected void service(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException {
			// Set before getWriter so the writer encodes the Chinese-free but UTF-8 declared reply
			// consistently.
			response.setContentType("text/plain; charset=UTF-8");
			StringBuilder out = new StringBuilder();
			try {
				if (request.getRequestURI().endsWith("/upload")) {
					mdsFileUpLoad upload = new mdsFileUpLoad(request);
					out.append(upload.checkUpFileExists("file")).append('|').append(upload.checkUpFileExists("file", new String[] { "txt" }))
							.append('|').append(upload.checkUpFileExists("file", new String[] { "jpg" })).append('|')
							.append(upload.checkUpFileExists("none")).append('|').append(upload.getUpFileName("file")).append('|')
							.append(upload.getUpFileSize("file")).append('|').append(upload.getUpFileContent("file")).append('|')
							.append(upload.getUpFileContent("note"));
					upload.saveFilename("file", saved.getPath());
				} else {
					mdsServlet.checkCrossSiteScripting(request);
					// Set before getSessionData, so every reply ends in {user=amy}.
					request.getSession().setAttribute("user", "amy");
					// The TreeMap sorts the keys, giving a fixed order such as {a=1, b=two}.
					out.append(new java.util.TreeMap(mdsServlet.getRequestData(request))).append('|')
							.append(mdsServlet.getSessionData(request.getSession()));
				}
			} catch (Exception e) {
				out.append("error: ").append(e.getMessage());
			}
			response.getWriter().print(out);
		}
	}

	@BeforeClass public static void start() throws Exception {
		saved = File.createTempFile("saved", ".txt");
		server = new Server();
		// No port is set, so the connector picks a free one; getLocalPort reads it after start.
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		// SESSIONS installs the session handler that getSession needs.
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.addServlet(new ServletHolder(new LibraryServlet()), "/*");
		server.setHandler(context);
		server.start();
		base = "http://127.0.0.1:" + connector.getLocalPort();
	}

	@AfterClass public static void stop() throws Exception {
		server.stop();
	}

	static String send(String method, String path, String contentType, byte[] body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		c.setRequestMethod(method);
		// GET calls pass a null body and send nothing.
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", contentType);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body);
			}
		}
		// getInputStream throws on an error status, but the servlet catches its exceptions and
		// always replies normally.
		try (InputStream in = c.getInputStream()) {
			return org.apache.commons.io.IOUtils.toString(in, "UTF-8");
		}
	}

	@Test public void crossSiteCheckRequestAndSessionData() throws Exception {
		// A query string on a GET is refused with a message starting "CrossSiteScripting".
		assertTrue(send("GET", "/data?a=1", null, null).startsWith("error: CrossSiteScripting"));
		assertEquals("{}|{user=amy}", send("GET", "/data", null, null));
		// The repeated key a keeps its first value, 1.
		assertEquals("{a=1, b=two}|{user=amy}",
				send("POST", "/data", "application/x-www-form-urlencoded", "a=1&b=two&a=3".getBytes("UTF-8")));
		// Query and body parameters are merged into one map.
		assertEquals("{a=1, q=2}|{user=amy}", send("POST", "/data?q=2", "application/x-www-form-urlencoded", "a=1".getBytes("UTF-8")));
	}

	@Test public void multipartUpload() throws Exception {
		String boundary = "----zallalio";
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"note\"\r\n\r\nhello\r\n" + "--" + boundary
				+ "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"report.txt\"\r\nContent-Type: text/plain\r\n\r\n"
				+ "line one\nline two\r\n--" + boundary + "--\r\n";
		String result = send("POST", "/upload", "multipart/form-data; boundary=" + boundary, body.getBytes("UTF-8"));
		// Fields: file exists, txt allowed, jpg refused, no "none" field, name, size, content, the
		// note field.
		assertEquals("true|true|false|false|report.txt|17|line one\nline two|hello", result);
		assertEquals("line one\nline two", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
	}
}
