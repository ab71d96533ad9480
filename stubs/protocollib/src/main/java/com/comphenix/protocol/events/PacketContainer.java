package com.comphenix.protocol.events;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.EnumWrappers;

import net.minecraft.server.v1_12_R1.EnumParticle;
import net.minecraft.server.v1_12_R1.MinecraftKey;
import net.minecraft.server.v1_12_R1.SoundEffect;

import org.bukkit.Sound;

/** Stand-in for the ProtocolLib plugin: a game packet, whose fields it reads and hands out as API values. */
public class PacketContainer {
  private final Object handle;

  public PacketContainer(Object handle) {
    this.handle = handle;
  }

  public PacketType getType() {
    return PacketType.fromPacket(handle);
  }

  /** The packet's particles, as the EnumWrappers.Particle of the same name. */
  public StructureModifier<EnumWrappers.Particle> getParticles() {
    return read(EnumParticle.class, p -> EnumWrappers.Particle.valueOf(((EnumParticle) p).name()));
  }

  /** The packet's sounds, as the Sound whose name is the key in upper case, '.' as '_'. */
  public StructureModifier<Sound> getSoundEffects() {
    return read(SoundEffect.class, s -> Sound.valueOf(
        ((MinecraftKey) field(s, "b")).getKey().toUpperCase().replace('.', '_')));
  }

  private <T> StructureModifier<T> read(Class<?> fieldType, Function<Object, T> convert) {
    List<T> values = new ArrayList<T>();
    for (Field f : handle.getClass().getDeclaredFields()) {
      if (f.getType() == fieldType) {
        values.add(convert.apply(field(handle, f.getName())));
      }
    }
    return new StructureModifier<T>(values);
  }

  private static Object field(Object target, String name) {
    try {
      Field f = target.getClass().getDeclaredField(name);
      f.setAccessible(true);
      return f.get(target);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
