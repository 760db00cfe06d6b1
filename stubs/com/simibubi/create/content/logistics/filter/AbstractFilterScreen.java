// Stand-in for Create's AbstractFilterScreen (with the parts of its AbstractSimiContainerScreen that the filters use): window size and offset, reset and confirm buttons, indicators.
package com.simibubi.create.content.logistics.filter;

import com.simibubi.create.foundation.gui.AllGuiTextures;
import com.simibubi.create.foundation.gui.AllIcons;
import com.simibubi.create.foundation.gui.widget.IconButton;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Inventory;

public abstract class AbstractFilterScreen<F extends AbstractFilterMenu> extends AbstractContainerScreen<F> {

    protected final AllGuiTextures background;
    private int window_x_offset;
    private int window_y_offset;

    protected AbstractFilterScreen(F menu, Inventory inventory, Component title, AllGuiTextures background) {
        super(menu, inventory, title);
        this.background = background;
    }

    protected void setWindowOffset(int x_offset, int y_offset) {
        window_x_offset = x_offset;
        window_y_offset = y_offset;
    }

    @Override
    protected void init() {
        imageWidth = Math.max(background.getWidth(), AllGuiTextures.PLAYER_INVENTORY.getWidth());
        imageHeight = background.getHeight() + 4 + AllGuiTextures.PLAYER_INVENTORY.getHeight();
        super.init();
        leftPos += window_x_offset;
        topPos += window_y_offset;

        IconButton reset_button = new IconButton(leftPos + background.getWidth() - 62, topPos + background.getHeight() - 24, AllIcons.I_TRASH);
        reset_button.withCallback(() -> {
            menu.clearContents();
            contentsCleared();
            // Create's clear packet: the server's menu is cleared too
            if (minecraft.serverPlayer.containerMenu instanceof AbstractFilterMenu server_menu) server_menu.clearContents();
        });
        IconButton confirm_button = new IconButton(leftPos + background.getWidth() - 33, topPos + background.getHeight() - 24, AllIcons.I_CONFIRM);
        confirm_button.withCallback(() -> minecraft.player.closeContainer());
        addRenderableWidgets(reset_button, confirm_button);
    }

    protected void addRenderableWidgets(AbstractWidget... widgets) {
        for (AbstractWidget widget : widgets) addRenderableWidget(widget);
    }

    protected int getLeftOfCentered(int element_width) {
        return (width - element_width) / 2;
    }

    protected void renderPlayerInventory(GuiGraphics graphics, int x, int y) {
        // Draws only the texture in this stub. Create's version also writes the inventory title on
        // it.
        AllGuiTextures.PLAYER_INVENTORY.render(graphics, x, y);
    }

    @Override
    protected void containerTick() {
        handleIndicators();
    }

    /** Marks green each tooltip button that is not enabled; it stays active. */
    protected void handleIndicators() {
        for (IconButton button : getTooltipButtons()) button.green = !isButtonEnabled(button);
    }

    protected List<IconButton> getTooltipButtons() {
        return List.of();
    }

    protected List<MutableComponent> getTooltipDescriptions() {
        return List.of();
    }

    protected boolean isButtonEnabled(IconButton button) {
        return true;
    }

    protected void contentsCleared() {
    }

    /**
     * Always empty in this stub. Create's filter screen reports an area beside its window.
     */
    public List<Rect2i> getExtraAreas() {
        return List.of();
    }
}
