// Stand-in for Minecraft's MenuType, with NeoForge's factory that reads the opening buffer.
package net.minecraft.world.inventory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {

    private final IContainerFactory<T> factory;

    public MenuType(IContainerFactory<T> factory) {
        this.factory = factory;
    }

    public T create(int container_id, Inventory inventory, RegistryFriendlyByteBuf extra_data) {
        return factory.create(container_id, inventory, extra_data);
    }
}
