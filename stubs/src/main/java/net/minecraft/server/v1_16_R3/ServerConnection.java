// Part of the server stand-in: the server's listener of connections.
package net.minecraft.server.v1_16_R3;

/**
 * Empty, unlike the server's, which holds channels.
 */
public class ServerConnection {
}
