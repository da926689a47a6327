// Stand-in for the server API's ItemStack: a type and an amount; every type stacks to 64 here.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
	private final Material type;
	private int amount;

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public ItemStack(int typeId, int amount) {
		this(Material.values()[typeId], amount);
	}

	public Material getType() {
		return type;
	}

	public int getTypeId() {
		return type.ordinal();
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getMaxStackSize() {
		return 64;
	}

	@Override
	public String toString() {
		return type + " x " + amount;
	}
}
