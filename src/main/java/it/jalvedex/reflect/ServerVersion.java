/*
 * Matches the running server's CraftBukkit package name to a constant and creates that version's
 * NMS bridge lazily. isAtLeast and isAtMost compare ordinals, so declaration order is the version
 * order. A new version must go in its chronological place.
 */
package it.jalvedex.reflect;

import it.jalvedex.lpx.api.server.NMS;
import it.jalvedex.lpx.api.server.NMSSupplier;

import org.bukkit.Bukkit;

/**
 * The supported server versions, oldest first, each with the CraftBukkit package it runs as and
 * the supplier of its NMS bridge. The bridge is built once, on first use.
 */
public enum ServerVersion {
    V1_8("v1_8_R3", new NMSSupplierImpl()),
    V1_12("v1_12_R1", () -> new Nms1_12Adapter()),
    V1_13("v1_13_R2", () -> new Nms113R2Adapter()),
    V1_15("v1_15_R1", new NmsProvider()),
    V1_16("v1_16_R3", () -> new NmsAdapter()),
    V1_17("v1_17_R1", () -> new Minecraft117Handler()),
    V1_18_2("v1_18_R2", () -> new NmsConverters()),
    V1_19("v1_19_R1", new SecondaryNMSSupplier()),
    V1_19_3("v1_19_R2", new DefaultNMSSupplier());

    private final String craftPackage;
    private final NMSSupplier supplier;
    /**
     * Built at most once per constant by getNmsAdapter and then shared by every caller.
     */
    private NMS nms;

    ServerVersion(String craftPackage, NMSSupplier supplier) {
        this.craftPackage = craftPackage;
        this.supplier = supplier;
    }

    /**
     * The version of the running server, read from the package of its server class.
     */
    public static ServerVersion getCurrent(Object[] args) {
        // For a server class in org.bukkit.craftbukkit.v1_12_R1, the text after the last dot is
        // v1_12_R1, which matches V1_12. An unlisted package throws instead of returning null.
        String name = Bukkit.getServer().getClass().getPackage().getName();
        String craftPackage = name.substring(name.lastIndexOf('.') + 1);
        for (ServerVersion version : values()) {
            if (version.craftPackage.equals(craftPackage)) {
                return version;
            }
        }
        throw new IllegalStateException("Unsupported server version " + craftPackage);
    }

    public String getCraftPackage() {
        return craftPackage;
    }

    public boolean isAtLeast(Object[] args) {
        // args[1] is the version compared against; V1_13 is at least V1_12 because ordinal 2 >= 1.
        return ordinal() >= ((ServerVersion) args[1]).ordinal();
    }

    public boolean isAtMost(Object[] args) {
        return ordinal() <= ((ServerVersion) args[1]).ordinal();
    }

    public synchronized NMS getNmsAdapter(long key) {
        if (nms == null) {
            nms = supplier.get();
        }
        return nms;
    }

    public NMS getCheckRegistrar(Object[] args) {
        return getNmsAdapter((Long) args[0]);
    }
}
