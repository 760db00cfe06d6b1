// Stand-in for Minecraft's Screen: its widgets, drawn in order and asked in order for input.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {

    protected final Component title;
    protected final List<AbstractWidget> renderables = new ArrayList<>();
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        renderables.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return widget;
    }

    public void render(GuiGraphics graphics, int mouse_x, int mouse_y, float partial_ticks) {
        for (AbstractWidget widget : renderables) widget.render(graphics, mouse_x, mouse_y, partial_ticks);
    }

    public boolean mouseClicked(double mouse_x, double mouse_y, int button) {
        // Widgets are asked in order and the first one that takes the click ends it; Minecraft
        // also focuses that widget.
        for (AbstractWidget widget : List.copyOf(renderables)) if (widget.mouseClicked(mouse_x, mouse_y, button)) return true;
        return false;
    }

    public boolean mouseReleased(double mouse_x, double mouse_y, int button) {
        return false;
    }

    public boolean mouseScrolled(double mouse_x, double mouse_y, double scroll_x, double scroll_y) {
        // Every widget is asked in order; Minecraft asks only the one under the mouse.
        for (AbstractWidget widget : renderables) if (widget.mouseScrolled(mouse_x, mouse_y, scroll_x, scroll_y)) return true;
        return false;
    }

    public void tick() {
    }

    public void removed() {
    }
}
