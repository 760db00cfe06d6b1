// Stand-in for Minecraft's BucketItem: an item that holds a fluid.
package net.minecraft.world.item;

import net.minecraft.world.level.material.Fluid;

public class BucketItem extends Item {

    public final Fluid content;

    public BucketItem(String id, Fluid content) {
        super(id, 1);
        this.content = content;
    }
}
