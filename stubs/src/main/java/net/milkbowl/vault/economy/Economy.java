// Stand-in for Vault's Economy: players' balances in memory.
package net.milkbowl.vault.economy;

import java.util.HashMap;

public class Economy extends HashMap<String, Double>{
	public double getBalance(String player){
		return getOrDefault(player, 0.0);
	}
	
	public void withdrawPlayer(String player, double amount){
		put(player, getBalance(player) - amount);
	}
}
