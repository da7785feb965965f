/*
 * Helpers shared by the tests. start builds Security.jar from target/classes into a temporary
 * plugins folder, writes an edited config and loads the server. The byte writers lay out a
 * client's serverbound payloads for each version. IDS and the kind constants map a kind index to
 * the packet id of the server's version, so send needs only the kind. core, vl and pipeline read
 * the plug-in's state back for assertions.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.LPX;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.GameMode;
import org.bukkit.configuration.file.YamlConfiguration;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Starts the stand-in server with the plug-in jar built from target/classes, as the start does,
 * and writes the packets a client of each version sends.
 */
final class StandIn {

    /**
     * Serverbound play ids per version: tab, window click, payload, flying, position, look,
     * position-look, creative slot, place.
     */
    static final Map<String, int[]> IDS = Map.of(
            "v1_8_R3", new int[]{20, 14, 23, 3, 4, 5, 6, 16, 8},
            "v1_12_R1", new int[]{1, 7, 9, 12, 13, 15, 14, 27, 31},
            "v1_13_R2", new int[]{5, 8, 10, 15, 16, 18, 17, 36, 41},
            "v1_15_R1", new int[]{6, 9, 11, 20, 17, 19, 18, 38, 44},
            "v1_16_R3", new int[]{6, 9, 11, 21, 18, 20, 19, 40, 46},
            "v1_17_R1", new int[]{-1, 8, 10, 20, 17, 19, 18, 40, 46},
            "v1_18_R2", new int[]{6, 8, 10, 20, 17, 19, 18, 40, 46},
            "v1_19_R1", new int[]{9, 11, 13, 23, 20, 22, 21, 43, 49},
            "v1_19_R2", new int[]{8, 10, 12, 22, 19, 21, 20, 43, 49});
    /**
     * Indexes into each IDS array, in the order given for IDS.
     */
    static final int TAB = 0, WINDOW = 1, PAYLOAD = 2, FLYING = 3, POSITION = 4, LOOK = 5, POSITION_LOOK = 6, CREATIVE = 7, PLACE = 8;

    private StandIn() {
    }

    /**
     * target/classes must be compiled first, because the jar is built from it. A null config skips
     * writing config.yml, and others holds plug-in names added before loading.
     */
    static StandInServer start(String version, Consumer<YamlConfiguration> config, String... others) throws Exception {
        // A new temporary folder per call keeps each server's files, such as config.yml and
        // packets.log, apart.
        File folder = Files.createTempDirectory("standin").toFile();
        File plugins = new File(folder, "plugins");
        new File(plugins, "Security").mkdirs();
        Path classes = Path.of("target", "classes");
        try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(plugins.toPath().resolve("Security.jar")));
             Stream<Path> files = Files.walk(classes)) {
            for (Path file : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Entry names are relative to target/classes and use '/' whatever the platform
                // separator is, as jar entries require.
                jar.putNextEntry(new JarEntry(classes.relativize(file).toString().replace(File.separatorChar, '/')));
                jar.write(Files.readAllBytes(file));
            }
        }
        if (config != null) {
            // Starts from the project's default config.yml in target/classes, so the consumer only
            // sets what a test changes.
            YamlConfiguration yaml = YamlConfiguration.loadConfiguration(classes.resolve("config.yml").toFile());
            config.accept(yaml);
            yaml.save(new File(plugins, "Security/config.yml"));
        }
        StandInServer server = StandInServer.create(version);
        // Console printing is discarded; tests read server.output() instead.
        server.setOut(new PrintStream(OutputStream.nullOutputStream()));
        server.setPluginFolder(plugins);
        for (String other : others) {
            server.addNamedPlugin(other);
        }
        // Plug-ins load only after the folder, config and extra plug-ins are in place, so Security
        // finds its config when it enables.
        server.loadPlugins();
        return server;
    }

    static StandInServer start(String version) throws Exception {
        return start(version, config -> { });
    }

    static LPXMain core(StandInServer server) {
        // Casts the LPX service to LPXMain, so it works only while the registered provider is the
        // core.
        return (LPXMain) server.getServicesManager().load(LPX.class);
    }

    static StandInPlayer join(StandInServer server, String name, boolean op) {
        return server.join(name, op, GameMode.SURVIVAL);
    }

    static List<String> pipeline(StandInPlayer player) {
        return player.channel().pipeline().names();
    }

    /**
     * Searches every check list of the injected player for the first check whose type name
     * matches. It throws if the player is not injected or has no such check.
     */
    static int vl(StandInServer server, StandInPlayer player, String type) {
        return core(server).getInjector().getPlayer(player).orElseThrow().getChecks().values().stream()
                .flatMap(List::stream).filter(check -> check.getType().name().equals(type))
                .findFirst().orElseThrow().getOptions().getVl();
    }

    /**
     * Sends the kind of packet (an index into IDS) from the player's client.
     */
    static void send(StandInServer server, StandInPlayer player, int kind, byte[] payload) {
        // TAB maps to -1 on v1_17_R1, which callers skip.
        server.receive(player, IDS.get(server.version())[kind], payload);
    }

    static boolean legacy(String version) {
        // 1.8 and 1.12 send tab text without a leading VarInt.
        return version.equals("v1_8_R3") || version.equals("v1_12_R1");
    }

    /**
     * Writes a packet's fields: Integer as VarInt, Short, Byte, Long, Double, Float, Boolean,
     * String as VarInt length and UTF-8, byte[] as is.
     */
    static byte[] bytes(Object... fields) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (Object field : fields) {
                if (field instanceof Integer) {
                    int value = (Integer) field;
                    // Writes a VarInt: seven bits per byte, low bits first, with the high bit set
                    // while more bytes follow, so 300 writes 0xAC then 0x02. The unsigned shift
                    // makes negative values end after five bytes.
                    while ((value & ~0x7F) != 0) {
                        out.writeByte((value & 0x7F) | 0x80);
                        value >>>= 7;
                    }
                    out.writeByte(value);
                } else if (field instanceof Short) {
                    out.writeShort((Short) field);
                } else if (field instanceof Byte) {
                    out.writeByte((Byte) field);
                } else if (field instanceof Long) {
                    out.writeLong((Long) field);
                } else if (field instanceof Double) {
                    out.writeDouble((Double) field);
                } else if (field instanceof Float) {
                    out.writeFloat((Float) field);
                } else if (field instanceof Boolean) {
                    out.writeBoolean((Boolean) field);
                } else if (field instanceof String) {
                    byte[] text = ((String) field).getBytes(StandardCharsets.UTF_8);
                    // The length goes straight to the byte array while out writes the text.
                    // DataOutputStream keeps no buffer of its own, so the order holds.
                    bytes.write(bytes(text.length));
                    out.write(text);
                } else {
                    // Any other field must be a byte[], otherwise the cast fails.
                    out.write((byte[]) field);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * An item: its id, amount and data value, then an NBT compound of the given string tags (none
     * when no tags are given).
     */
    static byte[] item(int id, int amount, int data, String... tags) {
        // A negative id writes only the id, as an empty slot.
        if (id < 0) {
            return bytes((short) id);
        }
        if (tags.length == 0) {
            // With no tags, a trailing zero byte stands for the absent NBT.
            return bytes((short) id, (byte) amount, (short) data, (byte) 0);
        }
        ByteArrayOutputStream nbt = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(nbt);
        try {
            // Writes an unnamed compound, then one string entry per name and value pair, then the
            // end byte. Tags must come in pairs, or the loop reads past the array; writeUTF puts a
            // two-byte length before each string.
            out.writeByte(10);
            out.writeUTF("");
            for (int i = 0; i < tags.length; i += 2) {
                out.writeByte(8);
                out.writeUTF(tags[i]);
                out.writeUTF(tags[i + 1]);
            }
            out.writeByte(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes((short) id, (byte) amount, (short) data, nbt.toByteArray());
    }

    static byte[] position(double x, double y, double z) {
        return bytes(x, y, z, true);
    }

    static byte[] look(float yaw, float pitch) {
        return bytes(yaw, pitch, true);
    }

    static byte[] tab(String version, String text) {
        // Later versions write a VarInt 1 before the text.
        return legacy(version) ? bytes(text) : bytes(1, text);
    }

    static byte[] window(String version, int slot, int mode, byte[] item) {
        // Writes a byte 0, the slot as a short, a byte 0 and a short 1, then the mode, as a byte
        // on 1.8 and as a VarInt later, then the item.
        return bytes((byte) 0, (short) slot, (byte) 0, (short) 1, version.equals("v1_8_R3") ? (Object) (byte) mode : (Object) mode, item);
    }

    static byte[] payload(String channel, byte[] data) {
        return bytes(channel, data);
    }

    static byte[] creative(int slot, byte[] item) {
        return bytes((short) slot, item);
    }

    static byte[] place(String version, int x, int y, int z) {
        // Packs x and z into 26 bits each, at bits 38 and 12, and y into the low 12 bits; place(0,
        // 64, 0) gives 64 and place(0, 1000, 0) gives 1000.
        long position = ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF);
        switch (version) {
            case "v1_8_R3":
                // 1.8 writes the position, a byte 1, an empty item and three zero bytes.
                return bytes(position, (byte) 1, item(-1, 0, 0), new byte[3]);
            case "v1_12_R1":
            case "v1_13_R2":
                // 1.12 and 1.13 write the position, the VarInts 1 and 0, then three floats of 0.5.
                return bytes(position, 1, 0, 0.5f, 0.5f, 0.5f);
            default:
                // Later layouts add a leading VarInt 0 and a trailing false around the same
                // fields.
                return bytes(0, position, 1, 0.5f, 0.5f, 0.5f, false);
        }
    }
}
