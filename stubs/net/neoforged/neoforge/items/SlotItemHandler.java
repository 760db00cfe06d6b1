// Stand-in for NeoForge's SlotItemHandler.
package net.neoforged.neoforge.items;

import net.minecraft.world.inventory.Slot;

public class SlotItemHandler extends Slot {
    public SlotItemHandler(ItemStackHandler handler, int index, int x, int y) {
        // The handler itself is the slot's container here, whereas NeoForge's SlotItemHandler
        // passes an empty container and reads and writes through the handler.
        super(handler, index, x, y);
    }
}
