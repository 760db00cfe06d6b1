// Stand-in for Minecraft's Player, here the client's player: an inventory and the open menu.
package net.minecraft.world.entity.player;

import net.minecraft.client.Minecraft;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player {

    private final Level level;
    private final Inventory inventory = new Inventory();
    public AbstractContainerMenu containerMenu;

    public Player(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getMainHandItem() {
        return inventory.getSelected();
    }

    /** On the client this also closes the screen and tells the server, which closes its menu. */
    public void closeContainer() {
        if (level.isClientSide) Minecraft.getInstance().serverPlayer.closeContainer();
        if (containerMenu != null) containerMenu.removed(this);
        // Leaves no menu open, where Minecraft falls back to the player's inventory menu.
        containerMenu = null;
        if (level.isClientSide) Minecraft.getInstance().setScreen(null);
    }
}
