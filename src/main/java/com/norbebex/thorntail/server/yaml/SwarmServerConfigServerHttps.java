/*
 * Holds the HTTPS keystore settings as a bean: the file path, its password and the alias of the
 * entry to serve. EntrypointTest points it at src/test/resources/keystore.jks with alias server
 * and reads pages on port 8443.
 */
package com.norbebex.thorntail.server.yaml;

/**
 * The keystore that the HTTPS listener serves its certificate from.
 */
public class SwarmServerConfigServerHttps {

	private String keyStorePath;
	private String keyStorePassword;
	private String alias;

	public String getKeyStorePath() {
		return keyStorePath;
	}

	public void setKeyStorePath(String keyStorePath) {
		this.keyStorePath = keyStorePath;
	}

	public String getKeyStorePassword() {
		return keyStorePassword;
	}

	public void setKeyStorePassword(String keyStorePassword) {
		this.keyStorePassword = keyStorePassword;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

}
