// Part of the server stand-in: the priority of a registered service.
package org.bukkit.plugin;

public enum ServicePriority {
    Normal
}
