package com.gmail.radar52onmc.radarexample;

import com.gmail.radar52onmc.radarcommandsapi.commandabstracts.BasicCommand;
import com.gmail.radar52onmc.radarcommandsapi.commandabstracts.SubCommand;
import com.gmail.radar52onmc.radarcommandsapi.commandabstracts.SuperCommand;
import com.gmail.radar52onmc.radarcommandsapi.main.RadarCommandsAPI;
import com.gmail.radar52onmc.radarcommandsapi.util.IsNumber;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * An example plugin that registers its commands through RadarCommandsAPI.
 * Both labels are declared in its plugin.yml, which also gives their aliases, usage and permission.
 */
public class RadarExample extends JavaPlugin {

	@Override
	public void onEnable() {
		RadarCommandsAPI.instance.registerCommand(new FruitCommand());
		RadarCommandsAPI.instance.registerCommand(new AddCommand());
	}

	/** /fruit, with the generated help and a pick sub-command. */
	public static class FruitCommand extends SuperCommand<CommandSender> {
		public FruitCommand() {
			super("fruit");
			registerSubCommand(new PickSubCommand());
		}
	}

	/** /fruit pick <fruit>, whose argument is offered from a tab list. */
	public static class PickSubCommand extends SubCommand<CommandSender> {
		public PickSubCommand() {
			super("pick", 1);
			addTabAutoCompleteList(1, "apple", "banana", "cherry");
		}

		@Override
		public boolean executeCommand(CommandSender sender, String[] args) {
			sender.sendMessage("You picked a " + args[0] + ".");
			return true;
		}
	}

	/** /add <number> <number>: a simple command with two arguments. */
	public static class AddCommand extends BasicCommand<CommandSender> {
		public AddCommand() {
			super("add", 2);
		}

		@Override
		public boolean executeCommand(CommandSender sender, String label, String[] args) {
			// Returning false has BaseCommand print the usage
			if(!IsNumber.isNumber(args[0]) || !IsNumber.isNumber(args[1])) return false;
			sender.sendMessage(args[0] + " + " + args[1] + " = " + (Long.parseLong(args[0]) + Long.parseLong(args[1])));
			return true;
		}
	}
}
