// Stand-in for Minecraft's ServerPlayer: opens menus and sends the client what it needs to open the same menu and its screen.
package net.minecraft.server.level;

import java.util.function.Consumer;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {

    private int container_counter = 0;

    public ServerPlayer(Level level) {
        super(level);
    }

    /** NeoForge's openMenu: the extra data goes with the open-screen packet to the client. */
    public void openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extra_data) {
        if (containerMenu != null) closeContainer();
        // The id keeps counting here; Minecraft cycles it through 1 to 100.
        container_counter++;
        containerMenu = provider.createMenu(container_counter, getInventory(), this);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        extra_data.accept(buf);
        MenuScreens.create(containerMenu.getType(), container_counter, provider.getDisplayName(), buf);
    }
}
