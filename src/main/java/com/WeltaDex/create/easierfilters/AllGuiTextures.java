/*
 * Names the mod's GUI texture files and draws each one whole. Each constant builds its resource
 * location as textures/gui/<name>.png under the mod's namespace and keeps the pixel size that
 * render copies to the screen.
 */
package com.WeltaDex.create.easierfilters;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * The mod's GUI textures, each a whole file under textures/gui.
 */
public enum AllGuiTextures {
    LIST_EXP_FILTER("list_expression_filter", 214, 124),
    ATTRIBUTE_EXP_FILTER("attribute_expression_filter", 240, 143),
    ADD_OP("add_op", 7, 5);

    private final ResourceLocation location;
    private final int width;
    private final int height;

    AllGuiTextures(String location, int width, int height) {
        this.location = ResourceLocation.fromNamespaceAndPath(EasierFilters.MOD_ID, "textures/gui/" + location + ".png");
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
        // Copies a width by height region from texture coordinates 0,0, so each image must start
        // at the file's top-left corner.
        graphics.blit(location, x, y, 0, 0, width, height);
    }
}
