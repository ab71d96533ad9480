package com.gmail.radar52onmc.radarcommandsapi.commandabstracts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.Validate;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;

/**
 * A sub-command for use in command superclass 'SuperCommand'.<br>
 * This is for commands that are executed as "/command <param1> <param2> - and so forth<br>
 *
 * @param <T> - Can be player or console
 */
public abstract class SubCommand<T extends CommandSender> implements Comparable<SubCommand> {
	
	private final String name;
	private final int argAmount;
	private final boolean hasCustomTabComplete;
	
	/**
	 * Construct a new sub-command
	 * 
	 * @param name - The name of the sub-command
	 * @param argAmount - The amount of arguments this sub-command can accept
	 * @param hasCustomTabComplete - Does this command have custom tab-complete functionality?
	 */
	public SubCommand(String name, int argAmount, boolean hasCustomTabComplete) {
		Validate.isTrue(argAmount >= 0, "The amount of arguments must be greater than or equal to zero");
		Validate.notEmpty(name, "Name cannot be empty or null");
		this.name = name.trim().replace(' ', '_');
		this.argAmount = argAmount;
		this.hasCustomTabComplete = hasCustomTabComplete;
	}
	
	/**
	 * Construct a new sub-command
	 * 
	 * @param name - The name of the sub-command
	 * @param argAmount - The amount of arguments this sub-command can accept
	 */
	public SubCommand(String name, int argAmount) {
		this(name, argAmount, false);
	}
	
	private final HashMap<Integer, List<String>> chatTabAutoCompleteList = new HashMap<Integer, List<String>>();
	private String permission = null;
	private String permissionMessage = null;
	private String usage = null;
	private String description = null;
	
	/**
	 * Add a string to the automatically generated tab-complete list at the given index.
	 * <br>The plugin generates a tab-complete list of strings per command at whatever index/position.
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
	 * Handle command execution using this method<br>
	 * <br>
	 * Validation for permissions and correct arguments is handled for you.
	 * 
	 * @param sender - The CommandSender who sent the command
	 * @param args - The arguments following the sub-command name
	 * @return Whether the sub-command succeeded
	 */
	public abstract boolean executeCommand(T sender, String[] args);
	
	/**
	 * Alphabetically compares this sub-command to another by their full names.
	 * 
	 * @param subCommand - The other sub-command
	 */
	public int compareTo(SubCommand subCommand) {
		if(subCommand.name.equalsIgnoreCase(this.name)) {
			return 0;
		}
		String[] list = new String[] {subCommand.name, this.name};
		Arrays.sort(list);
		if(list[0] == this.name) {
			return -1;
		}
		return 1;
	}
	
	public boolean hasCustomTabCompleteFunction() {
		return this.hasCustomTabComplete;
	}
	
	public String getName() {
		return name;
	}
	
	public int getArgAmount() {
		return argAmount;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getUsage() {
		return usage;
	}
	
	public String getPermission() {
		return permission;
	}
	
	public String getPermissionMessage() {
		return permissionMessage;
	}
	
	public void setPermission(String permission) {
		this.permission = permission;
	}
	
	public void setPermissionMessage(String permissionMessage) {
		this.permissionMessage = permissionMessage;
	}
	
	public void setUsage(String usage) {
		this.usage = usage;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public boolean hasPermission(CommandSender sender) {
		if (this.getPermission() == null || this.getPermission().isEmpty() || sender.isOp() || sender instanceof ConsoleCommandSender) {
			return true;
		}
		
		// Permissions are separated by ';', any one of them grants access
		for(String p : this.getPermission().split(";")) {
			if(sender.hasPermission(p)) return true;
		}
		return false;
	}
	
	public List<String> onTabComplete(T sender, String[] args) {
		return null;
	}
}
