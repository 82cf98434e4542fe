/*
 * Holds the nr text that CustomMustKnow fills from the response's NR key.
 */
package com.taltalia.firstaid.model;

/**
 * @Description: 急救必知Model
 */
public class MustKnowModel extends BaseModel {

	public String nr;

}
