// Stand-in for a Bukkit server: runs plugin.yml's plug-in for one player, reading commands.
package org.bukkit;

import java.io.*;
import java.util.*;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server{
	private final ServicesManager servicesManager = new ServicesManager();
	
	public ServicesManager getServicesManager(){
		return servicesManager;
	}
	
	// Bukkit's ServicesManager: providers by service class.
	public static class ServicesManager extends HashMap<Class<?>, Object>{
		public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service){
			return containsKey(service) ? new RegisteredServiceProvider<>((T) get(service)) : null;
		}
	}
	
	public static void main(String[] args) throws Exception{
		Player player = new Player(args[0], Integer.parseInt(args[2]));
		Economy economy = new Economy();
		economy.put(args[0], Double.parseDouble(args[1]));
		Permission permission = new Permission();
		for (int i = 3; i < args.length; i++){
			permission.playerAdd(player, args[i]);
		}
		Server server = new Server();
		server.servicesManager.put(Economy.class, economy);
		server.servicesManager.put(Permission.class, permission);
		
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.init(server, new File("plugins", (String) description.get("name")));
		plugin.onEnable();
		
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = input.readLine()) != null;){
			CommandSender sender = line.startsWith("/") ? player : System.out::println;
			String[] words = line.replaceFirst("^/", "").trim().split(" +");
			// Only the exact command name is looked up, and plugin.yml's aliases and permission
			// are ignored, whereas Bukkit matches the label case-insensitively, also by alias, and
			// tests the command's permission before calling onCommand.
			Map<String, String> command = ((Map<String, Map>) description.get("commands")).get(words[0]);
			if (command == null){
				sender.sendMessage("Unknown command.");
			} else if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length))){
				sender.sendMessage(command.get("usage").replace("<command>", words[0]));
			}
			System.out.println(args[0] + ": level " + player.getLevel() + ", balance " + economy.getBalance(args[0]));
		}
		plugin.onDisable();
	}
}
