// Part of the server stand-in: a chat component; nothing reads its text, so none is kept.
package net.minecraft.network.chat;

public interface IChatBaseComponent {
    class ChatSerializer {
        public static IChatMutableComponent a(String json) {
            return new IChatMutableComponent() { };
        }
    }
}
