/*
 * Talks to one HTTP form endpoint for account actions (login, registration, SMS code, password
 * recovery, feedback) and for uploading and downloading step and sport records. Each public
 * request method builds a list of form pairs and starts a new Thread running a NetWorkRun. That
 * object's cmd number picks the private worker that blocks on a DefaultHttpClient POST or GET and
 * parses the JSON reply. Account workers report back through the shared mMessageHandler, using
 * what 0 with a "value" string on failure and what 1 on success. The watch data download reports
 * through mSyncDataListener instead. The profile methods use AsyncHttpClient and only show Toasts.
 */
package com.bradevik.develop.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jalrarel.main.BTNotificationApplication;
import com.bradevik.db.DBDao;
import com.bradevik.preferences.CheckPreferences;
import com.bradevik.preferences.NetWorkErrorPreferences;
import com.bradevik.preferences.UserSharedPreferences;
import com.bradevik.slidingmenu.MenuFragment;
import com.bradevik.user.PersonalCenterActivity;
import com.bradevik.user.entity.DeviceInfoEntity;
import com.bradevik.user.entity.ThirdUserLoginEntity;
import com.bradevik.user.entity.UserInfoEntity;
import com.bradevik.user.entity.UserLoginEntity;
import com.bradevik.watch.R;
import com.bradevik.watch.entity.SportInfo;
import com.bradevik.watch.entity.StepNumInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求访问
 */
public class HttpUtil {

	/**
	 * Every POST in this class goes to this one address; the server tells requests apart by the
	 * "fn" form field, with "ha" or "Ha" added for some of them.
	 */
	String HttpAddress = "http://url.company.example:7890/ds.ashx";
	/**
	 * Built when each HttpUtil is created, so the version query carries whatever
	 * BTNotificationApplication.localVersion holds at that moment; checkAppVersion sends it as a
	 * GET.
	 */
	String HttpUpdateAddress = "http://www.company.example/JsonPage.aspx?Action=version&versioncode="
			+ BTNotificationApplication.localVersion;

	/**
	 * Each worker that gets a status 0 reply writes the server's "err" text here under the key
	 * "error", overwriting the previous message.
	 */
	NetWorkErrorPreferences mErrorPreferences = null;
	// 用户设置的首选项
	UserSharedPreferences mUserPreferences = null;

	/**
	 * Stays null until submitService receives a status 1 reply, which creates it just before
	 * writing.
	 */
	CheckPreferences mCheckPreferences = null;

	/**
	 * Holds the application instance, not the caller's context, so it stays usable on worker
	 * threads after the calling screen is gone.
	 */
	Context mContext;

	/**
	 * Shared by every handler-based request, and the most recent caller replaces it. A worker
	 * reads the field only when its reply arrives, so an older request can answer to a newer
	 * caller's handler. Methods that take no handler leave it unchanged.
	 */
	private Handler mMessageHandler;
	
	/**
	 * Only getWatchDataService calls this listener, and it skips the call when the listener is
	 * null, so set it before getWatchData if the result is needed.
	 */
	private SyncDataListener mSyncDataListener;

	/**
	 * 初始化网络请求
	 * @param context 上下文
	 */
	public HttpUtil(Context context) {
		mContext = BTNotificationApplication.getInstance();
		mErrorPreferences = new NetWorkErrorPreferences(mContext);
	}
	/**
	 * 数据同步
	 * @param sync
	 */
	public void setSyncDataListener(SyncDataListener sync){
		// Replaces any earlier listener; passing null turns the download callbacks off.
		this.mSyncDataListener = sync;
	}

	/**
	 * 连接网络服务器成功，返回数据回调函数
	 */
	public interface SyncDataListener {
		/**
		 * Passed as the status argument of onGetSuccess; with ON_FAIL both lists are null.
		 */
		public static final int ON_SUCCESS = 1;
		public static final int ON_FAIL = 0;
		/**
		 * 获取数据成功回调
		 * @param status 0：失败；1：成功
		 * @param StepNumTab 总运动数据
		 * @param SportInfoTab 简单运动数据
		 */
		public void onGetSuccess(int status,List<StepNumInfo> StepNumTab,List<SportInfo> SportInfoTab);
		public void onSubmitSuccess(int status);
	}

	/**
	 * Carries either a form pair list or the two record lists, plus a cmd number. The public
	 * methods build one and run it on a new Thread, so every worker blocks only that thread and
	 * never the caller.
	 */
	class NetWorkRun implements Runnable {
		int cmd = 0;
		List<StepNumInfo> stepNumList = null;
		List<SportInfo> sportInfoList = null;
		List<NameValuePair> nameValuePairs;

		/**
		 * Used by every request except the record upload; for the version check the pair list is
		 * null and is never read.
		 */
		NetWorkRun(List<NameValuePair> nameValuePairs, int cmd) {
			this.cmd = cmd;
			this.nameValuePairs = nameValuePairs;
		}

		/**
		 * Used only for cmd 6, where the worker builds its own form pairs from each record.
		 */
		NetWorkRun(List<StepNumInfo> stepNumList, List<SportInfo> sportInfoList,
				int cmd) {
			this.stepNumList = stepNumList;
			this.sportInfoList = sportInfoList;
			this.cmd = cmd;
		}

		@Override
		public void run() {
			// cmd mapping: 0 login, 1 register, 2 SMS code, 3 update, 4 password recovery, 5
			// version check, 6 record upload, 7 record download, 8 feedback, 9 device info submit;
			// any other value does nothing.
			switch (cmd) {
			case 0:
				login(nameValuePairs);
				break;
			case 1:
				register(nameValuePairs);
				break;

			case 2:

				verificationCode(nameValuePairs);
				break;
			case 3:
				update(nameValuePairs);
				break;
			case 4:

				retrievePassWord(nameValuePairs);
				break;

			case 5:
				checkAppVersion();
				break;

			case 6:
				addWatchDataService(stepNumList, sportInfoList);
				break;
			case 7:
				getWatchDataService(nameValuePairs);
				break;
			case 8:
				feedbackService(nameValuePairs);
				break;
			case 9:
				submitService(nameValuePairs);
				break;
			default:
				break;
			}
		}

	}
	/**
	 * 提交数据
	 * @param nameValuePairs
	 */
	private void submitService(List<NameValuePair> nameValuePairs) {
		// Posts the form and handles only status 1, which saves a true flag in CheckPreferences.
		// No handler or listener is told of the result, and every failure only goes to the log.
		try {

			HttpClient httpClient = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost(HttpAddress);

			HttpEntity entity = new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8);

			httpPost.setEntity(entity);

			HttpResponse httpResponse = httpClient.execute(httpPost);

			// A non-200 reply ends the method without any callback or log entry.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				String jsonString = EntityUtils.toString(httpResponse
						.getEntity());
				try {

					JSONObject jsonObj = new JSONObject(jsonString);
					// The cast requires "status" to be a JSON string; a numeric status throws
					// ClassCastException, which the outer catch logs.
					String status = (String) jsonObj.get("status");
					int s = Integer.parseInt(status);
					switch (s) {
					case 1:
						mCheckPreferences = new CheckPreferences(mContext);
						// The flag key is whatever TimeUtil.getTimeFactory(0, 0) returns at this
						// moment, so a repeat success under the same key writes true again.
						mCheckPreferences.writeBoolean(TimeUtil.getTimeFactory(0, 0),true);
						break;
					default:
						break;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		} catch (Exception e) {
			Log.e("HttpUtil", "submitService---->"+e.getMessage());
		}
	}
	/**
	 * 获取运动、睡眠数据
	 * 
	 * @param startTime
	 *            开始时间
	 * @param handler
	 *            返回handle
	 */
	public void getWatchData(String startTime,Handler handler) {
		// The handler argument is never stored; the parsed records reach the caller only through
		// mSyncDataListener. startTime is sent as occDate to pick which data the server returns.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("fn",
				"cursportdata"));
		nameValuePairs.add(new BasicNameValuePair("ha",
				"Sport"));
		nameValuePairs.add(new BasicNameValuePair("Uid",
				BTNotificationApplication.UserID));
		nameValuePairs.add(new BasicNameValuePair("occDate",
				startTime));

		// cmd 7 makes the worker thread run getWatchDataService.
		NetWorkRun getData = new NetWorkRun(nameValuePairs,
				7);
		new Thread(getData).start();
	}

	/**
	 * 上传运动数据
	 * 
	 * @param stepNumList
	 *            StepNumInfo
	 * @param sportInfoList
	 *            SportInfo
	 */
	public void addWatchData(List<StepNumInfo> stepNumList,
			List<SportInfo> sportInfoList) {

		// cmd 6 runs addWatchDataService on one new thread, which posts every record in turn.
		NetWorkRun addData = new NetWorkRun(stepNumList, sportInfoList,
				6);
		new Thread(addData).start();
	}

	/**
	 * 在新线程里发送同步数据
	 * 
	 * @param stepNumList 总运动实体集合
	 * @param sportInfoList 运动数据实体集合
	 */
	private void addWatchDataService(List<StepNumInfo> stepNumList,
			List<SportInfo> sportInfoList) {
		// Every StepNumInfo is sent as its own synchronous POST before any SportInfo is sent. Each
		// success marks only that record's row, so one failed post leaves that row unsynced
		// without stopping the others. An empty list sends nothing.
		for (int i = 0; i < stepNumList.size(); i++) {
			StepNumInfo stepNumInfo = stepNumList.get(i);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair(
					"fn",
					"addSumSport"));
			nameValuePairs.add(new BasicNameValuePair(
					"ha", "Sport"));
			nameValuePairs.add(new BasicNameValuePair(
					"Uid",
					BTNotificationApplication.UserID));
			nameValuePairs.add(new BasicNameValuePair(
					"BeginTime", stepNumInfo.getTime())); //运动时间
			nameValuePairs.add(new BasicNameValuePair(
					"SumCalorie", ""
							+ stepNumInfo.getCalorie())); //消耗卡路里
			nameValuePairs.add(new BasicNameValuePair(
					"SumLength", ""
							+ stepNumInfo.getStepNum())); //当前步数
			nameValuePairs.add(new BasicNameValuePair(
					"Distance", ""
							+ stepNumInfo.getDistance())); //运动距离

			nameValuePairs.add(new BasicNameValuePair(
					"datasource", ""
							+ stepNumInfo.getDataSource())); //数据来源
		
			// 上传信息
			upLoadingWatchData(nameValuePairs, stepNumInfo.getId(),
					"StepNumTab");
		}
		for (int i = 0; i < sportInfoList.size(); i++) {
			SportInfo sportInfo = sportInfoList.get(i);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair(
					"fn",
					"addsport"));
			nameValuePairs.add(new BasicNameValuePair(
					"ha", "Sport"));
			nameValuePairs.add(new BasicNameValuePair(
					"Uid",
					BTNotificationApplication.UserID));

			nameValuePairs.add(new BasicNameValuePair(
					"BeginTime", sportInfo.getTime()));//运动时间
			nameValuePairs.add(new BasicNameValuePair(
					"EndTime", sportInfo.getEndTime())); //结束时间

			nameValuePairs.add(new BasicNameValuePair(
					"Calorie", ""
							+ sportInfo.getCalorie())); //消耗卡路里
			nameValuePairs.add(new BasicNameValuePair(
					"Length", ""
							+ sportInfo.getSpendTime()));//运动耗时
			nameValuePairs.add(new BasicNameValuePair(
					"DataSource", ""
							+ sportInfo.getDataSource())); //数据来源
			// The step count goes out under "Speed", and getWatchDataService reads "Speed" back
			// into setStepNum, so the value makes the round trip unchanged.
			nameValuePairs.add(new BasicNameValuePair(
					"Speed", ""
							+ sportInfo.getStepNum())); 
			nameValuePairs.add(new BasicNameValuePair(
					"Stype", sportInfo.getStringSportType())); //运动方式类型
			nameValuePairs.add(new BasicNameValuePair(
					"Distance", ""
							+ sportInfo.getDistance()));//运动距离
			// 上传信息
			upLoadingWatchData(nameValuePairs, sportInfo.getId(),
					"SportInfoTab");
		}
	}

	/**
	 * 上传信息
	 * @param nameValuePairs 运动、睡眠数据
	 * @param id 数据Id
	 * @param Tab 数据库表名
	 */
	private void upLoadingWatchData(List<NameValuePair> nameValuePairs, int id,
			String Tab) {
		// Posts one record. On status 1 it sets the sync column of row id in table Tab to 1; any
		// other status, a non-200 reply or an exception leaves the row unsynced, so it can be sent
		// again.
		try {

			HttpClient httpClient = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost(HttpAddress);

			HttpEntity entity = new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8);

			httpPost.setEntity(entity);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				String jsonString = EntityUtils.toString(httpResponse
						.getEntity());

				try {

					JSONObject jsonObj = new JSONObject(jsonString);
					// getString turns a numeric status into text as well, so this worker accepts
					// "status":1 as readily as "status":"1".
					String status = jsonObj.getString("status");
					int s = Integer.parseInt(status);
					switch (s) {
					case 1:
						DBDao db = new DBDao(null);
						// Tab and id are joined into the SQL text. With Tab "StepNumTab" and id 5
						// the statement is "update StepNumTab set sync = 1 where id = 5"; only the
						// two fixed table names from addWatchDataService are passed in.
						db.execSQL("update " + Tab + " set sync = 1 where id = "
								+ id);
						break;
					default:
						break;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			// Reached only when no exception was thrown; an IOException jumps past this shutdown.
			httpClient.getConnectionManager().shutdown();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取运动数据、睡眠数据
	 * @param nameValuePairs 请求数据
	 */
	private void getWatchDataService(List<NameValuePair> nameValuePairs) {
		// Parses the two arrays in the reply into StepNumInfo and SportInfo lists and hands them
		// to the listener. A JSONException is only printed, and a non-200 reply returns quietly;
		// neither of these produces a callback.
		try {

			HttpClient httpClient = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost(HttpAddress);

			HttpEntity entity = new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8);

			httpPost.setEntity(entity);

			HttpResponse httpResponse = httpClient.execute(httpPost);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				String jsonString = EntityUtils.toString(httpResponse
						.getEntity());
				try {

					JSONObject jsonObj = new JSONObject(jsonString);
					String status = (String) jsonObj.get("status");
					int s = Integer.parseInt(status);
					switch (s) {
					// A server-reported failure stores the "err" text and reports ON_FAIL with
					// null lists.
					case 0:
						String error = (String) jsonObj
								.get("err");
						mErrorPreferences.writeString("error", error);

						if (mSyncDataListener != null) {
							mSyncDataListener.onGetSuccess(SyncDataListener.ON_FAIL, null, null);
						}
						break;
					case 1:

						JSONArray jsonArrayTotal = jsonObj
								.getJSONArray("SumResult");
						List<StepNumInfo> stepNumList = new ArrayList<StepNumInfo>();
						String strArray;
						for (int i = 0; i < jsonArrayTotal.length(); i++) {
							strArray = jsonArrayTotal.getString(i);
							// Array elements whose text is exactly "{}" stand for empty entries
							// and are skipped, so the list can be shorter than the array.
							if (!strArray.equals("{}")) {
								JSONObject jsonSumObj = new JSONObject(strArray);

								String SumCalorie = jsonSumObj
										.getString("SumCalorie");
								String dataSource = jsonSumObj
										.getString("dataSource");
								String SumLength = jsonSumObj
										.getString("SumLength");
								String Distance = jsonSumObj
										.getString("Distance");
								String OccDay = jsonSumObj
										.getString("OccDay");

								// OccDay comes in the yyyyMMdd form and is stored as yyyy-MM-dd;
								// if parsing fails, the raw string is kept and the record is still
								// added.
								SimpleDateFormat s1 = new SimpleDateFormat(
										"yyyyMMdd");
								try {
									SimpleDateFormat s2 = new SimpleDateFormat(
											"yyyy-MM-dd");
									OccDay = s2.format(s1.parse(OccDay));
								} catch (ParseException e) {
									e.printStackTrace();
								}

								StepNumInfo sni = new StepNumInfo();
								// An empty string becomes 0 for the number fields, and dataSource
								// becomes -1 instead. So "" gives calorie 0.0 and source -1, while
								// "12.5" gives 12.5.
								sni.setCalorie(SumCalorie.equals("") ? 0
										: Float.parseFloat(SumCalorie));
								sni.setDataSource(dataSource.equals("") ? -1
										: Integer.parseInt(dataSource));
								sni.setDistance(Distance.equals("") ? 0
										: Float.parseFloat(Distance));
								sni.setStepNum(SumLength.equals("") ? 0
										: Integer.parseInt(SumLength));
								sni.setTime(OccDay);
								stepNumList.add(sni);
							}
						}

						JSONArray jsonArrayOther = jsonObj
								.getJSONArray("Result");
						List<SportInfo> sportInfoList = new ArrayList<SportInfo>();
						for (int j = 0; j < jsonArrayOther.length(); j++) {
							strArray = jsonArrayOther.getString(j);
							if (!strArray.equals("{}")) {
								JSONObject jsonGroupObj = new JSONObject(
										strArray);

								// The value is thrown away, but getString still throws
								// JSONException when "Uid" is missing. That aborts the whole
								// reply, and the listener is not called.
								jsonGroupObj.getString("Uid");
								String BeginTime = jsonGroupObj
										.getString("BeginTime");
								String EndTime = jsonGroupObj
										.getString("EndTime");
								String dataSource = jsonGroupObj
										.getString("DataSource");
								String Length = jsonGroupObj
										.getString("Length");
								String Speed = jsonGroupObj
										.getString("Speed");
								String Stype = jsonGroupObj
										.getString("Stype");
								String Calorie = jsonGroupObj
										.getString("Calorie");
								String Kmh = jsonGroupObj
										.getString("Kmh");
								String Distance = jsonGroupObj
										.getString("Distance");

								SportInfo sportInfo = new SportInfo();
								sportInfo.setTime(BeginTime);
								sportInfo.setEndTime(EndTime);
								sportInfo.setDataSource(dataSource.equals("") ? -1
										: Integer.parseInt(dataSource));
								// Length and Speed have no empty-string check; "" throws
								// NumberFormatException, which skips the JSONException catch and
								// reaches the outer catch, reporting ON_FAIL.
								sportInfo.setSpendTime(Integer
										.parseInt(Length));
								sportInfo.setStepNum(Integer.parseInt(Speed));
								sportInfo.setStringSportType(Stype);
								sportInfo
										.setCalorie(Calorie.equals("") ? 0
												: Float.parseFloat(Calorie));
								sportInfo.setSpeed(Kmh.equals("") ? 0 : Float
										.parseFloat(Kmh));
								sportInfo
										.setDistance(Distance.equals("") ? 0
												: Float.parseFloat(Distance));
								sportInfoList.add(sportInfo);
							}
						}
						// Reports success even when both lists are empty, for example when every
						// element was "{}".
						if (mSyncDataListener != null) {
							mSyncDataListener.onGetSuccess(SyncDataListener.ON_SUCCESS, stepNumList, sportInfoList);
						}
						break;
					default:
						break;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		} catch (Exception e) {
			// Network errors and any runtime exception from parsing end here as ON_FAIL with null
			// lists.
			if (mSyncDataListener != null) {
				mSyncDataListener.onGetSuccess(SyncDataListener.ON_FAIL, null, null);
			}
		}
	}

	/**
	 * 检测app版本更新
	 */
	public void checkAppServiceVersion() {
		// Passes a null pair list; cmd 5 makes the worker ignore it and run checkAppVersion.
		NetWorkRun checkVersion = new NetWorkRun(null,
				5);
		new Thread(checkVersion).start();
	}

	/**
	 * 在新线程里检测app版本Code
	 */
	private void checkAppVersion() {
		// Sends a GET, and on Code 0 reads "Data" as text and parses it again as a JSON object.
		// Its "Version" is parsed into BTNotificationApplication.serverVersion. Other codes and
		// all errors leave serverVersion unchanged; a non-numeric Version throws
		// NumberFormatException, which these catches do not handle.
		HttpClient httpClient = new DefaultHttpClient();

		HttpGet mHttpGet = new HttpGet(HttpUpdateAddress);

		HttpResponse httpResponse;
		try {
			httpResponse = httpClient.execute(mHttpGet);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				String jsonString = EntityUtils.toString(httpResponse
						.getEntity());

				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(jsonString);
					int Code = jsonObj.getInt("Code");
					switch (Code) {
					case 0:
						String Data = jsonObj
								.getString("Data");
						JSONObject jsonDataObj = null;
						jsonDataObj = new JSONObject(Data);
						String Version = jsonDataObj
								.getString("Version");
						BTNotificationApplication.serverVersion = Integer
								.parseInt(Version);
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 注册（邮箱或手机）
	 * @param loginEntity 注册信息实体
	 * @param handler 返回handle
	 */
	public void userRegister(UserLoginEntity loginEntity, Handler handler) {
		// Does nothing, not even start a thread, when loginEntity is null; the handler is still
		// stored.
		mMessageHandler = handler;
		if (loginEntity != null) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// userType also becomes the NetWorkRun cmd. Type 1 dispatches to register, type 2
			// dispatches to verificationCode, and an unmatched type keeps 0, which dispatches to
			// login with only the Client and platform pairs.
			int userType = 0;
			switch (loginEntity.getType()) {
			case 1:
				// 邮箱注册
				nameValuePairs.add(new BasicNameValuePair(
						"fn", "reg"));
				nameValuePairs.add(new BasicNameValuePair(
						"account", loginEntity.getEmail()));// 邮箱
				nameValuePairs.add(new BasicNameValuePair(
						"pwd", loginEntity.getPassword()));
				nameValuePairs.add(new BasicNameValuePair(
						"rpwd", loginEntity.getPassword()));
				userType = 1;
				break;
			case 2:
				// 手机注册
				nameValuePairs.add(new BasicNameValuePair(
						"fn", "reg"));
				nameValuePairs.add(new BasicNameValuePair(
						"account", loginEntity.getPhone()));
				nameValuePairs.add(new BasicNameValuePair(
						"pwd", loginEntity.getPassword()));
				nameValuePairs.add(new BasicNameValuePair(
						"rpwd", loginEntity.getPassword()));
				nameValuePairs.add(new BasicNameValuePair(
						"mssCode", loginEntity
								.getVerificationCode()));
				userType = 2;
				break;
			default:
				break;
			}

			// These two pairs are added for every type, including an unmatched one.
			nameValuePairs.add(new BasicNameValuePair(
					"Client", "Android"));

			nameValuePairs.add(new BasicNameValuePair(
					"platform", "大腕中控"));
			// 注册的线程
			NetWorkRun register = new NetWorkRun(nameValuePairs, userType);
			new Thread(register).start();
		}

	}

	/**
	 * 用户登录
	 * @param loginEntity 注册信息实体
	 * @param handler 返回handle
	 * 
	 */
	public void userLogin(UserLoginEntity loginEntity, Handler handler) {
		// The account is always taken from getEmail; a null loginEntity throws here on the
		// caller's thread.
		mMessageHandler = handler;
		// 登录
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("fn",
				"login"));
		nameValuePairs.add(new BasicNameValuePair("account",
				loginEntity.getEmail()));// 邮箱
		nameValuePairs.add(new BasicNameValuePair("pwd",
				loginEntity.getPassword()));

		// 登陆的线程
		NetWorkRun login = new NetWorkRun(nameValuePairs,
				0);
		new Thread(login).start();
	}

	/**
	 * 意见反馈
	 * @param title 标题
	 * @param content 内容
	 * @param contacts 联系人
	 * @param handler 返回handle
	 */
	public void feedback(String title, String content, String contacts,
			Handler handler) {
		// cmd 8 runs feedbackService, which checks the handler for null before sending.
		mMessageHandler = handler;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("fn",
				"savefeedback"));
		nameValuePairs.add(new BasicNameValuePair("Uid",
				BTNotificationApplication.UserID));
		nameValuePairs.add(new BasicNameValuePair("Title",
				title));
		nameValuePairs
				.add(new BasicNameValuePair("Description", content));
		nameValuePairs.add(new BasicNameValuePair(
				"Contacts", contacts));

		NetWorkRun feedback = new NetWorkRun(nameValuePairs,
				8);
		new Thread(feedback).start();
	}

	/**
	 * 第三方登录
	 * @param thirdLoginEntity 第三方登录实体
	 * @param handler 返回handle
	 */
	public void thirdUserLogin(ThirdUserLoginEntity thirdLoginEntity,
			Handler handler) {
		// Uses the same "login" fn and cmd 0 as userLogin, so the reply is handled by login() and
		// the user data is saved the same way.
		mMessageHandler = handler;
		// 登录
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("fn",
				"login"));
		nameValuePairs.add(new BasicNameValuePair("platform",
				thirdLoginEntity.getPlatform())); // 用户身份平台
		nameValuePairs.add(new BasicNameValuePair("account",
				thirdLoginEntity.getAccount()));//第三方平台id
		nameValuePairs.add(new BasicNameValuePair("sex",
				thirdLoginEntity.getSex())); //用户性别
		nameValuePairs.add(new BasicNameValuePair("head",
				thirdLoginEntity.getHead())); //用户头像
		nameValuePairs.add(new BasicNameValuePair("nickname",
				thirdLoginEntity.getNickname())); //用户昵称
		// 登陆的线程
		NetWorkRun login = new NetWorkRun(nameValuePairs,
				0);
		new Thread(login).start();
	}

	/**
	 * 用户验证码请求
	 * @param phone 手机号码
	 */
	public void userVerificationCode(String phone) {
		// Sets no handler: the reply goes to whichever handler an earlier request stored, and is
		// dropped if none was stored.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("fn",
				"mss"));
		nameValuePairs.add(new BasicNameValuePair("phone",
				phone));
		NetWorkRun verificationCode = new NetWorkRun(nameValuePairs,
				2);
		new Thread(verificationCode).start();

	}

	/**
	 * 在新线程内处理注册请求
	 * @param nameValuePairs 注册信息实体
	 * @return true 成功 false 失败
	 */
	private boolean register(List<NameValuePair> nameValuePairs) {
		// Returns true for any 200 reply, even a status 0 or an unparseable body, and false only
		// after the two caught exceptions; run() ignores the value. A ClassCastException or
		// NumberFormatException from the status is caught by neither and ends the worker thread.
		try {

			HttpClient httpClient = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost(HttpAddress);

			HttpEntity entity = new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8);

			httpPost.setEntity(entity);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				String jsonString = EntityUtils.toString(httpResponse
						.getEntity());

				try {

					JSONObject jsonObj = new JSONObject(jsonString);
					String status = (String) jsonObj.get("status");
					Message msg = new Message();
					int s = Integer.parseInt(status);
					switch (s) {
					case 0:
						String error = (String) jsonObj
								.get("err");
						mErrorPreferences.writeString("error", error);
						// Failure messages use what 0 with the server text under "value"; success
						// uses what 1 with no data.
						msg.what = 0;
						Bundle data = new Bundle();
						data.putString("value", (String) jsonObj
								.get("err"));
						msg.setData(data);
						// This send has no null check, unlike feedbackService and
						// verificationCode.
						mMessageHandler.sendMessage(msg);
						break;
					case 1:
						msg.what = 1;
						mMessageHandler.sendMessage(msg);
						break;
					default:
						break;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				return true;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			sendFail();
		} catch (IOException e) {
			e.printStackTrace();
			sendFail();
		}
		return false;
	}

	/**
	 * 在新线程里进行登录的请求
	 * @param nameValuePairs 登录请求实体
	 */
	private void login(List<NameValuePair> nameValuePairs) {
		// On status 1 it makes the returned id the global UserID, saves every profile field into
		// preferences keyed by that id, and fetches the avatar. Only after all of that does it
		// send what 1.
		try {
			HttpClient httpClient = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost(HttpAddress);

			HttpEntity entity = new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8);

			httpPost.setEntity(entity);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				String jsonString = EntityUtils.toString(httpResponse
						.getEntity());

				try {

					JSONObject jsonObj = new JSONObject(jsonString);
					String status = (String) jsonObj.get("status");
					Message msg = new Message();
					int s = Integer.parseInt(status);
					switch (s) {
					case 0:
						String error = (String) jsonObj
								.get("err");
						mErrorPreferences.writeString("error", error);
						msg.what = 0;
						Bundle data = new Bundle();
						data.putString("value", (String) jsonObj
								.get("err"));
						msg.setData(data);
						mMessageHandler.sendMessage(msg);
						break;
					case 1:
						// Every later request that sends Uid reads this static value, so it
						// changes before the preferences are written.
						String ID = (String) jsonObj.get("id");
						BTNotificationApplication.UserID = ID;
						// 登录保存信息到本地
						mUserPreferences = new UserSharedPreferences(mContext,
								ID);

						mUserPreferences.writeString("account",
								(String) jsonObj.get("account"));
						mUserPreferences.writeString("head",
								(String) jsonObj.get("head"));
						// Downloads the avatar synchronously on this worker thread before the
						// remaining fields are written; a failed download is only printed.
						getUserHead(jsonObj.getString("head"));
						mUserPreferences.writeString("height",
								(String) jsonObj.get("height"));
						mUserPreferences.writeString("id", ID);
						mUserPreferences.writeString("interest",
								(String) jsonObj.get("interest"));
						mUserPreferences.writeString("nickname",
								(String) jsonObj.get("nickname"));
						mUserPreferences.writeString("sex",
								(String) jsonObj.get("sex"));
						mUserPreferences.writeString("weight",
								(String) jsonObj.get("weight"));
						mUserPreferences.writeString(
								"platform",
								(String) jsonObj.get("platform"));
						mUserPreferences.writeString(
								"mytitle",
								(String) jsonObj.get("mytitle"));
						// 注册时间
						mUserPreferences.writeString(
								"joindate",
								(String) jsonObj.get("joindate"));
						// 生日
						mUserPreferences.writeString(
								"birthday",
								(String) jsonObj.get("birthday"));
						mUserPreferences.writeString(
								"mymoney",
								(String) jsonObj.get("mymoney"));
						mUserPreferences.writeString("userX",
								(String) jsonObj.get("userX"));
						mUserPreferences.writeString("userY",
								(String) jsonObj.get("userY"));
						// 用户最后一次使用时间
						mUserPreferences.writeString(
								"lastusertime",
								(String) jsonObj.get("lastusertime"));

						// 是否登陆成功
						mUserPreferences.writeBoolean("islogin",
								true);
						// 步行步宽
						mUserPreferences.writeString("walk_width",
								(String) jsonObj.get("GoStride"));
						// 跑步步宽
						mUserPreferences.writeString("run_width",
								(String) jsonObj.get("RunStride"));
						// A separate store named "user" remembers which id logged in last,
						// independently of the per-user store.
						UserSharedPreferences prefer = new UserSharedPreferences(
								mContext, "user");
						prefer.writeString("user_id", ID);

						// Sent last so a handler reading preferences on success sees every field
						// already written.
						msg.what = 1;
						mMessageHandler.sendMessage(msg);

						break;
					default:
						break;
					}
				} catch (JSONException e1) {
					// A field missing from a status 1 reply stops the writes partway, and no
					// message is sent at all.
					e1.printStackTrace();
				}
			}
		} catch (Exception e) {
			// Any other exception, including a numeric status failing the cast, is reported as the
			// network error message.
			sendFail();
		}
	}

	/**
	 * 在新线程内发送意见反馈
	 * @param nameValuePairs 意见反馈实体
	 */
	private void feedbackService(List<NameValuePair> nameValuePairs) {
		// Unlike login and register, JSON errors here are not caught separately. They reach the
		// outer catch and are reported through sendFail as the network message.
		try {

			HttpClient httpClient = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost(HttpAddress);

			HttpEntity entity = new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8);

			httpPost.setEntity(entity);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				String jsonString = EntityUtils.toString(httpResponse
						.getEntity());

				JSONObject jsonObj = new JSONObject(jsonString);

				String status = (String) jsonObj.get("status");

				Message msg = new Message();

				int s = Integer.parseInt(status);
				switch (s) {
				case 0:
					String error = (String) jsonObj.get("err");
					mErrorPreferences.writeString("error", error);
					msg.what = 0;
					Bundle data = new Bundle();
					data.putString("value", (String) jsonObj
							.get("err"));
					msg.setData(data);
					if (mMessageHandler != null) {
						mMessageHandler.sendMessage(msg);
					}
					break;
				case 1:
					msg.what = 1;
					if (mMessageHandler != null) {
						mMessageHandler.sendMessage(msg);
					}
					break;
				default:
					break;
				}

			}

		} catch (Exception e) {
			sendFail();
		}
	}

	/***
	 * 在新线程内处理验证码请求
	 * @param nameValuePairs 验证码请求实体
	 */
	private void verificationCode(List<NameValuePair> nameValuePairs) {
		// Same reply handling as feedbackService: status 0 stores and forwards "err", status 1
		// sends what 1, and every exception ends in sendFail.
		try {

			HttpClient httpClient = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost(HttpAddress);

			HttpEntity entity = new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8);

			httpPost.setEntity(entity);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				String jsonString = EntityUtils.toString(httpResponse
						.getEntity());

				JSONObject jsonObj = new JSONObject(jsonString);

				String status = (String) jsonObj.get("status");

				Message msg = new Message();

				int s = Integer.parseInt(status);
				switch (s) {
				case 0:
					String error = (String) jsonObj.get("err");
					mErrorPreferences.writeString("error", error);

					msg.what = 0;
					Bundle data = new Bundle();
					data.putString("value", (String) jsonObj
							.get("err"));
					msg.setData(data);

					if (mMessageHandler != null) {
						mMessageHandler.sendMessage(msg);
					}
					break;
				case 1:
					msg.what = 1;
					if (mMessageHandler != null) {
						mMessageHandler.sendMessage(msg);
					}
					break;
				default:
					break;
				}
			}

		} catch (Exception e) {
			sendFail();
		}
	}

	/**
	 * 获取Url地址头像
	 * @param url url地址
	 */
	private void getUserHead(String url) {

		// Called only from login after a status 1 reply. An empty or invalid URL throws
		// MalformedURLException, which is printed and skips the save and the flags.
		try {
			URL mURL = new URL(url);
			try {
				InputStream in = mURL.openStream();
				// decodeStream returns null when the bytes are not an image; that null is still
				// handed to SaveBitmapToData.
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				ImageUtil.SaveBitmapToData(BTNotificationApplication
						.getInstance(), bitmap, "head", 100);

				// Static flags that let those screens notice the new avatar; they are set only
				// after the save call returns.
				PersonalCenterActivity.isUpdate = true; // 更新头像
				MenuFragment.isUpdate = true;

			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 请求失败（网络或应答异常）时通知handle
	 */
	private void sendFail() {
		// Does nothing when no handler is stored. Otherwise it reuses the failure shape, what 0
		// with a "value" string, so callers show a network error the same way as a server error.
		if (mMessageHandler != null) {
			Message msg = new Message();
			msg.what = 0;
			Bundle data = new Bundle();
			// The text comes from mContext, the application context, so it follows the app's
			// current locale.
			data.putString("value", mContext.getString(R.string.please_check_network));
			msg.setData(data);
			mMessageHandler.sendMessage(msg);
		}
	}

	/**
	 * 上传头像等
	 * @param userInfoEntity 用户信息实体
	 * @param handler 返回handle
	 */
	public void userUpdate(UserInfoEntity userInfoEntity, Handler handler) {
		mMessageHandler = handler;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("Fn",
				"up"));
		nameValuePairs.add(new BasicNameValuePair("head",
				userInfoEntity.getHead()));
		nameValuePairs.add(new BasicNameValuePair("sex",
				userInfoEntity.getSex()));

		// cmd 3 dispatches to update on a new thread.
		NetWorkRun update = new NetWorkRun(nameValuePairs,
				3);
		new Thread(update).start();
	}

	/**
	 * 头象等更新请求（空实现）
	 * @param nameValuePairs 头象等更新请求实体
	 */
	public void update(List<NameValuePair> nameValuePairs) {
	}

	/**
	 * 用户完善资料(性别、身高、体重、生日)
	 * @param userInfoEntity 用户信息
	 */
	public void uploadUserPerfection(UserInfoEntity userInfoEntity) {
		// Runs asynchronously through AsyncHttpClient rather than NetWorkRun; no handler or
		// listener is told of the result. The callbacks show Toasts, so call it from a thread with
		// a Looper, such as the main thread.
		RequestParams params = null;
		try {
			params = new RequestParams();
			params.put("Fn", "up");
			// 性别
			params.put("sex", userInfoEntity.getSex());
			params.put("id", BTNotificationApplication.UserID);
			params.put("height", userInfoEntity.getHeight());
			params.put("weight", userInfoEntity.getWeight());
			params.put("birthday", userInfoEntity.getBirthday());

			AsyncHttpClient client = new AsyncHttpClient();
			client.post(HttpAddress, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					try {

						// Any status other than 200 that the library passes to onSuccess is shown
						// to the user as an error code.
						if (statusCode != 200) {
							Toast.makeText(mContext, "网络访问异常，错误码：" + statusCode,
									Toast.LENGTH_SHORT).show();
						}
						// The body is decoded and then discarded, so the server's JSON status is
						// never examined; a null body throws here and is only printed.
						new String(responseBody, "UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// Every failure shows a Toast with the status code; nothing is retried.
					Toast.makeText(mContext, "网络访问异常，错误码  : " + statusCode,
							Toast.LENGTH_SHORT).show();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户头像，昵称，性别、生日，默认步宽，跑宽
	 * @param userInfoEntity 用户信息
	 */
	public void upload(UserInfoEntity userInfoEntity) {
		// Same asynchronous flow as uploadUserPerfection, but it also sends nickname and both
		// stride widths. The head field is added only when it is non-null, so a null head is
		// simply left out of the form.
		RequestParams params = null;
		try {
			params = new RequestParams();
			params.put("Fn", "up");

			// 头像
			if (userInfoEntity.getHead() != null) {
				params.put("head", userInfoEntity.getHead());
			}
			// 性别
			params.put("sex", userInfoEntity.getSex());
			// 昵称
			params.put("nickname", userInfoEntity.getNickname());

			params.put("id", BTNotificationApplication.UserID);
			// 身高
			params.put("height", userInfoEntity.getHeight());
			// 体重
			params.put("weight", userInfoEntity.getWeight());
			// 生日
			params.put("birthday", userInfoEntity.getBirthday());
			// 步宽
			params.put("GoStride", userInfoEntity.getWalkWidth());
			// 跑宽
			params.put("RunStride", userInfoEntity.getRunWidth());

			AsyncHttpClient client = new AsyncHttpClient();
			client.post(HttpAddress, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					try {

						if (statusCode != 200) {
							Toast.makeText(mContext, "网络访问异常，错误码：" + statusCode,
									Toast.LENGTH_SHORT).show();
						}
						new String(responseBody, "UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					Toast.makeText(mContext, "网络访问异常，错误码  : " + statusCode,
							Toast.LENGTH_SHORT).show();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户找回密码
	 * @param email 邮件
	 * @param handler Handler
	 */
	public void userRetrievePassWord(String email, Handler handler) {
		// Replaces the shared handler, then cmd 4 runs retrievePassWord on a new thread.
		mMessageHandler = handler;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("fn",
				"findPwd"));
		nameValuePairs.add(new BasicNameValuePair("email",
				email));

		NetWorkRun retrievePassword = new NetWorkRun(nameValuePairs,
				4);
		new Thread(retrievePassword).start();
	}

	/**
	 * 在新线程处理找回密码方式
	 * @param nameValuePairs 找回密码自实体
	 */
	private void retrievePassWord(List<NameValuePair> nameValuePairs) {
		// Same reply handling as register, but every exception ends in sendFail, so a bad status
		// value also reaches the handler as the network message.
		try {

			HttpClient httpClient = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost(HttpAddress);

			HttpEntity entity = new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8);

			httpPost.setEntity(entity);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				String jsonString = EntityUtils.toString(httpResponse
						.getEntity());

				try {

					JSONObject jsonObj = new JSONObject(jsonString);
					String status = (String) jsonObj.get("status");
					Message msg = new Message();
					int s = Integer.parseInt(status);
					switch (s) {
					case 0:
						String error = (String) jsonObj
								.get("err");
						mErrorPreferences.writeString("error", error);
						msg.what = 0;
						Bundle data = new Bundle();
						data.putString("value", (String) jsonObj
								.get("err"));
						msg.setData(data);
						mMessageHandler.sendMessage(msg);
						break;
					case 1:
						msg.what = 1;
						mMessageHandler.sendMessage(msg);
						break;
					default:
						break;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		} catch (Exception e) {
			sendFail();
		}
	}
	/**
	 * 更新地址请求
	 * @param deviceInfoEntity 设备信息
	 */
	public void updateAddress(DeviceInfoEntity deviceInfoEntity) {
		// Stores no handler and gets no reply. cmd 9 runs submitService, whose only visible effect
		// is the CheckPreferences flag written on status 1.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("fn",
				"UseUserInfo"));
		nameValuePairs.add(new BasicNameValuePair("Ha",
				"Msg"));
		// 地址
		nameValuePairs.add(new BasicNameValuePair("Address",
				deviceInfoEntity.getAddress()));
		// 表号
		nameValuePairs.add(new BasicNameValuePair("TableNo",
				deviceInfoEntity.getTableNo()));
		// id
		nameValuePairs.add(new BasicNameValuePair("Uid",
				deviceInfoEntity.getUid()));
		// 设备系统
		nameValuePairs.add(new BasicNameValuePair("os",
				deviceInfoEntity.getOs()));
		// 设备品牌
		nameValuePairs.add(new BasicNameValuePair("brand",
				deviceInfoEntity.getBrand()));
		// 系统版本
		nameValuePairs.add(new BasicNameValuePair("osv",
				deviceInfoEntity.getOsv()));

		NetWorkRun submit = new NetWorkRun(nameValuePairs,
				9);
		new Thread(submit).start();
	}
}
