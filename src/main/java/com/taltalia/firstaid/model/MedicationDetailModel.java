/*
 * Holds string fields for one medication entry, including guid and medicine_name.
 */
package com.taltalia.firstaid.model;

/**
 * @Description: 用药详情Model
 */
public class MedicationDetailModel extends BaseModel{

	 public String guid;
     public String medicine_name;
     /**
      * 第几次提醒
      */
     public String time;
	 public String period;
	 public String once;
}
