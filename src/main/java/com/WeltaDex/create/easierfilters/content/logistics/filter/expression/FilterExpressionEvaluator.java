/*
 * Decides whether an item, a fluid, or an item's attributes pass a filter expression tree built by
 * FilterExpressionParser.parse. Each public method walks the tree without recursion: a stack of
 * nodes paired with a visited flag gives a post-order walk, and a second stack holds the boolean
 * result of each finished subtree. The three walks differ only in how leaves are tested, which is
 * delegated to the private leaf methods. The can_lev and lev_cond flags set by the parser's
 * markLeave let a walk return true as soon as one node's value settles the whole tree.
 */
package com.WeltaDex.create.easierfilters.content.logistics.filter.expression;

import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionAttributeToken;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionItemToken;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionNode;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionToken;
import com.simibubi.create.content.logistics.item.filter.attribute.ItemAttribute;

import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;

public class FilterExpressionEvaluator {

    /**
     * Each inner node is met twice. On the first visit (flag false) its children are pushed; on
     * the second visit it is popped and folded from its children's results. Example for A OR NOT
     * B, where markLeave gives B lev_cond false: OR pushes A then NOT, so NOT is on top and runs
     * first, pushing B. If B tests false, it equals its lev_cond and true is returned without ever
     * testing A.
     */
    public static boolean evaluateItem(FilterExpressionNode root, ItemStack target, Level level) {
        Deque<AbstractMap.SimpleEntry<FilterExpressionNode, Boolean>> deque = new ArrayDeque<>();
        Deque<Boolean> deque_res = new ArrayDeque<>();

        deque.push(new AbstractMap.SimpleEntry<>(root, false));
        while (!deque.isEmpty()) {
            AbstractMap.SimpleEntry<FilterExpressionNode, Boolean> entry = deque.getFirst();
            FilterExpressionNode node = entry.getKey();

            Boolean handled = entry.getValue();
            if (!handled && node.getNodeType() != FilterExpressionNode.NodeType.LEAF) {
                // The flag is set before the children are pushed, so when they are done and this
                // entry is on top again it falls through to be combined instead of being expanded
                // a second time.
                deque.getFirst().setValue(true);
                switch (node.getNodeType()) {
                    case NOT -> { // unary
                        deque.push(new AbstractMap.SimpleEntry<>(node.getLeftNode(), false));
                        continue;
                    }
                    case AND, OR -> { // binary
                        // Left is pushed before right, so the right subtree is evaluated first and
                        // the left result ends up on top of the result stack. AND and OR give the
                        // same value whichever operand is popped first.
                        deque.push(new AbstractMap.SimpleEntry<>(node.getLeftNode(), false));
                        deque.push(new AbstractMap.SimpleEntry<>(node.getRightNode(), false));
                        continue;
                    }
                    default -> { continue; }
                }
            }

            deque.pop();
            switch (node.getNodeType()) {
                case NOT -> { deque_res.push(!deque_res.pop()); }
                // The non-short-circuit & and | make both pops run, so the result stack keeps
                // exactly one value per finished subtree.
                case AND -> { deque_res.push(deque_res.pop() & deque_res.pop()); }
                case OR -> { deque_res.push(deque_res.pop() | deque_res.pop()); }
                case LEAF -> { deque_res.push(evaluateItemLeaf(node.getToken(), target, level)); }
            }

            // Only marked nodes can end the walk, and only when their value equals lev_cond; the
            // marking ensures such a value makes the root true. The root itself is marked with
            // lev_cond true, so a true tree returns here. Falling out of the loop means the root
            // came out false.
            if (node.can_lev && deque_res.getFirst() == node.lev_cond) return true;
        }

        return false;
    }

    /**
     * Same walk as evaluateItem, but each leaf is tested against a fluid.
     */
    public static boolean evaluateFluid(FilterExpressionNode root, FluidStack target, Level level) {
        Deque<AbstractMap.SimpleEntry<FilterExpressionNode, Boolean>> deque = new ArrayDeque<>();
        Deque<Boolean> deque_res = new ArrayDeque<>();

        deque.push(new AbstractMap.SimpleEntry<>(root, false));
        while (!deque.isEmpty()) {
            AbstractMap.SimpleEntry<FilterExpressionNode, Boolean> entry = deque.getFirst();
            FilterExpressionNode node = entry.getKey();

            Boolean handled = entry.getValue();
            if (!handled && node.getNodeType() != FilterExpressionNode.NodeType.LEAF) {
                deque.getFirst().setValue(true);
                switch (node.getNodeType()) {
                    case NOT -> { // unary
                        deque.push(new AbstractMap.SimpleEntry<>(node.getLeftNode(), false));
                        continue;
                    }
                    case AND, OR -> { // binary
                        deque.push(new AbstractMap.SimpleEntry<>(node.getLeftNode(), false));
                        deque.push(new AbstractMap.SimpleEntry<>(node.getRightNode(), false));
                        continue;
                    }
                    default -> { continue; }
                }
            }

            deque.pop();
            switch (node.getNodeType()) {
                case NOT -> { deque_res.push(!deque_res.pop()); }
                case AND -> { deque_res.push(deque_res.pop() & deque_res.pop()); }
                case OR -> { deque_res.push(deque_res.pop() | deque_res.pop()); }
                case LEAF -> { deque_res.push(evaluateFluidLeaf(node.getToken(), target, level)); }
            }

            if (node.can_lev && deque_res.getFirst() == node.lev_cond) return true;
        }

        return false;
    }

    /**
     * Same walk as evaluateItem, but leaves are attribute tokens tested against the stack.
     */
    public static boolean evaluateAttribute(FilterExpressionNode root, ItemStack target, Level level) {
        Deque<AbstractMap.SimpleEntry<FilterExpressionNode, Boolean>> deque = new ArrayDeque<>();
        Deque<Boolean> deque_res = new ArrayDeque<>();

        deque.push(new AbstractMap.SimpleEntry<>(root, false));
        while (!deque.isEmpty()) {
            AbstractMap.SimpleEntry<FilterExpressionNode, Boolean> entry = deque.getFirst();
            FilterExpressionNode node = entry.getKey();

            Boolean handled = entry.getValue();
            if (!handled && node.getNodeType() != FilterExpressionNode.NodeType.LEAF) {
                deque.getFirst().setValue(true);
                switch (node.getNodeType()) {
                    case NOT -> { // unary
                        deque.push(new AbstractMap.SimpleEntry<>(node.getLeftNode(), false));
                        continue;
                    }
                    case AND, OR -> { // binary
                        deque.push(new AbstractMap.SimpleEntry<>(node.getLeftNode(), false));
                        deque.push(new AbstractMap.SimpleEntry<>(node.getRightNode(), false));
                        continue;
                    }
                    default -> { continue; }
                }
            }

            deque.pop();
            switch (node.getNodeType()) {
                case NOT -> { deque_res.push(!deque_res.pop()); }
                case AND -> { deque_res.push(deque_res.pop() & deque_res.pop()); }
                case OR -> { deque_res.push(deque_res.pop() | deque_res.pop()); }
                case LEAF -> { deque_res.push(evaluateAttributeLeaf(node.getToken(), target, level)); }
            }

            if (node.can_lev && deque_res.getFirst() == node.lev_cond) return true;
        }

        return false;
    }

    /**
     * Only item tokens count in a fluid expression. A token of any other type, or one holding an
     * empty stack, yields false. Otherwise the token's filter tests the fluid, passing the token's
     * respectNbt flag.
     */
    private static boolean evaluateFluidLeaf(FilterExpressionToken token, FluidStack target, Level level) {
        if (token instanceof FilterExpressionItemToken item_token) {
            if (item_token.getItemStack().isEmpty()) return false;
            return item_token.getOrCreateFilter().test(level, target, item_token.respectNbt());
        }

        return false;
    }

    /**
     * A token that is not an item token, or one holding an empty stack, yields false. Otherwise
     * the token's filter decides, with its respectNbt flag.
     */
    private static boolean evaluateItemLeaf(FilterExpressionToken token, ItemStack target, Level level) {
        if (token instanceof FilterExpressionItemToken item_token) {
            if (item_token.getItemStack().isEmpty()) return false;
            return item_token.getOrCreateFilter().test(level, target, item_token.respectNbt());
        }

        return false;
    }

    /**
     * Matches when the attribute applies to the target, flipped when the entry is inverted: !=
     * acts as XOR, so applies true with inverted true gives false. A null attribute, or a token
     * that is not an attribute token, gives false.
     */
    private static boolean evaluateAttributeLeaf(FilterExpressionToken token, ItemStack target, Level level) {
        if (token instanceof FilterExpressionAttributeToken attr_token) {
            ItemAttribute.ItemAttributeEntry entry = attr_token.getAttribute();
            ItemAttribute attribute = entry.attribute();
            return attribute != null && (attribute.appliesTo(target, level) != entry.inverted());
        }

        return false;
    }
}
