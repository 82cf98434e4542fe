/*
 * Holds reminder fields as strings, including guid, plus an integer type.
 */
package com.taltalia.firstaid.model;

public class MedicationRemindModel extends BaseModel {

	public String name;
	public String medicine_name;
	public String is_remind;
	public String times;
	public int type;
	public String guid;
}
