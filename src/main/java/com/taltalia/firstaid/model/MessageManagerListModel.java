/*
 * Wraps a list of MessageManagerModel rows with the inherited success flag.
 */
package com.taltalia.firstaid.model;

import java.util.ArrayList;

/**
 * @Description: 短信管理列表实体
 */
public class MessageManagerListModel extends BaseModel {
	public ArrayList<MessageManagerModel> mlist;
}
