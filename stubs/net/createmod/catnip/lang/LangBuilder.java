// Stand-in for Catnip's LangBuilder: builds a coloured component.
package net.createmod.catnip.lang;

import net.minecraft.network.chat.MutableComponent;

public class LangBuilder {

    private final MutableComponent component;

    public LangBuilder(MutableComponent component) {
        this.component = component;
    }

    public LangBuilder color(int color) {
        component.withColor(color);
        return this;
    }

    public MutableComponent component() {
        return component;
    }
}
