// Stand-in for Bukkit's Player: its messages go to standard output.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender{
	private final String name;
	private int level;
	
	public Player(String name, int level){
		this.name = name;
		this.level = level;
	}
	
	public String getName(){
		return name;
	}
	
	public int getLevel(){
		return level;
	}
	
	public void setLevel(int level){
		this.level = level;
	}
	
	/**
	 * Prints to standard output, where Bukkit sends the message to the player's client.
	 */
	public void sendMessage(String message){
		System.out.println("[" + name + "] " + message);
	}
}
