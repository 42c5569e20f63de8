/*
 * Builds a WHERE clause term by term, keeping the clause text and its argument strings in step so
 * that each "?" written has one entry in args. Every public adder goes through append, which
 * checks the operator, quotes the column and picks the join word.
 */
package com.landaRen.support.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A WHERE clause built from (column, operator, value) terms joined by AND / OR. Values are bound
 * as parameters, never written into the SQL text.
 */
public class WhereBuilder {

    /**
     * Only these operators can reach the SQL text; any other throws IllegalArgumentException.
     */
    private static final Set<String> OPERATORS = new HashSet<>(Arrays.asList(
            "=", "==", "<>", "!=", "<", "<=", ">", ">=", "LIKE", "like"));

    private final StringBuilder clause = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().append(null, columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        return append(clause.length() == 0 ? null : "AND", columnName, op, value);
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        return append(clause.length() == 0 ? null : "OR", columnName, op, value);
    }

    private WhereBuilder append(String join, String columnName, String op, Object value) {
        if (!OPERATORS.contains(op)) {
            throw new IllegalArgumentException("unsupported operator: " + op);
        }
        if (join != null) {
            clause.append(' ').append(join).append(' ');
        }
        // Double quotes are removed from the column name before it is quoted.
        clause.append('"').append(columnName.replace("\"", "")).append('"');
        // A null value writes no placeholder: = and == give IS NULL, every other operator gives IS
        // NOT NULL, e.g. b("a", "<", null) is "a" IS NOT NULL.
        if (value == null) {
            clause.append("=".equals(op) || "==".equals(op) ? " IS NULL" : " IS NOT NULL");
        } else {
            clause.append(' ').append(op).append(" ?");
            args.add(toArg(value));
        }
        return this;
    }

    /**
     * Booleans become "1" and "0", matching the 1 and 0 DbUtils stores.
     */
    static String toArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        return String.valueOf(value);
    }

    /**
     * Counts bound values, not terms: "a" = ? AND "b" IS NULL has size 1.
     */
    public int getWhereItemSize() {
        return args.size();
    }

    public String toSql() {
        return clause.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }

    @Override
    public String toString() {
        return toSql();
    }
}
