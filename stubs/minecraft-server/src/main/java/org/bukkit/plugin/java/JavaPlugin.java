package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/** Stand-in for the Bukkit API's plugin base class, with its data folder, config and logger. */
public abstract class JavaPlugin implements Plugin {
  private CraftServer server;
  private PluginDescriptionFile description;
  private File dataFolder;
  private FileConfiguration config;
  private Logger logger;
  private boolean enabled;

  /** Called by the plugin manager right after it constructs the main class. */
  public final void init(CraftServer server, PluginDescriptionFile description, File dataFolder) {
    this.server = server;
    this.description = description;
    this.dataFolder = dataFolder;
    this.logger = Logger.getLogger(description.getName());
    logger.setParent(server.getLogger());
  }

  public void onLoad() {
  }

  public void onEnable() {
  }

  public void onDisable() {
  }

  /** Marks the plugin enabled, then calls onEnable itself (onDisable when turned off). */
  public final void setEnabled(boolean enabled) {
    if (this.enabled != enabled) {
      this.enabled = enabled;
      if (enabled) {
        onEnable();
      } else {
        onDisable();
      }
    }
  }

  public final boolean isEnabled() {
    return enabled;
  }

  public final String getName() {
    return description.getName();
  }

  public final PluginDescriptionFile getDescription() {
    return description;
  }

  public final Server getServer() {
    return server;
  }

  public Logger getLogger() {
    return logger;
  }

  public PluginCommand getCommand(String name) {
    return server.getPluginCommand(getName().toLowerCase() + ":" + name);
  }

  /** Copies the plugin's own config.yml into its data folder when that file is missing. */
  public void saveDefaultConfig() {
    File file = new File(dataFolder, "config.yml");
    if (!file.exists()) {
      try (InputStream in = new URL(description.getURL(), "config.yml").openStream()) {
        dataFolder.mkdirs();
        Files.copy(in, file.toPath());
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
  }

  public FileConfiguration getConfig() {
    if (config == null) {
      config = new FileConfiguration(new File(dataFolder, "config.yml"));
    }
    return config;
  }

  public void saveConfig() {
    getConfig().save();
  }
}
