package org.bukkit;

import java.util.Collection;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/** Stand-in for the Bukkit API: static access to the running stand-in server. */
public final class Bukkit {
  private static CraftServer server;

  /**
   * Replaces any earlier server, where Bukkit throws on a second call.
   */
  public static void setServer(CraftServer server) {
    Bukkit.server = server;
  }

  public static Server getServer() {
    return server;
  }

  public static PluginManager getPluginManager() {
    return server.getPluginManager();
  }

  public static Collection<? extends Player> getOnlinePlayers() {
    return server.getOnlinePlayers();
  }

  public static boolean isPrimaryThread() {
    return server.isPrimaryThread();
  }
}
