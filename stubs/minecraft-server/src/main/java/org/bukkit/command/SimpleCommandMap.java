package org.bukkit.command;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Bukkit API's command map; typed commands are looked up in knownCommands. */
public class SimpleCommandMap {
  protected final Map<String, Command> knownCommands = new HashMap<String, Command>();

  /** Puts prefix:label, and the label and each alias where no other command holds them. */
  public boolean register(String label, String fallbackPrefix, Command command) {
    label = label.toLowerCase().trim();
    knownCommands.put(fallbackPrefix.toLowerCase().trim() + ":" + label, command);
    boolean registered = knownCommands.putIfAbsent(label, command) == null;
    for (String alias : command.getAliases()) {
      knownCommands.putIfAbsent(alias.toLowerCase(), command);
    }
    command.register(this);
    return registered;
  }

  /** No server aliases are configured on the stand-in. */
  public void registerServerAliases() {
  }

  public Command getCommand(String name) {
    return knownCommands.get(name.toLowerCase());
  }
}
