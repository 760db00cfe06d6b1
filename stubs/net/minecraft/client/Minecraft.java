// Stand-in for the Minecraft client: one process holds the client (its level, player and screen) and the integrated server's player; the first call starts the game and loads the mods.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

public class Minecraft {

    private static Minecraft instance;

    public final Font font = new Font();
    public final Level level = new Level(true);
    public final Player player = new Player(level);
    public final ServerPlayer serverPlayer = new ServerPlayer(new Level(false));
    /**
     * These are fixed here; Minecraft derives the GUI size from the window and its scale.
     */
    public final int width = 480;
    public final int height = 300;
    public Screen screen;

    public static synchronized Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
            ModLoader.load(Dist.CLIENT);
        }
        return instance;
    }

    public void setScreen(Screen new_screen) {
        if (screen != null) screen.removed();
        screen = new_screen;
        if (screen != null) screen.init(this, width, height);
    }

    /** The server puts the stack in the player's selected slot and syncs a copy to the client. */
    public void hold(ItemStack stack) {
        serverPlayer.getInventory().setItem(serverPlayer.getInventory().selected, stack);
        player.getInventory().setItem(player.getInventory().selected, stack.copy());
    }

    /** Right-click with the main hand: the client uses the item, and so does the server for its player. */
    public void useItem() {
        // Minecraft would send a packet to the server; here the server side runs directly.
        player.getMainHandItem().getItem().use(level, player);
        serverPlayer.getMainHandItem().getItem().use(serverPlayer.level(), serverPlayer);
    }

    public void tick() {
        if (screen != null) screen.tick();
    }

    /** Draws one frame of the open screen with the mouse at the given point. */
    public GuiGraphics render(int mouse_x, int mouse_y) {
        GuiGraphics graphics = new GuiGraphics();
        if (screen != null) screen.render(graphics, mouse_x, mouse_y, 0);
        return graphics;
    }
}
