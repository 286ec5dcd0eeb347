/*
 * Bean for the server section of the YAML config, filled by Jackson through its setters and read
 * by SwarmServer and the parser.
 */
package com.norbebex.thorntail.server.yaml;

import java.util.List;

public class SwarmServerConfigServer {

	/**
	 * Size text such as "10mb", converted by SwarmServerConfigUnit.sizeInBytes and applied to both
	 * Undertow listeners.
	 */
	private String maxPostSize;
	private SwarmServerConfigServerHttps https;
	private SwarmServerConfigServerLog log;
	/**
	 * The parser checks each entry for an existing WAR, and SwarmServer then deploys the entries
	 * in list order.
	 */
	private List<SwarmServerConfigServerDeploy> deploys;
	
	public String getMaxPostSize() {
		return maxPostSize;
	}

	public void setMaxPostSize(String maxPostSize) {
		this.maxPostSize = maxPostSize;
	}

	public SwarmServerConfigServerHttps getHttps() {
		return https;
	}
	
	public void setHttps(SwarmServerConfigServerHttps https) {
		this.https = https;
	}

	public SwarmServerConfigServerLog getLog() {
		return log;
	}

	public void setLog(SwarmServerConfigServerLog log) {
		this.log = log;
	}

	public List<SwarmServerConfigServerDeploy> getDeploys() {
		return deploys;
	}

	public void setDeploys(List<SwarmServerConfigServerDeploy> deploys) {
		this.deploys = deploys;
	}	

}
