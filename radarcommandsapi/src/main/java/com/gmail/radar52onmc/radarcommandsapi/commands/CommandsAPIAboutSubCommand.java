/*
 * Defines the "about" subcommand, which answers any sender with a fixed credit line in chat and
 * always returns true, whatever arguments were given.
 */
package com.gmail.radar52onmc.radarcommandsapi.commands;

import com.gmail.radar52onmc.radarcommandsapi.commandabstracts.SubCommand;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class CommandsAPIAboutSubCommand extends SubCommand {
	
	public CommandsAPIAboutSubCommand() {
		super("about", 0);
	}

	@Override
	public boolean executeCommand(CommandSender sender, String[] args) {
		sender.sendMessage("This plugin was made by " + ChatColor.BLUE + "PluginMaker " + ChatColor.RESET + "to allow plugin makers to more easily add commands and subcommands to their server.");
		return true;
	}

}
