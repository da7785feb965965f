// Part of the server stand-in: the server itself. Players connect through an EmbeddedChannel whose
// pipeline holds the handlers a real server has, under their usual names; everything a player or
// the console receives, and every packet that reaches the server's packet handler, is printed and
// kept for tests.
package standin;

import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.zip.ZipFile;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.MessageToByteEncoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class StandInServer implements Server {
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final StandInPluginManager pluginManager = new StandInPluginManager();
    private final StandInServices services = new StandInServices();
    private final StandInScheduler scheduler = new StandInScheduler();
    private final List<String> output = Collections.synchronizedList(new ArrayList<>());
    private final Logger logger = Logger.getLogger("Server");
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String message) {
            print("[console] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            // This stub's console holds every node. Bukkit's console is an op whose checks still
            // follow each permission's default, so a node whose default is false is not held.
            return true;
        }
    };
    private PrintStream out = System.out;
    private File pluginFolder = new File("plugins");

    protected StandInServer() {
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) {
            root.removeHandler(handler);
        }
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String message = record.getMessage();
                if (record.getParameters() != null && message != null) {
                    message = java.text.MessageFormat.format(message, record.getParameters());
                }
                print("[" + record.getLevel() + "] [" + record.getLoggerName() + "] " + message
                        + (record.getThrown() != null ? " " + record.getThrown() : ""));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.setServer(this);
    }

    /**
     * Builds the stand-in server of a version (its CraftBukkit package name, such as v1_12_R1).
     */
    public static StandInServer create(String version) throws ReflectiveOperationException {
        return (StandInServer) Class.forName("org.bukkit.craftbukkit." + version + ".CraftServer")
                .getDeclaredConstructor().newInstance();
    }

    protected abstract StandInPlayer newPlayer(String name, UUID uuid, Channel channel);

    /**
     * What the server's own packet decoder makes of one frame: the packet, or null for an unknown id.
     */
    protected abstract Object decode(ByteBuf frame) throws Exception;

    /**
     * An outbound packet of this version: position (the default), teleport or respawn.
     */
    public abstract Object outboundPacket(String kind);

    public String version() {
        String name = getClass().getPackage().getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public void setOut(PrintStream out) {
        this.out = out;
    }

    public void setPluginFolder(File folder) {
        this.pluginFolder = folder;
    }

    public File getPluginFolder() {
        return pluginFolder;
    }

    public void print(String line) {
        output.add(line);
        out.println(line);
    }

    public List<String> output() {
        return output;
    }

    /**
     * Loads every plug-in jar of the plug-ins folder, each after the plug-ins it depends on and
     * seeing their classes, then enables them in that order.
     */
    public void loadPlugins() throws Exception {
        File[] jars = pluginFolder.listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars == null) {
            return;
        }
        Map<File, PluginDescriptionFile> pending = new LinkedHashMap<>();
        for (File jar : jars) {
            try (ZipFile zip = new ZipFile(jar)) {
                pending.put(jar, new PluginDescriptionFile(new InputStreamReader(
                        zip.getInputStream(zip.getEntry("plugin.yml")), StandardCharsets.UTF_8)));
            }
        }
        boolean loaded = true;
        while (loaded) {
            loaded = false;
            for (Map.Entry<File, PluginDescriptionFile> entry : new ArrayList<>(pending.entrySet())) {
                // Only depend orders the loading here. Bukkit also follows softdepend and
                // loadbefore, which this loop never reads.
                if (entry.getValue().getDepend().stream().allMatch(name -> pluginManager.getPlugin(name) != null)) {
                    load(entry.getKey(), entry.getValue());
                    pending.remove(entry.getKey());
                    loaded = true;
                }
            }
        }
        pending.values().forEach(description -> print("[server] Could not load " + description.getName()
                + ": it depends on " + description.getDepend()));
        pluginManager.plugins().forEach(plugin -> {
            if (plugin instanceof JavaPlugin) {
                ((JavaPlugin) plugin).setEnabled(true);
            }
        });
    }

    private void load(File jar, PluginDescriptionFile description) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, getClass().getClassLoader()) {
            @Override
            protected Class<?> findClass(String name) throws ClassNotFoundException {
                try {
                    return super.findClass(name);
                } catch (ClassNotFoundException e) {
                    for (String dependency : description.getDepend()) {
                        try {
                            return pluginManager.getPlugin(dependency).getClass().getClassLoader().loadClass(name);
                        } catch (ClassNotFoundException notThere) {
                            // the next dependency may hold it
                        }
                    }
                    throw e;
                }
            }
        };
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginFolder, description.getName()));
        pluginManager.add(plugin);
    }

    /**
     * Adds a plug-in that is only its name (another plug-in the loaded ones may look for).
     */
    public void addNamedPlugin(String name) {
        pluginManager.add(new NamedPlugin(this, name));
    }

    public void stop() {
        new ArrayList<>(players.values()).forEach(this::quit);
        // Plug-ins are disabled in the order they were loaded and enabled. Bukkit disables them in
        // the reverse order, so dependents go before the plug-ins they depend on.
        pluginManager.plugins().forEach(plugin -> {
            if (plugin instanceof JavaPlugin) {
                ((JavaPlugin) plugin).setEnabled(false);
            }
        });
        scheduler.shutdown();
    }

    public StandInPlayer join(String name, boolean op, GameMode gameMode) {
        return join(name, op, gameMode, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * A player joins with the given id (a Bedrock player's, through a proxy, has 0 as its high half).
     */
    public StandInPlayer join(String name, boolean op, GameMode gameMode, UUID uuid) {
        EmbeddedChannel channel = new EmbeddedChannel();
        channel.pipeline()
                .addLast("splitter", new ProtobufVarint32FrameDecoder())
                .addLast("decoder", new VanillaDecoder())
                .addLast("prepender", new ProtobufVarint32LengthFieldPrepender())
                .addLast("encoder", new PacketEncoder())
                .addLast("packet_handler", new PacketHandler());
        StandInPlayer player = newPlayer(name, uuid, channel);
        player.setOp(op);
        player.setGameMode(gameMode);
        players.put(name, player);
        print("[server] " + name + " joined");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(StandInPlayer player) {
        if (players.remove(player.getName()) == null) {
            return;
        }
        player.setOnline(false);
        print("[server] " + player.getName() + " left");
        pluginManager.callEvent(new PlayerQuitEvent(player));
        player.channel().close();
    }

    /**
     * Sends a play packet from the player's client: its id and payload, framed as a client frames it.
     */
    public void receive(StandInPlayer player, int id, byte[] payload) {
        ByteBuf frame = Unpooled.buffer();
        writeVarInt(frame, id);
        frame.writeBytes(payload);
        ByteBuf framed = Unpooled.buffer();
        writeVarInt(framed, frame.readableBytes());
        framed.writeBytes(frame);
        frame.release();
        ((EmbeddedChannel) player.channel()).writeInbound(framed);
        ((EmbeddedChannel) player.channel()).runPendingTasks();
    }

    private static void writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    public StandInPlayer player(String name) {
        return players.get(name);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    @Override
    public String getName() {
        return "Stand-in server " + version();
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // Each call gives a fresh, modifiable snapshot. Bukkit gives an unmodifiable live view of
        // the online players.
        return new ArrayList<>(players.values());
    }

    @Override
    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public StandInServices getServicesManager() {
        return services;
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        String[] args = new String[words.length - 1];
        System.arraycopy(words, 1, args, 0, args.length);
        // The first enabled plug-in whose getCommand knows the first word handles it, and
        // execute's result is returned as is. Bukkit dispatches through its command map and
        // returns true whenever a command is found, whatever execute gives.
        for (var plugin : pluginManager.plugins()) {
            if (plugin instanceof JavaPlugin && plugin.isEnabled()) {
                PluginCommand command = ((JavaPlugin) plugin).getCommand(words[0]);
                if (command != null) {
                    return command.execute(sender, words[0], args);
                }
            }
        }
        // An unknown command is only printed to the server output here. Bukkit also sends an
        // unknown-command message to the sender.
        print("[server] Unknown command: " + words[0]);
        return false;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
        // Only the type's default size reaches the inventory. The owner and the type are not
        // passed on, unlike Bukkit, whose inventory keeps its holder and type.
        return new Inventory(type.getDefaultSize(), title);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Any size is accepted and the owner is dropped. Bukkit rejects a custom size that is not
        // a multiple of 9 from 9 to 54.
        return new Inventory(size, title);
    }

    /**
     * The server's own packet decoder: one frame in, one packet out; an unknown id is an error.
     */
    private final class VanillaDecoder extends ByteToMessageDecoder {
        @Override
        protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
            Object packet = StandInServer.this.decode(in);
            if (packet == null) {
                throw new IllegalStateException("Bad packet id");
            }
            if (in.isReadable()) {
                throw new IllegalStateException("Packet " + packet.getClass().getSimpleName() + " was larger than expected");
            }
            out.add(packet);
        }
    }

    /**
     * The server's packet encoder: the stand-in writes each packet's name.
     */
    private static final class PacketEncoder extends MessageToByteEncoder<Object> {
        @Override
        protected void encode(ChannelHandlerContext ctx, Object msg, ByteBuf out) {
            out.writeCharSequence(msg.getClass().getSimpleName(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The server's packet handler: records each packet that reaches it.
     */
    private final class PacketHandler extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            StandInPlayer player = players.values().stream().filter(p -> p.channel() == ctx.channel()).findFirst().orElse(null);
            if (player != null) {
                player.handled().add(msg);
                print("[server] " + player.getName() + " -> " + describe(msg));
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            print("[server] connection error: " + cause);
            ctx.close();
        }
    }

    private static String describe(Object packet) {
        String name = packet.getClass().getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
