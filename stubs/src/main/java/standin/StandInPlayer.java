// Part of the server stand-in: an online player. What it receives is printed.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.netty.channel.Channel;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public abstract class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final UUID uuid;
    private final Channel channel;
    private final List<Object> handled = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();
    private boolean op;
    private boolean online = true;
    private GameMode gameMode = GameMode.SURVIVAL;
    private InventoryView openView;

    protected StandInPlayer(StandInServer server, String name, UUID uuid, Channel channel) {
        this.server = server;
        this.name = name;
        this.uuid = uuid;
        this.channel = channel;
    }

    public Channel channel() {
        return channel;
    }

    /**
     * Packets of this player that reached the server's packet handler.
     */
    public List<Object> handled() {
        return handled;
    }

    /**
     * Chat messages this player received.
     */
    public List<String> messages() {
        return messages;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * Sends a packet to the client through the player's pipeline; a kick disconnects the player.
     */
    public void receivePacket(Object packet) {
        channel.writeAndFlush(packet);
        String packetName = packet.getClass().getSimpleName();
        server.print("[" + name + "] <- " + packetName);
        if (packetName.contains("KickDisconnect")) {
            server.print("[server] " + name + " was kicked");
            server.quit(this);
        }
    }

    /**
     * A click on a raw slot of the open inventory view.
     */
    public InventoryClickEvent click(int slot) {
        InventoryClickEvent event = new InventoryClickEvent(getOpenInventory(), slot);
        server.getPluginManager().callEvent(event);
        return event;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public Player getPlayer() {
        return this;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        server.print("[" + name + "] " + message);
    }

    /**
     * As its declared default in a plug-in's plugin.yml gives; an undeclared node is held by ops.
     */
    @Override
    public boolean hasPermission(String permission) {
        switch (server.getPluginManager().permissionDefault(permission)) {
            case "true":
                return true;
            case "false":
                return false;
            case "not op":
                return !op;
            default:
                return op;
        }
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public void setGameMode(GameMode mode) {
        this.gameMode = mode;
    }

    @Override
    public InventoryView getOpenInventory() {
        // With nothing open, this stub gives a new empty 0-slot view on every call. In Bukkit, a
        // player with nothing else open still has a view of their own inventory.
        if (openView == null) {
            return new InventoryView(this, new Inventory(0, "Inventory"));
        }
        return openView;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        // Unlike Bukkit, no InventoryOpenEvent is fired here. A view that is already open is
        // replaced without an InventoryCloseEvent for it.
        openView = new InventoryView(this, inventory);
        server.print("[" + name + "] opens '" + inventory.getTitle() + "' (" + inventory.getSize() + " slots)");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                server.print("[" + name + "]   slot " + slot + ": " + inventory.getItem(slot));
            }
        }
        return openView;
    }

    @Override
    public void closeInventory() {
        if (openView == null) {
            return;
        }
        InventoryView view = openView;
        openView = null;
        server.print("[" + name + "] closes '" + view.getTopInventory().getTitle() + "'");
        server.getPluginManager().callEvent(new InventoryCloseEvent(view));
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent component) {
                HoverEvent hover = component.getHoverEvent();
                StringBuilder text = new StringBuilder(component.toPlainText());
                if (hover != null) {
                    text.append(" [hover: ");
                    for (Content content : hover.getContents()) {
                        Object value = content instanceof Text ? ((Text) content).getValue() : content;
                        text.append(value instanceof BaseComponent[] ? BaseComponent.toPlainText((BaseComponent[]) value) : value);
                    }
                    text.append(']');
                }
                StandInPlayer.this.sendMessage(text.toString());
            }
        };
    }
}
