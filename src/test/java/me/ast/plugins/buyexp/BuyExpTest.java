/*
 * Runs the plug-in through the stub server, typing commands on standard input and matching the
 * printed output. Each run builds a new player from name, balance, level and permission nodes, so
 * only plugins/BuyExp/config.yml carries over between runs, and it is deleted before every test.
 */
package me.ast.plugins.buyexp;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

public class BuyExpTest{
	private final File config = new File("plugins/BuyExp/config.yml");
	
	@Before
	public void removeConfig(){
		config.delete();
	}
	
	private String run(String input, String player) throws Exception{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(input.getBytes()));
		System.setOut(new PrintStream(out));
		Server.main(player.split(" "));
		return out.toString();
	}
	
	@Test
	public void buysLevels() throws Exception{
		assertTrue(run("/buyexp 10", "Steve 60000 0 buyexp.buy").matches("(?s).*Taking 10000.0 .*now level 10\n.*level 10, balance 50000.0\n"));
		assertTrue(run("/buyexp 10", "Steve 0 0 buyexp.buy buyexp.free").matches("(?s).*Taking 0.0 .*level 10, balance 0.0\n"));
	}
	
	@Test
	public void enablingWritesDefaultsOnlyWhenAbsent() throws Exception{
		run("", "Steve 0 0");
		assertEquals("PricePerLevel: 1000\nNotifyConsole: true\nNotifyPlayer: true\nMaxLevelPerTransaction: 100\nMaxLevelInTotal: 250\n", new String(Files.readAllBytes(config.toPath())));
		// Negative limits are off; a missing NotifyPlayer is false.
		Files.write(config.toPath(), "PricePerLevel: 7\nMaxLevelPerTransaction: -1\nMaxLevelInTotal: -1".getBytes());
		// 300 levels at 7 each cost 2100, leaving 2900.0. The default limit of 250 in total would
		// have refused them, so this shows the edited file was kept, and no notice lines print.
		assertEquals("Steve: level 300, balance 2900.0\n", run("/buyexp 300", "Steve 5000 0 buyexp.buy"));
	}
	
	@Test
	public void refusalsLeaveLevelAndBalance() throws Exception{
		String out = run("buyexp 5\n/buyexp\n/buyexp ten\n/buyexp -5\n/buyexp 101\n/buyexp 6\n/buyexp 5", "Steve 4000 245 buyexp.buy");
		// Seven commands print seven status lines, so the split gives eight pieces. 6 more levels
		// would pass the 250 total, and 5 levels at 1000 exceed the 4000 balance.
		assertEquals(8, out.split("level 245, balance 4000.0").length);
		assertEquals(4, out.split("/buyexp <levels>").length);
		assertTrue(out.matches("(?s).*a player.*bad arg.*below 0.*above the maximum.*cannot give.*required funds.*"));
		assertTrue(run("/buyexp 1", "Steve 4000 245").contains("required permissions"));
	}
}
