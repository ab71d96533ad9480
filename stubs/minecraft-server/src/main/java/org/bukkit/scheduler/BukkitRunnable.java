package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.plugin.Plugin;

/** Stand-in for the Bukkit API's task, run on the stand-in server's tick counter. */
public abstract class BukkitRunnable implements Runnable {
  private CraftServer server;
  private long nextTick;
  private long period;

  /** First run after delay ticks, then every period ticks; a period of 0 runs every tick. */
  public void runTaskTimer(Plugin plugin, long delay, long period) {
    server = (CraftServer) Bukkit.getServer();
    this.period = Math.max(1, period);
    nextTick = server.getCurrentTick() + Math.max(1, delay);
    server.getTasks().add(this);
  }

  public void cancel() {
    server.getTasks().remove(this);
  }

  /** Called by the server on each tick. */
  public void tick(long currentTick) {
    if (currentTick >= nextTick) {
      nextTick = currentTick + period;
      run();
    }
  }
}
