package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Bukkit API's command: a name, aliases, description, usage and permission. */
public abstract class Command {
  private final String name;
  private List<String> aliases = new ArrayList<String>();
  private String description = "";
  private String permission;
  private String permissionMessage;
  protected String usageMessage;

  protected Command(String name) {
    this.name = name;
    this.usageMessage = "/" + name;
  }

  public abstract boolean execute(CommandSender sender, String label, String[] args);

  /**
   * Gives null here; Bukkit's default completes online player names.
   */
  public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
    return null;
  }

  public String getName() {
    return name;
  }

  /**
   * Always the name here; Bukkit returns its own label field, settable by setLabel.
   */
  public String getLabel() {
    return name;
  }

  public List<String> getAliases() {
    return aliases;
  }

  public void setAliases(List<String> aliases) {
    this.aliases = new ArrayList<String>(aliases);
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description == null ? "" : description;
  }

  public String getPermission() {
    return permission;
  }

  public void setPermission(String permission) {
    this.permission = permission;
  }

  public String getPermissionMessage() {
    return permissionMessage;
  }

  public void setPermissionMessage(String permissionMessage) {
    this.permissionMessage = permissionMessage;
  }

  public String getUsage() {
    return usageMessage;
  }

  public void setUsage(String usage) {
    this.usageMessage = usage == null ? "" : usage;
  }

  /** The stand-in's map keeps no link back from its commands. */
  public boolean register(SimpleCommandMap map) {
    return true;
  }

  public boolean unregister(SimpleCommandMap map) {
    return true;
  }

  public boolean testPermission(CommandSender sender) {
    if (testPermissionSilent(sender)) {
      return true;
    }
    // Bukkit's default text differs, and an empty message sends nothing there.
    sender.sendMessage(permissionMessage != null ? permissionMessage
        : "\u00a7cYou may not use this command.");
    return false;
  }

  public boolean testPermissionSilent(CommandSender sender) {
    if (permission == null || permission.isEmpty()) {
      return true;
    }
    for (String p : permission.split(";")) {
      if (sender.hasPermission(p)) {
        return true;
      }
    }
    return false;
  }
}
