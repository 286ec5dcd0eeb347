/*
 * Unchecked exception that the server and the config parser throw, either wrapping a cause or
 * carrying a message.
 */
package com.norbebex.thorntail.server;

public class SwarmServerException extends RuntimeException {

	public SwarmServerException(String message) {
		super(message);
	}

	public SwarmServerException(Throwable throwable) {
		super(throwable);
	}

}
