/*
 * Shows and edits the signed-in user's personal health record and their list of friends. onCreate
 * binds the form fields, then GetPersonalInformation loads locally stored friends from DbManager
 * and asks the server for the profile. Each request listener stores any result in a field or
 * Message and posts a success or failure code to mhandler; mhandler then fills the form, updates
 * getFriendModelList and refreshes the adapter. getFriendModelList always ends with one
 * placeholder entry (isitem false) that renders the add-friend row, and the add and delete
 * branches of the handler rely on that layout. addFriendModel is shared between the add-friend
 * dialog, the AddPerson callback and the handler.
 */
package com.taltalia.firstaid.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.taltalia.firstaid.R;
import com.taltalia.firstaid.connection.IDataHttpListener;
import com.taltalia.firstaid.db.DbManager;
import com.taltalia.firstaid.model.AddFriModel;
import com.taltalia.firstaid.model.DeleteFriModel;
import com.taltalia.firstaid.model.FriendModel;
import com.taltalia.firstaid.model.PersonalModel;
import com.taltalia.firstaid.request.DeleteFriend;
import com.taltalia.firstaid.request.GetFriend;
import com.taltalia.firstaid.request.GetPersonalInformation;
import com.taltalia.firstaid.request.InsertFriend;
import com.taltalia.firstaid.request.SavePersonalInformation;
import com.taltalia.firstaid.util.CommomUtils;
import com.taltalia.firstaid.util.FusionCode;
import com.taltalia.firstaid.util.FusionField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 个人信息界面
 */
public class RegisterActivity extends BaseActivity implements OnClickListener {

	TextView title,name;
	EditText name_edit,age,phone,ad_number,address,password,confir_password,
			blood,weight,medicare_card_number,past_medical_history,allergic_record;
	RadioGroup mCheckBox;
	RadioButton mCheckBox1,mCheckBox2;
	
	/**
	 * Created only in the GETPERSONALINFORMATION_OK branch, so it stays null until the profile has
	 * loaded.
	 */
	MyViewAdpter mmMyViewAdpter ;
	ListView mListView ;
	LayoutInflater mInflater ;
	LayoutParams mm ;
	/**
	 * Friend being added: replaced on each dialog confirm, given its server id in the AddPerson
	 * callback, then put into the list by the ADDFRIENDS_OK branch.
	 */
	FriendModel addFriendModel = new FriendModel();
	FriendModel delFriendModel = new FriendModel();
	PersonalModel getPersonalModel = new PersonalModel();
	/**
	 * Rows for the adapter: friends in server order, then one placeholder with isitem false that
	 * draws the add row.
	 */
	ArrayList<FriendModel> getFriendModelList = new ArrayList<FriendModel>();
	/**
	 * Holds the add-friend dialog so its confirm button can dismiss it.
	 */
	Dialog mDialog = null;
	// handler 参数
    private static final int GETPERSONALINFORMATION_OK  = FusionCode.GET_PERSON_SUCCESS;
    private static final int GETPERSONALINFORMATION_NO  = FusionCode.GET_PERSON_FAIL;
    private static final int SAVEPERSONALINFORMATION_OK = FusionCode.SAVE_PERSON_SUCCESS;
    private static final int SAVEPERSONALINFORMATION_NO = FusionCode.SAVE_PERSON_FAIL;
	private static final int DELETEFRIENDS_OK           = FusionCode.DE_FRI_SUCCESS;
	private static final int DELETEFRIENDS_NO           = FusionCode.DE_FRI_FAIL;
	private static final int ADDFRIENDS_OK              = FusionCode.ADD_FRI_SUCCESS;
	private static final int ADDFRIENDS_NO              = FusionCode.ADD_FRI_FAIL;
	
	/**
	 * Handler : 跟新UI
	 */
	Handler mhandler = new Handler() {

		// Every branch cancels the progressDialog that was shown before the matching request was
		// sent.
		@Override
		public void dispatchMessage(Message msg) {
			// The Handler is built with no callback, so the super call only reaches the empty
			// default handleMessage; the switch below does all the work.
			super.dispatchMessage(msg);
			switch (msg.what) {
			case SAVEPERSONALINFORMATION_OK:
				progressDialog.cancel();
				showToast("保存成功");
				// After a successful save the screen closes; after a failure it stays open so the
				// input can be changed.
				finish();
				break;
			case SAVEPERSONALINFORMATION_NO:
				progressDialog.cancel();
				showToast("保存失败");
				break;
			case GETPERSONALINFORMATION_OK:
				progressDialog.cancel();
				// getPersonalModel was replaced by the GetPersonalInformation callback before this
				// message was posted.
				name_edit.setText(getPersonalModel.name_edit);
				age.setText(getPersonalModel.age);
				phone.setText(getPersonalModel.phone);
				ad_number.setText(getPersonalModel.ad_number);
				address.setText(getPersonalModel.address);
				password.setText(getPersonalModel.password);
				// Both password boxes get the same value, so the match check in onClick passes
				// unless the user edits one of them.
				confir_password.setText(getPersonalModel.password);
				blood.setText(getPersonalModel.blood);
				weight.setText(getPersonalModel.weight);
				medicare_card_number.setText(getPersonalModel.medicare_card_number);
				past_medical_history.setText(getPersonalModel.past_medical_history);
				allergic_record.setText(getPersonalModel.allergic_record);
				// "1" selects the first radio button (radioMale); any other value selects the
				// second. This matches how onClick encodes the choice.
				if(getPersonalModel.mCheckBox.equals("1")){
					mCheckBox1.setChecked(true);
				}else{
					mCheckBox2.setChecked(true);
				}
				// The list already holds the merged friends plus the trailing placeholder at this
				// point.
				mmMyViewAdpter = new MyViewAdpter(RegisterActivity.this);
				mListView.setAdapter(mmMyViewAdpter);
				showToast("获取成功");
				break;
			case GETPERSONALINFORMATION_NO:
				progressDialog.cancel();
				showToast("获取失败");
				break;
				
			case DELETEFRIENDS_OK:
				progressDialog.cancel();
				// The id comes from the server response in the DePerson callback.
				String id = (String) msg.obj;
				FriendModel mFriendModel = new FriendModel();
				// The loop scans the whole list, so if ids repeat, the last match is removed. If
				// nothing matches, the new empty model is not in the list and remove changes
				// nothing.
				for(int i = 0 ; i<getFriendModelList.size() ; i++){
					if(id.equals(getFriendModelList.get(i).id)){
						mFriendModel = getFriendModelList.get(i);
					}
				}
				getFriendModelList.remove(mFriendModel);
				mmMyViewAdpter.notifyDataSetChanged();
				break;
			case DELETEFRIENDS_NO:
				progressDialog.cancel();
				break;
				
			case ADDFRIENDS_OK:
				progressDialog.cancel();
				// The new friend goes in just before the placeholder so the add row stays last.
				// Example: [A, B, plus] becomes [A, B, new, plus].
				FriendModel mmFriendModel = getFriendModelList.remove(getFriendModelList.size()-1);
				getFriendModelList.add(addFriendModel);
				getFriendModelList.add(mmFriendModel);
				mmMyViewAdpter.notifyDataSetChanged();
				break;
			case ADDFRIENDS_NO:
				progressDialog.cancel();
				break;
				
			default:
				break;
			}
		}
	};
	/**
	 * The switch has no case for these codes, so GetPerson's results reach the default branch.
	 */
	private static final int GETFRIENDS_OK = FusionCode.GET_FRI_SUCCESS;
	private static final int GETFRIENDS_NO = FusionCode.GET_FRI_FAIL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// complete, progressDialog, showToast and initTitleBar are not declared here, so they come
		// from BaseActivity.
		setContentView(R.layout.registerframent);
		
	    mListView = (ListView) findViewById(R.id.mlist);
	    
		complete = (TextView) findViewById(R.id.complete);
		complete.setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.title);
		title.setText("个人健康信息");
		
		// Views must be bound before the profile request, because the handler writes into these
		// fields when the response arrives.
		layoutRegister();
		// 初始化标题栏
		initTitleBar();
		
		GetPersonalInformation();
		
		// The spinner stays up until a GETPERSONALINFORMATION message cancels it.
		progressDialog.show();
	}

	/**
	 * button 监听
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.complete:
				// The form is copied into a new model. Checks run in order and the first failure
				// shows a toast and breaks out without sending anything.
				PersonalModel mmodle = new PersonalModel();
				mmodle.name_edit = name_edit.getText().toString();
				mmodle.age = age.getText().toString();
				mmodle.phone = phone.getText().toString();
				mmodle.ad_number = ad_number.getText().toString();
				mmodle.address = address.getText().toString();
				mmodle.password = password.getText().toString();
				mmodle.confir_password = confir_password.getText().toString();
				mmodle.blood = blood.getText().toString();
				mmodle.weight = weight.getText().toString();
				mmodle.medicare_card_number = medicare_card_number.getText().toString();
				mmodle.past_medical_history = past_medical_history.getText().toString();
				mmodle.allergic_record = allergic_record.getText().toString();
				// Gender is encoded as "1" for the first radio button and "0" otherwise, the same
				// encoding the load branch reads back.
				if(mCheckBox1.isChecked()){
					mmodle.mCheckBox = "1";
				}else{
					mmodle.mCheckBox = "0";
				}
				if(!mmodle.password.equals(mmodle.confir_password)){
					Toast.makeText(this, "两次密码输入不正确", Toast.LENGTH_SHORT).show();
					break;
				}
				// Digits-only pattern plus a length cap of three: "35" passes and "1000" fails.
				if(!CommomUtils.zz("^[0-9]*$", mmodle.age)||mmodle.age.length()>3){
					Toast.makeText(this, "年龄格式不正确", Toast.LENGTH_SHORT).show();
					break;
				}
				// The phone number must be exactly 11 digits.
				if(!CommomUtils.zz("^[0-9]*$", mmodle.phone)||mmodle.phone.length()!=11){
					Toast.makeText(this, "电话格式不正确", Toast.LENGTH_SHORT).show();
					break;
				}
				if(!CommomUtils.zz("^[0-9]*$", mmodle.weight)||mmodle.weight.length()>3){
					Toast.makeText(this, "体重格式不正确", Toast.LENGTH_SHORT).show();
					break;
				}
				// The medical insurance card number must be exactly 10 digits.
				if(!CommomUtils.zz("^[0-9]*$", mmodle.medicare_card_number)||mmodle.medicare_card_number.length()!=10){
					Toast.makeText(this, "医保卡格式不正确", Toast.LENGTH_SHORT).show();
					break;
				}
				// Only the length is checked here, 18 characters, so non-digit characters are
				// accepted.
				if(mmodle.ad_number.length()!=18){
					Toast.makeText(this, "身份证格式不正确", Toast.LENGTH_SHORT).show();
					break;
				}
				progressDialog.show();
				SavePersonalInformation(mmodle);
				break;

			default:
				break;
		}
	}

	/**
	 * 初始化控件
	 */
	private void layoutRegister() {

		LinearLayout roo = (LinearLayout) this.findViewById(R.id.parent_lin);

		name_edit = (EditText) findViewById(R.id.name_edit);
		age = (EditText) findViewById(R.id.age);
		phone = (EditText) findViewById(R.id.phone);
		ad_number = (EditText) findViewById(R.id.ad_number);
		address = (EditText) findViewById(R.id.address);
		password = (EditText) findViewById(R.id.password);
		confir_password = (EditText) findViewById(R.id.confir_password);
		blood = (EditText) findViewById(R.id.blood);
		weight = (EditText) findViewById(R.id.weight);
		medicare_card_number = (EditText) findViewById(R.id.medicare_card_number);
		past_medical_history = (EditText) findViewById(R.id.past_medical_history);
		allergic_record = (EditText) findViewById(R.id.allergic_record);
		mCheckBox1 = (RadioButton) findViewById(R.id.radioMale);
		mCheckBox2 = (RadioButton) findViewById(R.id.radioFemale);
		// Default selection for a new record; the loaded profile overrides it.
		mCheckBox1.setChecked(true);
		name = (TextView) findViewById(R.id.name);
		// Focus goes to this label rather than to the first EditText when the screen opens.
		name.setFocusable(true); 
		name.setFocusableInTouchMode(true); 
		name.requestFocus(); 
	}
	/**
	 * Reads the outer getFriendModelList directly and builds one of two row types depending on
	 * each entry's isitem flag.
	 */
	public class MyViewAdpter extends BaseAdapter{

		private Context context ;
		private LayoutInflater mInflater ;
		
		public MyViewAdpter(Context context){
			this.context = context ;
			mInflater = LayoutInflater.from(context); //实例化对象
		}
		@Override
		public int getCount() {
			// The count includes the trailing placeholder, so an empty friend list still shows the
			// add row.
			return getFriendModelList.size() ;
		}
		@Override
		public Object getItem(int item) {
			return item;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused.
			final FriendModel mFriendModel = getFriendModelList.get(position);
			Log.d("cooker", "----"+getFriendModelList.size()+"--"+position+"---"+mFriendModel);
			View view = null ;
			
			ViewHolder holder = new ViewHolder();
			// Friend row. Delete sends DePerson with this row's id, and the row leaves the list
			// only when DELETEFRIENDS_OK arrives.
			if(mFriendModel.isitem){
				view = mInflater.inflate(R.layout.register_item_add, null);
				TextView gx = (TextView) view.findViewById(R.id.gx);
				TextView xm = (TextView) view.findViewById(R.id.xm);
				TextView xb = (TextView) view.findViewById(R.id.xb);
				TextView lxfs = (TextView) view.findViewById(R.id.lxfs);
				TextView delete = (TextView) view.findViewById(R.id.delete);
				gx.setText(mFriendModel.gx+":");
				xm.setText(mFriendModel.xm+",");
				xb.setText(mFriendModel.xb+",");
				lxfs.setText(mFriendModel.lxfs);
				delete.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						progressDialog.show();
						DePerson(mFriendModel.id);
					}
				});
			}
			else{
				// 最后一项：添加朋友
				view = mInflater.inflate(R.layout.register_item_plus, null);
				ImageView mImageView = (ImageView) view.findViewById(R.id.regist_add);
				view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						View mView = mInflater.inflate(R.layout.add_friend_dialog, null);
						final EditText xm = (EditText) mView.findViewById(R.id.xm) ;
						final RadioButton xb = (RadioButton) mView.findViewById(R.id.radioMale) ;
						final EditText lxfs = (EditText) mView.findViewById(R.id.lxdh) ;
						final EditText gx = (EditText) mView.findViewById(R.id.gx) ;
						Button sure = (Button) mView.findViewById(R.id.sure);
						sure.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								progressDialog.show();
								// A fresh model is created on each confirm, and the handler later
								// inserts this same instance into the list.
								addFriendModel = new FriendModel();
								if(xb.isChecked()){
									addFriendModel.xb = "男";
								}else{
									addFriendModel.xb = "女";
								}
								addFriendModel.lxfs = lxfs.getText().toString();
								addFriendModel.xm = xm.getText().toString();
								addFriendModel.gx = gx.getText().toString();
								Log.d("cooker", "---"+addFriendModel.xb+"---"+addFriendModel.xm+"---"+addFriendModel.lxfs+"---"
							              +addFriendModel.gx);
								// Marks the entry as a real friend so getView draws it as a friend
								// row and not as the add row.
								addFriendModel.isitem = true ;//好友条目标志
								// Same user id that GetPersonalInformation uses to read local
								// friends.
								addFriendModel.userid = FusionField.id;
								AddPerson(addFriendModel);
								// The dialog closes at once, while the progress spinner stays
								// until ADDFRIENDS_OK or ADDFRIENDS_NO arrives.
								mDialog.dismiss();
							}
						});
						// mDialog is assigned before the confirm button can be pressed, so the
						// confirm listener dismisses this dialog.
						mDialog = CommomUtils.setDialogWindow(RegisterActivity.this, mView);
						
						mDialog.show();
					}
				});
				view.setTag(holder);
			}
			
			return view;
		}
        /** * 存放控件 */
		class ViewHolder {
            TextView tvPkgName;
        }
	}
	
	/**
	 * <p>添加朋友</p>
	 *
	 * @param fmodel
	 */
	private void AddPerson(FriendModel fmodel) {
        // On success the server id is written to the addFriendModel field, which is the same
        // object the dialog passes in as fmodel. The friend is saved locally before ADDFRIENDS_OK
        // is posted; every error path posts ADDFRIENDS_NO.
        InsertFriend mLogin = new InsertFriend(fmodel);
        mLogin.sendJsonRequest(new IDataHttpListener() {
            @Override
            public void onReceiveHeaders(Header[] headers) {
            }
            @Override
            public void onReceiveError(int code, String msg) {
            	mhandler.sendEmptyMessage(ADDFRIENDS_NO);
            }
            @Override
            public void onReceiveData(Object data) {
            	AddFriModel mAddFriModel = (AddFriModel) data;
                if (mAddFriModel.issuccess) {
                	addFriendModel.id  = mAddFriModel.id;
                	DbManager.SaveFriend(addFriendModel);//保存好友
                	mhandler.sendEmptyMessage(ADDFRIENDS_OK);
                } else {
                    mhandler.sendEmptyMessage(ADDFRIENDS_NO);
                }
            }
            @Override
            public void onNetNotConnected(int code, String msg) {
            	mhandler.sendEmptyMessage(ADDFRIENDS_NO);
            }
        });    
    }

	/**
	 * <p>删除朋友信息</p>
	 *
	 * @param id
	 */
	private void DePerson(String id) {
        // On success the local record is removed first, then the server-returned id travels in
        // msg.obj for the handler to match against the list.
        DeleteFriend mLogin = new DeleteFriend(id);
        mLogin.sendJsonRequest(new IDataHttpListener() {
            @Override
            public void onReceiveHeaders(Header[] headers) {
            }
            @Override
            public void onReceiveError(int code, String msg) {
            	mhandler.sendEmptyMessage(DELETEFRIENDS_NO);
            }
            @Override
            public void onReceiveData(Object data) {
            	DeleteFriModel mDeleteFriModel = (DeleteFriModel) data;
                if (mDeleteFriModel.issuccess) {
                	Message msg = new Message();
                	msg.obj = mDeleteFriModel.id;
                	msg.what = DELETEFRIENDS_OK;
                	DbManager.DeleteFriend(mDeleteFriModel.id);
                	mhandler.sendMessage(msg);
                } else {
                    mhandler.sendEmptyMessage(DELETEFRIENDS_NO);
                }
            }
            @Override
            public void onNetNotConnected(int code, String msg) {
            	mhandler.sendEmptyMessage(DELETEFRIENDS_NO);
            }
        });
	}
	/**
	 * <p>保存个人信息</p>
	 *
	 * @param mmodle
	 */
	private void SavePersonalInformation(PersonalModel mmodle) {
		// The response data is a Boolean that tells whether the save succeeded; network errors and
		// a false result both post SAVEPERSONALINFORMATION_NO.
		SavePersonalInformation  mLogin = new  SavePersonalInformation(mmodle);
        mLogin.sendJsonRequest(new IDataHttpListener() {
            @Override
            public void onReceiveHeaders(Header[] headers) {
            }
            @Override
            public void onReceiveError(int code, String msg) {
            	mhandler.sendEmptyMessage(SAVEPERSONALINFORMATION_NO);
            }

            @Override
            public void onReceiveData(Object data) {
            	boolean bn = (Boolean) data;
                if (bn) {
                	mhandler.sendEmptyMessage(SAVEPERSONALINFORMATION_OK);
                } else {
                    mhandler.sendEmptyMessage(SAVEPERSONALINFORMATION_NO);
                }
            }

            @Override
            public void onNetNotConnected(int code, String msg) {
            	mhandler.sendEmptyMessage(SAVEPERSONALINFORMATION_NO);
            }
        });
	}
	/**
	 * <p>获取个人信息，并与本地保存的朋友列表同步</p>
	 */
	private void GetPersonalInformation() {
		// Local friends are indexed by id before the request, so the callback can prefer the local
		// copy for each id the server returns. Example: local {a, b, c}, server [a, d] gives a
		// list of [local a, server d]; the store is cleared, a and d are saved, and b and c are
		// left in the map for deletion.
		List<FriendModel> models = DbManager.getAllFriend(FusionField.id);
		final HashMap<String, FriendModel> mHashMap = new HashMap<String, FriendModel>();
		for(int i = 0 ; i<models.size();i++){
			mHashMap.put(models.get(i).id, models.get(i));
		}
		GetPersonalInformation  mLogin = new  GetPersonalInformation();
        mLogin.sendJsonRequest(new IDataHttpListener() {
            @Override
            public void onReceiveHeaders(Header[] headers) {
            }
            @Override
            public void onReceiveError(int code, String msg) {
            	mhandler.sendEmptyMessage(GETPERSONALINFORMATION_NO);
            }
            @Override
            public void onReceiveData(Object data) {
            	 // Stored in a field because the handler reads the profile fields from it.
            	 getPersonalModel = (PersonalModel) data;
                if (getPersonalModel.issuccess) {
                	ArrayList<FriendModel> linshi = getPersonalModel.mFriendModel_list;
                	// The store is cleared before the merged list is saved, so only friends the
                	// server still returns are written back.
                	DbManager.DeleteAllFriend();//清空联系人列表
                	for(int i = 0 ; i<linshi.size() ; i++){
                		if(mHashMap.containsKey(linshi.get(i).id)){
                			getFriendModelList.add(mHashMap.get(linshi.get(i).id));
                			Log.d("cooker", "-----11111---"+mHashMap.get(i));
                			mHashMap.remove(linshi.get(i).id);
                		}
                		else{
                			getFriendModelList.add(linshi.get(i));
                			Log.d("cooker", "-----2222---"+linshi.get(i));
                		}
                	}
                	// This runs before the placeholder is added, so the placeholder is never
                	// stored.
                	for(int i = 0 ; i<getFriendModelList.size() ; i++){
                		FriendModel mFriendModel = getFriendModelList.get(i);
                		DbManager.SaveFriend(mFriendModel);
                	}
                	// 删除服务器上已不存在的本地朋友
                	Iterator iter = mHashMap.entrySet().iterator();  
                	while (iter.hasNext()) {  
                	     Map.Entry entry = (Map.Entry) iter.next();  
                	     String key = (String) entry.getKey();  
                	     DbManager.DeleteFriend(key);
                	}
                	// The placeholder must be last for the adapter's add row and for the
                	// ADDFRIENDS_OK insertion.
                	FriendModel mFriendModel_plus = new FriendModel();
                	mFriendModel_plus.isitem = false ;
                	getFriendModelList.add(mFriendModel_plus);
                	// Posted only after the list is complete, so the adapter created in the
                	// handler sees every entry.
                	mhandler.sendEmptyMessage(GETPERSONALINFORMATION_OK);
                } else {
                    mhandler.sendEmptyMessage(GETPERSONALINFORMATION_NO);
                }
            }

            @Override
            public void onNetNotConnected(int code, String msg) {
            	mhandler.sendEmptyMessage(GETPERSONALINFORMATION_NO);
            }
        });
	}
	/**
	 * <p>获取朋友</p>
	 */
	private void GetPerson() {
		// The response data is read as a Boolean. Both outcomes post GETFRIENDS codes, and the
		// handler does nothing with them.
		GetFriend mLogin = new GetFriend();
        mLogin.sendJsonRequest(new IDataHttpListener() {
            @Override
            public void onReceiveHeaders(Header[] headers) {
            }
            @Override
            public void onReceiveError(int code, String msg) {
            	mhandler.sendEmptyMessage(GETFRIENDS_NO);
            }
            @Override
            public void onReceiveData(Object data) {
            	boolean bn = (Boolean) data;
                if (bn) {
                	mhandler.sendEmptyMessage(GETFRIENDS_OK);
                } else {
                    mhandler.sendEmptyMessage(GETFRIENDS_NO);
                }
            }

            @Override
            public void onNetNotConnected(int code, String msg) {
            	mhandler.sendEmptyMessage(GETFRIENDS_NO);
            }
        });
	}
}
