package com.comphenix.protocol.events;

/** Stand-in for the ProtocolLib plugin: one outgoing packet as a listener sees it; a cancelled one is dropped. */
public class PacketEvent {
  private final PacketContainer packet;
  private boolean cancelled;

  public PacketEvent(PacketContainer packet) {
    this.packet = packet;
  }

  public PacketContainer getPacket() {
    return packet;
  }

  public boolean isCancelled() {
    return cancelled;
  }

  public void setCancelled(boolean cancelled) {
    this.cancelled = cancelled;
  }
}
