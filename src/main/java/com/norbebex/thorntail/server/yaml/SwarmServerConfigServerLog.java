package com.norbebex.thorntail.server.yaml;

/**
 * The root logger level name and the path of the daily rotated log file.
 */
public class SwarmServerConfigServerLog {

	/**
	 * A level name such as INFO or DEBUG, kept as text.
	 */
	private String level;
	private String path;

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
