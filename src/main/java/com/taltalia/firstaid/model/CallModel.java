/*
 * Plain holder for a name, a num string and an integer type.
 */
package com.taltalia.firstaid.model;

public class CallModel extends BaseModel {

	public String name;
	public String num;
	public int type;
}
