// Stand-in for Minecraft's Rect2i.
package net.minecraft.client.renderer;

public record Rect2i(int x, int y, int width, int height) {
    public boolean contains(int point_x, int point_y) {
        return point_x >= x && point_x <= x + width && point_y >= y && point_y <= y + height;
    }
}
