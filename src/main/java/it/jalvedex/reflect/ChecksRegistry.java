/*
 * Registers the packet checks for the plugin: each call pairs a packet wrapper class with a
 * factory lambda that builds a check from a player and its options, tagged with a CheckType. A few
 * registrations depend on server version tests. After the fixed list, a version-specific registrar
 * may add more checks. Then a listener is attached and the checks are sorted by priority, which
 * must come last so every registration is included.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.check.abstraction.CheckManager;
import it.jalvedex.lpx.api.check.enums.CheckType;
import it.jalvedex.lpx.api.protocol.packets.types.CommonPacket;
import it.jalvedex.lpx.api.protocol.packets.types.GenericPacket;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedBlockPlace;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedByteBuf;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedLegacyNBT;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedPayload;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedPosition;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedSetSlot;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedTabComplete;
import it.jalvedex.lpx.api.protocol.packets.types.WrappedWindowClick;

public class ChecksRegistry extends CheckManager {

    /**
     * The main object supplies the plugin handed to the superclass, and the seed is the base for
     * every key passed to the version, registrar and listener calls below.
     */
    public ChecksRegistry(LPXMain main, long seed) {
        super(main.getPlugin());

        // Each server version call takes a key derived from the seed as its first argument
        this.register(WrappedByteBuf.class, (lpxPlayer, checkOptions) -> new NettyByteBufCheck(lpxPlayer, checkOptions), CheckType.NETTY_A);

        // WINDOW_B is registered only when both the at-least V1_12 and at-most V1_18_2 tests pass.
        // The lower-bound test uses the same key as the one guarding PLACE_A.
        if (LPXMain.serverVersion.isAtLeast(new Object[]{seed ^ 0x17DF0D37951DL, ServerVersion.V1_12})
                && LPXMain.serverVersion.isAtMost(new Object[]{seed ^ 0x55A7270B64B6L, ServerVersion.V1_18_2})) {
            this.register(WrappedWindowClick.class, (lpxPlayer, checkOptions) -> new WindowClickCheckB(lpxPlayer, checkOptions), CheckType.WINDOW_B);
        }

        // Several checks may share one packet class. WINDOW_C and WINDOW_D attach to
        // WrappedWindowClick on every version, unlike WINDOW_B above.
        this.register(WrappedWindowClick.class, (lpxPlayer, checkOptions) -> new WindowClickCheckC(lpxPlayer, checkOptions), CheckType.WINDOW_C);
        this.register(WrappedWindowClick.class, (lpxPlayer, checkOptions) -> new WindowClickCheckD(lpxPlayer, checkOptions), CheckType.WINDOW_D);

        // Six creative checks attach to WrappedSetSlot: A, B, C, D, F and G. No CREATIVE_E is
        // registered here.
        this.register(WrappedSetSlot.class, (lpxPlayer, checkOptions) -> new CreativeSlotCheckA(lpxPlayer, checkOptions), CheckType.CREATIVE_A);
        this.register(WrappedSetSlot.class, (lpxPlayer, checkOptions) -> new CreativeSlotCheckB(lpxPlayer, checkOptions), CheckType.CREATIVE_B);
        this.register(WrappedSetSlot.class, (lpxPlayer, checkOptions) -> new CreativeSlotCheckC(lpxPlayer, checkOptions), CheckType.CREATIVE_C);
        this.register(WrappedSetSlot.class, (lpxPlayer, checkOptions) -> new CreativeSlotCheckD(lpxPlayer, checkOptions), CheckType.CREATIVE_D);
        this.register(WrappedSetSlot.class, (lpxPlayer, checkOptions) -> new CreativeSlotCheckF(lpxPlayer, checkOptions), CheckType.CREATIVE_F);
        this.register(WrappedSetSlot.class, (lpxPlayer, checkOptions) -> new CreativeSlotCheckG(lpxPlayer, checkOptions), CheckType.CREATIVE_G);

        // PLACE_A has only a lower bound, so it stays registered on every version from V1_12
        // upward.
        if (LPXMain.serverVersion.isAtLeast(new Object[]{seed ^ 0x17DF0D37951DL, ServerVersion.V1_12})) {
            this.register(WrappedBlockPlace.class, (lpxPlayer, checkOptions) -> new BlockPlaceCheckA(lpxPlayer, checkOptions), CheckType.PLACE_A);
        }

        // PLACE_B is registered on GenericPacket rather than WrappedBlockPlace, so no version test
        // guards it.
        this.register(GenericPacket.class, (lpxPlayer, checkOptions) -> new GenericPlaceCheckB(lpxPlayer, checkOptions), CheckType.PLACE_B);
        // FLOOD_A and FLOOD_B share CommonPacket, while FLOOD_C uses WrappedLegacyNBT and FLOOD_F
        // uses GenericPacket.
        this.register(CommonPacket.class, (lpxPlayer, checkOptions) -> new FloodCheckA(lpxPlayer, checkOptions), CheckType.FLOOD_A);
        this.register(CommonPacket.class, (lpxPlayer, checkOptions) -> new FloodCheckB(lpxPlayer, checkOptions), CheckType.FLOOD_B);
        this.register(WrappedLegacyNBT.class, (lpxPlayer, checkOptions) -> new LegacyNbtFloodCheckC(lpxPlayer, checkOptions), CheckType.FLOOD_C);
        this.register(GenericPacket.class, (lpxPlayer, checkOptions) -> new FloodCheckF(lpxPlayer, checkOptions), CheckType.FLOOD_F);
        this.register(WrappedPosition.class, (lpxPlayer, checkOptions) -> new PrinterMovementCheck(lpxPlayer, checkOptions), CheckType.POSITION_A);
        this.register(WrappedPosition.class, (lpxPlayer, checkOptions) -> new PositionCheckB(lpxPlayer, checkOptions), CheckType.POSITION_B);
        this.register(WrappedPosition.class, (lpxPlayer, checkOptions) -> new YLimitCheck(lpxPlayer, checkOptions), CheckType.POSITION_C);
        this.register(WrappedPosition.class, (lpxPlayer, checkOptions) -> new PositionCheckD(lpxPlayer, checkOptions), CheckType.POSITION_D);
        this.register(WrappedPayload.class, (lpxPlayer, checkOptions) -> new EmptyChannelPayloadCheck(lpxPlayer, checkOptions), CheckType.PAYLOAD_A);
        this.register(WrappedPayload.class, (lpxPlayer, checkOptions) -> new PayloadCheckB(lpxPlayer, checkOptions), CheckType.PAYLOAD_B);
        this.register(WrappedPayload.class, (lpxPlayer, checkOptions) -> new PayloadCheckC(lpxPlayer, checkOptions), CheckType.PAYLOAD_C);
        this.register(WrappedPayload.class, (lpxPlayer, checkOptions) -> new PayloadChecker(lpxPlayer, checkOptions), CheckType.PAYLOAD_D);
        this.register(WrappedTabComplete.class, (lpxPlayer, checkOptions) -> new TabCompleteCheckA(lpxPlayer, checkOptions), CheckType.TAB_A);

        // The registrar receives this manager, so any version-specific checks it adds join the
        // same list after the fixed registrations above.
        LPXMain.serverVersion
            .getCheckRegistrar(new Object[]{seed ^ 0x126602DBFAC7L})
            .registerChecks(this);

        // The listener gets its own key derived from the seed, and it is set before sorting.
        this.setListener(new ChecksListener(seed ^ 0x2D8BCABC7641L, main));
        // Sorting runs after every register call, including the registrar's, so all checks take
        // part in the ordering.
        this.sortByPriority();
    }
}
