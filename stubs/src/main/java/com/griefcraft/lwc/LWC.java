// Stand-in for the LWC protection plug-in: which player protected which block.
package com.griefcraft.lwc;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class LWC {
	private static final LWC instance = new LWC();
	private final Map<Block, String> owners = new HashMap<>();

	public static LWC getInstance() {
		return instance;
	}

	// The host's part: what a player's protection does in LWC.
	public void protect(Block block, String owner) {
		owners.put(block, owner);
	}

	// True where the block is unprotected or protected by this player.
	public boolean canAccessProtection(Player player, Block block) {
		String owner = owners.get(block);
		return owner == null || owner.equals(player.getName());
	}
}
