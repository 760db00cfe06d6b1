// Stand-in for Minecraft's Items: a few vanilla items.
package net.minecraft.world.item;

import net.minecraft.world.level.material.Fluids;

public class Items {
    public static final Item AIR = new Item("minecraft:air", 64);
    public static final Item STONE = new Item("minecraft:stone", 64);
    public static final Item DIRT = new Item("minecraft:dirt", 64);
    public static final Item DIAMOND = new Item("minecraft:diamond", 64);
    public static final Item IRON_SWORD = new Item("minecraft:iron_sword", 1);
    public static final Item WATER_BUCKET = new BucketItem("minecraft:water_bucket", Fluids.WATER);
    public static final Item LAVA_BUCKET = new BucketItem("minecraft:lava_bucket", Fluids.LAVA);
}
