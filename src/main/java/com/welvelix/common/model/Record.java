package com.welvelix.common.model;

public final class Record {

	public Record() {
	}

	public Record(int number, String name, String description) {
		this.number = number;
		this.name = name;
		this.description = description;
	}

	public int number;
	public String name;
	public String description;

}
