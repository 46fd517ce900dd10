/*
 * Plain mutable holder of a type code, name and description, with public fields.
 */
package com.welvelix.common.model;

public final class Record {

	public Record() {
	}

	public Record(int type, String name, String description) {
		this.type = type;
		this.name = name;
		this.description = description;
	}

	public int type;
	public String name;
	public String description;

}
