// Stand-in for Create's CreateLang: Create's translation keys, and text builders.
package com.simibubi.create.foundation.utility;

import net.createmod.catnip.lang.LangBuilder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class CreateLang {
    public static MutableComponent translateDirect(String key, Object... args) {
        // The args are passed on as given; Create first turns any LangBuilder among them into its
        // component.
        return Component.translatable("create." + key, args);
    }

    public static LangBuilder text(String text) {
        return new LangBuilder(Component.literal(text));
    }
}
