// Part of the server stand-in: the server's listener of connections.
package net.minecraft.server.network;

/**
 * Holds no channels or connections, unlike the server's, which keeps its listening channels and
 * network managers.
 */
public class ServerConnection {
}
