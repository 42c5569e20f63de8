/*
 * Collects the parts of one SELECT on an entity's table and renders them for DbUtils.findAll,
 * which passes the table name to toSql and binds getArgs. Each setter returns the same instance,
 * so chained calls change one selector. Where terms live in a WhereBuilder; order terms, limit and
 * offset are plain fields.
 */
package com.landaRen.support.db.sqlite;

/**
 * A query on one entity class: a where clause, an order and a limit.
 */
public class Selector<T> {

    private final Class<T> entityType;
    /**
     * Null until where, and or or is called.
     */
    private WhereBuilder whereBuilder;
    private String orderBy;
    /**
     * 0 means no limit; offset counts only when limit is positive.
     */
    private int limit = 0;
    private int offset = 0;

    private Selector(Class<T> entityType) {
        this.entityType = entityType;
    }

    public static <T> Selector<T> from(Class<T> entityType) {
        return new Selector<>(entityType);
    }

    public Class<T> getEntityType() {
        return entityType;
    }

    public Selector<T> where(WhereBuilder whereBuilder) {
        this.whereBuilder = whereBuilder;
        return this;
    }

    /**
     * Replaces any earlier where clause with a new single-term builder.
     */
    public Selector<T> where(String columnName, String op, Object value) {
        this.whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector<T> and(String columnName, String op, Object value) {
        // With no clause yet, and/or start one, so the first term gets no leading AND or OR.
        if (whereBuilder == null) {
            return where(columnName, op, value);
        }
        whereBuilder.and(columnName, op, value);
        return this;
    }

    public Selector<T> or(String columnName, String op, Object value) {
        if (whereBuilder == null) {
            return where(columnName, op, value);
        }
        whereBuilder.or(columnName, op, value);
        return this;
    }

    public Selector<T> orderBy(String columnName) {
        return orderBy(columnName, false);
    }

    /** desc true: largest first. */
    public Selector<T> orderBy(String columnName, boolean desc) {
        // Quotes are stripped and the name quoted, and terms add up: orderBy("a").orderBy("b",
        // true) gives "a" ASC, "b" DESC.
        String term = '"' + columnName.replace("\"", "") + '"' + (desc ? " DESC" : " ASC");
        orderBy = orderBy == null ? term : orderBy + ", " + term;
        return this;
    }

    public Selector<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }

    /** SELECT * ... for the given table, with "?" for each where value. */
    public String toSql(String tableName) {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(tableName).append('"');
        if (whereBuilder != null && whereBuilder.getWhereItemSize() >= 0 && whereBuilder.toSql().length() > 0) {
            sql.append(" WHERE ").append(whereBuilder.toSql());
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        // SQLite accepts OFFSET only after LIMIT, so an offset without a positive limit is
        // dropped.
        if (limit > 0) {
            sql.append(" LIMIT ").append(limit);
            if (offset > 0) {
                sql.append(" OFFSET ").append(offset);
            }
        }
        return sql.toString();
    }

    public String[] getArgs() {
        // An empty array when there is no where clause, matching SQL text with no placeholders.
        return whereBuilder == null ? new String[0] : whereBuilder.getArgs();
    }
}
