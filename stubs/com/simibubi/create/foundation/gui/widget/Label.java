// Stand-in for Create's Label: a line of text, trimmed to a width on request.
package com.simibubi.create.foundation.gui.widget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class Label extends AbstractWidget {

    public Component text;
    private int color = 0xFFFFFF;
    private boolean shadow;

    public Label(int x, int y, Component text) {
        super(x, y, Minecraft.getInstance().font.width(text), 10);
        this.text = text;
        this.active = false;
    }

    public Label colored(int color) {
        this.color = color;
        return this;
    }

    public Label withShadow() {
        this.shadow = true;
        return this;
    }

    public void setTextAndTrim(Component new_text, boolean trim_front, int max_width) {
        Font font = Minecraft.getInstance().font;
        String full = new_text.getString();
        if (font.width(full) <= max_width) {
            text = new_text;
            return;
        }
        String trimmed = font.plainSubstrByWidth(full, max_width - font.width("..."));
        // With trim_front set, this stub keeps the start and puts the dots after it; Create cuts
        // the start away and puts the dots in front.
        text = Component.literal(trim_front ? trimmed + "..." : "..." + full.substring(full.length() - trimmed.length()));
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouse_x, int mouse_y, float partial_ticks) {
        graphics.drawString(Minecraft.getInstance().font, text, getX(), getY(), color, shadow);
    }
}
