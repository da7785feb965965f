// Part of the server stand-in: the server console.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
