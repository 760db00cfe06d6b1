// Stand-in for Minecraft's Component: text, literal or translated from the language files on the class path.
package net.minecraft.network.chat;

public interface Component {

    String getString();

    MutableComponent plainCopy();

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args, true);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, new Object[0], false);
    }
}
