package com.gmail.radar52onmc.radarcommandsapi.commandabstracts;

import com.gmail.radar52onmc.radarcommandsapi.main.RadarCommandsAPI;
import com.gmail.radar52onmc.radarcommandsapi.util.Sorting;
import com.gmail.radar52onmc.radarcommandsapi.util.StringMorsel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.Validate;
import org.bukkit.command.Command;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginIdentifiableCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * A command superclass for handling basic commands and shared methods
 * between ONLY SuperCommands and BasicCommands. Do not extend this unless
 * you know what you're doing.<br>
 * <br>
 * If you are looking to create a simple command, extend BasicCommand.<br>
 * If you are looking to create a command with sub-commands, extend SuperCommand.<br>
 * If you are looking to create a sub-command, extend SubCommand.<br>
 *
 * @param <T> - Can be player or console
 */
public abstract class BaseCommand<T extends CommandSender> extends Command implements PluginIdentifiableCommand, Comparable<BaseCommand>{
	
	private final int argAmount;
	
	public BaseCommand(String name, int argAmount, boolean hasCustomTabComplete) {
		super(name.trim());
		Validate.isTrue(argAmount >= 0, "The amount of arguments must be greater than or equal to zero");
		this.argAmount = argAmount;
		this.hasCustomTabComplete = hasCustomTabComplete;
	}
	
	public BaseCommand(String name, int argAmount) {
		this(name, argAmount, false);
	}
	
	private final HashMap<Integer, List<String>> chatTabAutoCompleteList = new HashMap<Integer, List<String>>();
	private final boolean hasCustomTabComplete;
	
	/**
	 * Add a string to the automatically generated tab-complete list at the given index.
	 * The plugin generates a tab-complete list of strings per command at whatever index/position.
	 * Spaces in the strings are replaced with underscores.<br>
	 * <br><i>Note: This does not work with custom tab-complete functions. It is only for the automatically generated
	 * tab-complete list!</i>
	 * 
	 * @param index - The index (or position) to add the string to
	 * @param tabStrings - The tab-complete string(s) to add as a tab-complete variation for the given index
	 */
	protected void addTabAutoCompleteList(int index, String... tabStrings) {
		Validate.isTrue(index > 0 && index <= argAmount, "Index must be greater than zero and less than or equal to the max # of arguments for this command");
		if(chatTabAutoCompleteList.get(index) == null) {
			chatTabAutoCompleteList.put(index, new ArrayList<String>());
		}
		for(String s : tabStrings) {
			chatTabAutoCompleteList.get(index).add(s.replace(' ', '_'));
		}
	}
	
	/**
	 * Set a string to the automatically generated tab-complete list at the given index.
	 * If there were elements at the given index before, they will be removed.
	 * 
	 * @param index - The index (or position) to add the list to
	 * @param list - The list to set
	 */
	protected void setTabAutoCompleteList(int index, List<String> list) {
		Validate.isTrue(index > 0 && index <= argAmount, "Index must be greater than zero and less than or equal to the max # of arguments for this command");
		chatTabAutoCompleteList.put(index, list);
	}
	
	/**
	 * Get the automatically generated tab-complete list.
	 * Do not edit this manually. Instead, use the {@link #addTabAutoCompleteList(int, String...)} method.
	 * 
	 * @param index - The index or position of the tab-complete list to fetch
	 * @return list - The automatically generated tab-complete list at the given index
	 */
	public List<String> getTabAutoCompleteList(int index) {
		return chatTabAutoCompleteList.get(index);
	}
	
	/**
	 * Handles validation (plugin state, permission checks, sender access and argument count)
	 * and then passes the command on to {@link #executeCommand(CommandSender, String, String[])}.
	 * 
	 * @param sender - The CommandSender who sent the command
	 * @param label - The ACTUAL command Label that was executed. If you registered command 'foo' but executed command 'bar',
	 * this will appear as 'bar'
	 * @param args - The command arguments after the label; empty entries are removed before use
	 * @return false if the plugin is disabled or the command failed, true otherwise
	 */
	public boolean execute(CommandSender sender, String label, String[] args) {
		boolean success = false;
		
		// Remove any misc entries such as empty spaces from between words in the arguments
		ArrayList<String> argsWithoutSpaces = new ArrayList<String>();
		for(String s : args) {
			if(s != null && !s.isEmpty()) argsWithoutSpaces.add(s);
		}
		args = argsWithoutSpaces.toArray(new String[argsWithoutSpaces.size()]);
		
		if(plugin.isEnabled() == false) {
			return false;
		}
		
		if((sender instanceof Player) && sender.isOp() == false) {
			//if they are a player, then they must have permission
			if(!testPermission(sender)) return true;
		}
		
		try {
			//Check to make sure this sender class has access to this command class
			//If so, continue
			if(!RadarCommandsAPI.doesSenderClassHaveAccess(sender, this)) {
				if(sender instanceof Player) {
					RadarCommandsAPI.sendErrorMessage(sender, "Players are not allowed to use this command.");
				}else {
					RadarCommandsAPI.sendErrorMessage(sender, "You are not allowed to use this command from the console.");
				}
				success = true;
			}else {
				//Usage error (if too few arguments)
				if(args.length < argAmount) {
					RadarCommandsAPI.sendErrorMessage(sender, getUsage());
					return true;
				}
				success = executeCommand((T)sender, label, args);
			}
		} catch (Throwable ex) {
			throw new CommandException("Unhandled exception executing command '" + label + "' in plugin " + plugin.getDescription().getFullName(), ex);
		}
		
		if (!success && usageMessage.length() > 0) {
			for (String line : usageMessage.replace("<command>", label).split("\n")) {
				sender.sendMessage(line);
			}
		}
		
		return success;
	}
	
	@Override
	public List<String> tabComplete(CommandSender sender, String label, String[] args) {
		if(!RadarCommandsAPI.doesSenderClassHaveAccess(sender, this)) {
			return null;
		}
		if(!testPermissionSilent(sender)) {
			return null;
		}
		
		StringMorsel morsel = new StringMorsel(args, label);
		ArrayList<String> asArray = morsel.asArray();
		
		//Current index of command argument user is trying to tab complete
		int index = morsel.getIndex();
		
		//if super command, get function from sub command
		if(this instanceof SuperCommand) {
			SuperCommand superCommand = (SuperCommand) this;
			if(index > 1) {
				SubCommand subcommand = superCommand.getSubCommandByName(asArray.get(1));
				if(subcommand != null) {
					if(RadarCommandsAPI.doesSenderClassHaveAccess(sender, subcommand) && subcommand.hasPermission(sender)) {
						if(subcommand.hasCustomTabCompleteFunction() == false) {
							//Go through list of arguments for this sub-command
							return Sorting.searchTabCompletionList(morsel.getMorsel(), subcommand.getTabAutoCompleteList((index - 1)));
						}else {
							//Add the current word that is trying to be tab completed so the sub command can see it
							//(This is the element right after the last space)
							//see morsel.getIndex() for clarification
							ArrayList<String> ret = morsel.getFinishedCommandArgs();
							ret.add(morsel.getMorsel());
							return Sorting.searchTabCompletionList(morsel.getMorsel(), subcommand.onTabComplete(sender, 
									morsel.getFinishedCommandArgs().subList(1, ret.size()).toArray(new String[ret.size() - 1])));
						}
					}
				}
			}else {
				//get all sub commands of super command so we can tab complete to their name
				return Sorting.searchTabCompletionList(morsel.getMorsel(), superCommand.getSenderAccessibleSubCommandsAsStrings(sender));
			}
		}else {
			List<String> tabList = null;
			if(hasCustomTabComplete == true) {
				tabList = (onTabComplete((T) sender, label, morsel.asArray().subList(1, morsel.asArray().size()).toArray
						(new String[morsel.asArray().size() - 1])));
			}else {
				tabList = getTabAutoCompleteList(index);
			}
			return Sorting.searchTabCompletionList(morsel.getMorsel(), tabList);
		}
		return null;
	}
	
	private Plugin plugin;
	
	/**
	 * Set the plugin for this command. Only do this if you know what you're doing.
	 * 
	 * @param plugin - The plugin
	 */
	public void setPlugin(Plugin plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Get the plugin for this command
	 * 
	 * @return The plugin
	 */
	public Plugin getPlugin() {
		return this.plugin;
	}
	
	/**
	 * Alphabetically compares this command to another by their full names.
	 * 
	 * @param command - The other command
	 */
	public int compareTo(BaseCommand command) {
		if(this.getName().equalsIgnoreCase(command.getName())) {
			return 0;
		}
		String[] list = new String[] {this.getName(), command.getName()};
		Arrays.sort(list);
		if(list[0] == this.getName()) {
			return -1;
		}
		return 1;
	}
	
	public boolean testPermissionSilent(CommandSender sender) {
		if (this.getPermission() == null || this.getPermission().isEmpty() || sender.isOp() || sender instanceof ConsoleCommandSender) {
			return true;
		}

		if (sender.hasPermission(this.getPermission())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Custom tab-complete function, used when this command was created with custom tab-complete enabled.
	 * 
	 * @param sender - The CommandSender who is tab completing
	 * @param alias - The command label used
	 * @param args - The arguments typed after the label
	 * @return The tab-complete options, or null
	 */
	public List<String> onTabComplete(T sender, String alias, String[] args) {
		return null;
	}
	
	/**
	 * Handle command execution using this method<br>
	 * <br>
	 * Validation for permissions and correct arguments is handled for you.
	 * 
	 * @param sender - The CommandSender who sent the command
	 * @param label - The command label that was executed
	 * @param args - The command arguments
	 * @return false to have the usage message printed
	 */
	public abstract boolean executeCommand(T sender, String label, String[] args);
}
