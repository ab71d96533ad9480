package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

import org.bukkit.plugin.Plugin;

/** Stand-in for the ProtocolLib plugin: a packet listener that a plugin extends. */
public abstract class PacketAdapter implements PacketListener {
  private final Plugin plugin;
  private final PacketType[] types;

  public PacketAdapter(Plugin plugin, PacketType... types) {
    this.plugin = plugin;
    this.types = types;
  }

  public PacketType[] getSendingTypes() {
    return types;
  }

  public void onPacketSending(PacketEvent event) {
  }
}
