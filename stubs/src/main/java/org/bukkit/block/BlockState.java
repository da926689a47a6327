// Stand-in for the server API's BlockState: the state of a block that holds nothing.
package org.bukkit.block;

public class BlockState {
}
