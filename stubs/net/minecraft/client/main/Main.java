// Stand-in for Minecraft's client entry point: starts the stand-in game with the mod loaded on a client and a server side, then plays a player through both filters' editors, printing what the screens drew and what the filters let through.
package net.minecraft.client.main;

import com.WeltaDex.create.easierfilters.AllDataComponents;
import com.WeltaDex.create.easierfilters.AllMenuTypes;
import com.WeltaDex.create.easierfilters.content.logistics.filter.menu.AbstractFilterExpressionMenu;
import com.simibubi.create.AllItems;
import com.simibubi.create.content.logistics.filter.FilterItemStack;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;

public class Main {

    private static final Minecraft MINECRAFT = Minecraft.getInstance();
    private static final List<ItemStack> SAMPLES = List.of(new ItemStack(Items.STONE), new ItemStack(Items.DIRT), new ItemStack(Items.IRON_SWORD), new ItemStack(AllItems.FILTER));

    /**
     * This ignores args and runs one scripted session, unlike Minecraft's Main, which parses the
     * launch options and runs the game loop.
     */
    public static void main(String[] args) {
        System.out.println("Loaded: menu types " + BuiltInRegistries.MENU.getKey(AllMenuTypes.ITEM_FILTER_EXPRESSION.get()) + ", "
                + BuiltInRegistries.MENU.getKey(AllMenuTypes.ATTRIBUTE_FILTER_EXPRESSION.get()) + "; component "
                + BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(AllDataComponents.FILTER_TOKENS.get()));

        open(new ItemStack(AllItems.FILTER));
        for (ItemStack stack : List.of(new ItemStack(Items.STONE), new ItemStack(Items.DIRT), new ItemStack(Items.WATER_BUCKET))) {
            putInSlot(16, 101, stack);
            click(37, 100, 0);
        }
        GuiGraphics frame = frame(0, 0);
        int[] bucket = at(frame, "minecraft:water_bucket");
        insert(bucket[0] + 19, 28, "AND");
        System.out.println("After adding stone, dirt and a water bucket, and an AND at the end, the list editor draws:\n" + frame(0, 0));
        click(bucket[0] + 22, 28, 1);
        System.out.println("Right-clicking the AND deletes it; the server's menu holds " + ((AbstractFilterExpressionMenu) MINECRAFT.serverPlayer.containerMenu).getExpressionData().getTokens().size() + " tokens");
        click(214 - 33, 124 - 24, 0);
        printFilter("Confirmed; the held list filter", MINECRAFT.serverPlayer.getMainHandItem());
        FilterItemStack list_filter = FilterItemStack.of(MINECRAFT.serverPlayer.getMainHandItem());
        System.out.println("  water: " + list_filter.test(MINECRAFT.serverPlayer.level(), new FluidStack(Fluids.WATER, 1000), false)
                + ", lava: " + list_filter.test(MINECRAFT.serverPlayer.level(), new FluidStack(Fluids.LAVA, 1000), false));

        open(new ItemStack(AllItems.ATTRIBUTE_FILTER));
        putInSlot(16, 27, new ItemStack(Items.STONE));
        MINECRAFT.tick();
        scroll(50, 30, -1);
        click(201, 27, 0);
        int[] token = at(frame(0, 0), "is not stackable");
        insert(token[0] + MINECRAFT.font.width("is not stackable") + 3, 65, "AND");
        scroll(50, 30, 1);
        click(183, 27, 0);
        System.out.println("With stone as the reference item, the attribute editor draws:\n" + frame(0, 0));
        click(240 - 33, 143 - 24, 0);
        printFilter("Confirmed; the held attribute filter", MINECRAFT.serverPlayer.getMainHandItem());
    }

    private static void open(ItemStack filter) {
        MINECRAFT.hold(filter);
        MINECRAFT.useItem();
        MINECRAFT.tick();
        System.out.println("Right-clicked the " + filter.getHoverName().getString() + ": the client shows " + MINECRAFT.screen.getClass().getSimpleName()
                + ", the server opened " + MINECRAFT.serverPlayer.containerMenu.getClass().getSimpleName());
    }

    private static AbstractContainerScreen<?> screen() {
        return (AbstractContainerScreen<?>) MINECRAFT.screen;
    }

    private static GuiGraphics frame(int x, int y) {
        return MINECRAFT.render(screen().getGuiLeft() + x, screen().getGuiTop() + y);
    }

    private static void click(int x, int y, int button) {
        AbstractContainerScreen<?> screen = screen();
        frame(x, y);
        screen.mouseClicked(screen.getGuiLeft() + x, screen.getGuiTop() + y, button);
        screen.mouseReleased(screen.getGuiLeft() + x, screen.getGuiTop() + y, button);
        MINECRAFT.tick();
    }

    private static void scroll(int x, int y, double amount) {
        frame(x, y);
        screen().mouseScrolled(screen().getGuiLeft() + x, screen().getGuiTop() + y, 0, amount);
    }

    private static void putInSlot(int x, int y, ItemStack stack) {
        screen().getMenu().setCarried(stack);
        click(x, y, 0);
        screen().getMenu().setCarried(ItemStack.EMPTY);
    }

    private static void insert(int gap_x, int gap_y, String operator) {
        click(gap_x, gap_y, 0);
        int[] button = at(frame(0, 0), operator);
        click(button[0] + 1, button[1], 0);
    }

    private static int[] at(GuiGraphics frame, String what) {
        GuiGraphics.Drawn drawn = frame.drawn.stream().filter(d -> d.what().equals(what)).findFirst().orElseThrow();
        return new int[] {drawn.x() - screen().getGuiLeft(), drawn.y() - screen().getGuiTop()};
    }

    private static void printFilter(String title, ItemStack filter) {
        System.out.println(title + " lets through:");
        FilterItemStack filter_stack = FilterItemStack.of(filter);
        for (ItemStack sample : SAMPLES) {
            System.out.println("  " + sample.getHoverName().getString() + ": " + (filter_stack.test(MINECRAFT.serverPlayer.level(), sample, false) ? "yes" : "no"));
        }
    }
}
