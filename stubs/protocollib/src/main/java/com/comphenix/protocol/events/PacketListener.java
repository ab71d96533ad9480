package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

/** Stand-in for the ProtocolLib plugin: a listener for outgoing packets of some types. */
public interface PacketListener {
  PacketType[] getSendingTypes();

  void onPacketSending(PacketEvent event);
}
