/*
 * Checks four things about opening and saving filters. Using a Create filter must open this mod's
 * editor with matching menus on client and server. Edits must reach the server, and confirming
 * must write the tokens onto the held filter in a form that survives a codec round trip. Resetting
 * must empty the expression, so that confirming removes the component.
 */
package com.WeltaDex.create.easierfilters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.FilterExpressionStorage;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionData;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionToken;
import com.WeltaDex.create.easierfilters.content.logistics.filter.menu.AbstractFilterExpressionMenu;
import com.WeltaDex.create.easierfilters.content.logistics.filter.menu.AttributeFilterExpressionMenu;
import com.WeltaDex.create.easierfilters.content.logistics.filter.menu.ListFilterExpressionMenu;
import com.WeltaDex.create.easierfilters.content.logistics.filter.screen.AttributeFilterExpressionScreen;
import com.WeltaDex.create.easierfilters.content.logistics.filter.screen.ListFilterExpressionScreen;
import com.simibubi.create.AllItems;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class FilterOpeningTest {

    /**
     * Three tokens, stone OR dirt, with neither item token respecting data.
     */
    static final FilterExpressionData STONE_OR_DIRT = new FilterExpressionData(List.of(
            FilterExpressionToken.ofItem(new ItemStack(Items.STONE), false),
            FilterExpressionToken.ofOperator(FilterExpressionToken.TokenType.OP_OR),
            FilterExpressionToken.ofItem(new ItemStack(Items.DIRT), false)));

    @Test
    void aListFilterOpensItsEditorWithTheSavedExpressionOnBothSides() {
        ItemStack filter = new ItemStack(AllItems.FILTER);
        FilterExpressionStorage.saveExpression(filter, STONE_OR_DIRT);
        // Comparing the saved data with both the client screen's menu and the server player's
        // container menu shows the expression reached both sides.
        ListFilterExpressionScreen screen = assertInstanceOf(ListFilterExpressionScreen.class, Play.open(filter));
        assertEquals(STONE_OR_DIRT, screen.getMenu().getExpressionData());
        assertEquals(STONE_OR_DIRT, assertInstanceOf(ListFilterExpressionMenu.class, Play.MINECRAFT.serverPlayer.containerMenu).getExpressionData());
        // Play.at throws an AssertionError when nothing named minecraft:dirt is drawn, so this
        // line asserts that the second item token is rendered.
        Play.at(Play.frame(0, 0), "minecraft:dirt");
    }

    @Test
    void anAttributeFilterOpensItsOwnEditor() {
        assertInstanceOf(AttributeFilterExpressionScreen.class, Play.open(new ItemStack(AllItems.ATTRIBUTE_FILTER)));
        assertInstanceOf(AttributeFilterExpressionMenu.class, Play.MINECRAFT.serverPlayer.containerMenu);
        // The attribute editor's confirm button sits 33 pixels in from the right and 24 up from
        // the bottom of its 240 by 143 window. A null screen afterwards means the editor closed.
        Play.click(240 - 33, 143 - 24, 0);
        assertNull(Play.MINECRAFT.screen);
    }

    @Test
    void editsReachTheServerAndConfirmSavesThemOnTheHeldFilterAndResetClearsThem() {
        Play.open(new ItemStack(AllItems.FILTER));
        // The same slot-then-add-button pair as ListEditorTest.addItem turns a diamond into the
        // first token.
        Play.putInSlot(16, 101, new ItemStack(Items.DIAMOND));
        Play.click(37, 100, 0);
        AbstractFilterExpressionMenu server_menu = (AbstractFilterExpressionMenu) Play.MINECRAFT.serverPlayer.containerMenu;
        FilterExpressionData diamond = new FilterExpressionData(List.of(FilterExpressionToken.ofItem(new ItemStack(Items.DIAMOND), false)));
        assertEquals(diamond, server_menu.getExpressionData());

        // The same confirm offsets, taken from the list window's 214 by 124 size.
        Play.click(214 - 33, 124 - 24, 0);
        assertNull(Play.MINECRAFT.screen);
        ItemStack held = Play.MINECRAFT.serverPlayer.getMainHandItem();
        assertEquals(diamond, held.get(AllDataComponents.FILTER_TOKENS));
        // Encoding and then decoding the held stack through ItemStack.CODEC checks that the tokens
        // component survives serialization.
        ItemStack loaded = ItemStack.CODEC.decode(ItemStack.CODEC.encode(held));
        assertEquals(diamond, loaded.get(AllDataComponents.FILTER_TOKENS));

        Play.open(loaded);
        // The button 62 pixels in from the right resets the expression. Both menus and the "empty"
        // message checked below confirm that it was cleared on both sides.
        Play.click(214 - 62, 124 - 24, 0);
        AbstractFilterExpressionMenu reopened = (AbstractFilterExpressionMenu) Play.MINECRAFT.serverPlayer.containerMenu;
        assertEquals(FilterExpressionData.empty(), reopened.getExpressionData());
        assertEquals(FilterExpressionData.empty(), ((AbstractFilterExpressionMenu) Play.screen().getMenu()).getExpressionData());
        assertTrue(Play.frame(0, 0).texts().contains("The expression is empty"));
        // Confirming an empty expression removes FILTER_TOKENS from the held item instead of
        // storing an empty list.
        Play.click(214 - 33, 124 - 24, 0);
        assertFalse(Play.MINECRAFT.serverPlayer.getMainHandItem().has(AllDataComponents.FILTER_TOKENS));
    }
}
