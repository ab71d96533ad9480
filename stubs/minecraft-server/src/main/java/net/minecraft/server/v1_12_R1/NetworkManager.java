package net.minecraft.server.v1_12_R1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Stand-in for the game server internals (net.minecraft.server 1.12):  the link to one client. It keeps, in order, the packets the client received.
 * An installed filter (the ProtocolLib stand-in's) sees each packet first and may drop it.
 */
public class NetworkManager {
  public static Predicate<Packet<?>> filter;
  private final String client;
  private final List<Packet<?>> received = new ArrayList<Packet<?>>();

  public NetworkManager(String client) {
    this.client = client;
  }

  public void sendPacket(Packet<?> packet) {
    if (filter == null || filter.test(packet)) {
      received.add(packet);
      System.out.println("[" + client + "] receives " + packet);
    }
  }

  public List<Packet<?>> getReceived() {
    return received;
  }
}
