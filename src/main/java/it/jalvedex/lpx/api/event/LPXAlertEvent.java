/*
 * A Bukkit event carrying one flag raised against a player: the player, the check that raised it
 * and the flag details. Listeners register on one static handler list, which Bukkit finds through
 * getHandlerList, while getHandlers returns that same list for each event object.
 */
package it.jalvedex.lpx.api.event;

import it.jalvedex.lpx.api.check.FlagInfo;
import it.jalvedex.lpx.api.check.abstraction.Check;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.NotNull;

public class LPXAlertEvent extends Event {

    /**
     * One list shared by all instances; Bukkit needs the static getHandlerList and the instance
     * getHandlers to return it.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final ProtocolPlayer protocolPlayer;
    private final Check check;
    private final FlagInfo[] infos;
    public static boolean alertEnabled;

    public LPXAlertEvent(ProtocolPlayer protocolPlayer, Check check, FlagInfo[] infos) {
        this.protocolPlayer = protocolPlayer;
        this.check = check;
        this.infos = infos;
        if (alertEnabled) WrappedPacket.counter++;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    @NotNull
    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    public ProtocolPlayer getProtocolPlayer() {
        return protocolPlayer;
    }

    public Check getCheck() {
        return check;
    }

    /**
     * Returns the stored array itself, so a listener that changes an element changes it for every
     * other holder.
     */
    public FlagInfo[] getInfos() {
        return infos;
    }
}
