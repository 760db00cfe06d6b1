// Stand-in for Create's FilterItem: used in the main hand, the server opens the filter's menu and sends the held stack with it.
package com.simibubi.create.content.logistics.filter;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class FilterItem extends Item implements MenuProvider {

    protected FilterItem(String id) {
        super(id, 1);
    }

    @Override
    public void use(Level level, Player player) {
        ItemStack held = player.getMainHandItem();
        // This stub has no sneak check; Create does not open the menu while the player is
        // sneaking.
        if (!level.isClientSide && player instanceof ServerPlayer server_player) server_player.openMenu(this, buf -> ItemStack.STREAM_CODEC.encode(buf, held));
    }

    @Override
    public Component getDisplayName() {
        return getName();
    }
}
