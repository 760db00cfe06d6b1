// Stand-in for Minecraft's Level: only which side it belongs to.
package net.minecraft.world.level;

public class Level {

    public final boolean isClientSide;

    public Level(boolean is_client_side) {
        this.isClientSide = is_client_side;
    }
}
