package org.bukkit.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for the Bukkit API's plugin.yml: name, main, version, depend and commands. */
public class PluginDescriptionFile {
  private final URL url;
  private final Map<String, Object> yml;
  private final Map<String, Map<String, Object>> commands =
      new LinkedHashMap<String, Map<String, Object>>();

  @SuppressWarnings("unchecked")
  public PluginDescriptionFile(URL url) throws IOException {
    this.url = url;
    try (InputStream in = url.openStream()) {
      yml = (Map<String, Object>) new Yaml().load(in);
    }
    Map<String, Map<String, Object>> declared =
        (Map<String, Map<String, Object>>) yml.getOrDefault("commands", new LinkedHashMap<>());
    for (Map.Entry<String, Map<String, Object>> e : declared.entrySet()) {
      commands.put(e.getKey(),
          e.getValue() == null ? new LinkedHashMap<String, Object>() : e.getValue());
    }
  }

  /** Where plugin.yml was read from; the plugin's other resources lie beside it. */
  public URL getURL() {
    return url;
  }

  /**
   * Bukkit rejects a plugin.yml lacking name, main or version; here a missing value reads as the
   * string null.
   */
  public String getName() {
    return String.valueOf(yml.get("name"));
  }

  public String getMain() {
    return String.valueOf(yml.get("main"));
  }

  public String getVersion() {
    return String.valueOf(yml.get("version"));
  }

  public String getFullName() {
    return getName() + " v" + getVersion();
  }

  @SuppressWarnings("unchecked")
  public List<String> getDepend() {
    return (List<String>) yml.getOrDefault("depend", new ArrayList<String>());
  }

  public Map<String, Map<String, Object>> getCommands() {
    return commands;
  }
}
