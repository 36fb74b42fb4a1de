/*
 * Accumulates a WHERE clause and its arguments for queries on the download table, and builds a map
 * from each public column name to its table-qualified name. Each where() call wraps its selection
 * in parentheses and joins it with AND. Arguments keep their call order, so getSelectionArgs lines
 * them up with the placeholders.
 */
package com.lannorix.lib.providers.downloads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 简化的查询条件构造器: 累积 where 子句与参数, 并给出公开列名到表列名的映射
 */
public class SelectionBuilder {
	private static final String[] COLUMNS = { "_id", "real_title", "status", "reason", "speed",
			"total_bytes", "current_bytes", "destination" };

	public String table;
	public Map<String, String> projectionMap = new HashMap<String, String>();
	public StringBuilder whereClause = new StringBuilder();
	private List<String> selectionArgs = new ArrayList<String>();

	public SelectionBuilder() {
	}

	/**
	 * Clauses are joined with AND; an empty selection adds nothing.
	 */
	public SelectionBuilder where(String selection, String... args) {
		if (selection == null || selection.length() == 0) {
			return this;
		}
		if (whereClause.length() > 0) {
			whereClause.append(" AND ");
		}
		// Example: where("status < ?", "12") followed by where("_id = ?", "5") gives "(status < ?)
		// AND (_id = ?)" with the args ["12", "5"].
		whereClause.append("(").append(selection).append(")");
		if (args != null) {
			for (String arg : args) {
				selectionArgs.add(arg);
			}
		}
		return this;
	}

	/**
	 * table must be set first; otherwise string concatenation yields entries such as "null._id".
	 */
	public void mapColumns() {
		for (String column : COLUMNS) {
			projectionMap.put(column, table + "." + column);
		}
	}

	public String[] getSelectionArgs() {
		return selectionArgs.toArray(new String[selectionArgs.size()]);
	}
}
