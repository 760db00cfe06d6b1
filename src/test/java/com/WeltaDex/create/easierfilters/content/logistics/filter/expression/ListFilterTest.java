/*
 * Saves token lists on Create list filters and checks which items and fluids pass, using the
 * parser test's word-to-token helper. It covers tokens that respect data, fluids matched through
 * bucket tokens and filters nested as tokens. It also covers the fallback when tokens do not parse
 * and expressions where deciding early could give a wrong answer.
 */
package com.WeltaDex.create.easierfilters.content.logistics.filter.expression;

import static com.WeltaDex.create.easierfilters.content.logistics.filter.expression.FilterExpressionParserTest.tokens;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionData;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionToken;
import com.simibubi.create.AllItems;
import com.simibubi.create.content.logistics.filter.FilterItemStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

class ListFilterTest {

    static final Level LEVEL = Minecraft.getInstance().serverPlayer.level();

    /**
     * Each call saves the tokens first and only then builds the FilterItemStack, so the
     * constructor parses the new expression.
     */
    static FilterItemStack listFilter(List<FilterExpressionToken> tokens) {
        ItemStack filter = new ItemStack(AllItems.FILTER);
        FilterExpressionStorage.saveExpression(filter, new FilterExpressionData(tokens));
        return FilterItemStack.of(filter);
    }

    /**
     * Gives one character per stack, in argument order: y if the filter passes it, n if not.
     */
    static String passes(FilterItemStack filter, ItemStack... stacks) {
        StringBuilder result = new StringBuilder();
        for (ItemStack stack : stacks) result.append(filter.test(LEVEL, stack, false) ? 'y' : 'n');
        return result.toString();
    }

    @Test
    void letsThroughWhatTheExpressionAccepts() {
        // ( stone OR water bucket ) AND NOT stone-with-data, the last token respecting data
        ItemStack stone_with_data = new ItemStack(Items.STONE);
        // Giving stone a FILTER_TOKENS component of its own makes it differ from plain stone only
        // for a token that compares data.
        FilterExpressionStorage.saveExpression(stone_with_data, new FilterExpressionData(tokens("A")));
        List<FilterExpressionToken> expression = new ArrayList<>(tokens("( A OR"));
        expression.add(FilterExpressionToken.ofItem(new ItemStack(Items.WATER_BUCKET), false));
        expression.addAll(tokens(") AND NOT"));
        expression.add(FilterExpressionToken.ofItem(stone_with_data, true));
        FilterItemStack filter = listFilter(expression);

        // Plain stone passes the group and differs from stone_with_data, so y. stone_with_data is
        // excluded by the NOT, so n. Dirt matches nothing, so n. The water bucket passes the
        // group, so y. The lava bucket matches nothing, so n.
        assertEquals("ynnyn", passes(filter, new ItemStack(Items.STONE), stone_with_data, new ItemStack(Items.DIRT), new ItemStack(Items.WATER_BUCKET), new ItemStack(Items.LAVA_BUCKET)));
        // Water fluid passes through the water bucket token, while lava matches nothing, so it
        // fails.
        assertEquals(true, filter.test(LEVEL, new FluidStack(Fluids.WATER, 250), false));
        assertEquals(false, filter.test(LEVEL, new FluidStack(Fluids.LAVA, 250), false));

        // a filter as a token (kept with its data) acts as that filter
        ItemStack diamond_filter = new ItemStack(AllItems.FILTER);
        FilterExpressionStorage.saveExpression(diamond_filter, new FilterExpressionData(tokens("C")));
        // The filter token keeps its data, so it acts as its saved expression C. Diamond passes
        // through it and dirt through OR B, while stone fails.
        List<FilterExpressionToken> nested = new ArrayList<>(List.of(FilterExpressionToken.ofItem(diamond_filter, true)));
        nested.addAll(tokens("OR B"));
        assertEquals("yyn", passes(listFilter(nested), new ItemStack(Items.DIAMOND), new ItemStack(Items.DIRT), new ItemStack(Items.STONE)));

        // without a valid expression the list filter keeps its own (here empty) list
        assertEquals("nn", passes(listFilter(tokens("A B")), new ItemStack(Items.STONE), new ItemStack(Items.DIRT)));
    }

    @Test
    void decidesEarlyOnlyWhereOneOperandDecidesTheWhole() {
        ItemStack[] stone_dirt_diamond = {new ItemStack(Items.STONE), new ItemStack(Items.DIRT), new ItemStack(Items.DIAMOND)};
        // Each expected string is traced per stone, dirt and diamond. In NOT ( A AND B ), no item
        // is both, so all three pass. NOT A AND NOT C leaves only dirt. In A OR NOT ( B OR A ),
        // stone passes through A, dirt fails because B OR A is true, and diamond passes because B
        // OR A is false.
        assertEquals("yyn", passes(listFilter(tokens("A OR B")), stone_dirt_diamond));
        assertEquals("nnn", passes(listFilter(tokens("( A OR B ) AND C")), stone_dirt_diamond));
        assertEquals("nny", passes(listFilter(tokens("NOT ( A OR B )")), stone_dirt_diamond));
        assertEquals("yyy", passes(listFilter(tokens("NOT ( A AND B )")), stone_dirt_diamond));
        assertEquals("nyn", passes(listFilter(tokens("NOT A AND NOT C")), stone_dirt_diamond));
        assertEquals("ynn", passes(listFilter(tokens("NOT NOT A")), stone_dirt_diamond));
        assertEquals("yny", passes(listFilter(tokens("A OR NOT ( B OR A )")), stone_dirt_diamond));
    }
}
