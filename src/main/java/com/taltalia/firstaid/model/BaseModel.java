/*
 * Parent of these models; issuccess stays false unless a parser assigns it.
 */
package com.taltalia.firstaid.model;

public class BaseModel {
	public Boolean issuccess =false;// 成功或失败

}
