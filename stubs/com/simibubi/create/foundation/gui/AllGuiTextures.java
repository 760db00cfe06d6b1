// Stand-in for Create's AllGuiTextures: the filter backgrounds and the player inventory, with their sizes.
package com.simibubi.create.foundation.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public enum AllGuiTextures {
    FILTER("filter", 214, 99),
    /**
     * Drawn from the corner of the sheet here. Create draws the attribute filter from lower down
     * on the shared sheet.
     */
    ATTRIBUTE_FILTER("filter", 240, 83),
    PLAYER_INVENTORY("player_inventory", 176, 108);

    private final ResourceLocation location;
    private final int width;
    private final int height;

    AllGuiTextures(String location, int width, int height) {
        this.location = ResourceLocation.fromNamespaceAndPath("create", "textures/gui/" + location + ".png");
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void render(GuiGraphics graphics, int x, int y) {
        graphics.blit(location, x, y, 0, 0, width, height);
    }
}
