/*
 * Lists every check with a fixed priority and a text description. Several constants share a
 * priority, so the enum sets no order among them, and any tie is settled by whatever sorts the
 * checks. The constant's name is also used verbatim as its config section by CheckOptions.getPath,
 * so renaming a constant moves where its settings are read from.
 */
package it.jalvedex.lpx.api.check.enums;

/**
 * Every check, named by its category and letter. Checks of a packet run in priority order, lower
 * first, and the first that cancels the packet stops the rest.
 */
public enum CheckType {
    NETTY_A(0, "Malformed or oversized raw packet frame"),
    NETTY_B(1, "Oversized item NBT while decoding"),
    PAYLOAD_A(2, "Plugin message without a channel"),
    PAYLOAD_B(3, "Oversized plugin message"),
    /**
     * Same priority as PAYLOAD_B, and CREATIVE_B to CREATIVE_E share 6 in the same way. Nothing
     * here orders checks of equal priority.
     */
    PAYLOAD_C(3, "Malformed plugin message channel"),
    PAYLOAD_D(4, "Invalid book in a plugin message"),
    PAYLOAD_E(4, "Too many plugin messages"),
    CREATIVE_A(5, "Creative slot change outside creative mode"),
    CREATIVE_B(6, "Creative slot change to an invalid slot"),
    CREATIVE_C(6, "Creative item with too many NBT tags"),
    CREATIVE_D(6, "Creative item that is too large"),
    CREATIVE_E(6, "Creative item with invalid data"),
    CREATIVE_F(7, "Creative item with an invalid amount"),
    CREATIVE_G(7, "Too many creative slot changes"),
    WINDOW_A(8, "Window click with an invalid mode"),
    WINDOW_B(8, "Window click with an invalid slot for its type"),
    WINDOW_C(8, "Window click on an invalid slot"),
    WINDOW_D(9, "Too many window clicks"),
    PLACE_A(10, "Block placed outside the world"),
    PLACE_B(11, "Automatic block placing"),
    POSITION_A(12, "Position outside the world border"),
    POSITION_B(12, "Invalid position or rotation values"),
    POSITION_C(13, "Position above the height limit"),
    POSITION_D(13, "Too many chunk changes"),
    TAB_A(14, "Oversized tab-complete request"),
    FLOOD_A(15, "Too many packets in a short window"),
    FLOOD_B(15, "Too many packets in a long window"),
    FLOOD_C(16, "Item NBT with too many entries"),
    FLOOD_D(16, "Too many items with NBT"),
    FLOOD_E(16, "Too many item packets"),
    FLOOD_F(17, "Too many outgoing packets");

    /**
     * Runs from 0 to 17 across the constants, and the values are not unique.
     */
    private final int priority;
    private final String description;

    CheckType(int priority, String description) {
        this.priority = priority;
        this.description = description;
    }

    public int getPriority() {
        return priority;
    }

    public String getDescription() {
        return description;
    }
}
