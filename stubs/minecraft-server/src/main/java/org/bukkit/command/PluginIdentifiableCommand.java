package org.bukkit.command;

import org.bukkit.plugin.Plugin;

/** Stand-in for the Bukkit API's command that belongs to a plugin. */
public interface PluginIdentifiableCommand {
  Plugin getPlugin();
}
