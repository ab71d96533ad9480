/*
 * Builds the plugin's own "radarcommandsapi" top-level command and attaches the about subcommand
 * in the constructor, so the subcommand is already present when registration reads the subcommand
 * list.
 */
package com.gmail.radar52onmc.radarcommandsapi.commands;

import com.gmail.radar52onmc.radarcommandsapi.commandabstracts.SuperCommand;

public class CommandsAPISuperCommand extends SuperCommand {
	
	public CommandsAPISuperCommand() {
		super("radarcommandsapi");
		registerSubCommand(new CommandsAPIAboutSubCommand());
	}
}
