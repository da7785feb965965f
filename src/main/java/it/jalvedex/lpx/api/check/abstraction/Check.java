/*
 * Contract for one player's check: it reports its type, handles each wrapped packet, and holds
 * personal options that loadOptions fills.
 */
package it.jalvedex.lpx.api.check.abstraction;

import it.jalvedex.lpx.api.check.enums.CheckType;
import it.jalvedex.lpx.api.check.options.PersonalCheckOptions;
import it.jalvedex.lpx.api.player.ProtocolPlayer;
import it.jalvedex.lpx.api.protocol.packets.WrappedPacket;

public interface Check {
    CheckType getType();

    void handle(ProtocolPlayer player, WrappedPacket packet);

    PersonalCheckOptions getOptions();

    /**
     * Clears the violation level and buffer before reloading options, so neither survives a
     * reload.
     */
    default void reload(){
        this.getOptions().setVl(0);
        this.getOptions().setBuffer(0.0);
        this.loadOptions();
    }

    void loadOptions();
}
