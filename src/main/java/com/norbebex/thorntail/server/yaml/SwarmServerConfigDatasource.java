/*
 * Holds one datasource entry of the YAML config as a plain bean with a getter and setter for each
 * property. The parser tests fill it from a flow mapping whose keys match these property names,
 * and the nested pool mapping becomes a SwarmServerConfigDatasourcePool.
 */
package com.norbebex.thorntail.server.yaml;

/**
 * One datasource: its driver name, JNDI name, where the database is, the login and the pool.
 */
public class SwarmServerConfigDatasource {

	private String name;
	/**
	 * Both test configs give mysql here and also list mysql under drivers, and the parser tests
	 * reject datasources when the drivers list is absent.
	 */
	private String driver;
	/**
	 * EntrypointTest's page looks up exactly the name given here, java:jboss/datasources/TestDS,
	 * to get its connection.
	 */
	private String jndi;
	private String host;
	/**
	 * An Integer rather than an int, so a port left out of the YAML stays null instead of becoming
	 * 0.
	 */
	private Integer port;
	private String database;
	private String username;
	private String password;
	/**
	 * Stays null when the entry has no pool mapping.
	 */
	private SwarmServerConfigDatasourcePool pool;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getJndi() {
		return jndi;
	}

	public void setJndi(String jndi) {
		this.jndi = jndi;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public String getDatabase() {
		return database;
	}

	public void setDatabase(String database) {
		this.database = database;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public SwarmServerConfigDatasourcePool getPool() {
		return pool;
	}

	public void setPool(SwarmServerConfigDatasourcePool pool) {
		this.pool = pool;
	}

}
