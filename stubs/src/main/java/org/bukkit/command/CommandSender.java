// Stand-in for the server API's CommandSender: who types a command.
package org.bukkit.command;

public interface CommandSender {
	boolean hasPermission(String permission);

	boolean isOp();

	void sendMessage(String message);
}
