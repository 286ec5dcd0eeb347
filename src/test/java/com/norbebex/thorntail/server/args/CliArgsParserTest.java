package com.norbebex.thorntail.server.args;

import static org.junit.Assert.assertEquals;

import com.norbebex.thorntail.server.SwarmServerException;

import org.junit.Test;

/**
 * The command line gives the config file, and a missing -c option stops the program.
 */
public class CliArgsParserTest {

	@Test
	public void confOptionGivesTheConfigFile() {
		assertEquals("some.yml", CliArgsParser.newParser().withArgs(new String[] { "-c", "some.yml" }).parse().getConfFile());
	}

	@Test(expected = SwarmServerException.class)
	public void missingConfOptionIsAnError() {
		// With no -c the required option fails. parse prints the usage and then throws.
		CliArgsParser.newParser().withArgs(new String[0]).parse();
	}

}
