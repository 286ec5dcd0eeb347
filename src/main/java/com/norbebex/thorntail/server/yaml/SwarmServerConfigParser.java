/*
 * Reads the YAML server configuration into a SwarmServerConfig with Jackson and validates it
 * before returning it. Callers set the file path with withFile before calling parse(). parse()
 * first binds the file, then checks that each deploy's WAR exists and that datasources come with
 * drivers.
 */
package com.norbebex.thorntail.server.yaml;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;
import com.norbebex.thorntail.server.SwarmServerException;

import java.io.File;

import org.apache.commons.collections4.CollectionUtils;

public class SwarmServerConfigParser {

	private String yamlFile;

	private SwarmServerConfigParser() {
	}

	public static SwarmServerConfigParser newParser() {
		return new SwarmServerConfigParser();
	}

	public SwarmServerConfigParser withFile(String yamlFile) {
		this.yamlFile = yamlFile;
		return this;
	}

	/**
	 * Any read or binding error, including the NullPointerException that new File throws for a
	 * null path, is rethrown as a plain RuntimeException.
	 */
	private SwarmServerConfig create() {
		try {
			ObjectMapper mapper = new ObjectMapper(new YAMLFactory());
			return mapper.readValue(new File(yamlFile), SwarmServerConfig.class);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public SwarmServerConfig parse() {
		return checkPreconditions(create());
	}

	private SwarmServerConfig checkPreconditions(SwarmServerConfig swarmServerConfig) {
		// The server section and its deploys list must be present, since both are dereferenced
		// here.
		for (SwarmServerConfigServerDeploy swarmServerConfigServerDeploy : swarmServerConfig.getServer().getDeploys()) {
			File war = war(swarmServerConfigServerDeploy);
			if (!war.exists()) {
				throw new SwarmServerException("War file location " + war + " was not found, please set a valid location");
			}
		}
		// For example, two datasources with a missing or empty drivers list fail here.
		if (!CollectionUtils.isEmpty(swarmServerConfig.getDatasources())
				&& CollectionUtils.isEmpty(swarmServerConfig.getDrivers())) {
			throw new SwarmServerException("You must declare drivers directive when use datasources directive");
		}
		return swarmServerConfig;
	}

	private File war(SwarmServerConfigServerDeploy swarmServerConfigServerDeploy) {
		return new File(swarmServerConfigServerDeploy.getWar());
	}

}
