/*
 * Implements a paginated "help" subcommand for a given parent command. It asks the parent for the
 * subcommands this sender may use, sorts them, checks the optional page argument, and prints a
 * header, a usage hint and up to ten name and description lines. Its usage text and permission are
 * both taken from the parent.
 */
package com.gmail.radar52onmc.radarcommandsapi.commands;

import com.gmail.radar52onmc.radarcommandsapi.commandabstracts.SubCommand;
import com.gmail.radar52onmc.radarcommandsapi.commandabstracts.SuperCommand;
import com.gmail.radar52onmc.radarcommandsapi.main.RadarCommandsAPI;
import com.gmail.radar52onmc.radarcommandsapi.util.IsNumber;

import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class HelpSubCommand extends SubCommand {

	private SuperCommand superCommand;
	private int displayPerPage = 10;

	public HelpSubCommand(SuperCommand command) {
		super("help", 0);
		superCommand = command;
	}

	public boolean executeCommand(CommandSender sender, String[] args) {
		List<SubCommand> subcommands = superCommand.getSenderAccessibleSubCommands(sender);
		Collections.sort(subcommands);
		// A missing page argument becomes a single null entry, which the checks below treat as
		// page 1.
		if (args.length == 0) args = new String[] { null };
		// Non-numeric text is rejected here, before any parsing.
		if (args[0] != null && !IsNumber.isNumber(args[0])) {
			RadarCommandsAPI.sendErrorMessage(sender, "That isn't a valid page number.");
		} else {
			int pageNumber = args[0] != null ? Integer.parseInt(args[0]) : 1;
			// Example: 23 subcommands give ceil(23 / 10) = 3 pages. With no subcommands the
			// maximum is 0, so every page, including the default page 1, is reported as invalid.
			int maxPageNumber = (int) Math.ceil(((double) subcommands.size()) / ((double) displayPerPage));
			if (pageNumber < 1 || pageNumber > maxPageNumber) {
				RadarCommandsAPI.sendErrorMessage(sender, "That isn't a valid page number.");
			} else {
				// Example: page 3 with 23 subcommands gives indices 20 to 30. The end is clamped
				// to 23, so entries 20 to 22 are shown.
				int minIndex = (pageNumber * displayPerPage) - displayPerPage;
				int maxIndex = pageNumber * displayPerPage;
				if (maxIndex > subcommands.size()) {
					maxIndex = subcommands.size();
				}
				sender.sendMessage(ChatColor.GRAY + "*********** " + ChatColor.WHITE + "" + ChatColor.BOLD + "Help: Page (" + pageNumber + "/" + maxPageNumber + ") " + ChatColor.GRAY + "************");
				sender.sendMessage(ChatColor.BLUE + "Use /" + superCommand.getName() + " help <page#> to change pages.");
				for (int i = minIndex; i < maxIndex; i++) {
					SubCommand subcommand = subcommands.get(i);
					sender.sendMessage(ChatColor.GOLD + subcommand.getName() + ": " + ChatColor.WHITE + subcommand.getDescription());
				}
			}
		}
		return true;
	}

	public String getDescription() {
		return "Lists all sub-commands and their purpose.";
	}

	public String getUsage() {
		return "/" + superCommand.getName() + " help <page#>";
	}

	@Override
	public String getPermission() {
		return superCommand.getPermission();
	}
}
