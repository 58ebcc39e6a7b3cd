// Stand-in for LiteOrm (com.litesuits.orm.db.assit.QueryBuilder): the class to read and an optional condition.
package com.litesuits.orm.db.assit;

public class QueryBuilder<T> {
	private final Class<T> queryClass;
	private final WhereBuilder whereBuilder;

	private QueryBuilder(Class<T> queryClass) {
		this.queryClass = queryClass;
		this.whereBuilder = WhereBuilder.create(queryClass);
	}

	public static <T> QueryBuilder<T> create(Class<T> queryClass) {
		return new QueryBuilder<>(queryClass);
	}

	public QueryBuilder<T> where(String where, Object... whereArgs) {
		whereBuilder.where(where, whereArgs);
		return this;
	}

	public Class<T> getQueryClass() {
		return queryClass;
	}

	public WhereBuilder getWhereBuilder() {
		return whereBuilder;
	}
}
