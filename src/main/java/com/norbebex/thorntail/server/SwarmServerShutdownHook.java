/*
 * Thread registered as a JVM shutdown hook; when it runs, it stops the wrapped SwarmServer.
 */
package com.norbebex.thorntail.server;

public class SwarmServerShutdownHook extends Thread {

	private SwarmServer swarmServer;

	public SwarmServerShutdownHook(SwarmServer swarmServer) {
		this.swarmServer = swarmServer;
	}

	@Override
	public void run() {
		swarmServer.stop();
	}

}
