package io.rong.imlib.model;

/** Stand-in for RongCloud IMLib (not served by the registry): messages are kept and delivered in this process. */
public class Conversation {

    /** Kinds of conversation, with the name used in conversation URIs. */
    public enum ConversationType {
        PRIVATE(1, "private"),
        GROUP(3, "group"),
        SYSTEM(6, "system");

        private final int value;
        private final String name;

        ConversationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        /** The type of a URI name, or null for an unknown one. */
        public static ConversationType fromName(String name) {
            for (ConversationType type : values()) {
                if (type.name.equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return null;
        }
    }
}
