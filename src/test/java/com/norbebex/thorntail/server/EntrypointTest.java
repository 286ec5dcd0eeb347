/*
 * Runs the whole server in the test JVM through Entrypoint.main with a generated YAML config, then
 * checks it over real HTTP and HTTPS connections. start() zips two WARs into a temporary folder,
 * writes a config that names them, the test keystore, a log file and the datasource, and launches
 * the server. Each test then reads pages with get(). All tests share the static log file and the
 * one running server, so they rely on start() having returned with the server up.
 */
package com.norbebex.thorntail.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the program once as a user does, with two WARs and a MariaDB datasource, and reads its
 * pages over HTTP and HTTPS. The database is the one that .ci/run sets up.
 */
public class EntrypointTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static File log;

	@BeforeClass
	public static void start() throws Exception {
		log = new File(folder.getRoot(), "server.log");
		// The war(...) calls run while this string is built, so both WAR files exist before the
		// config names them. Only the first WAR gets rows.jsp, which prints each text value of the
		// greeting table in id order, followed by a semicolon.
		String yaml = "server:\n" //
				+ "  maxPostSize: 10mb\n" //
				+ "  https: {keyStorePath: " + new File("src/test/resources/keystore.jks").getAbsolutePath()
				+ ", keyStorePassword: password, alias: server}\n" //
				+ "  log: {level: INFO, path: " + log.getPath() + "}\n" //
				+ "  deploys:\n" //
				+ "    - war: " + war("one", "<%@ page import=\"java.sql.*,javax.naming.*,javax.sql.*\" %><%"
						+ "try (Connection c = ((DataSource) new InitialContext().lookup(\"java:jboss/datasources/TestDS\"))"
						+ ".getConnection(); ResultSet r = c.createStatement()"
						+ ".executeQuery(\"SELECT text FROM greeting ORDER BY id\")) {"
						+ " while (r.next()) { out.print(r.getString(1) + \";\"); } } %>") + "\n" //
				+ "    - war: " + war("two", null) + "\n" //
				+ "drivers: [mysql]\n" //
				+ "datasources:\n" //
				+ "  - {name: TestDS, driver: mysql, jndi: java:jboss/datasources/TestDS, host: localhost, port: 3306,\n" //
				+ "     database: thorntail, username: thorntail, password: thorntail, pool: {max: 2, min: 0, initial: 0}}\n";
		File config = folder.newFile("config.yml");
		Files.write(config.toPath(), yaml.getBytes(StandardCharsets.UTF_8));
		// Passes the same arguments a user would; -c is the option that CliArgsParser requires.
		Entrypoint.main(new String[] { "-c", config.getPath() });
	}

	@Test
	public void bothWarsAreServedOverHttpAndHttps() throws Exception {
		// Neither port appears in the YAML, so these checks rely on the ports the server picks by
		// itself.
		assertEquals("page one", get("http://localhost:8080/one/"));
		assertEquals("page two", get("http://localhost:8080/two/"));
		assertEquals("page one", get("https://localhost:8443/one/"));
		assertEquals("page two", get("https://localhost:8443/two/"));
	}

	@Test
	public void logFileIsWritten() {
		// The log path comes from the YAML, so a non-empty file means the log section was applied.
		assertTrue(log.length() > 0);
	}

	@Test
	public void datasourceRowsAreRead() throws Exception {
		// Expects the two rows of the prepared database in id order; trim drops any whitespace the
		// JSP engine writes around the scriptlet output.
		assertEquals("hello;world;", get("http://localhost:8080/one/rows.jsp").trim());
	}

	/**
	 * A WAR with its own context root, an index page and, if given, a rows.jsp page.
	 */
	private static String war(String name, String jsp) throws IOException {
		File war = folder.newFile(name + ".war");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(war))) {
			entry(zip, "index.html", "page " + name);
			// The context root set here, /name, is why the pages are reached at /one/ and /two/.
			entry(zip, "WEB-INF/jboss-web.xml", "<jboss-web><context-root>/" + name + "</context-root></jboss-web>");
			if (jsp != null) {
				entry(zip, "rows.jsp", jsp);
			}
		}
		return war.getPath();
	}

	private static void entry(ZipOutputStream zip, String name, String text) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(text.getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
	}

	private static String get(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Only HTTPS connections get their own socket factory. It trusts just the certificates in
		// the test keystore, the same file the server serves from, so the handshake succeeds
		// without the JVM's default trust store.
		if (connection instanceof HttpsURLConnection) {
			KeyStore keyStore = KeyStore.getInstance("JKS");
			try (InputStream in = EntrypointTest.class.getResourceAsStream("/keystore.jks")) {
				keyStore.load(in, "password".toCharArray());
			}
			TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trust.init(keyStore);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, trust.getTrustManagers(), null);
			((HttpsURLConnection) connection).setSSLSocketFactory(context.getSocketFactory());
		}
		try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// body as one token; an empty body would throw NoSuchElementException.
			return scanner.useDelimiter("\\A").next();
		}
	}

}
