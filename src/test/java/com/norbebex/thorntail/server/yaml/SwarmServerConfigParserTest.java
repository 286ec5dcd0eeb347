/*
 * Checks SwarmServerConfigParser by writing YAML text into a temporary config.yml and parsing it.
 * yaml() builds one fixed config in which only the WAR path and the drivers line vary, so each
 * test changes just the part it is about. The cases are value binding, a WAR path that does not
 * exist, datasources without drivers, and an absent config file.
 */
package com.norbebex.thorntail.server.yaml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norbebex.thorntail.server.SwarmServerException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The YAML config is read into its beans, and a config that cannot start a server is rejected.
 */
public class SwarmServerConfigParserTest {

	/**
	 * A per-test Rule gives each test a fresh folder, so parse() can create config.yml again;
	 * newFile throws if the name already exists.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void goodFileGivesItsValues() throws IOException {
		// The WAR has to exist on disk, since a missing one is rejected; an empty file is enough.
		File war = folder.newFile("app.war");
		SwarmServerConfig config = parse(yaml(war.getPath(), "drivers: [mysql]\n"));
		SwarmServerConfigServer server = config.getServer();
		assertEquals("10mb", server.getMaxPostSize());
		assertEquals("keystore.jks", server.getHttps().getKeyStorePath());
		assertEquals("server", server.getHttps().getAlias());
		assertEquals("DEBUG", server.getLog().getLevel());
		assertEquals("server.log", server.getLog().getPath());
		assertEquals(war.getPath(), server.getDeploys().get(0).getWar());
		assertEquals("mysql", config.getDrivers().get(0));
		SwarmServerConfigDatasource datasource = config.getDatasources().get(0);
		assertEquals("java:jboss/datasources/AppDS", datasource.getJndi());
		assertEquals(Integer.valueOf(3306), datasource.getPort());
		assertEquals(Integer.valueOf(5), datasource.getPool().getMax());
		assertEquals(Integer.valueOf(2), datasource.getPool().getInitial());
	}

	@Test
	public void missingWarIsRejectedWithItsPath() throws IOException {
		// Only builds the path and creates no file, so the parser's existence check fails on it.
		String war = new File(folder.getRoot(), "missing.war").getPath();
		try {
			parse(yaml(war, "drivers: [mysql]\n"));
			// Reached only if parse accepted the missing WAR.
			fail();
		} catch (SwarmServerException exception) {
			assertTrue(exception.getMessage().contains(war));
		}
	}

	@Test(expected = SwarmServerException.class)
	public void datasourcesWithoutDriversAreRejected() throws IOException {
		// An empty drivers text removes the drivers line, leaving datasources with no drivers list
		// at all.
		parse(yaml(folder.newFile("app.war").getPath(), ""));
	}

	/**
	 * Accepts any RuntimeException, since the test does not fix which type a missing file raises.
	 */
	@Test(expected = RuntimeException.class)
	public void missingConfigFileIsAnError() {
		SwarmServerConfigParser.newParser().withFile(new File(folder.getRoot(), "none.yml").getPath()).parse();
	}

	private SwarmServerConfig parse(String yaml) throws IOException {
		File file = folder.newFile("config.yml");
		Files.write(file.toPath(), yaml.getBytes(StandardCharsets.UTF_8));
		return SwarmServerConfigParser.newParser().withFile(file.getPath()).parse();
	}

	private static String yaml(String war, String drivers) {
		return "server:\n" //
				+ "  maxPostSize: 10mb\n" //
				+ "  https: {keyStorePath: keystore.jks, keyStorePassword: secret, alias: server}\n" //
				+ "  log: {level: DEBUG, path: server.log}\n" //
				+ "  deploys:\n" //
				+ "    - war: " + war + "\n" //
				+ drivers //
				+ "datasources:\n" //
				+ "  - {name: AppDS, driver: mysql, jndi: java:jboss/datasources/AppDS, host: localhost, port: 3306,\n" //
				+ "     database: app, username: app, password: secret, pool: {max: 5, min: 1, initial: 2}}\n";
	}

}
