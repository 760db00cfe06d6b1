package com.WeltaDex.create.easierfilters;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.item.ItemStack;

/** A player at the stand-in game: positions are relative to the open screen's window. */
final class Play {

    static final Minecraft MINECRAFT = Minecraft.getInstance();

    static AbstractContainerScreen<?> open(ItemStack filter) {
        MINECRAFT.hold(filter);
        MINECRAFT.useItem();
        MINECRAFT.tick();
        return screen();
    }

    static AbstractContainerScreen<?> screen() {
        return (AbstractContainerScreen<?>) MINECRAFT.screen;
    }

    static GuiGraphics frame(int x, int y) {
        // Window-relative positions become screen positions by adding the screen's left and top
        // offsets.
        return MINECRAFT.render(screen().getGuiLeft() + x, screen().getGuiTop() + y);
    }

    /** Moves the mouse there (a frame is drawn), presses and releases a button. */
    static void click(int x, int y, int button) {
        drag(x, y, x, y, button);
    }

    static void drag(int from_x, int from_y, int to_x, int to_y, int button) {
        AbstractContainerScreen<?> screen = screen();
        // A frame is drawn with the mouse at the press position before the press.
        frame(from_x, from_y);
        screen.mouseClicked(screen.getGuiLeft() + from_x, screen.getGuiTop() + from_y, button);
        // A press that closes or replaces the screen, like confirm, gets no release.
        if (MINECRAFT.screen != screen) return;
        frame(to_x, to_y);
        screen.mouseReleased(screen.getGuiLeft() + to_x, screen.getGuiTop() + to_y, button);
    }

    static void scroll(int x, int y, double amount) {
        frame(x, y);
        screen().mouseScrolled(screen().getGuiLeft() + x, screen().getGuiTop() + y, 0, amount);
    }

    /** Clicks a ghost slot while carrying a stack. */
    static void putInSlot(int x, int y, ItemStack stack) {
        screen().getMenu().setCarried(stack);
        click(x, y, 0);
        // The carried stack is cleared after the click so later clicks carry nothing.
        screen().getMenu().setCarried(ItemStack.EMPTY);
    }

    /** Where the frame drew this text or item first, relative to the window. */
    static int[] at(GuiGraphics frame, String what) {
        // Only an exact match counts; otherwise it fails with the whole frame listed in the
        // message.
        GuiGraphics.Drawn drawn = frame.drawn.stream().filter(d -> d.what().equals(what)).findFirst().orElseThrow(() -> new AssertionError(what + " not drawn in\n" + frame));
        return new int[] {drawn.x() - screen().getGuiLeft(), drawn.y() - screen().getGuiTop()};
    }
}
