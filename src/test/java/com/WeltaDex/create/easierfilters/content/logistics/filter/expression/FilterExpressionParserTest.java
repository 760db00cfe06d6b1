/*
 * Checks three things about the parser. It must order NOT over AND over OR, group equal operators
 * from the left and honour parentheses. It must report one error key per kind of malformed token
 * list, from both parse and isValid. And it must set the can_lev and lev_cond marks on nodes. The
 * helpers turn a string of words into tokens and a parsed tree back into prefix text for
 * comparison.
 */
package com.WeltaDex.create.easierfilters.content.logistics.filter.expression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionItemToken;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionNode;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionToken;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionToken.TokenType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class FilterExpressionParserTest {

    /** Tokens from words: A, B, C are items, the rest operators and parentheses. */
    static List<FilterExpressionToken> tokens(String expression) {
        List<FilterExpressionToken> tokens = new ArrayList<>();
        // Splitting an empty or blank string yields one empty word, which the check below skips,
        // so tokens("") is an empty list.
        for (String word : expression.trim().split("\\s+")) {
            if (word.isEmpty()) continue;
            Item item = switch (word) {
                case "A" -> Items.STONE;
                case "B" -> Items.DIRT;
                case "C" -> Items.DIAMOND;
                default -> null;
            };
            // Any word that is neither an item letter nor AND, OR, NOT or "(" becomes PAREN_CLOSE.
            tokens.add(item != null ? FilterExpressionToken.ofItem(new ItemStack(item), false) : FilterExpressionToken.ofOperator(switch (word) {
                case "AND" -> TokenType.OP_AND;
                case "OR" -> TokenType.OP_OR;
                case "NOT" -> TokenType.OP_NOT;
                case "(" -> TokenType.PAREN_OPEN;
                default -> TokenType.PAREN_CLOSE;
            }));
        }
        return tokens;
    }

    /** The tree in prefix form, leaves by their item id's path. */
    static String shape(FilterExpressionNode node) {
        // A leaf is read as an item token, and NOT prints only its left child. Every other node
        // type prints its name with both children, e.g. OR(stone,AND(dirt,diamond)).
        return switch (node.getNodeType()) {
            case LEAF -> ((FilterExpressionItemToken) node.getToken()).getItemStack().getItem().toString().replace("minecraft:", "");
            case NOT -> "NOT(" + shape(node.getLeftNode()) + ")";
            default -> node.getNodeType() + "(" + shape(node.getLeftNode()) + "," + shape(node.getRightNode()) + ")";
        };
    }

    static String parsed(String expression) {
        FilterExpressionParser.Result result = FilterExpressionParser.parse(tokens(expression));
        // The message supplier runs only on failure and adds the parser's error key to the
        // assertion message.
        assertTrue(result.isValid(), () -> expression + ": " + result.getErrorMessage());
        return shape(result.getRootNode());
    }

    @Test
    void ordersNotOverAndOverOrAndHonoursParentheses() {
        assertEquals("OR(stone,AND(dirt,diamond))", parsed("A OR B AND C"));
        assertEquals("OR(AND(stone,dirt),diamond)", parsed("A AND B OR C"));
        assertEquals("AND(OR(stone,dirt),diamond)", parsed("( A OR B ) AND C"));
        assertEquals("AND(NOT(stone),dirt)", parsed("NOT A AND B"));
        assertEquals("NOT(AND(stone,dirt))", parsed("NOT ( A AND B )"));
        assertEquals("NOT(NOT(stone))", parsed("NOT NOT A"));
        // Equal operators group from the left: A OR B OR C becomes OR(OR(A,B),C).
        assertEquals("OR(OR(stone,dirt),diamond)", parsed("A OR B OR C"));
    }

    @Test
    void reportsEachErrorKey() {
        // An empty token list reports EMPTY from both parse and isValid.
        assertEquals(FilterExpressionParser.Result.ErrorMsg.EMPTY, FilterExpressionParser.parse(List.of()).getErrorMessage());
        assertEquals(FilterExpressionParser.Result.ErrorMsg.EMPTY, FilterExpressionParser.isValid(List.of()).getErrorMessage());
        // "A ( B )" treats the parenthesised group as an operand, so a missing operator is
        // reported. "A NOT B" reports NOT_POSITION rather than MISSING_OPERATOR.
        String[][] cases = {
                {"A B", FilterExpressionParser.Result.ErrorMsg.MISSING_OPERATOR},
                {"A ( B )", FilterExpressionParser.Result.ErrorMsg.MISSING_OPERATOR},
                {"A OR", FilterExpressionParser.Result.ErrorMsg.MISSING_OPERAND},
                {"AND A", FilterExpressionParser.Result.ErrorMsg.MISSING_OPERAND},
                {"( )", FilterExpressionParser.Result.ErrorMsg.MISSING_OPERAND},
                {"NOT", FilterExpressionParser.Result.ErrorMsg.MISSING_OPERAND},
                {"A )", FilterExpressionParser.Result.ErrorMsg.PAREN_MISMATCH},
                {"( A", FilterExpressionParser.Result.ErrorMsg.PAREN_MISMATCH},
                {"A NOT B", FilterExpressionParser.Result.ErrorMsg.NOT_POSITION},
        };
        for (String[] error_case : cases) {
            FilterExpressionParser.Result result = FilterExpressionParser.parse(tokens(error_case[0]));
            assertFalse(result.isValid(), error_case[0]);
            assertEquals(error_case[1], result.getErrorMessage(), error_case[0]);
            assertEquals(error_case[1], FilterExpressionParser.isValid(tokens(error_case[0])).getErrorMessage(), error_case[0]);
        }
        assertEquals("", FilterExpressionParser.isValid(tokens("A OR B")).getErrorMessage());
    }

    @Test
    void marksTheNodesThatDecideTheWholeExpression() {
        // In A OR NOT B, A being true makes the whole expression true, and B being false makes NOT
        // B true. B is therefore marked with lev_cond false, while A, NOT and the root are marked
        // true.
        FilterExpressionNode or = FilterExpressionParser.parse(tokens("A OR NOT B")).getRootNode();
        assertTrue(or.can_lev && or.lev_cond);
        assertTrue(or.getLeftNode().can_lev && or.getLeftNode().lev_cond);
        FilterExpressionNode not = or.getRightNode();
        assertTrue(not.can_lev && not.lev_cond);
        assertTrue(not.getLeftNode().can_lev && !not.getLeftNode().lev_cond);

        FilterExpressionNode and = FilterExpressionParser.parse(tokens("A AND B")).getRootNode();
        // In A AND B, neither operand alone can make the whole expression true, so neither leaf
        // has can_lev.
        assertFalse(and.getLeftNode().can_lev || and.getRightNode().can_lev);
        FilterExpressionNode not_and = FilterExpressionParser.parse(tokens("NOT ( A OR B )")).getRootNode();
        // Under NOT, the OR node decides the whole expression when it is false. Its child A, once
        // true, can only make the whole expression false, so A has no can_lev.
        assertTrue(not_and.getLeftNode().can_lev && !not_and.getLeftNode().lev_cond);
        assertFalse(not_and.getLeftNode().getLeftNode().can_lev);
    }
}
