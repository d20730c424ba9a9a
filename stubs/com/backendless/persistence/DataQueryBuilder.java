// Stand-in for the Backendless SDK's DataQueryBuilder (see com.backendless.Backendless).
package com.backendless.persistence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataQueryBuilder {
    private String whereClause;
    private int pageSize = 10;
    private int offset = 0;
    private final List<String> sortBy = new ArrayList<>();

    public static DataQueryBuilder create() {
        return new DataQueryBuilder();
    }

    public DataQueryBuilder setWhereClause(String whereClause) {
        this.whereClause = whereClause;
        return this;
    }

    public DataQueryBuilder setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public DataQueryBuilder setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public DataQueryBuilder setSortBy(String... sortBy) {
        this.sortBy.clear();
        this.sortBy.addAll(Arrays.asList(sortBy));
        return this;
    }

    /** The where clause as the store's SQL condition, null for all rows. */
    public String getWhereClause() {
        return whereClause;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getOffset() {
        return offset;
    }

    public List<String> getSortBy() {
        return sortBy;
    }
}
