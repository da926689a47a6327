// Stand-in for the server API's Material: the blocks and items the plug-ins and their host use.
// A type's id is its place in this list, so AIR is 0.
package org.bukkit;

public enum Material {
	AIR, FURNACE, BURNING_FURNACE, CHEST, TRAPPED_CHEST,
	LOG, WOOD, STICK, LAVA_BUCKET, COAL,
	PORK, IRON_ORE, DIAMOND_ORE, COAL_ORE, GOLD_ORE, RAW_BEEF, RAW_CHICKEN, RAW_FISH, POTATO, CLAY_BALL, QUARTZ_ORE, SAND, CACTUS,
	IRON_INGOT, GOLD_INGOT
}
