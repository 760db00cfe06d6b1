/*
 * Node of the tree built from filter expression tokens: a LEAF wraps one operand token, NOT uses
 * only the left child, and AND and OR use both children. Nodes are made through the three static
 * factories, and their type, token and children cannot change afterwards.
 */
package com.WeltaDex.create.easierfilters.content.logistics.filter.expression.structure;

public class FilterExpressionNode {

    public enum NodeType {
        LEAF,   // Holds an operand
        AND,
        OR,
        NOT     // Only has a left node (unary operator)
    }
    private final NodeType node_type;
    private final FilterExpressionToken token;
    private final FilterExpressionNode left_node, right_node;
    /**
     * These are two mutable flags, false by default; this class neither sets nor reads them.
     */
    public boolean can_lev = false, lev_cond = false;

    /**
     * Leaf nodes have no children, so both child getters return null for them.
     */
    public static FilterExpressionNode leaf(FilterExpressionToken leaf_token) {
        return new FilterExpressionNode(NodeType.LEAF, leaf_token, null, null);
    }
    /**
     * Any NodeType is accepted here. The child goes in the left slot and the right slot stays
     * null.
     */
    public static FilterExpressionNode unary(NodeType type, FilterExpressionNode child) {
        return new FilterExpressionNode(type, null, child, null);
    }
    public static FilterExpressionNode binary(NodeType type, FilterExpressionNode left, FilterExpressionNode right) {
        return new FilterExpressionNode(type, null, left, right);
    }

    private FilterExpressionNode(NodeType type, FilterExpressionToken node_token, FilterExpressionNode left, FilterExpressionNode right) {
        this.node_type = type;
        this.token = node_token;
        this.left_node = left;
        this.right_node = right;
    }
    public NodeType getNodeType() {
        return node_type;
    }
    public FilterExpressionToken getToken() {
        return token;
    }
    public FilterExpressionNode getLeftNode() {
        return left_node;
    }
    public FilterExpressionNode getRightNode() {
        return right_node;
    }
}
