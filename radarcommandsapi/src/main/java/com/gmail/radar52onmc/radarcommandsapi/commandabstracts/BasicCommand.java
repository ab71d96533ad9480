package com.gmail.radar52onmc.radarcommandsapi.commandabstracts;

import org.bukkit.command.CommandSender;

/**
 * A simple command without sub-commands.<br>
 * This is for commands that are executed as "/command <param1> <param2>" and handle their
 * arguments themselves in {@link #executeCommand(CommandSender, String, String[])}.
 *
 * @param <T> - Can be player or console
 */
public abstract class BasicCommand<T extends CommandSender> extends BaseCommand<T>{
	
	/**
	 * Create a new basic command.
	 * 
	 * @param name - The name of the command to register
	 * @param argAmount - The least amount of arguments this command needs
	 * @param hasCustomTabComplete - Does this command have custom tab-complete functionality?
	 */
	public BasicCommand(String name, int argAmount, boolean hasCustomTabComplete) {
		super(name, argAmount, hasCustomTabComplete);
	}
	
	/**
	 * Create a new basic command.
	 * 
	 * @param name - The name of the command to register
	 * @param argAmount - The least amount of arguments this command needs
	 */
	public BasicCommand(String name, int argAmount) {
		super(name, argAmount);
	}
}
