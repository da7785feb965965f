// Part of the server stand-in: a chat component.
package net.minecraft.network.chat;

public interface IChatBaseComponent {
    String getText();

    class ChatSerializer {
        public static IChatMutableComponent a(String json) {
            return () -> json;
        }
    }
}
