/*
 * One deploy entry, holding the path of a WAR file to deploy.
 */
package com.norbebex.thorntail.server.yaml;

public class SwarmServerConfigServerDeploy {

	private String war;

	public String getWar() {
		return war;
	}

	public void setWar(String war) {
		this.war = war;
	}
	
}
