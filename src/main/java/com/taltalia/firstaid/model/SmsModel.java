/*
 * Holds the yzm string alongside the inherited success flag.
 */
package com.taltalia.firstaid.model;

/**
 * @Description: Sms
 */
public class SmsModel extends BaseModel {      
	
	public String yzm;
}
