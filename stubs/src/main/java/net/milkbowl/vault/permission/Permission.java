// Stand-in for Vault's Permission: players' nodes in memory, as "name node".
package net.milkbowl.vault.permission;

import java.util.HashSet;

import org.bukkit.entity.Player;

public class Permission extends HashSet<String>{
	public boolean has(Player player, String node){
		return contains(player.getName() + " " + node);
	}
	
	public void playerAdd(Player player, String node){
		add(player.getName() + " " + node);
	}
}
