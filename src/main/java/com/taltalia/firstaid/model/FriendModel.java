/*
 * Public-field holder for one contact entry; isitem is a primitive boolean defaulting to false.
 */
package com.taltalia.firstaid.model;

/**
 * @Description: 联系人
 */
public class FriendModel extends BaseModel {

	public String id;
	public String gx;
	public boolean isitem;
	public String lxfs;
	public String xb;
	public String xm;
	public String userid;
	public String iscall;
	
}
