/*
 * Holds one entry's id, title and content text plus the success flag.
 */
package com.taltalia.firstaid.model;

/**
 * @Description: 急救知识Model
 */
public class AidKnowModel extends BaseModel {

	public String id;
	public String content;
	public String title;
}
