package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the Bukkit API's plugin manager: loads and enables plugins, and runs events. */
public class PluginManager {
  private final CraftServer server;
  private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
  private final List<SimpleEntry<Listener, Method>> handlers =
      new ArrayList<SimpleEntry<Listener, Method>>();

  public PluginManager(CraftServer server) {
    this.server = server;
  }

  /** Constructs each plugin's main class from the one shared class loader, then calls onLoad. */
  public void loadPlugins(ClassLoader loader, List<URL> descriptions) throws Exception {
    for (URL url : descriptions) {
      PluginDescriptionFile description = new PluginDescriptionFile(url);
      JavaPlugin plugin =
          (JavaPlugin) Class.forName(description.getMain(), true, loader).newInstance();
      plugin.init(server, description, new File(server.getPluginFolder(), description.getName()));
      plugins.add(plugin);
    }
    // A plugin that depends on others is enabled after those without dependencies.
    plugins.sort(Comparator.comparing(p -> !p.getDescription().getDepend().isEmpty()));
    // Dependent plugins keep their listed order among themselves, where Bukkit orders plugins by
    // the actual depend graph.
    for (JavaPlugin plugin : plugins) {
      plugin.onLoad();
    }
  }

  /** Registers each plugin's plugin.yml commands, then enables it. */
  public void enablePlugins() {
    for (JavaPlugin plugin : plugins) {
      for (Map.Entry<String, Map<String, Object>> e : plugin.getDescription().getCommands()
          .entrySet()) {
        PluginCommand command = new PluginCommand(e.getKey(), plugin);
        Map<String, Object> yml = e.getValue();
        command.setDescription((String) yml.get("description"));
        command.setUsage((String) yml.getOrDefault("usage", "/" + e.getKey()));
        command.setPermission((String) yml.get("permission"));
        command.setPermissionMessage((String) yml.get("permission-message"));
        Object aliases = yml.getOrDefault("aliases", new ArrayList<String>());
        command.setAliases(aliases instanceof List ? (List<String>) aliases
            : Collections.singletonList(aliases.toString()));
        server.getCommandMap().register(e.getKey(), plugin.getName(), command);
      }
      plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
      plugin.setEnabled(true);
    }
  }

  public void disablePlugins() {
    for (int i = plugins.size() - 1; i >= 0; i--) {
      plugins.get(i).setEnabled(false);
    }
  }

  public Plugin getPlugin(String name) {
    for (Plugin plugin : plugins) {
      if (plugin.getName().equals(name)) {
        return plugin;
      }
    }
    return null;
  }

  public Plugin[] getPlugins() {
    return plugins.toArray(new Plugin[0]);
  }

  /**
   * The plugin argument is ignored here; Bukkit ties each handler to it and drops them when it is
   * disabled.
   */
  public void registerEvents(Listener listener, Plugin plugin) {
    for (Method method : listener.getClass().getMethods()) {
      if (method.isAnnotationPresent(EventHandler.class)) {
        handlers.add(new SimpleEntry<Listener, Method>(listener, method));
      }
    }
  }

  /** Runs every handler whose parameter is the event's class or a superclass of it. */
  public void callEvent(Event event) {
    // Bukkit orders handlers by priority and can skip cancelled events; here they run in
    // registration order regardless.
    for (SimpleEntry<Listener, Method> handler : handlers) {
      if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
        try {
          handler.getValue().invoke(handler.getKey(), event);
        } catch (Exception e) {
          server.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName()
              + " to " + handler.getValue(), e);
        }
      }
    }
  }
}
