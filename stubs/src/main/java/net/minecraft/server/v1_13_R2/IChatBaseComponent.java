// Part of the server stand-in: a chat component.
package net.minecraft.server.v1_13_R2;

public interface IChatBaseComponent {
    String getText();

    class ChatSerializer {
        public static IChatBaseComponent a(String json) {
            return () -> json;
        }
    }
}
