package net.minecraft.server.v1_12_R1;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;

/** Stand-in for the game server internals (net.minecraft.server 1.12):  a player, with the connection the game sends its packets through. */
public class EntityPlayer extends EntityLiving {
  public final MinecraftServer server;
  public PlayerConnection playerConnection;
  private CraftPlayer bukkitEntity;

  public EntityPlayer(MinecraftServer server) {
    this.server = server;
  }

  public CraftPlayer getBukkitEntity() {
    return bukkitEntity;
  }

  public void setBukkitEntity(CraftPlayer bukkitEntity) {
    this.bukkitEntity = bukkitEntity;
  }
}
