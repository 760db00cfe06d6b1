// Stand-in for Create's IconButton: an 18 pixel button with an icon, a callback, a tooltip and a green mark.
package com.simibubi.create.foundation.gui.widget;

import com.simibubi.create.foundation.gui.AllIcons;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class IconButton extends AbstractWidget {

    private final AllIcons icon;
    private final List<Component> tool_tip = new ArrayList<>();
    private Runnable callback;
    public boolean green;

    public IconButton(int x, int y, AllIcons icon) {
        super(x, y, 18, 18);
        this.icon = icon;
    }

    public IconButton withCallback(Runnable callback) {
        this.callback = callback;
        return this;
    }

    public void setToolTip(Component text) {
        tool_tip.clear();
        tool_tip.add(text);
    }

    @Override
    public void onClick(double mouse_x, double mouse_y) {
        if (callback != null) callback.run();
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouse_x, int mouse_y, float partial_ticks) {
        String state = (green ? " green" : "") + (active ? "" : " inactive");
        // This stub blits one texture named from the icon and its state, where Create draws a
        // button background texture and then the icon on it.
        graphics.blit(ResourceLocation.fromNamespaceAndPath("create", "icons/" + icon.name() + state), getX(), getY(), 0, 0, width, height);
        if (isMouseOver(mouse_x, mouse_y) && !tool_tip.isEmpty()) graphics.renderTooltip(Minecraft.getInstance().font, tool_tip, Optional.empty(), mouse_x, mouse_y);
    }
}
