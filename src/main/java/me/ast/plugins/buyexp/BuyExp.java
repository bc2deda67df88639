/*
 * Lets a player buy experience levels with /buyexp <levels>, charging through the Vault economy.
 * onEnable stores Vault's economy and permission providers in static fields and writes a default
 * config if none exists. onCommand reads price and limits from that config, checks input,
 * permission, limits and funds in that order, raises the player's level, withdraws the price, then
 * optionally notifies the player and the console.
 */
package me.ast.plugins.buyexp;

import java.io.File;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class BuyExp extends JavaPlugin{
	/**
	 * Stays null when Vault has no registered provider, so command checks must allow for null.
	 */
	public static Economy economy = null; // Provides access to Vault economy system
	public static Permission permission = null; // Provides access to Vault permission system
	
	public void onEnable(){
		setupEconomy(); // Find AT LEAST one economy system, and store handle
		setupPermissions(); // Find AT LEAST one permission system and store handle
		setupConfig(); // Create configuration if needed
	}
	
	public void onDisable(){	
	}
	
	/**
	 * Returning false makes Bukkit show the command's usage text; returning true means the command
	 * was handled.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String Label, String[] args){
		if (cmd.getName().equalsIgnoreCase("buyexp")){
			if (!(sender instanceof Player)){
				sender.sendMessage(ChatColor.GRAY + "You have to be a player to use this command");
				return true;
			}
			
			if (args.length == 0){
				return false;
			}
			
			
			try{
				// The parse here only validates the argument; a non-numeric value sends an error
				// and returns false.
				Integer.parseInt(args[0]);
			} catch (Throwable t){
				sender.sendMessage(ChatColor.GRAY + "You have entered bad arguements, check your syntax");
				return false;
			}
			
			int levels = Integer.parseInt(args[0]);
			Player player = (Player) sender;
			// The target level is computed before the checks, e.g. level 30 buying 10 gives 40,
			// which is compared to MaxLevelInTotal.
			int finalLevel = levels + player.getLevel();
			
			if (levels < 0){
				sender.sendMessage("You entered a level below 0.");
				return false;
			}
			
			// Check permissions
			if(permission == null || !permission.has(player, "buyexp.buy")){ 
				sender.sendMessage(ChatColor.GRAY + "You don't have the required permissions");
				return true;
			}
			
			// A negative limit in the config turns this cap off; with the default 100, asking for
			// 101 levels is refused.
			if (levels > getConfig().getInt("MaxLevelPerTransaction") && getConfig().getInt("MaxLevelPerTransaction") >= 0){
				sender.sendMessage(ChatColor.GRAY + "You entered a level above the maximum value of " + getConfig().getDouble("MaxLevelPerTransaction"));
				return true;
			}
			
			if (finalLevel > getConfig().getInt("MaxLevelInTotal") && getConfig().getInt("MaxLevelInTotal") >= 0){
				sender.sendMessage(ChatColor.GRAY + "Bukkit cannot give you that much experience...");
				return true;
			}
			
			
			// With the default PricePerLevel of 1000, buying 5 levels costs 5000.
			double finalPrice = levels * getConfig().getDouble("PricePerLevel");
			// Players holding buyexp.free skip the funds check, so they can buy even when no
			// economy provider was found.
			if (!permission.has(player, "buyexp.free") && (economy == null || finalPrice > economy.getBalance(player.getName()))){
				sender.sendMessage(ChatColor.GRAY + "You don't have the required funds.");
				return true;
			}
			
			// Levels are granted before payment; free players are never charged, so displayPrice
			// stays 0 for them.
			player.setLevel(finalLevel);
			
			double displayPrice = 0;
			if (!permission.has(player, "buyexp.free")) { // Player doesnt have free level permission
				economy.withdrawPlayer(player.getName(), finalPrice);
				displayPrice = finalPrice;
			}
			if (getConfig().getBoolean("NotifyPlayer")) {
				sender.sendMessage(ChatColor.BLUE + "Taking "+ displayPrice + " as payment for " + levels + " levels");
				sender.sendMessage(ChatColor.BLUE + "You are now level " + player.getLevel());
			}
			if (getConfig().getBoolean("NotifyConsole")){
				infoLog(player.getName() + " just purchased " + levels + " levels for " + displayPrice);
			}
			return true;			
		}
		
		return false;
	}
	
	/**
	 * Defaults are written only when config.yml is missing; the reload then takes all values from
	 * the file on disk.
	 */
	private void setupConfig(){
		getConfig();
		File configFile = new File(this.getDataFolder(), "config.yml");
		if(!configFile.exists()) {
			this.getConfig().set("PricePerLevel", 1000);
			this.getConfig().set("NotifyConsole", true);
			this.getConfig().set("NotifyPlayer", true);
			this.getConfig().set("MaxLevelPerTransaction", 100);
			this.getConfig().set("MaxLevelInTotal", 250);
			this.saveConfig();
		}
		reloadConfig();
	}
	
	private void infoLog(String message){
        Logger.getLogger("Minecraft").info("[BuyExp] " + message);
    }
    
        /**
         * The result reports whether a provider was found, but onEnable ignores it and relies on
         * the null field instead.
         */
        private Boolean setupEconomy(){
            RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
            if (economyProvider != null) {
                economy = economyProvider.getProvider();
            }
            return (economy != null);
        }
        
        private Boolean setupPermissions(){
            RegisteredServiceProvider<Permission> permissionProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.permission.Permission.class);
            if (permissionProvider != null) {
                permission = permissionProvider.getProvider();
            }
            return (permission != null);
        }
}
