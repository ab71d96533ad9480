package com.gmail.radar52onmc.radarcommandsapi.commandabstracts;

import com.gmail.radar52onmc.radarcommandsapi.commands.HelpSubCommand;
import com.gmail.radar52onmc.radarcommandsapi.main.RadarCommandsAPI;
import com.gmail.radar52onmc.radarcommandsapi.util.Sorting;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.Validate;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * A command with subcommands.<br>
 * This is for commands that are executed as "/command" and then lead to several different options, like "/help txt"<br>
 * <br>(A help subcommand is added by default)
 * @param <T>
 */
public abstract class SuperCommand<T extends CommandSender> extends BaseCommand<T>{
	
	/**
	 * Create a new super-command.<br>
	 * <br>
	 * To add a sub-command to this command, use {@link #registerSubCommand(SubCommand)}
	 * 
	 * @param name - The name of the super-command to register
	 * @param generateHelpCommand - Should this super command create a help command?
	 */
	public SuperCommand(String name, boolean generateHelpCommand) {
		// The argument count of 1 makes BaseCommand.execute show the usage when no sub-command
		// name is typed. It also lets addTabAutoCompleteList accept index 1, which must not exceed
		// this count.
		super(name, 1);
		if(generateHelpCommand == true) {
			// The subcommands list already exists here, because field initializers run right after
			// super() returns.
			registerSubCommand(new HelpSubCommand(this));
		}
	}
	
	/**
	 * Create a new super-command.
	 * A help sub-command will be automatically added.<br>
	 * <br>
	 * To add a sub-command to this command, use {@link #registerSubCommand(SubCommand)}
	 * 
	 * @param name - The name of the super-command to register
	 */
	public SuperCommand(String name) {
		this(name, true);
	}
	
	//for sub-command tracking
	private final ArrayList<SubCommand> subcommands = new ArrayList<SubCommand>();
	
	/**
	 * Handles command distribution to the individual subcommands,
	 * error handling, and validation. args[0] is the sub-command name.
	 * 
	 * @param sender - The CommandSender that sent the command
	 * @param label - The command label executed
	 * @param args - The rest of the arguments after the command label
	 * 
	 */
	@Override
	public boolean executeCommand(T sender, String label, String[] args) {
		// BaseCommand.execute has already required at least one argument, so args[0] is the
		// sub-command name.
		if(args.length >= 1) {
			SubCommand s = getSubCommandByName(args[0]);
			if(s != null) {
				if(s.hasPermission(sender) && (RadarCommandsAPI.doesSenderClassHaveAccess(sender, s))) {
					//we subtract 1 to account for the sub-command name at args[0]
					if(args.length - 1 >= s.getArgAmount()) {
						boolean success = s.executeCommand(sender,Sorting.trimStringArray(1, args.length - 1, args));
	
						if(success == false) {
							RadarCommandsAPI.sendErrorMessage(sender, s.getUsage());
						}
					}else {
						// Too few arguments after the sub-command name, e.g. two required but only
						// "/cmd give x" typed.
						RadarCommandsAPI.sendErrorMessage(sender, s.getUsage());
					}
				}else {
					// This re-checks access to tell which of the two failed conditions to report.
					// Sender-class access is reported before permission.
					if(!RadarCommandsAPI.doesSenderClassHaveAccess(sender, s)) {
						if(sender instanceof Player) {
							RadarCommandsAPI.sendErrorMessage(sender, "Players do not have access to this sub-command.");
						}else {
							RadarCommandsAPI.sendErrorMessage(sender, "You cannot use this sub-command from the console.");
						}
					}else { //permission issue
						if(s.getPermissionMessage() != null && s.getPermissionMessage().isEmpty() == false) {
							RadarCommandsAPI.sendErrorMessage(sender, s.getPermissionMessage());
						}else {
							RadarCommandsAPI.sendErrorMessage(sender, "You do not have permission to use this sub-command.");
						}
					}
				}
			}else {
				RadarCommandsAPI.sendErrorMessage(sender, "That subcommand doesn't exist.");
			}
		}
		// This always returns true, so BaseCommand.execute never prints the super-command's own
		// usage message. Every error is reported above instead.
		return true;
	}
	
	/**
	 * Register a sub-command for this super command and add its name
	 * to the tab-complete list at index 1.
	 * 
	 * @param subCommand - The SubCommand to register
	 */
	public void registerSubCommand(SubCommand subCommand) {
		Validate.isTrue(subCommand.getName() != null && !subCommand.getName().isEmpty(), "Cannot register a sub-command with an empty or null name in super command " + getLabel());
		// Duplicates are matched case-insensitively, the same way getSubCommandByName looks them
		// up. A duplicate throws IllegalArgumentException.
		Validate.isTrue(!doesSubCommandExist(subCommand), "Cannot register duplicate sub-command " + subCommand.getName() + " in super command " + getLabel());
		subcommands.add(subCommand);
		// Index 1 is the first word after the label, which is where sub-command names are
		// completed.
		this.addTabAutoCompleteList(1, subCommand.getName());
	}
	
	/**
	 * Check to see if a sub-command is already registered 
	 * 
	 * @param command - The SubCommand to look for
	 */
	public boolean doesSubCommandExist(SubCommand command) {
		for(SubCommand sc : subcommands) {
			if(sc.getName().equalsIgnoreCase(command.getName())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Return all sub-commands as strings
	 * 
	 * @return A list of strings containing the names of all sub-commands for this command
	 */
	public List<String> getSubCommandsAsStrings() {
		List<String> stringList = new ArrayList<String>();
		for(SubCommand sc : subcommands) {
			stringList.add(sc.getName());
		}
		return stringList;
	}
	
	/**
	 * Return all sub-commands
	 * 
	 * @return A list of all sub-commands
	 */
	public List<SubCommand> getSubCommands() {
		// This returns the live list. Changes made through it skip the duplicate check and the
		// tab-complete list.
		return subcommands;
	}
	
	/**
	 * Get a sub-command by name
	 * 
	 * @param name - The name of the sub-command, case insensitive
	 * @return The SubCommand that has the name given, or null if it couldn't be found
	 */
	public SubCommand getSubCommandByName(String name) {
		for(SubCommand sc : subcommands) {
			// The first case-insensitive match wins. A null name matches nothing and yields null.
			if(sc.getName().equalsIgnoreCase(name)) {
				return sc;
			}
		}
		return null;
	}
	
	/**
	 * Get all subcommands that a CommandSender can use
	 * 
	 * @param sender - The CommandSender to filter allowed sub-commands by
	 * @return The list of all sub-commands that a sender has permission to use
	 * */
	public List<SubCommand> getSenderAccessibleSubCommands(CommandSender sender) {
		List<SubCommand> accessible = new ArrayList<SubCommand>();
		for(SubCommand sub : subcommands) {
			// This applies the same two checks as executeCommand, so tab completion only offers
			// sub-commands the sender could run.
			if(RadarCommandsAPI.doesSenderClassHaveAccess(sender, sub)) {
				if(sub.hasPermission(sender)) {
					accessible.add(sub);
				}
			}
		}
		return accessible;
	}
	
	/**
	 * Get all subcommands that a CommandSender can use as strings
	 * 
	 * @param sender - The CommandSender to filter allowed sub-commands by
	 * @return The list of all sub-commands that a sender has permission to use, as strings
	 * */
	public List<String> getSenderAccessibleSubCommandsAsStrings(CommandSender sender) {
		List<String> accessible = new ArrayList<String>();
		for(SubCommand s : getSenderAccessibleSubCommands(sender)) {
			accessible.add(s.getName());
		}
		return accessible;
	}
}
