/*
 * Static helpers that read and write the app's login, friend, medicine and medication-reminder
 * tables through the application context's ContentResolver and DBprovider content URIs. Writes map
 * model fields to column names. Reads walk a cursor into new model objects, swallow any exception,
 * close the cursor in finally, and return an empty list, or null for getUserId, when nothing
 * matches. Friend and reminder rows are tied to the current user through FusionField.id, and
 * medicine rows are linked to reminders through a shared guid.
 */
package com.taltalia.firstaid.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.taltalia.firstaid.model.CallModel;
import com.taltalia.firstaid.model.FriendModel;
import com.taltalia.firstaid.model.MedicationDetailModel;
import com.taltalia.firstaid.model.MedicationRemindModel;
import com.taltalia.firstaid.util.FusionField;

import java.util.ArrayList;
import java.util.List;

public class DbManager {

	/**
	 * Resolved once when the class loads, so FusionField.mAppContext must be set before any
	 * DbManager member is first touched.
	 */
	static ContentResolver mContentResolver = FusionField.mAppContext.getContentResolver();
	/**
	 * Inserts a new login row on every call; nothing here checks for an existing row with the same
	 * name.
	 */
	public static void SaveLogin(String name, String user, String password)
	{
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("password", password);
		values.put("userid", user);
		mContentResolver.insert(DBprovider.LoginColumns.CONTENT_URI, values);		
	}

	/**
	 * Projects only the name column and returns its value from the first row whose name equals the
	 * argument, so a hit returns that name string; the result is null when no row matches, the
	 * cursor is null or reading fails.
	 */
	public static String getUserId(String name)
	{
		String userid=null;
		Cursor mCursor = mContentResolver.query(DBprovider.LoginColumns.CONTENT_URI,
 				new String[] { "name"}, "name= ?",
				new String[] { name }, null);
		if (mCursor != null)
		{
			try
			{
				
				if (mCursor.getCount() > 0)
				{
					mCursor.moveToFirst();
					userid=mCursor.getString(mCursor
							.getColumnIndex("name"));
				}
			}
			catch (Exception e)
			{
			}
			finally
			{
				mCursor.close();
			}
		}
		return userid;
	}
	/**
	 * Stores the friend under the current FusionField.id, not under mFriendModel.userid; is_call
	 * comes from iscall, which getAllCallFriend matches against "1".
	 */
	public static void SaveFriend(FriendModel mFriendModel)
	{
		ContentValues values = new ContentValues();
		values.put("fri_id", mFriendModel.id);
		values.put("name", mFriendModel.xm);
		values.put("relationship", mFriendModel.gx);
		values.put("contact_information", mFriendModel.lxfs);
		values.put("sex", mFriendModel.xb);
		values.put("userid", FusionField.id);
		values.put("is_call", mFriendModel.iscall);
		mContentResolver.insert(DBprovider.FriendColumns.CONTENT_URI, values);
	}

	/**
	 * The selection filters only on fri_id != -1 and has no userid condition.
	 */
	public static void DeleteAllFriend()
	{

		mContentResolver
				.delete(DBprovider.FriendColumns.CONTENT_URI,
						"fri_id" + " != " + "-1 ", null);
	}
	/**
	 * Removes the rows whose fri_id equals id, which is bound as a parameter; if several rows
	 * share that fri_id, all of them are deleted.
	 */
	public static void DeleteFriend(String id)
	{

		mContentResolver
				.delete(DBprovider.FriendColumns.CONTENT_URI,
						"fri_id" + " == ?", new String[] { id });
	}
	/**
	 * Maps each friend row of userid to a FriendModel marked isitem=true. The getCount guard in
	 * the loop condition keeps an empty cursor from being read after moveToFirst fails. If an
	 * exception occurs mid-read, the rows read so far are returned.
	 */
	public static List<FriendModel> getAllFriend(String userid)
	{
		List<FriendModel> friendModellist = new ArrayList<FriendModel>();
		Cursor mCursor = mContentResolver.query(
				DBprovider.FriendColumns.CONTENT_URI, null,
				"userid"+ "= ?", new String[] { userid }, null);

		if (mCursor != null)
		{
			try
			{
				mCursor.moveToFirst();
				while (mCursor.getCount() > 0 && !mCursor.isAfterLast())
				{
					FriendModel mm = new FriendModel();
					mm.id = mCursor.getString(mCursor
							.getColumnIndex("fri_id"));

					mm.xm = mCursor.getString(mCursor
							.getColumnIndex("name"));
					mm.gx = mCursor
							.getString(mCursor
									.getColumnIndex("relationship"));
					
					mm.lxfs=mCursor.getString(mCursor
							.getColumnIndex("contact_information"));
					mm.xb=mCursor.getString(mCursor
							.getColumnIndex("sex"));
					mm.userid=mCursor.getString(mCursor
							.getColumnIndex("userid"));			
					mm.iscall=mCursor.getString(mCursor
							.getColumnIndex("is_call"));	
					mm.isitem=true;

					friendModellist.add(mm);
					mCursor.moveToNext();
				}
			}
			catch (Exception e)
			{
			}
			finally
			{
				mCursor.close();
			}
		}
		return friendModellist;
	}
	/**
	 * Returns only the friends of userid whose is_call equals "1", as CallModel entries with name,
	 * with contact_information as num, and with type fixed to 1.
	 */
	public static  List<CallModel> getAllCallFriend(String userid )
	{
		List<CallModel>  friendModellist = new ArrayList<CallModel>();
		Cursor mCursor = mContentResolver.query(
				DBprovider.FriendColumns.CONTENT_URI, null,
				"userid" + "= ? and "+ "is_call" +"= ?", new String[] { userid,"1" }, null);

		if (mCursor != null)
		{
			try
			{
				mCursor.moveToFirst();
				while (mCursor.getCount() > 0 && !mCursor.isAfterLast())
				{
					CallModel mm = new CallModel();
					mm.name = mCursor.getString(mCursor
							.getColumnIndex("name"));
					mm.num= mCursor.getString(mCursor
							.getColumnIndex("contact_information"));
				mm.type=1;
					friendModellist.add(mm);
					mCursor.moveToNext();
				}
			}
			catch (Exception e)
			{
			}
			finally
			{
				mCursor.close();
			}
		}
		return friendModellist;
	
	}
	/**
	 * Sets is_call to "1" on every row with this fri_id, whatever its userid, which makes those
	 * friends appear in getAllCallFriend; nothing in this class sets it back.
	 */
	public static void setCallFriend(String fri_id){
		ContentValues contentValues = new ContentValues();
		contentValues.put("is_call", "1");		
		mContentResolver.update(
				DBprovider.FriendColumns.CONTENT_URI,
				contentValues,
				 "fri_id"+ "= ?",
				new String[] { fri_id });
	}
	/**
	 * Inserts one medicine row per list entry, all tagged with the same guid so
	 * getMedicineList(guid) can read them back; an empty list inserts nothing and a null list
	 * throws.
	 */
	public static void SaveMedicineList(
			ArrayList<MedicationDetailModel> mMedicationDetailModel, String guid) {
		for (int i = 0; i < mMedicationDetailModel.size(); i++) {
			MedicationDetailModel mmMedicationDetailModel = mMedicationDetailModel.get(i);
			ContentValues values = new ContentValues();
			values.put("once", mmMedicationDetailModel.once);
			values.put("name", mmMedicationDetailModel.medicine_name);
			values.put("time", mmMedicationDetailModel.time);
			values.put("period", mmMedicationDetailModel.period);
			values.put("guid", guid);
			mContentResolver.insert(DBprovider.MedicineColumns.CONTENT_URI, values);
		}
		
	}
	/**
	 * Stores one reminder row with the current FusionField.id in use_id, linked to its medicine
	 * rows by guid.
	 */
	public static void SaveMedicineRemind(String name,
			String medicine_name,String is_remind,String guid,String times) {
		
			ContentValues values = new ContentValues();
			values.put("name", name);
			values.put("medicine_name", medicine_name);
			values.put("is_remind", is_remind);
			values.put("guid", guid);
			values.put("times", times);
			values.put("use_id", FusionField.id);
			mContentResolver.insert(DBprovider.MedicineReminderColumns.CONTENT_URI, values);
			

		
	}
	/**
	 * Returns every reminder of the current FusionField.id. The getCount check before the do-while
	 * matters because the body runs once before moveToNext is tested, so an empty cursor would
	 * otherwise be read.
	 */
	public static ArrayList<MedicationRemindModel> GetAllMedicineRemind() {
		ArrayList<MedicationRemindModel> Medicationlist = new ArrayList<MedicationRemindModel>();
		Cursor mCursor = mContentResolver.query(DBprovider.MedicineReminderColumns.CONTENT_URI, null,
				"use_id" + "= ?", new String[] { FusionField.id }, null);
		if (mCursor != null) {
			try {
				if (mCursor.getCount() > 0) {
					mCursor.moveToFirst();
					do {
						MedicationRemindModel mm = new MedicationRemindModel();
						mm.medicine_name = mCursor.getString(mCursor
								.getColumnIndex("medicine_name"));
						mm.name = mCursor.getString(mCursor
								.getColumnIndex("name"));
						mm.times = mCursor.getString(mCursor
								.getColumnIndex("times"));
						mm.is_remind = mCursor.getString(mCursor
								.getColumnIndex("is_remind"));
						mm.guid = mCursor.getString(mCursor
								.getColumnIndex("guid"));
						Medicationlist.add(mm);			
					} while (mCursor.moveToNext());
				}
			} catch (Exception e) {
			} finally {
				mCursor.close();
			}
		}
		return Medicationlist;
	}
	/**
	 * Same mapping as GetAllMedicineRemind but selected by guid alone, so it can return several
	 * rows and is not limited to the current user.
	 */
	public static ArrayList<MedicationRemindModel> GetOneMedicineRemind(
			String guid) {
		ArrayList<MedicationRemindModel> Medicationlist = new ArrayList<MedicationRemindModel>();
		Cursor mCursor = mContentResolver.query(DBprovider.MedicineReminderColumns.CONTENT_URI, null,
				"guid" + "= ?", new String[] { guid }, null);
		if (mCursor != null) {
			try {
				if (mCursor.getCount() > 0) {
					mCursor.moveToFirst();
					do {
						MedicationRemindModel mm = new MedicationRemindModel();
						mm.medicine_name = mCursor.getString(mCursor
								.getColumnIndex("medicine_name"));
						mm.name = mCursor.getString(mCursor
								.getColumnIndex("name"));
						mm.times = mCursor.getString(mCursor
								.getColumnIndex("times"));
						mm.is_remind = mCursor.getString(mCursor
								.getColumnIndex("is_remind"));
						mm.guid = mCursor.getString(mCursor
								.getColumnIndex("guid"));
						Medicationlist.add(mm);			
					} while (mCursor.moveToNext());
				}
			} catch (Exception e) {
			} finally {
				mCursor.close();
			}
		}
		return Medicationlist;
	}
	/**
	 * Reads back the medicine rows that SaveMedicineList wrote for this guid; the name column
	 * fills medicine_name.
	 */
	public static ArrayList<MedicationDetailModel> getMedicineList(String guid) {
		ArrayList<MedicationDetailModel> Medicationlist = new ArrayList<MedicationDetailModel>();
		Cursor mCursor = mContentResolver.query(DBprovider.MedicineColumns.CONTENT_URI, null,
				"guid" + "= ?", new String[] { guid }, null);
		if (mCursor != null) {
			try {
				if (mCursor.getCount() > 0) {
					mCursor.moveToFirst();
					do {
						MedicationDetailModel mm = new MedicationDetailModel();
						mm.medicine_name = mCursor.getString(mCursor
								.getColumnIndex("name"));
						mm.once = mCursor.getString(mCursor
								.getColumnIndex("once"));
						mm.time = mCursor.getString(mCursor
								.getColumnIndex("time"));
						mm.period = mCursor.getString(mCursor
								.getColumnIndex("period"));
						mm.guid = mCursor.getString(mCursor
								.getColumnIndex("guid"));
					Medicationlist.add(mm);			
					} while (mCursor.moveToNext());
				}
			} catch (Exception e) {
			} finally {
				mCursor.close();
			}
		}
		return Medicationlist;
	}
	/**
	 * Filters on medicine name and time across all guids; the parameters arrive as (time, name),
	 * but the bound values follow the selection order, name then time.
	 */
	public static ArrayList<MedicationDetailModel> getMedicineList(String time , String name) {
		ArrayList<MedicationDetailModel> Medicationlist = new ArrayList<MedicationDetailModel>();
		Cursor mCursor = mContentResolver.query(DBprovider.MedicineColumns.CONTENT_URI, null,
				"name" + "= ? and " 
		+"time" +"= ?", new String[] { name,time }, null);
		if (mCursor != null) {
			try {
				if (mCursor.getCount() > 0) {
					mCursor.moveToFirst();
					do {
						MedicationDetailModel mm = new MedicationDetailModel();
						mm.medicine_name = mCursor.getString(mCursor
								.getColumnIndex("name"));
						mm.once = mCursor.getString(mCursor
								.getColumnIndex("once"));
						mm.time = mCursor.getString(mCursor
								.getColumnIndex("time"));
						mm.period = mCursor.getString(mCursor
								.getColumnIndex("period"));
						mm.guid = mCursor.getString(mCursor
								.getColumnIndex("guid"));
					Medicationlist.add(mm);			
					} while (mCursor.moveToNext());
				}
			} catch (Exception e) {
			} finally {
				mCursor.close();
			}
		}
		return Medicationlist;
	}
}
