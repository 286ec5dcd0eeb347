/*
 * Holds the max, min and initial pool sizes of one datasource as a bean; each is an Integer, so a
 * size left out of the YAML stays null instead of 0.
 */
package com.norbebex.thorntail.server.yaml;

/**
 * The connection pool sizes of one datasource.
 */
public class SwarmServerConfigDatasourcePool {

	private Integer max;
	private Integer min;
	private Integer initial;

	public Integer getMax() {
		return max;
	}

	public void setMax(Integer max) {
		this.max = max;
	}

	public Integer getMin() {
		return min;
	}

	public void setMin(Integer min) {
		this.min = min;
	}

	public Integer getInitial() {
		return initial;
	}

	public void setInitial(Integer initial) {
		this.initial = initial;
	}

}
