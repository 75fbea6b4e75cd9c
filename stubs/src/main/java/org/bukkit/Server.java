// Stand-in for a Minecraft server (a host program, not rebuilt here): loads plugins/*.jar, enables them, runs
// their repeating tasks at 20 ticks a second and reads console lines (see README.md). It prints console
// messages, broadcasts, what each player gets, dispatched commands and effects, without colour codes.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

import br.com.devpaulo.legendchat.api.events.ChatMessageEvent;

/**
 * One object serves as PluginManager, BukkitScheduler, ScoreboardManager and ServicesManager, so
 * getPluginManager and the others return the server itself; in Bukkit, Server is an interface.
 */
public class Server implements PluginManager, BukkitScheduler, ScoreboardManager, ServicesManager {
	public final File folder;
	/** Installed plug-ins by name; Vault and Legendchat count as installed. */
	public final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	public final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();
	/** The description of the plug-in being built. */
	public PluginDescriptionFile loading;
	private final PrintStream out;
	private boolean running = true;
	private final Map<String, Player> online = new ConcurrentSkipListMap<>();
	private final Set<String> ops = new HashSet<>();
	private final List<Task> tasks = new ArrayList<>();
	private long ticks;
	private final CommandSender console = new CommandSender() {
		public String getName() { return "CONSOLE"; }
		public void sendMessage(String message) { print(message); }
		public boolean hasPermission(String node) { return true; }
	};

	private static class Task {
		final JavaPlugin plugin;
		final Runnable run;
		final long period;
		long next;

		Task(JavaPlugin plugin, Runnable run, long next, long period) {
			this.plugin = plugin;
			this.run = run;
			this.next = next;
			this.period = period;
		}
	}

	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		Bukkit.server = this;
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> print("Error in " + t.getName() + ": " + e));
		for (String name : new String[] { "Vault", "Legendchat" }) {
			loading = new PluginDescriptionFile(Collections.singletonMap("name", name));
			plugins.put(name, new JavaPlugin());
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars != null) for (File jar : jars) {
			try {
				server.load(jar);
			} catch (Exception e) {
				server.print("Could not load " + jar + ": " + e);
			}
		}
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			try {
				for (String line; (line = in.readLine()) != null; ) lines.add(line);
			} catch (Exception e) {
				server.print("Console: " + e);
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		for (long next = System.currentTimeMillis(); server.running; ) {
			long wait = next - System.currentTimeMillis();
			String line = wait > 0 ? lines.poll(wait, TimeUnit.MILLISECONDS) : null;
			if (line != null) server.line(line);
			else {
				server.tick();
				next += 50;
			}
		}
	}

	/** Builds the plug-in of a jar (or classes folder) from its plugin.yml, in a loader of its own, and enables it. */
	public void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader()) {
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> c = findLoadedClass(name);
					if (c != null) return c;
					try {
						return findClass(name);
					} catch (ClassNotFoundException e) {
						return super.loadClass(name, resolve);
					}
				}
			}
		};
		loading = new PluginDescriptionFile(new Yaml().load(loader.findResource("plugin.yml").openStream()));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(loading.getMain()).getDeclaredConstructor().newInstance();
		plugins.put(loading.getName(), plugin);
		plugin.setEnabled(true);
	}

	/** One console line. */
	public void line(String line) {
		String[] w = line.trim().split("\\s+", 3);
		try {
			switch (w[0]) {
			case "":
				break;
			case "join":
				Player joined = new Player(w[1]);
				online.put(w[1].toLowerCase(), joined);
				call(new PlayerJoinEvent(joined));
				break;
			case "quit":
				call(new PlayerQuitEvent(online(w[1])));
				online.remove(w[1].toLowerCase());
				break;
			case "op":
				ops.add(w[1].toLowerCase());
				break;
			case "as":
				command(online(w[1]), w[2]);
				break;
			case "chat":
				Player speaker = online(w[1]);
				ChatMessageEvent chat = new ChatMessageEvent(speaker, "msmito");
				call(chat);
				print(chat.fill("{msmito}" + speaker.getName() + ": ") + w[2]);
				break;
			case "kill":
				Player victim = online(w[1]);
				victim.setKiller(w.length > 2 ? online(w[2]) : null);
				call(new PlayerDeathEvent(victim));
				break;
			case "list":
				List<String> names = new ArrayList<>();
				for (Player p : online.values()) names.add((p.getScoreboard() == null ? "" : p.getScoreboard().prefixOf(p.getName())) + p.getName());
				print("Online: " + String.join(", ", names));
				break;
			case "stop":
				for (JavaPlugin p : plugins.values()) disablePlugin(p);
				running = false;
				break;
			default:
				command(console, line);
			}
		} catch (RuntimeException e) {
			print("Error: " + e);
		}
	}

	/** One tick: runs the tasks that are due. */
	public void tick() {
		for (Task t : new ArrayList<>(tasks)) {
			if (ticks < t.next) continue;
			t.next += t.period;
			try {
				t.run.run();
			} catch (RuntimeException e) {
				print("Error in a task of " + t.plugin.getDescription().getName() + ": " + e);
			}
		}
		ticks++;
	}

	public void print(String message) { out.println(message.replaceAll("§.", "")); }

	public boolean isOp(String name) { return ops.contains(name.toLowerCase()); }

	private Player online(String name) {
		Player p = getPlayer(name);
		if (p == null) throw new IllegalArgumentException(name + " is not online");
		return p;
	}

	private void call(Object event) {
		for (Listener l : new ArrayList<>(listeners.keySet())) {
			for (Method m : l.getClass().getMethods()) {
				if (!m.isAnnotationPresent(EventHandler.class) || !m.getParameterTypes()[0].isInstance(event)) continue;
				try {
					m.invoke(l, event);
				} catch (InvocationTargetException e) {
					print("Error in " + m.getName() + ": " + e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	private void command(CommandSender sender, String line) {
		String[] w = line.trim().split("\\s+");
		for (JavaPlugin p : plugins.values()) {
			PluginCommand c = p.isEnabled() ? p.getCommand(w[0].toLowerCase()) : null;
			if (c == null) continue;
			c.execute(sender, w[0], Arrays.copyOfRange(w, 1, w.length));
			return;
		}
		sender.sendMessage("Unknown command");
	}

	/**
	 * Matches only a whole name, ignoring case; Bukkit's own server also takes the first letters
	 * of a name and returns the closest online match.
	 */
	public Player getPlayer(String name) { return online.get(Objects.requireNonNull(name, "Name cannot be null").toLowerCase()); }

	public OfflinePlayer getOfflinePlayer(String name) {
		Player p = getPlayer(name);
		return p != null ? p : new OfflinePlayer(name);
	}

	public Collection<Player> getOnlinePlayers() { return new ArrayList<>(online.values()); }

	/**
	 * Prints the message once under [Broadcast] rather than sending it to each player, and returns
	 * the count of all online players; Bukkit counts only those it reached.
	 */
	public int broadcastMessage(String message) {
		print("[Broadcast] " + message);
		return online.size();
	}

	/**
	 * Always returns true, even when the command is unknown; Bukkit returns false when no command
	 * matches.
	 */
	public boolean dispatchCommand(CommandSender sender, String line) {
		print(sender.getName() + " runs /" + line);
		command(sender, line);
		return true;
	}

	public CommandSender getConsoleSender() { return console; }
	public PluginManager getPluginManager() { return this; }
	public BukkitScheduler getScheduler() { return this; }
	public ScoreboardManager getScoreboardManager() { return this; }
	public ServicesManager getServicesManager() { return this; }

	public JavaPlugin getPlugin(String name) { return plugins.get(name); }

	public void disablePlugin(JavaPlugin plugin) {
		plugin.setEnabled(false);
		listeners.values().removeIf(plugin::equals);
		tasks.removeIf(t -> t.plugin == plugin);
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.put(listener, plugin); }

	/**
	 * The task's id is the list size at that moment, so ids can repeat once a plug-in's tasks are
	 * removed; Bukkit gives each task its own id.
	 */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(plugin, task, ticks + delay, period));
		return tasks.size();
	}

	public Scoreboard getNewScoreboard() { return new Scoreboard(); }

	/** Nothing registers a service on the stand-in server. */
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) { return null; }
}
