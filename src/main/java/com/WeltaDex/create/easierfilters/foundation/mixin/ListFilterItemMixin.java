/*
 * Intercepts createMenu on Create's list filter item and returns a ListFilterExpressionMenu in its
 * place. Setting the return value at the head of a cancellable injection skips the original body,
 * so Create's list menu is not built.
 */
package com.WeltaDex.create.easierfilters.foundation.mixin;

import com.WeltaDex.create.easierfilters.content.logistics.filter.menu.ListFilterExpressionMenu;
import com.simibubi.create.content.logistics.filter.ListFilterItem;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Opens the expression editor instead of Create's own menu when the filter is used.
 */
@Mixin(ListFilterItem.class)
public abstract class ListFilterItemMixin {

    @Inject(method = "createMenu(ILnet/minecraft/world/entity/player/Inventory;Lnet/minecraft/world/entity/player/Player;)Lnet/minecraft/world/inventory/AbstractContainerMenu;",
            at = @At("HEAD"),
            cancellable = true)
    private void onCreateMenu(int container_id, Inventory inventory, Player player, CallbackInfoReturnable<AbstractContainerMenu> callback) {
        // The stack the editor reads and saves into is the player's main-hand item.
        callback.setReturnValue(ListFilterExpressionMenu.create(container_id, inventory, player.getMainHandItem()));
    }
}
