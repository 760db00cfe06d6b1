// Stand-in for Minecraft's Item: registered under its id, with a stack size and a name.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Item {

    private final int max_stack_size;

    public Item(String id, int max_stack_size) {
        this.max_stack_size = max_stack_size;
        // Items register themselves on construction here; in Minecraft, registration is a separate
        // step.
        BuiltInRegistries.ITEM.register(ResourceLocation.parse(id), this);
    }

    public int getMaxStackSize() {
        return max_stack_size;
    }

    public Component getName() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return Component.translatable("item." + id.namespace() + "." + id.path());
    }

    /** Right-clicking with the item in the main hand, on either side. */
    public void use(Level level, Player player) {
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }
}
