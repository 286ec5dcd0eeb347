/*
 * Starts the server from command-line arguments, which name a YAML config file that is parsed into
 * a SwarmServerConfig. The server is then started, given a shutdown hook and finally deploys its
 * WARs, in that order because deploy needs the started instance.
 */
package com.norbebex.thorntail.server;

import com.norbebex.thorntail.server.args.CliArgs;
import com.norbebex.thorntail.server.args.CliArgsParser;
import com.norbebex.thorntail.server.yaml.SwarmServerConfig;
import com.norbebex.thorntail.server.yaml.SwarmServerConfigParser;

public class Entrypoint {

	public static void main(String[] args) {
		SwarmServer.newServer() //
				.withSwarmServerConfig(swarmServerConfig(cliArgs(args))) //
				.start() //
				.registerForShutdown() //
				.deploy();
	}

	private static CliArgs cliArgs(String[] args) {
		return CliArgsParser //
				.newParser() //
				.withArgs(args) //
				.parse();
	}

	private static SwarmServerConfig swarmServerConfig(CliArgs cliArgs) {
		return SwarmServerConfigParser //
				.newParser() //
				.withFile(cliArgs.getConfFile()) //
				.parse();
	}

}
