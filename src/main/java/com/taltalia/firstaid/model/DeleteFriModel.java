/*
 * Carries the id a delete request was sent for, plus success.
 */
package com.taltalia.firstaid.model;

/**
 * @Description: 删除朋友
 */
public class DeleteFriModel extends BaseModel {

	public String id;

}
