/*
 * Drives the attribute filter editor as a player would and checks both what is drawn and what the
 * server menu holds. It puts stone in the reference slot, scrolls the offered attributes and adds
 * two of them. It then empties the slot to show that adding is disabled, and finally confirms and
 * tests the saved filter on three items.
 */
package com.WeltaDex.create.easierfilters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.WeltaDex.create.easierfilters.content.logistics.filter.menu.AttributeFilterExpressionMenu;
import com.simibubi.create.AllItems;
import com.simibubi.create.content.logistics.filter.FilterItemStack;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class AttributeEditorTest {

    /**
     * Renders a frame with the mouse at the window origin and matches by prefix, so "was added by"
     * matches whatever mod name follows it.
     */
    static boolean drew(String what) {
        return Play.frame(0, 0).drawn.stream().anyMatch(drawn -> drawn.what().startsWith(what));
    }

    @Test
    void buildsAnAttributeExpressionFromAReferenceItem() {
        Play.open(new ItemStack(AllItems.ATTRIBUTE_FILTER));
        assertTrue(drew("Add Reference Item"));
        assertTrue(drew("The expression is empty"));
        assertTrue(drew("create:icons/add inactive"));

        // The tick after filling the slot lets the game process the change before the next frame
        // is checked for the offered attributes.
        Play.putInSlot(16, 27, new ItemStack(Items.STONE));
        Play.MINECRAFT.tick();
        assertTrue(drew("was added by"));
        // Scrolling down once brings "is stackable" up, and the click at 183,27 adds it. Scrolling
        // back up and clicking at 201,27 adds the added-by attribute, which the drawn text shows
        // negated.
        Play.scroll(50, 30, -1);
        assertTrue(drew("is stackable"));
        Play.click(183, 27, 0);
        Play.scroll(50, 30, 1);
        Play.click(201, 27, 0);
        // Three tokens, not two, because an OR is placed between the two attributes, as the drawn
        // "OR" confirms.
        assertEquals(3, ((AttributeFilterExpressionMenu) Play.MINECRAFT.serverPlayer.containerMenu).getExpressionData().getTokens().size());
        assertTrue(drew("is stackable") && drew("OR") && drew("was not added by minecraft"));
        assertFalse(drew("The expression is empty"));

        // With the reference slot empty, the prompt and the inactive add icon return, and the
        // click at 183,27 leaves the token count at 3.
        Play.putInSlot(16, 27, ItemStack.EMPTY);
        Play.MINECRAFT.tick();
        assertTrue(drew("Add Reference Item") && drew("create:icons/add inactive"));
        Play.click(183, 27, 0);
        assertEquals(3, ((AttributeFilterExpressionMenu) Play.MINECRAFT.serverPlayer.containerMenu).getExpressionData().getTokens().size());

        // The confirm button's offset is measured back from the 240 by 143 window size. Trace of
        // "is stackable OR was not added by minecraft": stone is stackable, so it passes; the iron
        // sword fails both terms; Create's filter passes because it was not added by minecraft.
        Play.click(240 - 33, 143 - 24, 0);
        FilterItemStack filter = FilterItemStack.of(Play.MINECRAFT.serverPlayer.getMainHandItem());
        List<Boolean> passed = List.of(new ItemStack(Items.STONE), new ItemStack(Items.IRON_SWORD), new ItemStack(AllItems.FILTER)).stream()
                .map(stack -> filter.test(Play.MINECRAFT.serverPlayer.level(), stack, false)).toList();
        assertEquals(List.of(true, false, true), passed);
    }
}
