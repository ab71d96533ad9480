package org.bukkit;

import org.bukkit.plugin.PluginManager;

/** Stand-in for the Bukkit API's server; CraftServer implements it. */
public interface Server {
  PluginManager getPluginManager();
}
