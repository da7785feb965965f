// Part of the server stand-in: an event's handler list (the stand-in's plugin manager keeps the
// registrations itself).
package org.bukkit.event;

public class HandlerList {
}
