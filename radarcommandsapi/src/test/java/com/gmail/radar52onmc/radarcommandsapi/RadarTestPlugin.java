/*
 * Builds the commands RadarCommandsAPITest drives: a radartest super-command whose sub-commands
 * differ by sender type, permission, permission message and tab completion, plus Echo commands
 * under an already taken label and an undeclared one, and a console-only command. Each answers
 * with its name or label and arguments, so the tests can see what ran.
 */
package com.gmail.radar52onmc.radarcommandsapi;

import com.gmail.radar52onmc.radarcommandsapi.commandabstracts.BasicCommand;
import com.gmail.radar52onmc.radarcommandsapi.commandabstracts.SubCommand;
import com.gmail.radar52onmc.radarcommandsapi.commandabstracts.SuperCommand;
import com.gmail.radar52onmc.radarcommandsapi.main.RadarCommandsAPI;

import java.util.Arrays;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/** A plugin that registers commands through RadarCommandsAPI from its onEnable, for the tests. */
public class RadarTestPlugin extends JavaPlugin {

	@Override
	public void onEnable() {
		SuperCommand<CommandSender> radartest = new SuperCommand<CommandSender>("radartest") {};
		// Typed for Player, so the console is refused.
		radartest.registerSubCommand(new Reply<Player>("me", 0) {});
		radartest.registerSubCommand(new Reply<CommandSender>("secret", 0) {});
		// Permissions are set after registering, through the parent's lookup of the sub-command.
		radartest.getSubCommandByName("secret").setPermission("radartest.secret");
		radartest.registerSubCommand(new Reply<CommandSender>("hidden", 0) {});
		radartest.getSubCommandByName("hidden").setPermission("radartest.hidden");
		radartest.getSubCommandByName("hidden").setPermissionMessage("Ask an admin.");
		// color needs one argument and supplies its own tab list, which executeCommand also uses
		// to check the argument.
		radartest.registerSubCommand(new Reply<CommandSender>("color", 1, true) {
			@Override
			public List<String> onTabComplete(CommandSender sender, String[] args) {
				return Arrays.asList("red", "green", "blue");
			}

			@Override
			public boolean executeCommand(CommandSender sender, String[] args) {
				// The && skips Reply's answer for an unlisted color and returns false, so the
				// usage is answered instead.
				return onTabComplete(sender, args).contains(args[0]) && super.executeCommand(sender, args);
			}
		});
		RadarCommandsAPI.instance.registerCommand(radartest);
		// radarcommandsapi is already the API's label and undeclared has no plugin.yml entry; both
		// are registered for the warnings they produce.
		RadarCommandsAPI.instance.registerCommand(new Echo("radarcommandsapi"));
		RadarCommandsAPI.instance.registerCommand(new Echo("undeclared"));
		// Typed for ConsoleCommandSender, so players get the refusal.
		RadarCommandsAPI.instance.registerCommand(new BasicCommand<ConsoleCommandSender>("consoleonly", 0) {
			@Override
			public boolean executeCommand(ConsoleCommandSender sender, String label, String[] args) {
				sender.sendMessage("console only");
				return true;
			}
		});
	}

	/** A sub-command that answers its name and arguments. */
	public static class Reply<T extends CommandSender> extends SubCommand<T> {
		public Reply(String name, int argAmount, boolean hasCustomTabComplete) {
			super(name, argAmount, hasCustomTabComplete);
		}

		public Reply(String name, int argAmount) {
			// Without the flag the sub-command has no custom tab completion.
			this(name, argAmount, false);
		}

		@Override
		public boolean executeCommand(T sender, String[] args) {
			// Answers lines such as "me []" or "color [red]".
			sender.sendMessage(getName() + " " + Arrays.toString(args));
			return true;
		}
	}

	/** A command that answers its label and arguments. */
	public static class Echo extends BasicCommand<CommandSender> {
		public Echo(String name) {
			super(name, 0);
		}

		@Override
		public boolean executeCommand(CommandSender sender, String label, String[] args) {
			// The label is the one the command ran under, as in "radartest:radarcommandsapi []".
			sender.sendMessage(label + " " + Arrays.toString(args));
			return true;
		}
	}
}
