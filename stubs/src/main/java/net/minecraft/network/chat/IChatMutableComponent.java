// Part of the server stand-in: a chat component that can be changed.
package net.minecraft.network.chat;

public interface IChatMutableComponent extends IChatBaseComponent {
}
