// Stand-in for Minecraft's client entry point: starts the stand-in game with the mod loaded on a client and a server side, then plays a player through the filters, printing what happens.
package net.minecraft.client.main;

import com.WeltaDex.create.easierfilters.AllDataComponents;
import com.WeltaDex.create.easierfilters.AllMenuTypes;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.FilterExpressionStorage;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionData;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionToken;
import com.simibubi.create.AllItems;
import com.simibubi.create.content.logistics.filter.FilterItemStack;
import com.simibubi.create.content.logistics.item.filter.attribute.AllItemAttributeTypes;
import com.simibubi.create.content.logistics.item.filter.attribute.ItemAttribute;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class Main {

    private static final List<ItemStack> SAMPLES = List.of(new ItemStack(Items.STONE), new ItemStack(Items.DIRT), new ItemStack(Items.IRON_SWORD), new ItemStack(AllItems.FILTER));

    public static void main(String[] args) {
        Minecraft minecraft = Minecraft.getInstance();
        System.out.println("Loaded: menu types " + BuiltInRegistries.MENU.getKey(AllMenuTypes.ITEM_FILTER_EXPRESSION.get()) + ", "
                + BuiltInRegistries.MENU.getKey(AllMenuTypes.ATTRIBUTE_FILTER_EXPRESSION.get()) + "; component "
                + BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(AllDataComponents.FILTER_TOKENS.get()));

        ItemStack attribute_filter = new ItemStack(AllItems.ATTRIBUTE_FILTER);
        FilterExpressionStorage.saveExpression(attribute_filter, new FilterExpressionData(List.of(
                FilterExpressionToken.ofAttribute(new ItemAttribute.ItemAttributeEntry(new AllItemAttributeTypes.AddedByAttribute("minecraft"), false)),
                FilterExpressionToken.ofOperator(FilterExpressionToken.TokenType.OP_AND),
                FilterExpressionToken.ofAttribute(new ItemAttribute.ItemAttributeEntry(AllItemAttributeTypes.STACKABLE.getAllAttributes(SAMPLES.getFirst(), minecraft.level).getFirst(), true)))));
        printFilter("An attribute filter saved with 'was added by minecraft AND is not stackable'", attribute_filter);
    }

    private static void printFilter(String title, ItemStack filter) {
        System.out.println(title + " lets through:");
        FilterItemStack filter_stack = FilterItemStack.of(filter);
        for (ItemStack sample : SAMPLES) {
            System.out.println("  " + sample.getHoverName().getString() + ": " + (filter_stack.test(Minecraft.getInstance().serverPlayer.level(), sample, false) ? "yes" : "no"));
        }
    }
}
