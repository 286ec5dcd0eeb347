/*
 * Checks with fixed cases how SwarmServerConfigUnit turns size and time texts into Long values.
 */
package com.norbebex.thorntail.server.yaml;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Size and time texts are read with their units.
 */
public class SwarmServerConfigUnitTest {

	/**
	 * Sizes use powers of 1024: 10mb is 10 × 1024 × 1024 = 10485760, 2k is 2048, and a bare number
	 * is taken as bytes.
	 */
	@Test
	public void sizeInBytes() {
		assertEquals(Long.valueOf(10485760L), SwarmServerConfigUnit.sizeInBytes("10mb"));
		assertEquals(Long.valueOf(2048L), SwarmServerConfigUnit.sizeInBytes("2k"));
		assertEquals(Long.valueOf(512L), SwarmServerConfigUnit.sizeInBytes("512"));
	}

	@Test
	public void timeInMilliseconds() {
		// Times become milliseconds: 30s is 30 × 1000, 5m is 5 × 60000, and 1d is 24 × 3600000 =
		// 86400000.
		assertEquals(Long.valueOf(30000L), SwarmServerConfigUnit.timeInMilliseconds("30s"));
		assertEquals(Long.valueOf(300000L), SwarmServerConfigUnit.timeInMilliseconds("5m"));
		assertEquals(Long.valueOf(86400000L), SwarmServerConfigUnit.timeInMilliseconds("1d"));
	}

	/**
	 * A unit with no number before it must fail rather than give zero.
	 */
	@Test(expected = RuntimeException.class)
	public void textWithoutNumberIsAnError() {
		SwarmServerConfigUnit.sizeInBytes("mb");
	}

}
