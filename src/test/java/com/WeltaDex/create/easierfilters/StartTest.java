/*
 * Checks that the mod's menu type and data component are registered under create_easier_filters
 * ids and that screens exist for both editor menus. It also checks that an attribute filter
 * holding a saved expression tests items by it. Tokens that do not parse leave the filter on its
 * own attribute list.
 */
package com.WeltaDex.create.easierfilters;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.FilterExpressionStorage;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionData;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionToken;
import com.simibubi.create.AllItems;
import com.simibubi.create.content.logistics.filter.FilterItemStack;
import com.simibubi.create.content.logistics.item.filter.attribute.AllItemAttributeTypes;
import com.simibubi.create.content.logistics.item.filter.attribute.ItemAttribute;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void loadsTheModAndItsAttributeFilterTestsByTheExpression() {
        Level level = Minecraft.getInstance().serverPlayer.level();
        // assertSame checks that the registry returns the very object the mod holds, not just an
        // equal one.
        assertSame(AllMenuTypes.ITEM_FILTER_EXPRESSION.get(), BuiltInRegistries.MENU.get(ResourceLocation.parse("create_easier_filters:item_filter_expression")));
        assertSame(AllDataComponents.FILTER_TOKENS.get(), BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse("create_easier_filters:filter_tokens")));
        assertTrue(MenuScreens.hasScreen(AllMenuTypes.ITEM_FILTER_EXPRESSION.get()));
        assertTrue(MenuScreens.hasScreen(AllMenuTypes.ATTRIBUTE_FILTER_EXPRESSION.get()));

        // added by minecraft AND (not stackable)
        ItemStack filter = new ItemStack(AllItems.ATTRIBUTE_FILTER);
        // The added-by attribute is passed false, keeping it as is. The stackable attribute is the
        // first one offered for stone and is passed true, which the assertions below show acting
        // as "not stackable".
        FilterExpressionToken by_minecraft = FilterExpressionToken.ofAttribute(new ItemAttribute.ItemAttributeEntry(new AllItemAttributeTypes.AddedByAttribute("minecraft"), false));
        FilterExpressionToken not_stackable = FilterExpressionToken.ofAttribute(new ItemAttribute.ItemAttributeEntry(
                AllItemAttributeTypes.STACKABLE.getAllAttributes(new ItemStack(Items.STONE), level).getFirst(), true));
        // Trace of "added by minecraft AND not stackable": the iron sword passes both terms; stone
        // fails because it stacks; Create's filter fails because it was not added by minecraft.
        FilterExpressionStorage.saveExpression(filter, new FilterExpressionData(List.of(by_minecraft, FilterExpressionToken.ofOperator(FilterExpressionToken.TokenType.OP_AND), not_stackable)));
        FilterItemStack by_expression = FilterItemStack.of(filter);
        assertTrue(by_expression.test(level, new ItemStack(Items.IRON_SWORD), false));
        assertFalse(by_expression.test(level, new ItemStack(Items.STONE), false));
        assertFalse(by_expression.test(level, new ItemStack(AllItems.FILTER), false));

        // tokens that do not parse leave the filter to its own (here empty) attribute list
        FilterExpressionStorage.saveExpression(filter, new FilterExpressionData(List.of(by_minecraft, not_stackable)));
        // Two operands with no operator between them do not parse, so the filter falls back to its
        // own empty list and both items fail.
        assertFalse(FilterItemStack.of(filter).test(level, new ItemStack(Items.IRON_SWORD), false));
        assertFalse(FilterItemStack.of(filter).test(level, new ItemStack(AllItems.ATTRIBUTE_FILTER), false));
    }
}
