package org.bukkit.plugin;

/** Stand-in for the Bukkit API's plugin. */
public interface Plugin {
  String getName();

  boolean isEnabled();

  PluginDescriptionFile getDescription();
}
