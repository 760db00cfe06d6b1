// Stand-in for Create's FilterItemStack: a list filter, an attribute filter, or a plain stack that matches its own item (and components when data is respected) and, for fluids, the fluid it holds.
package com.simibubi.create.content.logistics.filter;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;

public class FilterItemStack {

    private final ItemStack filterItemStack;

    protected FilterItemStack(ItemStack filter) {
        this.filterItemStack = filter;
    }

    public static FilterItemStack of(ItemStack filter) {
        if (filter.getItem() instanceof ListFilterItem) return new ListFilterItemStack(filter);
        if (filter.getItem() instanceof AttributeFilterItem) return new AttributeFilterItemStack(filter);
        return new FilterItemStack(filter);
    }

    public ItemStack item() {
        return filterItemStack;
    }

    public boolean isEmpty() {
        return filterItemStack.isEmpty();
    }

    public boolean test(Level level, ItemStack stack, boolean match_nbt) {
        if (isEmpty()) return true;
        return match_nbt ? ItemStack.isSameItemSameComponents(filterItemStack, stack) : ItemStack.isSameItem(filterItemStack, stack);
    }

    public boolean test(Level level, FluidStack stack, boolean match_nbt) {
        if (isEmpty()) return true;
        FluidStack held = FluidStack.of(filterItemStack);
        return held.amount() > 0 && held.getFluid().equals(stack.getFluid());
    }

    /** The list's own entries are not stood in: as an empty whitelist it lets nothing through. */
    public static class ListFilterItemStack extends FilterItemStack {

        protected ListFilterItemStack(ItemStack filter) {
            super(filter);
        }

        @Override
        public boolean test(Level level, ItemStack stack, boolean match_nbt) {
            return false;
        }

        @Override
        public boolean test(Level level, FluidStack stack, boolean match_nbt) {
            return false;
        }
    }

    /** The filter's own attribute list is not stood in: as an empty whitelist it lets nothing through. */
    public static class AttributeFilterItemStack extends FilterItemStack {

        protected AttributeFilterItemStack(ItemStack filter) {
            super(filter);
        }

        @Override
        public boolean test(Level level, ItemStack stack, boolean match_nbt) {
            return false;
        }
    }
}
