package com.welvelix.common.database;

/**
 * 数据表抽象类
 */
public abstract class TableBase implements Table {
	
}
