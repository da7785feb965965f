// Part of the server stand-in: the server internals.
package net.minecraft.server.v1_13_R2;

public class MinecraftServer {
    private static final MinecraftServer SERVER = new MinecraftServer();
    private final ServerConnection connection = new ServerConnection();

    public static MinecraftServer getServer() {
        return SERVER;
    }

    public ServerConnection getServerConnection() {
        return connection;
    }
}
