/*
 * Turns a logged packet into one line of text and appends it to packets.log, creating the file on
 * the first write. The line holds the player name, the timestamp and the packet name. The
 * collected fields follow only when the collector returns some.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.protocol.packets.types.LogPacket;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.logging.Level;

/**
 * Writes each logged packet as one line of packets.log in the plug-in's data folder: the player,
 * the time, the packet's name and its fields.
 */
public class SettingsLoader {

    private final LPXMain main;

    public SettingsLoader(LPXMain main) {
        this.main = main;
    }

    public void processLogPacket(Object[] args) {
        LogPacket packet = (LogPacket) args[0];
        long key = (Long) args[1];
        PacketFieldCollector collector = new PacketFieldCollector(main, packet.getPacket());
        PacketData data = collector.getData(new Object[]{key});
        String line = packet.getPlayerName() + " " + packet.getTimestamp() + " " + collector.getPacketName(new Object[0])
                + (data != null ? " " + data : "") + System.lineSeparator();
        File file = new File(main.getPlugin().getDataFolder(), "packets.log");
        try {
            // Each call opens the file, appends the line and closes it again. An I/O failure is
            // logged as a warning and that line is lost, while packet handling goes on.
            Files.writeString(file.toPath(), line, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            main.getLogger().log(Level.WARNING, "Could not write the packet log", e);
        }
    }
}
