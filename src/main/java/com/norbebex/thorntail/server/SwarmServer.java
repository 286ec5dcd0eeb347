/*
 * Builds and runs an embedded WildFly Swarm server from a parsed SwarmServerConfig. start() builds
 * the datasource, management, Undertow and logging fractions from the config and boots the Swarm
 * instance, which deploy() and stop() then use. So the config must be set before start(), and
 * deploy() or stop() work only after it. deploy() loads each configured WAR file as a ShrinkWrap
 * archive, and every Swarm failure is rethrown as the unchecked SwarmServerException.
 */
package com.norbebex.thorntail.server;

import com.norbebex.thorntail.server.yaml.SwarmServerConfig;
import com.norbebex.thorntail.server.yaml.SwarmServerConfigDatasource;
import com.norbebex.thorntail.server.yaml.SwarmServerConfigDatasourcePool;
import com.norbebex.thorntail.server.yaml.SwarmServerConfigServerDeploy;
import com.norbebex.thorntail.server.yaml.SwarmServerConfigServerHttps;
import com.norbebex.thorntail.server.yaml.SwarmServerConfigUnit;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.jboss.shrinkwrap.api.Archive;
import org.jboss.shrinkwrap.api.ShrinkWrap;
import org.wildfly.swarm.Swarm;
import org.wildfly.swarm.config.logging.Level;
import org.wildfly.swarm.datasources.DatasourcesFraction;
import org.wildfly.swarm.logging.LoggingFraction;
import org.wildfly.swarm.management.ManagementFraction;
import org.wildfly.swarm.undertow.UndertowFraction;
import org.wildfly.swarm.undertow.WARArchive;

public class SwarmServer {

	/**
	 * Set by withSwarmServerConfig and read by every fraction builder during start() and by
	 * deploy().
	 */
	private SwarmServerConfig swarmServerConfig;
	/**
	 * Null until start() succeeds; stop() and deploy() dereference it.
	 */
	private Swarm swarm;

	public static SwarmServer newServer() {
		return new SwarmServer();
	}

	public SwarmServer withSwarmServerConfig(SwarmServerConfig swarmServerConfig) {
		this.swarmServerConfig = swarmServerConfig;
		return this;
	}

	public SwarmServer registerForShutdown() {
		// At JVM exit the hook calls stop(), which needs the swarm instance that start() sets.
		Runtime.getRuntime().addShutdownHook(new SwarmServerShutdownHook(this));
		return this;
	}

	public SwarmServer stop() {
		try {
			swarm.stop();
			return this;
		} catch (Exception exception) {
			throw new SwarmServerException(exception);
		}
	}

	public SwarmServer deploy() {
		// Deploys in list order; the first failure ends the loop, so later WARs are not deployed,
		// and earlier ones are not undone here.
		for (SwarmServerConfigServerDeploy swarmServerConfigServerDeploy : swarmServerConfig.getServer().getDeploys()) {
			try {
				swarm.deploy(war(swarmServerConfigServerDeploy));
			} catch (Exception exception) {
				throw new SwarmServerException(exception);
			}
		}
		return this;
	}

	public SwarmServer start() {
		try {
			// Fractions are registered before start(); the https listener in undertowFraction
			// refers to the SSLRealm that managementFraction declares.
			this.swarm = new Swarm() //
					.fraction(datasourcesFraction()) //
					.fraction(managementFraction()) //
					.fraction(undertowFraction()) //
					.fraction(loggingFraction()) //
					.start();
			return this;
		} catch (Exception exception) {
			throw new SwarmServerException(exception);
		}
	}

	private Archive<WARArchive> war(SwarmServerConfigServerDeploy swarmServerConfigServerDeploy) {
		// Reads the WAR from the configured path, which the parser has already checked exists.
		return ShrinkWrap.createFromZipFile(WARArchive.class, new File(swarmServerConfigServerDeploy.getWar()));
	}

	private UndertowFraction undertowFraction() {
		return new UndertowFraction() //
				.server( //
						"default-server", //
						server -> {
							// The HTTP listener on the "http" socket binding redirects to the
							// "https" binding, and both listeners get the same maxPostSize limit.
							server.httpListener("default", //
									httpListener -> {
										httpListener.socketBinding("http").redirectSocket("https").enableHttp2(true)
												.maxPostSize(maxPostSize());
									}).httpsListener("https", //
											httpsListener -> {
												// This realm name must match the one declared in
												// managementFraction.
												httpsListener.securityRealm("SSLRealm").socketBinding("https")
														.enableHttp2(true).maxPostSize(maxPostSize());
											}) //
									.host("default-host", host -> {
										host.alias("localhost");
									});
						}) //
				.bufferCache("default") //
				.servletContainer("default", servletContainer -> { //
					servletContainer.websocketsSetting().jspSetting();
				});
	}

	/**
	 * Declares "SSLRealm" with the keystore from the server https section.
	 */
	private ManagementFraction managementFraction() {
		SwarmServerConfigServerHttps swarmServerConfigServerHttps = swarmServerConfig.getServer().getHttps();
		return new ManagementFraction() //
				.securityRealm("SSLRealm", (realm) -> {
					// Keystore path, password and alias all come from the https section, so that
					// section must be present in the YAML.
					realm.sslServerIdentity(
							sslServerIdentity -> sslServerIdentity //
									.keystorePath(swarmServerConfigServerHttps.getKeyStorePath()) //
									.keystorePassword(swarmServerConfigServerHttps.getKeyStorePassword()) //
									.alias(swarmServerConfigServerHttps.getAlias()));
				});
	}

	private LoggingFraction loggingFraction() {
		return new LoggingFraction() //
				.consoleHandler("CONSOLE", consoleHandler -> {
					consoleHandler.level(Level.INFO);
					consoleHandler.namedFormatter("COLOR-PATTERN");
				}) //
				.periodicRotatingFileHandler("FILE", periodicRotatingFileHandler -> {
					periodicRotatingFileHandler.autoflush(true);
					periodicRotatingFileHandler.namedFormatter("PATTERN");
					// This date pattern is appended to the names of rotated log files.
					periodicRotatingFileHandler.suffix(".yyyy-MM-dd");
					periodicRotatingFileHandler.file(logFile());
					periodicRotatingFileHandler.append(true);
				}) //
				.formatter("COLOR-PATTERN", "%K{level}%d{HH:mm:ss,SSS} %-5p [%c] (%t) %s%e%n") //
				.formatter("PATTERN", "%d{yyyy-MM-dd HH:mm:ss,SSS} %-5p [%c] (%t) %s%e%n") //
				.rootLogger(rootLogger -> {
					// The configured level string goes through Level.valueOf, so it must name a
					// Level constant such as INFO.
					rootLogger.level(Level.valueOf(swarmServerConfig.getServer().getLog().getLevel()));
					rootLogger.handlers(new String[] { "CONSOLE", "FILE" });
				});
	}

	private Map<String, String> logFile() {
		// The file attribute takes a map; only "path" is set, taken directly from the log section.
		Map<String, String> map = new HashMap<>();
		map.put("path", swarmServerConfig.getServer().getLog().getPath());
		return map;
	}

	private DatasourcesFraction datasourcesFraction() {
		DatasourcesFraction datasourcesFraction = new DatasourcesFraction();
		// A null drivers list is treated as empty; only the name "mysql" registers a JDBC driver,
		// and other names are skipped.
		for (String driver : CollectionUtils.emptyIfNull(swarmServerConfig.getDrivers())) {
			if ("mysql".equals(driver)) {
				datasourcesFraction.jdbcDriver("mysql", jdbcDriverConsumer -> {
					jdbcDriverConsumer.driverClassName("com.mysql.jdbc.Driver");
					jdbcDriverConsumer.xaDatasourceClass("com.mysql.jdbc.jdbc2.optional.MysqlXADataSource");
					jdbcDriverConsumer.driverModuleName("com.mysql");
					jdbcDriverConsumer.driverName("mysql");
				});
			}
		}
		// Each datasource names its driver. The parser already requires a non-empty drivers list
		// whenever datasources are declared.
		for (SwarmServerConfigDatasource swarmServerConfigDatasource : CollectionUtils
				.emptyIfNull(swarmServerConfig.getDatasources())) {
			datasourcesFraction.dataSource(swarmServerConfigDatasource.getName(), dataSource -> {
				// The pool section must be present, since its max, min and initial sizes are read
				// without a check.
				SwarmServerConfigDatasourcePool pool = swarmServerConfigDatasource.getPool();
				dataSource.driverName(swarmServerConfigDatasource.getDriver());
				dataSource.jndiName(swarmServerConfigDatasource.getJndi());
				dataSource.connectionUrl(urlConnection(swarmServerConfigDatasource));
				dataSource.userName(swarmServerConfigDatasource.getUsername());
				dataSource.password(swarmServerConfigDatasource.getPassword());
				dataSource.maxPoolSize(pool.getMax());
				dataSource.minPoolSize(pool.getMin());
				dataSource.initialPoolSize(pool.getInitial());
			});
		}
		return datasourcesFraction;
	}

	private Long maxPostSize() {
		// For example, maxPostSize "10mb" gives 10 * 1024 * 1024 = 10485760 bytes.
		return SwarmServerConfigUnit.sizeInBytes(swarmServerConfig.getServer().getMaxPostSize());
	}

	private String urlConnection(SwarmServerConfigDatasource swarmServerConfigDatasource) {
		if ("mysql".equals(swarmServerConfigDatasource.getDriver())) {
			return "jdbc:mysql://" + swarmServerConfigDatasource.getHost() + ":" + //
					swarmServerConfigDatasource.getPort() + "/" + //
					swarmServerConfigDatasource.getDatabase() + "?useSSL=false";
		}
		// Any other driver name ends with this exception.
		throw new RuntimeException(
				"Could not built url connection for " + swarmServerConfigDatasource.getDriver() + ". Not supported yet");
	}

}
