package net.minecraft.network.chat;

/** Stand-in for Minecraft's Component: a piece of text shown to players. */
public interface Component {

    String getString();

    static Component literal(String text) {
        return () -> text;
    }
}
