/*
 * Builds a full class name from a module and a short name and loads it with Class.forName. When
 * the class is absent it returns an empty Optional instead of throwing. The two item stack lookups
 * are fixed calls of findClass.
 */
package it.jalvedex.reflect;

import java.util.Optional;

/**
 * Finds the running version's server and CraftBukkit classes.
 */
public class InjectionState {

    /**
     * A class of the running server: module "server" for the server internals, "craftbukkit" for
     * CraftBukkit, and the class's name within it.
     */
    public Optional<Class<?>> findClass(Object[] args) {
        // args[0] is never read; the module is at args[1] and the name at args[2].
        String module = (String) args[1];
        String name = (String) args[2];
        String version = "." + LPXMain.serverVersion.getCraftPackage();
        // CraftBukkit names always carry the version package, while server names carry it only
        // before 1.17. For example, before 1.17 "ItemStack" becomes net.minecraft.server.<craft
        // package>.ItemStack; from 1.17 on, "world.item.ItemStack" becomes
        // net.minecraft.world.item.ItemStack.
        String prefix = module.equals("craftbukkit") ? "org.bukkit.craftbukkit" + version
                : LPXMain.serverVersion.isAtLeast(new Object[]{0L, ServerVersion.V1_17}) ? "net.minecraft" : "net.minecraft.server" + version;
        try {
            return Optional.of(Class.forName(prefix + "." + name));
        } catch (ClassNotFoundException e) {
            return Optional.empty();
        }
    }

    public Optional<Class<?>> getNmsItemStackClass(Object... args) {
        return findClass(new Object[]{0L, "server", LPXMain.serverVersion.isAtLeast(new Object[]{0L, ServerVersion.V1_17})
                ? "world.item.ItemStack" : "ItemStack"});
    }

    public Optional<Class<?>> getCraftItemStackClass(Object... args) {
        return findClass(new Object[]{0L, "craftbukkit", "inventory.CraftItemStack"});
    }
}
