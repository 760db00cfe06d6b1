// Stand-in for NeoForge's FluidStack: a fluid and an amount.
package net.neoforged.neoforge.fluids;

import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public record FluidStack(Fluid fluid, int amount) {

    public Fluid getFluid() {
        return fluid;
    }

    /** The fluid that an item holds: a bucket's content, or an empty stack. */
    public static FluidStack of(ItemStack stack) {
        return stack.getItem() instanceof BucketItem bucket ? new FluidStack(bucket.content, 1000) : new FluidStack(Fluids.EMPTY, 0);
    }
}
