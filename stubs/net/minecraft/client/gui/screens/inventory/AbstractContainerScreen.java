// Stand-in for Minecraft's AbstractContainerScreen: the window position, the background, widgets, slot items and tooltips in that order, slot clicks, ticking.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {

    protected final T menu;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.menu = menu;
    }

    public T getMenu() {
        return menu;
    }

    public int getGuiLeft() {
        return leftPos;
    }

    public int getGuiTop() {
        return topPos;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    protected abstract void renderBg(GuiGraphics graphics, float partial_ticks, int mouse_x, int mouse_y);

    @Override
    public void render(GuiGraphics graphics, int mouse_x, int mouse_y, float partial_ticks) {
        renderBg(graphics, partial_ticks, mouse_x, mouse_y);
        super.render(graphics, mouse_x, mouse_y, partial_ticks);
        for (Slot slot : menu.slots) graphics.renderItem(slot.getItem(), leftPos + slot.x, topPos + slot.y);
        renderTooltip(graphics, mouse_x, mouse_y);
    }

    protected void renderTooltip(GuiGraphics graphics, int mouse_x, int mouse_y) {
        Slot slot = slotAt(mouse_x, mouse_y);
        // The tooltip shows even while a stack is carried; Minecraft shows it only when nothing is
        // carried.
        if (slot != null && !slot.getItem().isEmpty()) {
            ItemStack stack = slot.getItem();
            graphics.renderTooltip(font, getTooltipFromContainerItem(stack), stack.getTooltipImage(), mouse_x, mouse_y);
        }
    }

    protected List<Component> getTooltipFromContainerItem(ItemStack stack) {
        return List.of(stack.getHoverName());
    }

    private Slot slotAt(double mouse_x, double mouse_y) {
        for (Slot slot : menu.slots) {
            // A hit covers only the 16 pixel square; Minecraft adds one pixel on each side.
            if (mouse_x >= leftPos + slot.x && mouse_x < leftPos + slot.x + 16 && mouse_y >= topPos + slot.y && mouse_y < topPos + slot.y + 16) return slot;
        }
        return null;
    }

    @Override
    public boolean mouseClicked(double mouse_x, double mouse_y, int button) {
        if (super.mouseClicked(mouse_x, mouse_y, button)) return true;
        Slot slot = slotAt(mouse_x, mouse_y);
        if (slot == null) return false;
        // The click goes straight to this client menu; Minecraft sends slot clicks through the
        // game mode, which also informs the server.
        menu.clicked(slot.index, button, minecraft.player);
        return true;
    }

    @Override
    public void tick() {
        containerTick();
    }

    protected void containerTick() {
    }
}
