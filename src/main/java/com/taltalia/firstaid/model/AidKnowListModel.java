/*
 * Holds a list of AidKnowModel entries plus the inherited success flag.
 */
package com.taltalia.firstaid.model;

import java.util.ArrayList;

/**
 * @Description: 急救知识列表Model
 */
public class AidKnowListModel extends BaseModel {

	public ArrayList<AidKnowModel> mlist;
}
