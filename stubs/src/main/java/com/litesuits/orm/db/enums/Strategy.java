// Stand-in for LiteOrm (com.litesuits.orm.db.enums.Strategy): the SQLite conflict clause of a column.
package com.litesuits.orm.db.enums;

public enum Strategy {
	REPLACE
}
