// Part of the server stand-in: a chat component; nothing reads its text, so none is kept.
package net.minecraft.server.v1_16_R3;

public interface IChatBaseComponent {
    class ChatSerializer {
        /**
         * Ignores the JSON; the server parses it.
         */
        public static IChatBaseComponent a(String json) {
            return new IChatBaseComponent() { };
        }
    }
}
