// Stand-in for Create's ListFilterItem (Create's own filter menu is not stood in).
package com.simibubi.create.content.logistics.filter;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ListFilterItem extends FilterItem {

    public ListFilterItem(String id) {
        super(id);
    }

    @Override
    public AbstractContainerMenu createMenu(int container_id, Inventory inventory, Player player) {
        throw new UnsupportedOperationException("Create's own list filter menu is not part of this stand-in");
    }
}
