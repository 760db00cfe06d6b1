// Stand-in for Minecraft's AbstractWidget: a box that draws itself and takes clicks while active and visible.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;

public abstract class AbstractWidget {

    private int x;
    private int y;
    protected final int width;
    protected final int height;
    public boolean active = true;
    public boolean visible = true;

    protected AbstractWidget(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public void setX(int x) { this.x = x; }
    public void setY(int y) { this.y = y; }

    public boolean isMouseOver(double mouse_x, double mouse_y) {
        // This ignores active, so an inactive widget still counts as hovered; Minecraft's check
        // requires active too.
        return visible && mouse_x >= x && mouse_y >= y && mouse_x < x + width && mouse_y < y + height;
    }

    public void render(GuiGraphics graphics, int mouse_x, int mouse_y, float partial_ticks) {
        if (visible) renderWidget(graphics, mouse_x, mouse_y, partial_ticks);
    }

    protected abstract void renderWidget(GuiGraphics graphics, int mouse_x, int mouse_y, float partial_ticks);

    public boolean mouseClicked(double mouse_x, double mouse_y, int button) {
        if (!active || !isMouseOver(mouse_x, mouse_y) || button != 0) return false;
        // No click sound is played here; Minecraft plays one before onClick.
        onClick(mouse_x, mouse_y);
        return true;
    }

    public void onClick(double mouse_x, double mouse_y) {
    }

    public boolean mouseScrolled(double mouse_x, double mouse_y, double scroll_x, double scroll_y) {
        return false;
    }
}
