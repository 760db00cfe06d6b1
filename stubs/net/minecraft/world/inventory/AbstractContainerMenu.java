// Stand-in for Minecraft's AbstractContainerMenu: slots, the carried stack and clicks.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {

    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menu_type;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menu_type, int container_id) {
        this.menu_type = menu_type;
        this.containerId = container_id;
    }

    public MenuType<?> getType() {
        return menu_type;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        carried = stack;
    }

    /** A left click swaps the carried stack with the slot's. */
    public void clicked(int slot_id, int button, Player player) {
        // Any button swaps whole stacks, without Minecraft's merging or slot checks.
        Slot slot = slots.get(slot_id);
        ItemStack in_slot = slot.getItem();
        slot.set(carried);
        carried = in_slot;
    }

    /**
     * Does nothing, whereas Minecraft's removed gives back or drops the carried stack.
     */
    public void removed(Player player) {
    }
}
