// Stand-in for the Lockette protection plug-in: who owns which block.
package org.yi.acru.bukkit.Lockette;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class Lockette {
	private static final Map<Block, String> owners = new HashMap<>();

	// The host's part: what a player's lock does in Lockette.
	public static void setOwner(Block block, String owner) {
		owners.put(block, owner);
	}

	public static boolean isOwner(Block block, String name) {
		return name.equals(owners.get(block));
	}
}
