/*
 * Turns a flat token list into an expression tree for FilterExpressionEvaluator. parse runs four
 * steps in order. validate checks operand/operator alternation and bracket balance. toPostfix
 * reorders the tokens with a shunting-yard pass. buildAst folds the postfix list into
 * FilterExpressionNode objects. markLeave flags the nodes whose value can settle the whole tree
 * early. isValid runs only the first check. Failures come back as a Result holding one of the
 * ErrorMsg codes rather than as an exception.
 */
package com.WeltaDex.create.easierfilters.content.logistics.filter.expression;

import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionNode;
import com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure.FilterExpressionToken;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FilterExpressionParser {

    // only token sequence validation
    public static Result isValid(List<FilterExpressionToken> tokens) {
        if (tokens.isEmpty()) return Result.failure(Result.ErrorMsg.EMPTY);

        String validation_error = validate(tokens);
        if (StringUtils.isNotEmpty(validation_error)) return Result.failure(validation_error);

        return Result.success(null);
    }

    // validates the tokens and builds the ast
    public static Result parse(List<FilterExpressionToken> tokens) {
        if (tokens == null || tokens.isEmpty()) return Result.failure(Result.ErrorMsg.EMPTY);

        // Validation runs first, so the later steps see well-formed input; their own failure codes
        // are a second guard.
        String validation_error = validate(tokens);
        if (!validation_error.isEmpty()) return Result.failure(validation_error);

        List<FilterExpressionToken> postfix = toPostfix(tokens);
        if (postfix.isEmpty()) return Result.failure(Result.ErrorMsg.POSTFIX_EMPTY);

        FilterExpressionNode ast = buildAst(postfix);
        if (ast == null) return Result.failure(Result.ErrorMsg.AST_INVALID);

        // Needed on every new tree: the evaluators only return true through marked nodes, so an
        // unmarked tree would never pass.
        markLeave(ast);
        return Result.success(ast);
    }

    /**
     * Immutable outcome of parse or isValid. A valid result carries the tree, which is null when
     * it comes from isValid. A failed result carries an ErrorMsg code and a null tree.
     */
    public static class Result {

        private final boolean valid;
        private final FilterExpressionNode root_node; // null if not valid
        private final String error_message; // empty if valid

        public static Result success(FilterExpressionNode node) {
            return new Result(true, node, "");
        }

        public static Result failure(String error) {
            return new Result(false, null, error);
        }

        private Result(boolean is_valid, FilterExpressionNode node, String error) {
            this.valid = is_valid;
            this.root_node = node;
            this.error_message = error;
        }

        public boolean isValid() { return this.valid; }
        public FilterExpressionNode getRootNode() { return this.root_node; }
        public String getErrorMessage() { return this.error_message; }

        /**
         * validate can produce the first four codes. POSTFIX_EMPTY and AST_INVALID come only from
         * parse, and EMPTY from either entry point.
         */
        public static final class ErrorMsg {
            public static final String MISSING_OPERATOR = "missing_operator";
            public static final String MISSING_OPERAND = "missing_operand";
            public static final String PAREN_MISMATCH = "paren_mismatch";
            public static final String NOT_POSITION = "not_position";
            public static final String POSTFIX_EMPTY = "postfix_empty";
            public static final String AST_INVALID = "ast_invalid";
            public static final String EMPTY = "empty";
        }
    }

    /**
     * Single left-to-right pass that tracks whether an operand is expected next. Items, attributes
     * and opening brackets are only allowed where an operand is expected. NOT is allowed there too
     * and leaves the expectation unchanged. AND, OR and closing brackets need a finished operand
     * before them. Tokens of any other type pass unchecked. Returns the first error code found, or
     * an empty string. Example: A AND ) fails with MISSING_OPERAND, and NOT A NOT fails with
     * NOT_POSITION.
     */
    private static String validate(List<FilterExpressionToken> tokens) {
        boolean expect_operand = true;
        int paren_depth = 0;

        for (FilterExpressionToken token : tokens) {
            FilterExpressionToken.TokenType type = token.getTokenType();

            if (type == FilterExpressionToken.TokenType.PAREN_OPEN) {
                if (!expect_operand) return Result.ErrorMsg.MISSING_OPERATOR;
                paren_depth++;
            } else if (type == FilterExpressionToken.TokenType.PAREN_CLOSE) {
                if (expect_operand) return Result.ErrorMsg.MISSING_OPERAND;
                // Depth below zero means a closing bracket with no open one before it, as in A ) (
                // B.
                if (--paren_depth < 0) return Result.ErrorMsg.PAREN_MISMATCH;
            } else if (type == FilterExpressionToken.TokenType.OP_NOT) { // unary prefix
                if (!expect_operand) return Result.ErrorMsg.NOT_POSITION;
            } else if (type == FilterExpressionToken.TokenType.OP_AND || type == FilterExpressionToken.TokenType.OP_OR) { // binary infix
                if (expect_operand) return Result.ErrorMsg.MISSING_OPERAND;
                expect_operand = true;
            } else if (type == FilterExpressionToken.TokenType.ITEM || type == FilterExpressionToken.TokenType.ATTRIBUTE) {
                if (!expect_operand) return Result.ErrorMsg.MISSING_OPERATOR;
                expect_operand = false;
            }
        }

        // A trailing AND, OR or NOT leaves an operand expected, and unclosed brackets leave the
        // depth above zero.
        if (expect_operand) return Result.ErrorMsg.MISSING_OPERAND;
        if (paren_depth != 0) return Result.ErrorMsg.PAREN_MISMATCH;
        return "";
    }

    /**
     * Shunting-yard conversion: operands go straight to the output, and operators wait on a stack
     * until a weaker operator or a closing bracket arrives. Example: A AND B OR C gives A B AND C
     * OR, and A OR B AND C gives A B C AND OR.
     */
    private static List<FilterExpressionToken> toPostfix(List<FilterExpressionToken> infix) { // O(t)
        List<FilterExpressionToken> output = new ArrayList<>();
        Deque<FilterExpressionToken> operators = new ArrayDeque<>();

        for (FilterExpressionToken token : infix) {
            FilterExpressionToken.TokenType type = token.getTokenType();

            if (type == FilterExpressionToken.TokenType.ITEM || type == FilterExpressionToken.TokenType.ATTRIBUTE) {
                output.add(token);
            } else if (type == FilterExpressionToken.TokenType.PAREN_OPEN) {
                operators.push(token);
            } else if (type == FilterExpressionToken.TokenType.PAREN_CLOSE) {
                // Moves everything opened since the matching bracket to the output, then drops the
                // bracket itself, which never reaches the postfix list.
                while (!operators.isEmpty() && operators.peek().getTokenType() != FilterExpressionToken.TokenType.PAREN_OPEN) {
                    output.add(operators.pop());
                }
                if (!operators.isEmpty() && operators.peek().getTokenType() == FilterExpressionToken.TokenType.PAREN_OPEN) {
                    operators.pop();
                }
            } else if (type == FilterExpressionToken.TokenType.OP_AND || type == FilterExpressionToken.TokenType.OP_OR || type == FilterExpressionToken.TokenType.OP_NOT) {
                // Binary operators also pop stacked operators of equal precedence, which makes AND
                // and OR left-associative. NOT does not, so NOT NOT A gives A NOT NOT. An opening
                // bracket has precedence 0, so the loop stops there as well.
                while (!operators.isEmpty() && operators.peek().isOperator()) {
                    boolean pop_operator = (precedence(operators.peek()) > precedence(token))
                            || (precedence(operators.peek()) == precedence(token) && type != FilterExpressionToken.TokenType.OP_NOT);
                    if (pop_operator) output.add(operators.pop());
                    else break;
                }
                operators.push(token);
            }
        }

        while (!operators.isEmpty()) output.add(operators.pop());
        return output;
    }

    /**
     * Folds the postfix list on a stack: operands become leaves, NOT wraps the top node, and AND
     * or OR take the top two nodes, the first popped becoming the right child. Returns null when
     * an operator lacks operands or more than one node is left, for example the list A B with no
     * operator.
     */
    private static FilterExpressionNode buildAst(List<FilterExpressionToken> postfix) { // O(t)
        Deque<FilterExpressionNode> stack = new ArrayDeque<>();

        for (FilterExpressionToken token : postfix) {
            FilterExpressionToken.TokenType type = token.getTokenType();

            if (type == FilterExpressionToken.TokenType.ITEM || type == FilterExpressionToken.TokenType.ATTRIBUTE) {
                stack.push(FilterExpressionNode.leaf(token));
            } else if (type == FilterExpressionToken.TokenType.OP_NOT) { // unary
                if (stack.isEmpty()) return null; // invalid expr
                FilterExpressionNode child = stack.pop();
                stack.push(FilterExpressionNode.unary(FilterExpressionNode.NodeType.NOT, child));
            } else if (type == FilterExpressionToken.TokenType.OP_AND || type == FilterExpressionToken.TokenType.OP_OR) { // binary
                if (stack.size() < 2) return null; // invalid expr
                FilterExpressionNode right = stack.pop();
                FilterExpressionNode left = stack.pop();
                FilterExpressionNode.NodeType node_type = (type == FilterExpressionToken.TokenType.OP_AND)
                        ? FilterExpressionNode.NodeType.AND : FilterExpressionNode.NodeType.OR;
                stack.push(FilterExpressionNode.binary(node_type, left, right));
            }
        }

        if (stack.size() != 1) return null; // invalid expr
        return stack.pop();
    }

    /**
     * Marks the nodes whose value alone can decide the root. The root is marked to decide on true.
     * An OR marked true passes true to both children, and a NOT passes the opposite value to its
     * child. The walk does not go below AND nodes, so their subtrees stay unmarked. Example: in A
     * OR NOT B, the OR, A and NOT are marked true and B is marked false.
     */
    private static void markLeave(FilterExpressionNode root) { // O(t)
        Deque<FilterExpressionNode> deque = new ArrayDeque<>();
        root.can_lev = true;
        root.lev_cond = true;
        deque.push(root);

        while(!deque.isEmpty()) {
            FilterExpressionNode parent = deque.pop();
            switch (parent.getNodeType()) {
                case OR -> {
                    // a true child only decides an OR that has to be true
                    if (!parent.lev_cond) continue;

                    parent.getLeftNode().can_lev = true;
                    parent.getLeftNode().lev_cond = parent.lev_cond;
                    deque.push(parent.getLeftNode());

                    parent.getRightNode().can_lev = true;
                    parent.getRightNode().lev_cond = parent.lev_cond;
                    deque.push(parent.getRightNode());
                }
                case NOT -> {
                    parent.getLeftNode().can_lev = true;
                    parent.getLeftNode().lev_cond = !parent.lev_cond;
                    deque.push(parent.getLeftNode());
                }
            }
        }
    }

    /**
     * Binding strength for toPostfix: NOT binds tightest, then AND, then OR. Brackets and operands
     * get 0, so they never outrank an operator.
     */
    private static int precedence(FilterExpressionToken token) {
        FilterExpressionToken.TokenType type = token.getTokenType();
        if (type == FilterExpressionToken.TokenType.OP_NOT) return 3;
        if (type == FilterExpressionToken.TokenType.OP_AND) return 2;
        if (type == FilterExpressionToken.TokenType.OP_OR) return 1;
        return 0;
    }
}
