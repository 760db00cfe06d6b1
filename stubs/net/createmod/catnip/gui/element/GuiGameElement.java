// Stand-in for Catnip's GuiGameElement: draws an item at a place (scale and depth are not rendered here).
package net.createmod.catnip.gui.element;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

public class GuiGameElement {

    private final ItemStack stack;
    private int x;
    private int y;

    private GuiGameElement(ItemStack stack) {
        this.stack = stack;
    }

    public static GuiGameElement of(ItemStack stack) {
        return new GuiGameElement(stack);
    }

    /**
     * Fractions of x and y are cut off here; Catnip keeps the position as floats.
     */
    public GuiGameElement at(float x, float y, float z) {
        this.x = (int) x;
        this.y = (int) y;
        return this;
    }

    public GuiGameElement scale(double scale) {
        return this;
    }

    public void render(GuiGraphics graphics) {
        graphics.renderItem(stack, x, y);
    }
}
