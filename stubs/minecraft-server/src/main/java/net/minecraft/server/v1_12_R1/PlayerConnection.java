package net.minecraft.server.v1_12_R1;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;

/** Stand-in for the game server internals (net.minecraft.server 1.12):  a player's connection; packets go out through its NetworkManager. */
public class PlayerConnection {
  public final NetworkManager networkManager;
  public final EntityPlayer player;

  public PlayerConnection(MinecraftServer server, NetworkManager networkManager,
      EntityPlayer player) {
    this.networkManager = networkManager;
    this.player = player;
    player.playerConnection = this;
  }

  public CraftPlayer getPlayer() {
    return player.getBukkitEntity();
  }

  public void sendPacket(Packet<?> packet) {
    networkManager.sendPacket(packet);
  }
}
