// Stand-in for the server API's World: its blocks, made on first use and kept.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	private final String name;
	private final Map<List<Integer>, Block> blocks = new HashMap<>();

	public World(String name) {
		this.name = name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(List.of(x, y, z), place -> new Block(this, x, y, z));
	}

	@Override
	public String toString() {
		return "CraftWorld{name=" + name + "}";
	}
}
