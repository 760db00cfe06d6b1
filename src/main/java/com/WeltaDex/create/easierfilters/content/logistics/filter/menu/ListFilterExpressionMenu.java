/*
 * Item-list variant of the expression menu. It is built like the attribute one but bound to the
 * item-filter expression menu type, with its single ghost slot lower at (16, 101) and different
 * player inventory offsets.
 */
package com.WeltaDex.create.easierfilters.content.logistics.filter.menu;

import com.WeltaDex.create.easierfilters.AllMenuTypes;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * 列表过滤器表达式菜单，仿照并重写了Create列表过滤器的menu。
 */
public class ListFilterExpressionMenu extends AbstractFilterExpressionMenu{

    public boolean respect_nbt = false;

    public ListFilterExpressionMenu(int container_id, Inventory inventory, RegistryFriendlyByteBuf extra_data) {
        super(getMenuType(), container_id, inventory, extra_data);
    }

    public ListFilterExpressionMenu(int container_id, Inventory inventory, ItemStack content_holder) {
        super(getMenuType(), container_id, inventory, content_holder);
    }

    /**
     * Factory with the (id, inventory, stack) shape, which builds the menu from the filter item
     * stack rather than from a network buffer.
     */
    public static ListFilterExpressionMenu create(int container_id, Inventory inventory, ItemStack content_holder) {
        return new ListFilterExpressionMenu(container_id, inventory, content_holder);
    }

    @Override
    protected int getPlayerInventoryXOffset() {
        return 38;
    }

    @Override
    protected int getPlayerInventoryYOffset() {
        return 146;
    }

    /**
     * Static because it is evaluated inside the super(...) call, before the instance exists.
     */
    private static MenuType<?> getMenuType(){
        return AllMenuTypes.ITEM_FILTER_EXPRESSION.get();
    }

    @Override
    protected void addFilterSlots() {
        addSlot(new SlotItemHandler(ghostInventory, 0, 16, 101));
    }

    @Override
    protected ItemStackHandler createGhostInventory() {
        // Only one slot, so index 0 used in addFilterSlots is the sole valid index.
        return new ItemStackHandler(1);
    }

}
