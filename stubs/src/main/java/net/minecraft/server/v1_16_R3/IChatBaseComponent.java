// Part of the server stand-in: a chat component.
package net.minecraft.server.v1_16_R3;

public interface IChatBaseComponent {
    String getText();

    class ChatSerializer {
        public static IChatBaseComponent a(String json) {
            return () -> json;
        }
    }
}
