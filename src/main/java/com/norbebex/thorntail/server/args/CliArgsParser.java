package com.norbebex.thorntail.server.args;

import com.norbebex.thorntail.server.SwarmServerException;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * Reads the command line into CliArgs; -c or --conf names the YAML config file and is required.
 */
public class CliArgsParser {

	private String[] args;

	/**
	 * Instances come only from newParser, and withArgs must be called before parse.
	 */
	private CliArgsParser() {
	}

	public static CliArgsParser newParser() {
		return new CliArgsParser();
	}

	public CliArgsParser withArgs(String[] args) {
		this.args = args;
		return this;
	}

	/**
	 * On a missing option or value the usage is printed and a SwarmServerException is thrown.
	 */
	public CliArgs parse() {
		Options options = new Options();
		// required() makes a missing -c fail, and hasArg() makes a -c without a file name fail as
		// well. Both reach the catch below.
		options.addOption(Option.builder("c").longOpt("conf").hasArg().argName("file").required()
				.desc("YAML config file").build());
		try {
			CommandLine commandLine = new DefaultParser().parse(options, args);
			CliArgs cliArgs = new CliArgs();
			cliArgs.setConfFile(commandLine.getOptionValue("c"));
			return cliArgs;
		} catch (ParseException exception) {
			// The usage is printed before the exception so the user sees which option was
			// expected.
			new HelpFormatter().printHelp("java -jar <server>-thorntail.jar", options, true);
			throw new SwarmServerException(exception);
		}
	}

}
