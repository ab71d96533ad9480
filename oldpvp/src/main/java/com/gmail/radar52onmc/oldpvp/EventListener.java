/*
 * Bukkit listener that applies the old-combat mode whenever OldPVP.doOldPVP is set. It prepares
 * players on join and clears the attack-speed modifier and marker metadata on quit or kick. Sword
 * blocking is emulated by placing an unbreakable shield in the off hand on a right click, and a
 * repeating task removes it once the player stops blocking. The swap-hands, off-hand-slot and
 * lethal-damage handlers keep that slot out of the player's control. Damage events swap in
 * table-based tool damage from OldPVP.getOldDamage and rewrite the result of a hit taken while
 * blocking.
 */
package com.gmail.radar52onmc.oldpvp;

import net.minecraft.server.v1_12_R1.EntityPlayer;

import org.bukkit.EntityEffect;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageModifier;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class EventListener implements Listener {

  @EventHandler
  public void onPlayerJoin(PlayerJoinEvent event) {
    // The server-side player handle is needed because the packet-filtering connection is installed
    // on that object.
    EntityPlayer p = ((CraftPlayer) event.getPlayer()).getHandle();

    // Without ProtocolLib, attack sounds and sweep or damage-indicator particles are filtered by
    // replacing the player's connection with ExtendedPlayerConnection. This happens only at join,
    // and only if old combat is on at that moment.
    if (OldPVP.doOldPVP && !OldPVP.hasProtocolLib) {
      p.playerConnection = new ExtendedPlayerConnection(p.playerConnection);
    }

    // Runs on every join, so the attack-speed modifier and marker metadata match the current mode.
    OldPVP.updatePlayerPVP(event.getPlayer());
  }

  @EventHandler
  public void onPlayerQuit(PlayerQuitEvent event) {
    // Quit and kick both undo what updatePlayerPVP added, so a player who rejoins has no marker
    // and is converted again.
    event.getPlayer().getAttribute(Attribute.GENERIC_ATTACK_SPEED)
        .removeModifier(OldPVP.ATTACK_SPEED_MODIFIER);
    event.getPlayer().removeMetadata(OldPVP.META, OldPVP.instance);
  }

  @EventHandler
  public void onPlayerKick(PlayerKickEvent event) {
    event.getPlayer().getAttribute(Attribute.GENERIC_ATTACK_SPEED)
        .removeModifier(OldPVP.ATTACK_SPEED_MODIFIER);
    event.getPlayer().removeMetadata(OldPVP.META, OldPVP.instance);
  }

  @EventHandler
  public void onSwitchHands(PlayerSwapHandItemsEvent event) {
    // Stops items from moving into or out of the off hand, which holds the temporary blocking
    // shield.
    if (OldPVP.doOldPVP) event.setCancelled(true);
  }

  @EventHandler
  public void onInventoryClick(InventoryClickEvent event) {
    // In the player's own inventory view, raw slot 45 is the off-hand slot, and clicks on it are
    // refused while old combat is on.
    if (event.getWhoClicked() instanceof Player && OldPVP.doOldPVP
        && event.getInventory().getTitle() == "container.crafting" && event.getRawSlot() == 45) {
      event.setCancelled(true);
    }
  }

  @EventHandler
  public void onInventoryDrag(InventoryDragEvent event) {
    // The same rule applies to drags: a drag that touches slot 45 is cancelled as a whole.
    if (event.getWhoClicked() instanceof Player && OldPVP.doOldPVP
        && event.getInventory().getTitle() == "container.crafting"
        && event.getRawSlots().contains(45)) {
      event.setCancelled(true);
    }
  }

  @EventHandler
  public void onInteract(PlayerInteractEvent event) {
    Player p = event.getPlayer();
    // Blocking starts only on a main-hand right click with a sword-type item, when the hand is not
    // already raised and the off hand is empty, so no real item is overwritten. The clicked block,
    // if there is one, must also have no interaction of its own.
    if (OldPVP.doOldPVP && event.getHand() == EquipmentSlot.HAND
        && event.getAction().name().contains("RIGHT_CLICK") && event.getItem() != null
        && event.getItem().getType().name().contains("SWORD") && !p.isHandRaised()
        && (p.getInventory().getItemInOffHand() == null
            || p.getInventory().getItemInOffHand().getType() == Material.AIR)
        && (event.getClickedBlock() == null
            || !OldPVP.isBlockInteractable(event.getClickedBlock()))) {
      // The slot and world are captured so the task can detect a hotbar switch or a world change.
      int heldItemSlot = p.getInventory().getHeldItemSlot();
      final World w = p.getWorld();
      // Give the player a shield item while they are blocking
      ItemStack shield = new ItemStack(Material.SHIELD);
      ItemMeta meta = shield.getItemMeta();
      meta.setLocalizedName("custom_shield");
      meta.setUnbreakable(true);
      shield.setItemMeta(meta);
      event.getPlayer().getInventory().setItemInOffHand(shield);
      // Make the player lose the shield when they stop blocking
      BukkitRunnable blockingRunnable = new BukkitRunnable() {
        @Override
        public void run() {
          // The shield is removed as soon as any stop condition holds: the hand is lowered, the
          // hotbar slot or world changes, the main hand is emptied, the player dies, another
          // inventory view is open, or old combat is turned off.
          if (!p.isHandRaised() || p.getInventory().getHeldItemSlot() != heldItemSlot
              || p.getInventory().getItemInMainHand().getType() == Material.AIR || p.isDead()
              || p.getOpenInventory().getTitle() != "container.crafting" || !OldPVP.doOldPVP
              || p.getWorld() != w) {
            p.getInventory().setItemInOffHand(null);
            this.cancel();
          }
        }
      };
      // The first check runs five ticks after the click, and the task then repeats until a stop
      // condition cancels it.
      blockingRunnable.runTaskTimer(OldPVP.instance, 5L, 0L);
    }
  }

  @EventHandler
  public void onEntityDamage(EntityDamageEvent event) {
    if (OldPVP.doOldPVP && event.getEntity() instanceof Player) {
      Player p = (Player) event.getEntity();
      // On a hit that would be lethal, the off hand is cleared so a temporary shield is gone
      // before the death.
      if (p.getHealth() - event.getFinalDamage() <= 0) {
        p.getInventory().setItemInOffHand(null);
      }
    }
  }

  @EventHandler
  public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
    if (OldPVP.doOldPVP) {
      if (event.getDamager() instanceof Player && event.getEntity() instanceof LivingEntity) {
        Player attacker = (Player) event.getDamager();
        LivingEntity hit = (LivingEntity) event.getEntity();
        ItemStack itemInHand = attacker.getInventory().getItemInMainHand();

        // Only axes, pickaxes and shovels are in the table, so swords and all other items keep
        // their vanilla damage. Only the BASE modifier is replaced, so armor and the other
        // modifiers still apply on top.
        if (itemInHand != null && OldPVP.OLD_WEAPON_DAMAGE.containsKey(itemInHand.getType())) {
          event.setDamage(DamageModifier.BASE, OldPVP.getOldDamage(attacker, hit));
        }
      }

      if (event.getEntity() instanceof Player) {
        Player p = (Player) event.getEntity();
        // isHandRaised is true while the temporary shield is up, so this branch handles a hit on a
        // sword-blocking player; the base damage is then halved, for example 8 becomes 4.
        if (p.isHandRaised()) { // Player is blocking
          // Set blocking damage to 0
          event.setDamage(DamageModifier.BLOCKING, 0);
          // Set the remaining damage to be halved
          event.setDamage(event.getDamage() / 2);
          // Play a sound and entity effect for blocking
          if (event.getOriginalDamage(DamageModifier.BLOCKING) == 0) {
            // The original blocking modifier is zero when the vanilla shield logic did not absorb
            // the hit, and only then is the block sound played here.
            p.playSound(p.getLocation(), Sound.ITEM_SHIELD_BLOCK, 0.5F, 0.5F);
          }
          p.playEffect(EntityEffect.HURT);
          // Reduce the main hand item durability only
          boolean reduceDurability = true;
          // Unbreaking level n gives a 1/(n+1) chance of wear. At level 3 this is 100/4 = 25, then
          // /100 = 0.25, so only a roll of 0.25 or less costs a point. Without Unbreaking, every
          // block costs one point on the main-hand item.
          if (p.getInventory().getItemInMainHand().containsEnchantment(Enchantment.DURABILITY)) {
            int unbreakingLevel =
                p.getInventory().getItemInMainHand().getEnchantmentLevel(Enchantment.DURABILITY);
            double roll = Math.random();
            double percent = (100.0 / (unbreakingLevel + 1)) / 100.0;
            reduceDurability = roll <= percent;
          }
          if (reduceDurability) p.getInventory().getItemInMainHand()
              .setDurability((short) (p.getInventory().getItemInMainHand().getDurability() + 1));
          // 10 ticks of damage immunity after a block
          p.setNoDamageTicks(10);
        }
      }
    }
  }
}
