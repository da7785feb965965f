// Part of the server stand-in: the server's listener of connections.
package net.minecraft.server.v1_15_R1;

/**
 * Empty, unlike the server's, which holds channels.
 */
public class ServerConnection {
}
