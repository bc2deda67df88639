// Stand-in for Bukkit's JavaPlugin, with its config.yml.
package org.bukkit.plugin.java;

import java.io.*;
import java.util.LinkedHashMap;

import org.bukkit.Server;
import org.bukkit.command.*;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin{
	private Server server;
	private File dataFolder;
	private FileConfiguration config;
	
	public final void init(Server server, File dataFolder){
		this.server = server;
		this.dataFolder = dataFolder;
		reloadConfig();
	}
	
	public Server getServer(){
		return server;
	}
	
	public File getDataFolder(){
		return dataFolder;
	}
	
	public FileConfiguration getConfig(){
		return config;
	}
	
	public void reloadConfig(){
		config = new FileConfiguration();
		try (Reader reader = new FileReader(new File(dataFolder, "config.yml"))){
			config.putAll(new Yaml().load(reader));
		} catch (FileNotFoundException e){
		} catch (IOException e){
			throw new UncheckedIOException(e);
		}
	}
	
	public void saveConfig(){
		dataFolder.mkdirs();
		try (Writer writer = new FileWriter(new File(dataFolder, "config.yml"))){
			writer.write(new Yaml().dumpAsMap(config));
		} catch (IOException e){
			throw new UncheckedIOException(e);
		}
	}
	
	public abstract void onEnable();
	
	public abstract void onDisable();
	
	public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);
	
	// Bukkit's FileConfiguration: a missing key reads 0 or false.
	public static class FileConfiguration extends LinkedHashMap<String, Object>{
		/**
		 * A dotted path stays one flat key and null is stored as a value, while Bukkit nests
		 * dotted paths into sections and removes a key that is set to null.
		 */
		public void set(String path, Object value){
			put(path, value);
		}
		
		public int getInt(String path){
			return (int) getDouble(path);
		}
		
		public double getDouble(String path){
			return get(path) instanceof Number ? ((Number) get(path)).doubleValue() : 0;
		}
		
		public boolean getBoolean(String path){
			return Boolean.TRUE.equals(get(path));
		}
	}
}
