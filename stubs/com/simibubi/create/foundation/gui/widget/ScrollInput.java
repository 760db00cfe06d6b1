// Stand-in for Create's ScrollInput: a state within bounds that the mouse wheel steps, with a callback on change.
package com.simibubi.create.foundation.gui.widget;

import java.util.function.Consumer;

import net.createmod.catnip.theme.Color;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class ScrollInput extends AbstractWidget {

    public static final Color HEADER_RGB = new Color(0x5391E1);

    protected int min = 0;
    protected int max = 1;
    protected int state = 0;
    protected Component title = Component.literal("");
    private Consumer<Integer> on_scroll;

    public ScrollInput(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    public ScrollInput calling(Consumer<Integer> on_scroll) {
        this.on_scroll = on_scroll;
        return this;
    }

    public ScrollInput removeCallback() {
        on_scroll = null;
        return this;
    }

    public ScrollInput titled(MutableComponent title) {
        this.title = title;
        return this;
    }

    public int getState() {
        return state;
    }

    public ScrollInput setState(int state) {
        this.state = Math.max(min, Math.min(max - 1, state));
        return this;
    }

    public void onChanged() {
        if (on_scroll != null) on_scroll.accept(state);
    }

    /** Scrolling down steps to the next state, up to the previous one. */
    @Override
    public boolean mouseScrolled(double mouse_x, double mouse_y, double scroll_x, double scroll_y) {
        if (!active || !isMouseOver(mouse_x, mouse_y) || scroll_y == 0) return false;
        int before = state;
        // Here a positive scroll_y always lowers the state; Create's ScrollInput raises it unless
        // the input is set inverted.
        setState(state - (int) Math.signum(scroll_y));
        if (state != before) onChanged();
        // This returns true even when a bound held the state still; Create returns whether the
        // state changed.
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouse_x, int mouse_y, float partial_ticks) {
    }
}
