// Stand-in for LiteOrm (com.litesuits.orm.db.assit.WhereBuilder): a table class with an optional SQL condition.
package com.litesuits.orm.db.assit;

public class WhereBuilder {
	private final Class<?> tableClass;
	private String where;
	private Object[] whereArgs;

	private WhereBuilder(Class<?> tableClass) {
		this.tableClass = tableClass;
	}

	public static WhereBuilder create(Class<?> tableClass) {
		return new WhereBuilder(tableClass);
	}

	/** where: raw SQL after WHERE, with column names; null args mean none. */
	public WhereBuilder where(String where, Object... whereArgs) {
		this.where = where;
		this.whereArgs = whereArgs;
		return this;
	}

	public Class<?> getTableClass() {
		return tableClass;
	}

	public String createWhereString() {
		return where == null || where.trim().isEmpty() ? "" : " WHERE " + where;
	}

	public Object[] getWhereArgs() {
		return whereArgs;
	}
}
