/*
 * Runs as the Bukkit plugin that swaps custom command objects into the server's command map. On
 * enable it stores itself in a static field and registers its own command. registerCommand must
 * run on the main thread after enable; it finds the calling plugin from the stack, then uses
 * reflection on the command map to replace that plugin's plugin.yml command of the same label, or
 * its prefixed fallback, with the given object. It copies over aliases, description, permission
 * and usage. For super commands it also removes plugin.yml entries named "label sub" and moves
 * their settings onto the matching subcommands.
 */
package com.gmail.radar52onmc.radarcommandsapi.main;

import com.gmail.radar52onmc.radarcommandsapi.commandabstracts.BaseCommand;
import com.gmail.radar52onmc.radarcommandsapi.commandabstracts.SubCommand;
import com.gmail.radar52onmc.radarcommandsapi.commandabstracts.SuperCommand;
import com.gmail.radar52onmc.radarcommandsapi.commands.CommandsAPISuperCommand;
import com.gmail.radar52onmc.radarcommandsapi.commands.HelpSubCommand;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.apache.commons.lang.Validate;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

@SuppressWarnings({ "unused", "unchecked", "rawtypes" })
public class RadarCommandsAPI extends JavaPlugin {

	// Set only in onEnable, so it is null until this plugin is enabled.
	public static RadarCommandsAPI instance;
	// Holds each command that finished registration, in order; getCommandList and getCommandByName
	// read from it.
	private final ArrayList<BaseCommand> commandList = new ArrayList<BaseCommand>();

	@Override
	public void onEnable() {
		instance = this;
		registerCommands();
	}

	public void registerCommands() {
		registerCommand(new CommandsAPISuperCommand());
	}

	public void registerCommand(BaseCommand command) {
		Validate.notNull(command, "Cannot register a null command");
		Validate.notEmpty(command.getLabel(), "Command's name cannot be null or empty");
		// Stays null unless the stack scan below matches the caller's class to a loaded plugin.
		Plugin plugin = null;
		if (!Bukkit.isPrimaryThread()) {
			getLogger().log(Level.WARNING, "Could not register " + command.getLabel() + " because commands must be registered within the server's main thread.");
			return;
		}
		if (!this.isEnabled()) {
			getLogger().log(Level.INFO, "RadarCommandsAPI is not enabled yet.");
			return;
		}
		CraftServer server = (CraftServer) getServer();
		// Find the calling plugin: the stack frame directly invoked by JavaPlugin
		for (int i = 0; i + 1 < Thread.currentThread().getStackTrace().length; i++) {
			// Frame i is the candidate caller, and frame i+1 must belong to JavaPlugin itself.
			// This holds, for example, when the call comes from a plugin's onEnable, which
			// JavaPlugin invokes.
			StackTraceElement element = Thread.currentThread().getStackTrace()[i];
			if (Thread.currentThread().getStackTrace()[i + 1].getClassName().equalsIgnoreCase(JavaPlugin.class.getName())) {
				try {
					Class pluginClass = Class.forName(element.getClassName());
					if (JavaPlugin.class.isAssignableFrom(pluginClass)) {
						// Uses an instance check, so a loaded plugin whose class extends the
						// caller's class also matches.
						for (Plugin current : Bukkit.getServer().getPluginManager().getPlugins()) {
							if (pluginClass.isInstance(current)) {
								plugin = current;
								break;
							}
						}
						if (plugin != null) {
							break;
						} else {
							getLogger().log(Level.WARNING, "Failed to register " + command.getLabel() + " because somehow the jar isn\'t registered to Bukkit?");
							return;
						}
					} else {
						getLogger().log(Level.WARNING, "Wat");
						return;
					}
				} catch (ClassNotFoundException e) {
					// A frame whose class can't be loaded is printed, and the scan moves on to the
					// next frame.
					e.printStackTrace();
				}
			}
		}
		// Reached when no stack frame was called directly from JavaPlugin, so the owning plugin is
		// unknown.
		if (plugin == null) {
			getLogger().log(Level.WARNING, "Could not register " + command.getLabel() + " because commands must be registered within the server's main thread.");
			return;
		}
		command.setPlugin(plugin);
		try {
			// knownCommands is SimpleCommandMap's private map from labels, including
			// "prefix:label" forms, to commands. Reading it by reflection lets entries be removed
			// directly.
			Field knownCommands = SimpleCommandMap.class.getDeclaredField("knownCommands");
			knownCommands.setAccessible(true);
			Map<String, Command> map = (Map<String, Command>) knownCommands.get(server.getCommandMap());
			// Stays empty when no existing key matches the label case-insensitively; otherwise it
			// holds the first matching key.
			String remove = "";
			for (final String label : map.keySet()) {
				if (label.equalsIgnoreCase(command.getLabel())) {
					remove = label;
					break;
				}
			}
			// A label with no existing entry is never registered, so every command needs a prior
			// plugin.yml declaration.
			if (remove == "") {
				logPluginMessage(plugin, Level.WARNING, "Failed to find a match for " + command.getLabel() + ". Perhaps the command is not properly registered in your plugin.yml?");
				return;
			}
			final Command oldCommand = map.get(remove);
			Command unregister = oldCommand;
			// If the label is held by another plugin or by a non-plugin command, the caller's
			// prefixed entry is replaced instead. Example: "home" taken elsewhere and plugin
			// "MyPlugin" give the key "myplugin:home".
			if (!(oldCommand instanceof PluginCommand) || ((PluginCommand) oldCommand).getPlugin() != plugin) {
				remove = getFallBackString(oldCommand.getLabel(), plugin);
				logPluginMessage(plugin, Level.WARNING, "/" + command.getName() + " has already been registered by another party. It will be registered under \"" + getFallBackString(command.getLabel(), plugin) + "\".");
				if (map.get(remove) == null) {
					logPluginMessage(plugin, Level.WARNING, "Conflicting command /" + command.getLabel() + " somehow doesn't have a fallback prefix registered? Will not register this command");
					return;
				}
				unregister = map.get(remove);
			}
			// These values overwrite whatever the given command held, so plugin.yml stays the
			// source of this metadata.
			command.setAliases(unregister.getAliases());
			command.setDescription(unregister.getDescription());
			command.setPermission(unregister.getPermission());
			command.setPermissionMessage(unregister.getPermissionMessage());
			command.setUsage(unregister.getUsage());
			unregister.unregister(server.getCommandMap());
			command.register(server.getCommandMap());
			map.remove(remove);
			// The new command inherited these aliases. Alias entries owned by this plugin are
			// dropped so that the register call below can point them at the new command.
			for (String alias : command.getAliases()) {
				// Aliases held by other plugins or by non-plugin commands are left in place.
				if (server.getPluginCommand(alias) == null || server.getPluginCommand(alias).getPlugin() != plugin) {
					continue;
				}
				map.get(alias).unregister(server.getCommandMap());
				map.remove(alias);
			}
			// Bukkit files the command under both its label and "prefix:label", using the trimmed,
			// lowercased plugin name as the prefix.
			server.getCommandMap().register(command.getLabel(), plugin.getName().trim().toLowerCase(), command);
			server.getCommandMap().registerServerAliases();
			commandList.add(command);
			PluginDescriptionFile yml = plugin.getDescription();
			if (command instanceof SuperCommand) {
				SuperCommand<?> superCommand = (SuperCommand<?>) command;
				for (SubCommand sub : superCommand.getSubCommands()) {
					// A subcommand may be declared in plugin.yml as a command whose name contains
					// a space, such as "radarcommandsapi about". Bukkit registers that entry, its
					// prefixed twin and its aliases, and all of them are removed here.
					String fullName = command.getLabel() + " " + sub.getName();
					ArrayList<String> missing = new ArrayList<String>();
					if (yml.getCommands().containsKey(fullName)) {
						for (String alias : map.get(fullName).getAliases()) {
							if (server.getPluginCommand(alias) == null || server.getPluginCommand(alias).getPlugin() != plugin) {
								continue;
							}
							map.get(alias).unregister(server.getCommandMap());
							map.remove(alias);
						}
						map.get(fullName).unregister(server.getCommandMap());
						map.get(plugin.getName().trim().toLowerCase() + ":" + fullName).unregister(server.getCommandMap());
						map.remove(plugin.getName().trim().toLowerCase() + ":" + fullName);
						map.remove(fullName);
						// Only keys present in plugin.yml overwrite the subcommand's values;
						// absent keys keep the values set in code.
						Map<String, Object> commandMap = yml.getCommands().get(fullName);
						if (commandMap.containsKey("permission")) {
							sub.setPermission((String) commandMap.get("permission"));
						}
						if (commandMap.containsKey("description")) {
							sub.setDescription((String) commandMap.get("description"));
						}
						if (commandMap.containsKey("usage")) {
							sub.setUsage((String) commandMap.get("usage"));
						}
					}
					// These checks run for every subcommand, declared in plugin.yml or not.
					if (sub.getPermission() == null || sub.getPermission().isEmpty()) {
						missing.add("permission");
					}
					if (sub.getDescription() == null || sub.getDescription().isEmpty()) {
						missing.add("description");
					}
					if (sub.getUsage() == null || sub.getUsage().isEmpty()) {
						missing.add("usage");
					}
					// Help subcommands are never reported here.
					if (!missing.isEmpty() && !(sub instanceof HelpSubCommand)) {
						logPluginMessage(plugin, Level.INFO, "/" + fullName + " is missing the following: " + missing);
					}
				}
			}
			logPluginMessage(plugin, Level.INFO, "Successfully registered /" + command.getLabel() + ".");
		} catch (Exception e) {
			this.getLogger().log(Level.SEVERE, "Exception when attempting to register /" + command.getLabel() + ".");
			e.printStackTrace();
		}
	}

	public String getFallBackString(String name, Plugin plugin) {
		// Example: plugin " MyPlugin " and name "home" give "myplugin:home".
		return plugin.getName().trim().toLowerCase() + ":" + name;
	}

	public List<BaseCommand> getCommandList() {
		return commandList;
	}

	// Case-insensitive linear search by getName; returns the first match, or null if nothing
	// matches.
	public BaseCommand getCommandByName(String name) {
		for (BaseCommand match : commandList) {
			if (match.getName().equalsIgnoreCase(name)) {
				return match;
			}
		}
		return null;
	}

	// Compares the sender's runtime class with the first type argument of the command class's
	// direct generic superclass. For example, a class extending SuperCommand<Player> refuses a
	// console sender. A non-parameterized direct superclass, such as a subclass of a subclass,
	// falls back to CommandSender and accepts every sender. A type argument that isn't a plain
	// class makes the cast fail, and the method returns false.
	public static boolean doesSenderClassHaveAccess(CommandSender sender, Object command) {
		Validate.isTrue(command instanceof BaseCommand || command instanceof SubCommand, "Command is not a RadarCommandsAPI object");
		try {
			Type superType = command.getClass().getGenericSuperclass();
			Class<?> senderType = superType instanceof ParameterizedType ? ((Class<?>) ((ParameterizedType) superType).getActualTypeArguments()[0]) : CommandSender.class;
			if (!senderType.isAssignableFrom(sender.getClass())) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static void sendErrorMessage(CommandSender target, String message) {
		target.sendMessage(ChatColor.RED + message);
	}

	// Tags the message with the owning plugin's name in angle brackets but writes it to this
	// plugin's logger.
	private void logPluginMessage(Plugin plugin, Level level, String message) {
		getLogger().log(level, "<" + plugin.getName() + "> " + message);
	}
}
