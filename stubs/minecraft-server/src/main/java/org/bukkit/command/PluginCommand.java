package org.bukkit.command;

import org.bukkit.plugin.Plugin;

/** Stand-in for the Bukkit API's command declared in a plugin.yml, run by its executor. */
public class PluginCommand extends Command implements PluginIdentifiableCommand {
  private final Plugin owner;
  private CommandExecutor executor;

  public PluginCommand(String name, Plugin owner) {
    super(name);
    this.owner = owner;
  }

  @Override
  public boolean execute(CommandSender sender, String label, String[] args) {
    // Returns true for a disabled plugin; Bukkit throws a CommandException.
    if (!owner.isEnabled() || !testPermission(sender)) {
      return true;
    }
    boolean success = executor != null && executor.onCommand(sender, this, label, args);
    if (!success && usageMessage.length() > 0) {
      sender.sendMessage(usageMessage.replace("<command>", label));
    }
    return success;
  }

  public void setExecutor(CommandExecutor executor) {
    this.executor = executor;
  }

  public Plugin getPlugin() {
    return owner;
  }
}
