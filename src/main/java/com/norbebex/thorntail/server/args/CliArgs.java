/*
 * Holds parsed command-line values, namely the config file path that Entrypoint passes to the YAML
 * parser.
 */
package com.norbebex.thorntail.server.args;

public class CliArgs {
	
	private String confFile;

	public String getConfFile() {
		return confFile;
	}

	public void setConfFile(String confFile) {
		this.confFile = confFile;
	}
}
