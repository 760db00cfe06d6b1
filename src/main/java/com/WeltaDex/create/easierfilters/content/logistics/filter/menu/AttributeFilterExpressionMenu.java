/*
 * Attribute-filter variant of the expression menu. It binds the registered attribute-filter menu
 * type and lays out one ghost slot for the reference item, plus the player inventory at fixed
 * offsets.
 */
package com.WeltaDex.create.easierfilters.content.logistics.filter.menu;

import com.WeltaDex.create.easierfilters.AllMenuTypes;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

public class AttributeFilterExpressionMenu extends AbstractFilterExpressionMenu{

    public AttributeFilterExpressionMenu(int container_id, Inventory inventory, RegistryFriendlyByteBuf extra_data) {
        super(getMenuType(), container_id, inventory, extra_data);
    }

    public AttributeFilterExpressionMenu(int container_id, Inventory inventory, ItemStack content_holder) {
        super(getMenuType(), container_id, inventory, content_holder);
    }

    public static AttributeFilterExpressionMenu create(int container_id, Inventory inventory, ItemStack content_holder) {
        return new AttributeFilterExpressionMenu(container_id, inventory, content_holder);
    }

    @Override
    protected int getPlayerInventoryXOffset() {
        return 51;
    }

    @Override
    protected int getPlayerInventoryYOffset() {
        return 165;
    }

    /**
     * Static because it is called inside the super(...) argument list, where no instance method
     * may be used yet.
     */
    private static MenuType<?> getMenuType(){
        return AllMenuTypes.ATTRIBUTE_FILTER_EXPRESSION.get();
    }

    @Override
    protected void addFilterSlots() {
        // The ghost inventory has one slot, so index 0 is its only valid index. The attribute
        // screen reads this same slot as its reference item.
        addSlot(new SlotItemHandler(ghostInventory, 0, 16, 27));
    }

    @Override
    protected ItemStackHandler createGhostInventory() {
        return new ItemStackHandler(1);
    }

}
