/*
 * Response holder carrying an id string alongside the inherited success flag.
 */
package com.taltalia.firstaid.model;

/**
 * @Description: 添加联系人
 */
public class AddFriModel extends BaseModel {

	public String id;
}
