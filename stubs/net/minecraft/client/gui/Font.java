// Stand-in for Minecraft's Font: 6 pixels a character (narrow ones fewer), 9 a line.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {

    public final int lineHeight = 9;

    public int width(String text) {
        int width = 0;
        // Widths are fixed here; Minecraft measures each glyph of the loaded font.
        for (char c : text.toCharArray()) width += ".,:;'!|il".indexOf(c) >= 0 ? 2 : c == ' ' ? 4 : 6;
        return width;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public String plainSubstrByWidth(String text, int max_width) {
        int end = 0;
        while (end < text.length() && width(text.substring(0, end + 1)) <= max_width) end++;
        return text.substring(0, end);
    }
}
