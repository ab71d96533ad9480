package org.bukkit.craftbukkit.v1_12_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.minecraft.server.v1_12_R1.EntityLiving;
import net.minecraft.server.v1_12_R1.EntityMonster;
import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.EnumMonsterType;
import net.minecraft.server.v1_12_R1.EnumParticle;
import net.minecraft.server.v1_12_R1.MinecraftServer;
import net.minecraft.server.v1_12_R1.NetworkManager;
import net.minecraft.server.v1_12_R1.PacketPlayOutWorldParticles;
import net.minecraft.server.v1_12_R1.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageModifier;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * Stand-in for the CraftBukkit 1.12 server and its game. It loads the plugins, keeps the command
 * map, the tick counter, worlds, players and other living entities, and plays the game's part:
 * joins, hits, clicks and packets. Its main reads console lines (see the README).
 */
public class CraftServer implements Server {
  private final File pluginFolder;
  private final Logger logger = Logger.getLogger("Minecraft");
  private final List<String> log = new ArrayList<String>();
  private final PluginManager pluginManager = new PluginManager(this);
  private final SimpleCommandMap commandMap = new SimpleCommandMap();
  private final MinecraftServer handle = new MinecraftServer();
  private final Thread primaryThread = Thread.currentThread();
  private final List<BukkitRunnable> tasks = new ArrayList<BukkitRunnable>();
  private final List<CraftPlayer> players = new ArrayList<CraftPlayer>();
  private final Map<String, CraftPlayer> known = new HashMap<String, CraftPlayer>();
  private final Map<String, CraftLivingEntity> entities = new HashMap<String, CraftLivingEntity>();
  private final Map<String, CraftWorld> worlds = new HashMap<String, CraftWorld>();
  private final Console console = new Console();
  private long currentTick;

  /** The console: what it is sent is printed and kept. */
  public static class Console implements ConsoleCommandSender {
    private final List<String> messages = new ArrayList<String>();

    public void sendMessage(String message) {
      messages.add(message);
      System.out.println(message);
    }

    public List<String> getMessages() {
      return messages;
    }

    public String getName() {
      return "CONSOLE";
    }

    public boolean isOp() {
      return true;
    }

    /**
     * Grants everything here; CraftBukkit's console, though an op, lacks permissions whose default
     * is false.
     */
    public boolean hasPermission(String permission) {
      return true;
    }
  }

  public CraftServer(File pluginFolder) {
    this.pluginFolder = pluginFolder;
    logger.setUseParentHandlers(false);
    for (Handler h : logger.getHandlers()) {
      logger.removeHandler(h);
    }
    logger.addHandler(new Handler() {
      @Override
      public void publish(LogRecord record) {
        String line =
            "[" + record.getLevel() + "] [" + record.getLoggerName() + "] " + record.getMessage();
        log.add(line);
        System.out.println(line);
        if (record.getThrown() != null) {
          record.getThrown().printStackTrace(System.out);
        }
      }

      @Override
      public void flush() {
      }

      @Override
      public void close() {
      }
    });
    Bukkit.setServer(this);
  }

  /** Loads the plugins whose plugin.yml lie at these URLs, through one class loader, and enables them. */
  public static CraftServer start(File pluginFolder, ClassLoader loader, List<URL> descriptions)
      throws Exception {
    CraftServer server = new CraftServer(pluginFolder);
    server.pluginManager.loadPlugins(loader, descriptions);
    server.pluginManager.enablePlugins();
    return server;
  }

  /** Starts with the named plugins found on the classpath, as the tests do. */
  public static CraftServer startFromClasspath(File pluginFolder, String... names)
      throws Exception {
    List<URL> descriptions = new ArrayList<URL>();
    for (URL url : Collections.list(CraftServer.class.getClassLoader().getResources("plugin.yml"))) {
      if (Arrays.asList(names).contains(new PluginDescriptionFile(url).getName())) {
        descriptions.add(url);
      }
    }
    return start(pluginFolder, CraftServer.class.getClassLoader(), descriptions);
  }

  /** Loads every jar in plugins/, then runs console lines from standard input until stop. */
  public static void main(String[] args) throws Exception {
    File folder = new File("plugins");
    File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
    jars = jars == null ? new File[0] : jars;
    Arrays.sort(jars);
    List<URL> classpath = new ArrayList<URL>();
    List<URL> descriptions = new ArrayList<URL>();
    for (File jar : jars) {
      classpath.add(jar.toURI().toURL());
      descriptions.add(new URL("jar:" + jar.toURI() + "!/plugin.yml"));
    }
    CraftServer server = start(folder, new URLClassLoader(classpath.toArray(new URL[0]),
        CraftServer.class.getClassLoader()), descriptions);
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
      try {
        if (!line.trim().isEmpty()) {
          server.runConsoleLine(line);
        }
      } catch (RuntimeException e) {
        System.out.println("Could not run that: " + e);
      }
    }
    server.stop();
  }

  public void stop() {
    pluginManager.disablePlugins();
  }

  /** Runs a game action named in the README, or else dispatches the line from the console. */
  public void runConsoleLine(String line) {
    String[] w = line.trim().split(" +");
    String[] words = line.replaceFirst("^ +", "").split(" ", 3);
    switch (w[0]) {
      case "join":
        join(w[1]);
        break;
      case "quit":
      case "kick":
        quit(player(w[1]), w[0].equals("kick"));
        break;
      case "spawn":
        spawn(w[1], w[2]);
        break;
      case "as":
        dispatchCommand(player(w[1]), words[2]);
        break;
      case "tab":
        System.out.println(tabComplete(words[1].equals("console") ? console : player(words[1]),
            words[2]));
        break;
      case "tick":
        for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
          tick();
        }
        break;
      case "give":
        player(w[1]).getInventory().addItem(item(w));
        break;
      case "offhand":
        player(w[1]).getInventory().setItemInOffHand(item(w));
        break;
      case "hold":
        player(w[1]).getInventory().setHeldItemSlot(Integer.parseInt(w[2]));
        break;
      case "effect":
        PotionEffectType type = PotionEffectType.valueOf(w[2]);
        player(w[1]).potionEffects.put(type, new PotionEffect(type, Integer.parseInt(w[3])));
        break;
      case "set":
        set(player(w[1]), w[2], w[3]);
        break;
      case "attack":
        attack(entity(w[1]), entity(w[2]), Double.parseDouble(w[3]));
        break;
      case "swap":
        swapHands(player(w[1]));
        break;
      case "click":
        click(player(w[1]), Integer.parseInt(w[2]));
        break;
      case "drag":
        Set<Integer> slots = new HashSet<Integer>();
        for (String slot : w[2].split(",")) {
          slots.add(Integer.parseInt(slot));
        }
        drag(player(w[1]), slots);
        break;
      case "use":
        boolean off = w[w.length - 1].equals("off");
        rightClick(player(w[1]), w.length > (off ? 3 : 2) ? Material.valueOf(w[2]) : null,
            off ? EquipmentSlot.OFF_HAND : EquipmentSlot.HAND);
        break;
      case "sound":
        CraftPlayer p = player(w[1]);
        p.playSound(p.getLocation(), Sound.valueOf(w[2]), 1, 1);
        break;
      case "particle":
        player(w[1]).getHandle().playerConnection
            .sendPacket(new PacketPlayOutWorldParticles(EnumParticle.valueOf(w[2])));
        break;
      case "info":
        System.out.println(entity(w[1]));
        break;
      default:
        dispatchCommand(console, line.trim());
    }
  }

  /** An item from words 2 on: a material, then ENCHANTMENT:level pairs. */
  private static ItemStack item(String[] w) {
    ItemStack item = new ItemStack(Material.valueOf(w[2]));
    for (int i = 3; i < w.length; i++) {
      String[] enchantment = w[i].split(":");
      item.addEnchantment(Enchantment.valueOf(enchantment[0]), Integer.parseInt(enchantment[1]));
    }
    return item;
  }

  private void set(CraftPlayer p, String state, String value) {
    boolean on = Boolean.parseBoolean(value);
    Location at = p.getLocation();
    switch (state) {
      case "onground":
        p.onGround = on;
        break;
      case "sprinting":
        p.sprinting = on;
        break;
      case "riding":
        p.insideVehicle = on;
        break;
      case "raised":
        p.handRaised = on;
        break;
      case "op":
        p.op = on;
        break;
      case "velocity":
        p.velocity = new Vector(0, Double.parseDouble(value), 0);
        break;
      case "perm":
        p.permissions.add(value);
        break;
      case "feet":
        ((CraftWorld) at.getWorld()).setType(at.getBlockX(), at.getBlockY(), at.getBlockZ(),
            Material.valueOf(value));
        break;
      case "world":
        p.teleport(new Location(getWorld(value), 0.5, 64, 0.5));
        break;
      case "open":
        p.openInventory = value.equals("own") ? null : new Inventory("container." + value);
        break;
      default:
        throw new IllegalArgumentException("no such state: " + state);
    }
  }

  public void tick() {
    currentTick++;
    for (BukkitRunnable task : new ArrayList<BukkitRunnable>(tasks)) {
      task.tick(currentTick);
    }
  }

  /**
   * A player joins on a new connection and is listed online. One who was here before comes back
   * with what they had, as the game keeps it.
   */
  public CraftPlayer join(String name) {
    CraftPlayer player = known.computeIfAbsent(name, n -> new CraftPlayer(n,
        new EntityPlayer(handle), new Location(getWorld("world"), 0.5, 64, 0.5)));
    new PlayerConnection(handle, new NetworkManager(name), player.getHandle());
    players.add(player);
    pluginManager.callEvent(new PlayerJoinEvent(player));
    return player;
  }

  public void quit(CraftPlayer player, boolean kicked) {
    // A kick fires only PlayerKickEvent here; in CraftBukkit a kicked player also fires
    // PlayerQuitEvent when the connection closes.
    pluginManager.callEvent(kicked ? new PlayerKickEvent(player) : new PlayerQuitEvent(player));
    players.remove(player);
  }

  /** Spawns a ZOMBIE (undead monster), SPIDER (arthropod monster) or PIG (no monster). */
  public CraftLivingEntity spawn(String name, String kind) {
    EntityLiving entity = kind.equals("PIG") ? new EntityLiving()
        : new EntityMonster(EnumMonsterType.valueOf(kind.equals("ZOMBIE") ? "UNDEAD"
            : kind.equals("SPIDER") ? "ARTHROPOD" : kind));
    CraftLivingEntity living =
        new CraftLivingEntity(name, entity, new Location(getWorld("world"), 2.5, 64, 0.5));
    entities.put(name, living);
    return living;
  }

  /**
   * The game's attack: BASE is the damage, BLOCKING takes it all when the target holds up a
   * shield. Unless cancelled, the target loses the final damage.
   */
  public EntityDamageByEntityEvent attack(CraftLivingEntity attacker, CraftLivingEntity target,
      double damage) {
    // Only BASE and BLOCKING are filled here; the game also sets HARD_HAT, ARMOR, RESISTANCE,
    // MAGIC and ABSORPTION.
    Map<DamageModifier, Double> modifiers =
        new EnumMap<DamageModifier, Double>(DamageModifier.class);
    modifiers.put(DamageModifier.BASE, damage);
    boolean shield = target instanceof CraftPlayer && ((CraftPlayer) target).isHandRaised()
        && ((CraftPlayer) target).getInventory().getItemInOffHand().getType() == Material.SHIELD;
    modifiers.put(DamageModifier.BLOCKING, shield ? -damage : 0d);
    EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(attacker, target, modifiers);
    pluginManager.callEvent(event);
    if (!event.isCancelled()) {
      target.damage(event.getFinalDamage());
    }
    System.out.println(target.getName() + " takes " + (event.isCancelled() ? 0
        : event.getFinalDamage()) + " (base " + event.getDamage() + "), health " + target.getHealth());
    return event;
  }

  /** Swaps the hands unless the event is cancelled. */
  public void swapHands(CraftPlayer player) {
    PlayerSwapHandItemsEvent event = new PlayerSwapHandItemsEvent(player);
    pluginManager.callEvent(event);
    PlayerInventory inventory = player.getInventory();
    if (!event.isCancelled()) {
      ItemStack main = inventory.getItemInMainHand();
      inventory.setItemInMainHand(inventory.getItemInOffHand());
      inventory.setItemInOffHand(main);
    }
    System.out.println("swap " + (event.isCancelled() ? "cancelled" : "done"));
  }

  public InventoryClickEvent click(CraftPlayer player, int rawSlot) {
    InventoryClickEvent event =
        new InventoryClickEvent(player, player.getOpenInventory(), rawSlot);
    pluginManager.callEvent(event);
    System.out.println("click " + (event.isCancelled() ? "cancelled" : "done"));
    return event;
  }

  public InventoryDragEvent drag(CraftPlayer player, Set<Integer> rawSlots) {
    InventoryDragEvent event = new InventoryDragEvent(player, player.getOpenInventory(), rawSlots);
    pluginManager.callEvent(event);
    System.out.println("drag " + (event.isCancelled() ? "cancelled" : "done"));
    return event;
  }

  /**
   * A right-click with a hand on air, or on a block of the given type just east of the player.
   * A player who then holds a shield in the off-hand raises it while the button is held.
   */
  public void rightClick(CraftPlayer player, Material blockType, EquipmentSlot hand) {
    Block block = null;
    if (blockType != null) {
      Location at = player.getLocation();
      CraftWorld world = (CraftWorld) player.getWorld();
      world.setType(at.getBlockX() + 1, at.getBlockY(), at.getBlockZ(), blockType);
      block = world.getBlockAt(at.getBlockX() + 1, at.getBlockY(), at.getBlockZ());
    }
    PlayerInventory inventory = player.getInventory();
    ItemStack item = hand == EquipmentSlot.HAND ? inventory.getItemInMainHand()
        : inventory.getItemInOffHand();
    // Fired even for an empty hand on air, where the game fires nothing because the client sends
    // no packet.
    pluginManager.callEvent(new PlayerInteractEvent(player,
        block == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK,
        item.getType() == Material.AIR ? null : item, block, hand));
    if (inventory.getItemInOffHand().getType() == Material.SHIELD) {
      player.handRaised = true;
    }
  }

  /** The words of a command line, a leading / left out; empty words are kept. */
  private static String[] commandWords(String line) {
    return (line.startsWith("/") ? line.substring(1) : line).split(" ", -1);
  }

  /** Runs a command line (a leading / allowed) as the sender. */
  public boolean dispatchCommand(CommandSender sender, String line) {
    String[] words = commandWords(line);
    Command command = commandMap.getCommand(words[0]);
    if (command == null) {
      // Bukkit's text goes on with "Type "/help" for help."
      sender.sendMessage("Unknown command.");
      return false;
    }
    try {
      return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    } catch (RuntimeException e) {
      // Caught here; CraftBukkit's command map wraps the failure in a CommandException that
      // dispatchCommand passes on to its caller.
      logger.log(Level.SEVERE, "Could not run /" + line, e);
      sender.sendMessage(ChatColor.RED + "An internal error occurred while running this command.");
      return false;
    }
  }

  /** The completions for a partly typed line; a trailing space leaves an empty last word. */
  public List<String> tabComplete(CommandSender sender, String line) {
    String[] words = commandWords(line);
    // A first word that names no command gives null here; Bukkit's command map, for a line without
    // a space, lists the command names that start with it and that the sender may use.
    Command command = commandMap.getCommand(words[0]);
    return command == null ? null
        : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
  }

  public CraftPlayer player(String name) {
    for (CraftPlayer player : players) {
      if (player.getName().equals(name)) {
        return player;
      }
    }
    throw new IllegalArgumentException("no player " + name + " online");
  }

  public CraftLivingEntity entity(String name) {
    return entities.containsKey(name) ? entities.get(name) : player(name);
  }

  public CraftWorld getWorld(String name) {
    // Makes a world for any new name; CraftBukkit returns null for one not loaded and ignores
    // case.
    return worlds.computeIfAbsent(name, CraftWorld::new);
  }

  public List<CraftPlayer> getOnlinePlayers() {
    // The live list; CraftBukkit gives an unmodifiable view.
    return players;
  }

  public PluginManager getPluginManager() {
    return pluginManager;
  }

  public SimpleCommandMap getCommandMap() {
    return commandMap;
  }

  public PluginCommand getPluginCommand(String name) {
    Command command = commandMap.getCommand(name);
    return command instanceof PluginCommand ? (PluginCommand) command : null;
  }

  public boolean isPrimaryThread() {
    return Thread.currentThread() == primaryThread;
  }

  public List<BukkitRunnable> getTasks() {
    return tasks;
  }

  public long getCurrentTick() {
    return currentTick;
  }

  public File getPluginFolder() {
    return pluginFolder;
  }

  public Logger getLogger() {
    return logger;
  }

  /** Every line logged since the start. */
  public List<String> getLog() {
    return log;
  }

  public Console getConsole() {
    return console;
  }
}
