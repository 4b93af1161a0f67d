// Stand-in for the Paper server, not the real thing: it loads the plug-in that plugin.yml names as
// Paper does, runs its commands, listeners and scheduled tasks on one flat World, and turns the
// lines typed on standard input into one player's actions (the lines are listed in README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final World world = new World(this);
    public final Player player = (Player) world.spawnEntity(new Location(world, 0.5, 64, 0.5), EntityType.PLAYER);
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();
    private final Map<BukkitRunnable, long[]> tasks = new LinkedHashMap<>();
    private long currentTick;

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        server.load();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            try {
                server.perform(line);
            } catch (RuntimeException e) {
                print("Cannot do that: " + e);
            }
        }
    }

    public static void print(String line) {
        System.out.println(line);
    }

    /** Declares the commands of plugin.yml, creates its main class and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load() throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        ((Map<String, Object>) description.get("commands")).keySet().forEach(name -> commands.put(name, new PluginCommand()));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, (String) description.get("name"));
        plugin.onEnable();
        return plugin;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /**
     * Paper returns a separate PluginManager here. This server fills that role itself, so
     * registerEvents and callEvent are on it.
     */
    public Server getPluginManager() {
        return this;
    }

    /**
     * Unlike Paper, handlers are kept without their priority or ignoreCancelled setting. callEvent
     * therefore runs them in registration order and calls them even for cancelled events.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) handlers.put(method, listener);
        }
    }

    /** Runs every handler whose parameter fits the event; a handler's failure is printed, as Paper logs it. */
    public <T extends Event> T callEvent(T event) {
        // Paper's callEvent returns nothing. This one returns the event so that a caller can read
        // its state, as use does with the bow event.
        handlers.forEach((method, listener) -> {
            if (!method.getParameterTypes()[0].isInstance(event)) return;
            try {
                method.invoke(listener, event);
            } catch (InvocationTargetException e) {
                print("Could not pass " + event.getClass().getSimpleName() + " to " + listener.getClass().getSimpleName() + ": " + e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        return event;
    }

    /**
     * Unlike Paper's scheduler, tasks here advance only when tick is called. Nothing runs on its
     * own.
     */
    public void schedule(BukkitRunnable task, long delay, long period) {
        tasks.put(task, new long[] {currentTick + Math.max(1, delay), period});
    }

    /** One tick: the due tasks run, then the world moves. */
    public void tick() {
        currentTick++;
        for (Map.Entry<BukkitRunnable, long[]> task : new ArrayList<>(tasks.entrySet())) {
            long[] at = task.getValue();
            if (!task.getKey().isCancelled() && at[0] == currentTick) {
                task.getKey().run();
                at[0] += at[1];
            }
            if (task.getKey().isCancelled() || at[0] <= currentTick) tasks.remove(task.getKey());
        }
        world.tick();
    }

    /** One console line: the player's action. */
    public void perform(String line) {
        print("> " + line);
        String[] words = line.trim().split("\\s+");
        PlayerInventory inventory = player.getInventory();
        switch (words[0]) {
            case "tab" -> {
                String[] typed = line.stripLeading().split(" ", -1);
                PluginCommand command = commands.get(typed[1]);
                print(command == null ? "Unknown command" : String.join(" ", command.tabComplete(player, typed[1], Arrays.copyOfRange(typed, 2, typed.length))));
            }
            case "hold" -> inventory.setHeldItemSlot(Integer.parseInt(words[1]));
            case "look" -> player.setRotation(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
            case "tp" -> player.teleport(new Location(world, Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                    Double.parseDouble(words[3]), player.getLocation().getYaw(), player.getLocation().getPitch()));
            case "fish", "shoot", "throw" -> use(words[0], inventory.getItemInMainHand());
            case "hurt" -> player.damage(Double.parseDouble(words[1]), null);
            case "spawn" -> world.spawnEntity(new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                    Double.parseDouble(words[4])), EntityType.valueOf(words[1].toUpperCase()));
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) tick();
            }
            case "inv" -> {
                for (int slot = 0; slot <= PlayerInventory.OFF_HAND; slot++) {
                    ItemStack item = inventory.getItem(slot);
                    if (item.getType() != Material.AIR) print("slot " + slot + ": " + item);
                }
            }
            case "op", "deop" -> player.setOp(words[0].equals("op"));
            default -> {
                PluginCommand command = words[0].startsWith("/") ? commands.get(words[0].substring(1)) : null;
                if (command == null) print("Unknown command or action: " + words[0]);
                else command.execute(player, words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
            }
        }
    }

    /** Casts and reels the held rod, releases the held bow or throws the held pearl. */
    private void use(String action, ItemStack hand) {
        Material needed = action.equals("fish") ? Material.FISHING_ROD : action.equals("shoot") ? Material.BOW : Material.ENDER_PEARL;
        if (hand.getType() != needed) {
            print("The hand holds " + hand.getType() + ", not " + needed);
        } else if (needed == Material.FISHING_ROD) {
            FishHook hook = (FishHook) world.spawnEntity(player.getEyeLocation(), EntityType.FISHING_BOBBER);
            callEvent(new PlayerFishEvent(player, hook, PlayerFishEvent.State.FISHING));
            callEvent(new PlayerFishEvent(player, hook, PlayerFishEvent.State.REEL_IN));
            if (hook.isValid()) hook.remove();
        } else if (needed == Material.BOW) {
            if (!callEvent(new EntityShootBowEvent(player, hand)).isCancelled()) player.launchProjectile(Arrow.class);
        } else if (player.launchProjectile(EnderPearl.class).isValid()) {
            hand.setAmount(hand.getAmount() - 1);
        }
    }
}
