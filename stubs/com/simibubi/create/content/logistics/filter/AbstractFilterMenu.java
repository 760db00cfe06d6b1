// Stand-in for Create's AbstractFilterMenu: the held filter, its ghost inventory and the player's slots; saving on the server when closed.
package com.simibubi.create.content.logistics.filter;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

public abstract class AbstractFilterMenu extends AbstractContainerMenu {

    private static final int PLAYER_SLOTS = 36;

    public ItemStack contentHolder;
    public ItemStackHandler ghostInventory;

    /** The client's menu, from the held stack that the server sent. */
    protected AbstractFilterMenu(MenuType<?> type, int container_id, Inventory inventory, RegistryFriendlyByteBuf extra_data) {
        this(type, container_id, inventory, ItemStack.STREAM_CODEC.decode(extra_data));
    }

    /** The server's menu, on the held stack itself. */
    protected AbstractFilterMenu(MenuType<?> type, int container_id, Inventory inventory, ItemStack content_holder) {
        super(type, container_id);
        this.contentHolder = content_holder;
        initAndReadInventory(content_holder);
        for (int i = 0; i < PLAYER_SLOTS; i++) {
            int row = i < 9 ? 3 : i / 9 - 1;
            addSlot(new Slot(inventory, i, getPlayerInventoryXOffset() + i % 9 * 18, getPlayerInventoryYOffset() + row * 18 + (i < 9 ? 4 : 0)));
        }
        addFilterSlots();
    }

    protected void initAndReadInventory(ItemStack content_holder) {
        ghostInventory = createGhostInventory();
    }

    protected abstract ItemStackHandler createGhostInventory();

    protected abstract void addFilterSlots();

    protected abstract int getPlayerInventoryXOffset();

    protected abstract int getPlayerInventoryYOffset();

    protected abstract void saveData(ItemStack content_holder);

    public void clearContents() {
        for (Slot slot : slots.subList(PLAYER_SLOTS, slots.size())) slot.set(ItemStack.EMPTY);
    }

    /** A ghost slot takes a copy of one of the carried item, or is emptied by an empty hand. */
    @Override
    public void clicked(int slot_id, int button, Player player) {
        if (slot_id < PLAYER_SLOTS) super.clicked(slot_id, button, player);
        else slots.get(slot_id).set(getCarried().copyWithCount(1));
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        if (!player.level().isClientSide) saveData(contentHolder);
    }
}
