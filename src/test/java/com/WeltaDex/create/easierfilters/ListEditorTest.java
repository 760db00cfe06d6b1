/*
 * Edits a list filter with clicks, drags and scrolling, reading the server menu's tokens after
 * each step. serverTokens flattens the tokens into one string, so each state is compared in one
 * assertion. The tests also cover the respect-data toggle, item tooltips and the scrolling of long
 * expressions.
 */
package com.WeltaDex.create.easierfilters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionItemToken;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionToken;
import com.WeltaDex.create.easierfilters.content.logistics.filter.menu.ListFilterExpressionMenu;
import com.simibubi.create.AllItems;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class ListEditorTest {

    /**
     * Item tokens print as their item id without the minecraft: prefix, and all other tokens print
     * as their TokenType name, e.g. "stone OP_OR dirt".
     */
    static String serverTokens() {
        List<FilterExpressionToken> tokens = ((ListFilterExpressionMenu) Play.MINECRAFT.serverPlayer.containerMenu).getExpressionData().getTokens();
        StringBuilder shown = new StringBuilder();
        for (FilterExpressionToken token : tokens) {
            shown.append(token instanceof FilterExpressionItemToken item ? item.getItemStack().getItem().toString().replace("minecraft:", "") : token.getTokenType().name()).append(' ');
        }
        return shown.toString().trim();
    }

    /**
     * A second added item gets an OP_OR placed before it, as the first assertion in
     * editsTheExpressionAsAPlayerClicks shows.
     */
    static void addItem(ItemStack stack) {
        Play.putInSlot(16, 101, stack);
        Play.click(37, 100, 0);
    }

    /** Opens the popup of the gap at x (relative to the window) on the editor's first row, and picks the operator. */
    static void insert(int gap_x, String operator) {
        // The click at y 28 opens the popup. The operator is then found by where its label was
        // drawn and clicked one pixel inside that label's left edge.
        Play.click(gap_x, 28, 0);
        int[] button = Play.at(Play.frame(0, 0), operator);
        Play.click(button[0] + 1, button[1], 0);
    }

    @Test
    void editsTheExpressionAsAPlayerClicks() {
        Play.open(new ItemStack(AllItems.FILTER));
        assertTrue(Play.frame(0, 0).texts().contains("The expression is empty"));
        addItem(new ItemStack(Items.STONE));
        addItem(new ItemStack(Items.DIRT));
        assertEquals("stone OP_OR dirt", serverTokens());

        // tokens sit at x 10 (stone), 32 (OR), 50 (dirt), each followed by a 6 pixel gap
        insert(7, "NOT");
        // The gap at x 7 lies before stone at x 10, so NOT goes first. Stone is then located again
        // because the insert shifted every token to the right.
        int[] stone = Play.at(Play.frame(0, 0), "minecraft:stone");
        // stone[0] - 3 lands in the gap before stone, and dirt[0] + 16 + 3 lands past dirt's
        // 16-pixel icon, in the gap after it.
        insert(stone[0] - 3, "(");
        int[] dirt = Play.at(Play.frame(0, 0), "minecraft:dirt");
        insert(dirt[0] + 16 + 3, ")");
        assertEquals("OP_NOT PAREN_OPEN stone OP_OR dirt PAREN_CLOSE", serverTokens());
        assertFalse(Play.frame(0, 0).texts().stream().anyMatch(text -> text.contains("missing") || text.contains("empty")));

        int[] close = Play.at(Play.frame(0, 0), ")");
        stone = Play.at(Play.frame(0, 0), "minecraft:stone");
        // Dragging the close parenthesis into the gap after stone moves that token, so the group
        // now wraps stone alone.
        Play.drag(close[0] + 1, close[1], stone[0] + 16 + 3, 28, 0);
        assertEquals("OP_NOT PAREN_OPEN stone PAREN_CLOSE OP_OR dirt", serverTokens());

        int[] or = Play.at(Play.frame(0, 0), "OR");
        // Button 1 on OR removes that token, which leaves two operands next to each other and
        // brings up the missing-operator message.
        Play.click(or[0] + 1, or[1], 1);
        assertEquals("OP_NOT PAREN_OPEN stone PAREN_CLOSE dirt", serverTokens());
        assertTrue(Play.frame(0, 0).texts().contains("An operator is missing between two operands"));

        // hovering an item token shows the item's tooltip
        dirt = Play.at(Play.frame(0, 0), "minecraft:dirt");
        // Hovering 4 pixels inside dirt's icon should draw a tooltip titled Dirt;
        // hovered::toString prints the whole frame if the assertion fails.
        GuiGraphics hovered = Play.frame(dirt[0] + 4, dirt[1] + 4);
        assertTrue(hovered.drawn.stream().anyMatch(drawn -> drawn.kind().equals("tooltip") && drawn.what().equals("Dirt")), hovered::toString);
    }

    @Test
    void togglesRespectDataForTheNextItemAndScrollsLongExpressions() {
        Play.open(new ItemStack(AllItems.FILTER));
        // The button at 55,100 turns on respecting data. After a tick, the server menu's
        // respect_nbt is true and the green icon is drawn.
        Play.click(55, 100, 0);
        Play.MINECRAFT.tick();
        assertTrue(((ListFilterExpressionMenu) Play.MINECRAFT.serverPlayer.containerMenu).respect_nbt);
        assertTrue(Play.frame(0, 0).drawn.stream().anyMatch(drawn -> drawn.what().contains("respect_nbt green")));
        // Twenty alternating stone and dirt items, all added while the toggle is on. The first
        // token's respectNbt shows the flag was applied to the items.
        for (int i = 0; i < 20; i++) addItem(new ItemStack(i % 2 == 0 ? Items.STONE : Items.DIRT));
        assertTrue(((FilterExpressionItemToken) ((ListFilterExpressionMenu) Play.MINECRAFT.serverPlayer.containerMenu).getExpressionData().getTokens().getFirst()).respectNbt());

        int[] first = Play.at(Play.frame(0, 0), "minecraft:stone");
        // Before scrolling, the first stone sits at 10,23. Scrolling down at 50,50 moves the rows,
        // so its y position changes.
        assertEquals(List.of(10, 23), List.of(first[0], first[1]));
        Play.scroll(50, 50, -1);
        assertNotEquals(23, Play.at(Play.frame(0, 0), "minecraft:stone")[1]);
    }
}
