package it.jalvedex.lpx.api.check.enums;

/**
 * Every check, named by its category and letter. Checks of a packet run in priority order, lower
 * first, and the first that cancels the packet stops the rest.
 */
public enum CheckType {
    NETTY_A(Category.NETTY, Id.A, 0, "Malformed or oversized raw packet frame"),
    NETTY_B(Category.NETTY, Id.B, 1, "Oversized item NBT while decoding"),
    PAYLOAD_A(Category.PAYLOAD, Id.A, 2, "Plugin message without a channel"),
    PAYLOAD_B(Category.PAYLOAD, Id.B, 3, "Oversized plugin message"),
    PAYLOAD_C(Category.PAYLOAD, Id.C, 3, "Malformed plugin message channel"),
    PAYLOAD_D(Category.PAYLOAD, Id.D, 4, "Invalid book in a plugin message"),
    PAYLOAD_E(Category.PAYLOAD, Id.E, 4, "Too many plugin messages"),
    CREATIVE_A(Category.CREATIVE, Id.A, 5, "Creative slot change outside creative mode"),
    CREATIVE_B(Category.CREATIVE, Id.B, 6, "Creative slot change to an invalid slot"),
    CREATIVE_C(Category.CREATIVE, Id.C, 6, "Creative item with too many NBT tags"),
    CREATIVE_D(Category.CREATIVE, Id.D, 6, "Creative item that is too large"),
    CREATIVE_E(Category.CREATIVE, Id.E, 6, "Creative item with invalid data"),
    CREATIVE_F(Category.CREATIVE, Id.F, 7, "Creative item with an invalid amount"),
    CREATIVE_G(Category.CREATIVE, Id.G, 7, "Too many creative slot changes"),
    WINDOW_A(Category.WINDOW, Id.A, 8, "Window click with an invalid mode"),
    WINDOW_B(Category.WINDOW, Id.B, 8, "Window click with an invalid slot for its type"),
    WINDOW_C(Category.WINDOW, Id.C, 8, "Window click on an invalid slot"),
    WINDOW_D(Category.WINDOW, Id.D, 9, "Too many window clicks"),
    PLACE_A(Category.PLACE, Id.A, 10, "Block placed outside the world"),
    PLACE_B(Category.PLACE, Id.B, 11, "Automatic block placing"),
    POSITION_A(Category.POSITION, Id.A, 12, "Position outside the world border"),
    POSITION_B(Category.POSITION, Id.B, 12, "Invalid position or rotation values"),
    POSITION_C(Category.POSITION, Id.C, 13, "Position above the height limit"),
    POSITION_D(Category.POSITION, Id.D, 13, "Too many chunk changes"),
    TAB_A(Category.TAB, Id.A, 14, "Oversized tab-complete request"),
    FLOOD_A(Category.FLOOD, Id.A, 15, "Too many packets in a short window"),
    FLOOD_B(Category.FLOOD, Id.B, 15, "Too many packets in a long window"),
    FLOOD_C(Category.FLOOD, Id.C, 16, "Item NBT with too many entries"),
    FLOOD_D(Category.FLOOD, Id.D, 16, "Too many items with NBT"),
    FLOOD_E(Category.FLOOD, Id.E, 16, "Too many item packets"),
    FLOOD_F(Category.FLOOD, Id.F, 17, "Too many outgoing packets");

    private final Category category;
    private final Id id;
    private final int priority;
    private final String description;

    CheckType(Category category, Id id, int priority, String description) {
        this.category = category;
        this.id = id;
        this.priority = priority;
        this.description = description;
    }

    public Category getCategory() {
        return category;
    }

    public Id getId() {
        return id;
    }

    public int getPriority() {
        return priority;
    }

    public String getDescription() {
        return description;
    }

    public enum Category {
        NETTY, PAYLOAD, CREATIVE, WINDOW, PLACE, POSITION, TAB, FLOOD;

        public String getFormattedName() {
            return name().charAt(0) + name().substring(1).toLowerCase();
        }
    }

    public enum Id { A, B, C, D, E, F, G }
}
