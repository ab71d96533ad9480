package com.comphenix.protocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;

/** Stand-in for the ProtocolLib plugin: the protocol manager. Each outgoing packet passes the listeners of its type. */
public class ProtocolManager {
  private final List<PacketListener> listeners = new ArrayList<PacketListener>();

  public void addPacketListener(PacketListener listener) {
    listeners.add(listener);
  }

  /** Returns false when a listener cancelled the packet, which is then dropped. */
  public boolean send(Object packet) {
    PacketContainer container = new PacketContainer(packet);
    for (PacketListener listener : listeners) {
      if (Arrays.asList(listener.getSendingTypes()).contains(container.getType())) {
        PacketEvent event = new PacketEvent(container);
        listener.onPacketSending(event);
        if (event.isCancelled()) {
          return false;
        }
      }
    }
    return true;
  }
}
