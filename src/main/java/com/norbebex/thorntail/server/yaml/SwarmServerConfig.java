package com.norbebex.thorntail.server.yaml;

import java.util.List;

/**
 * The root of the YAML config: the server section, the JDBC driver names and the datasources.
 */
public class SwarmServerConfig {

	private SwarmServerConfigServer server;
	/**
	 * A config whose datasources come with no drivers entry is rejected by the parser, as its test
	 * shows.
	 */
	private List<String> drivers;
	/**
	 * Fields stay null when the YAML leaves out their section.
	 */
	private List<SwarmServerConfigDatasource> datasources;

	public SwarmServerConfigServer getServer() {
		return server;
	}

	public void setServer(SwarmServerConfigServer server) {
		this.server = server;
	}

	public List<String> getDrivers() {
		return drivers;
	}

	public void setDrivers(List<String> drivers) {
		this.drivers = drivers;
	}

	public List<SwarmServerConfigDatasource> getDatasources() {
		return datasources;
	}

	public void setDatasources(List<SwarmServerConfigDatasource> datasources) {
		this.datasources = datasources;
	}

}
