// Stand-in for Minecraft's GuiGraphics: keeps what was drawn (texts, items, textures, tooltips) with its position, clipped to the scissor area, so a run can print or inspect the frame.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {

    public record Drawn(String kind, String what, int x, int y, int color) {
        @Override
        public String toString() {
            return String.format("%-8s %4d,%-4d %s", kind, x, y, what);
        }
    }

    public final List<Drawn> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    private Rect2i scissor;

    public PoseStack pose() {
        return pose;
    }

    public void enableScissor(int min_x, int min_y, int max_x, int max_y) {
        scissor = new Rect2i(min_x, min_y, max_x - min_x, max_y - min_y);
    }

    public void disableScissor() {
        scissor = null;
    }

    /**
     * Each call is recorded instead of drawn and is shifted only by the pose's x and y; a call
     * whose shifted point falls outside the scissor area is dropped whole, where Minecraft clips
     * pixel by pixel.
     */
    private void draw(String kind, String what, int x, int y, int color) {
        int at_x = x + (int) pose.last()[0];
        int at_y = y + (int) pose.last()[1];
        if (scissor != null && !scissor.contains(at_x, at_y)) return;
        drawn.add(new Drawn(kind, what, at_x, at_y, color));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        draw("text", text, x, y, color);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) draw("item", stack.getItem().toString(), x, y, -1);
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.getCount() != 1 && !stack.isEmpty()) drawString(font, String.valueOf(stack.getCount()), x + 17 - font.width(String.valueOf(stack.getCount())), y + 9, 0xFFFFFF, true);
    }

    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        draw("texture", texture + " " + width + "x" + height, x, y, -1);
    }

    /**
     * This draws and records nothing; Minecraft fills the rectangle with a top-to-bottom gradient.
     */
    public void fillGradient(int min_x, int min_y, int max_x, int max_y, int color_from, int color_to) {
    }

    public void renderTooltip(Font font, List<Component> lines, Optional<TooltipComponent> image, int x, int y) {
        draw("tooltip", lines.stream().map(Component::getString).collect(Collectors.joining(" / ")), x, y, -1);
    }

    public List<String> texts() {
        return drawn.stream().filter(d -> d.kind().equals("text")).map(Drawn::what).toList();
    }

    @Override
    public String toString() {
        return drawn.stream().map(Drawn::toString).collect(Collectors.joining("\n"));
    }
}
