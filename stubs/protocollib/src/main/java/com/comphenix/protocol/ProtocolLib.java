package com.comphenix.protocol;

import net.minecraft.server.v1_12_R1.NetworkManager;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the ProtocolLib plugin: its main class. On load it starts a protocol manager and puts it in the
 * way of every packet leaving a NetworkManager; on disable it steps out again.
 */
public class ProtocolLib extends JavaPlugin {
  @Override
  public void onLoad() {
    ProtocolLibrary.manager = new ProtocolManager();
    NetworkManager.filter = ProtocolLibrary.manager::send;
  }

  @Override
  public void onDisable() {
    NetworkManager.filter = null;
  }
}
