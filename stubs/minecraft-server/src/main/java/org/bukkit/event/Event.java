package org.bukkit.event;

/** Stand-in for the Bukkit API's event; on the stand-in every event keeps a cancelled flag. */
public abstract class Event {
  private boolean cancelled;

  public boolean isCancelled() {
    return cancelled;
  }

  public void setCancelled(boolean cancelled) {
    this.cancelled = cancelled;
  }
}
