// Stand-in for a Bukkit server: runs the plug-in that plugin.yml names for players typing on standard input.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import service.TranslationService;

public class Server
{
	// Plug-ins by name and services by class.
	public Map<Object, Object> registered = new HashMap<>();
	public Map<String, Command> commands = new HashMap<>();
	Map<String, Player> players = new LinkedHashMap<>();
	List<Object[]> handlers = new ArrayList<>();
	Map<Runnable, long[]> tasks = new LinkedHashMap<>();
	long tick;
	File folder;

	public Server(File folder)
	{
		this.folder = folder;
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception
	{
		TranslationService.start();
		Server server = new Server(new File("plugins"));
		server.load();
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine())
		{
			server.type(in.nextLine());
		}
		System.exit(0);
	}

	public JavaPlugin load() throws Exception
	{
		Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		((Map<String, Map<String, String>>) yml.get("commands")).forEach((name, command) -> commands.put(name, new Command(command.get("usage"))));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.server = this;
		plugin.dataFolder = new File(folder, (String) yml.get("name"));
		plugin.onEnable();
		return plugin;
	}

	// "NAME: text": player NAME, joining on first use, says text; then 120 ticks run.
	public void type(String line)
	{
		int colon = line.indexOf(": ");
		if (colon > 0)
		{
			players.computeIfAbsent(line.substring(0, colon), name -> new Player(this, name)).chat(line.substring(colon + 2));
		}
		for (int i = 0; i < 120; i++)
		{
			tick++;
			for (Runnable task : new ArrayList<>(tasks.keySet()))
			{
				long[] time = tasks.get(task);
				if (time[0] <= tick)
				{
					task.run();
					time[0] += time[1];
					if (time[1] == 0)
					{
						tasks.remove(task);
					}
				}
			}
		}
	}

	public void chat(Player player, String message)
	{
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
		if (message.startsWith("/"))
		{
			String[] words = message.substring(1).split(" ");
			Command command = commands.get(words[0]);
			// Unknown commands are dropped silently; Bukkit answers them with an unknown-command
			// message.
			if (command != null && !command.executor.onCommand(player, command, words[0], Arrays.copyOfRange(words, 1, words.length)))
			{
				player.sendMessage(command.usage);
			}
			return;
		}
		try
		{
			for (Object[] handler : handlers)
			{
				((Method) handler[1]).invoke(handler[0], event);
			}
		}
		catch (ReflectiveOperationException e)
		{
			throw new RuntimeException(e);
		}
		if (!event.isCancelled())
		{
			// Every player gets the original text as "<name> text"; Bukkit instead uses the
			// event's format, message and recipient set.
			players.values().forEach(p -> p.sendMessage("<" + player.getDisplayName() + "> " + message));
		}
	}

	public Server getPluginManager()
	{
		return this;
	}

	public Server getScheduler()
	{
		return this;
	}

	public Server getServicesManager()
	{
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		// Every @EventHandler method is kept and later called with chat events, whatever event
		// type it declares; Bukkit dispatches by that type.
		for (Method method : listener.getClass().getMethods())
		{
			if (method.isAnnotationPresent(EventHandler.class))
			{
				handlers.add(new Object[] { listener, method });
			}
		}
		handlers.sort(Comparator.comparing(handler -> ((Method) handler[1]).getAnnotation(EventHandler.class).priority()));
	}

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long... delay)
	{
		scheduleSyncRepeatingTask(plugin, task, delay.length > 0 ? delay[0] : 0, 0);
	}

	public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period)
	{
		tasks.put(task, new long[] { tick + Math.max(delay, 1), period });
	}

	/**
	 * Exact name only; Bukkit's getPlayer also matches a name prefix.
	 */
	public Player getPlayer(String name)
	{
		return players.get(name);
	}

	public Object getPlugin(String name)
	{
		return registered.get(name);
	}

	public boolean isPluginEnabled(String name)
	{
		return registered.containsKey(name);
	}

	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> type)
	{
		return registered.containsKey(type) ? new RegisteredServiceProvider<>(type.cast(registered.get(type))) : null;
	}
}
