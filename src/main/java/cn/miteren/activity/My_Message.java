/*
 * Message-centre screen that asks the server for the user's messages and lists them.
 * requestMessages builds a nested request bean from the saved username and examId, serialises it
 * with Gson, and sends it with the list handler as the receiver. parseMessages turns the reply's
 * Data array into one map per message and installs a fresh MessageAdapter. markAsRead and
 * deleteAll send similar JSON requests, each with its own handler. The title-bar delete icon and
 * list items are wired to separate listener classes.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ListView;

import cn.miteren.adapter.MessageAdapter;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.DeleteAll_Bean;
import cn.miteren.bean.IsRead_Bean;
import cn.miteren.bean.TongZhiDetails_Bean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 类名 My_Message.java
 */
public class My_Message extends Activity {
	ListView messageList;
	// 消息内容
	String title, createTime, content;
	/**
	 * Like title, createTime and content, this is overwritten for each message in parseMessages
	 * and ends up holding the last message's value.
	 */
	private String isRead;
	/**
	 * Both are read from preferences in initView, defaulting to an empty string, and go into every
	 * request.
	 */
	private String username, examId;
	private MessageAdapter adapter;
	private ImageView titleRightIcon, titleLeftIcon;
	private TitleBar titleBar;
	/**
	 * Replaced with a new list on each parse.
	 */
	private List<Map<String, Object>> messages;
	/**
	 * Each request has its own handler, so list, read and clear replies are handled separately.
	 */
	private Handler listHandler = new MessageHandler(this);
	private Handler readHandler = new MessageLogHandler(this);
	private Handler deleteHandler = new MessageDebugHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtils.applyTheme(this);
		setContentView(R.layout.my_message_avtivity);
		SysApplication.getInstance().addActivity(this);
		initView();
	}

	public void initView() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitle("消息");
		titleBar.getBackImage().setOnClickListener(new BackClickListener(this));

		titleRightIcon = titleBar.getRightImage();
		titleRightIcon.setImageResource(R.mipmap.delete);
		titleRightIcon.setOnClickListener(new ClearAdapterClickListener(this));

		// Both must be loaded before requestMessages, which reads them.
		username = (String) PreferenceUtils.getPreference(this, "username", "");
		examId = (String) PreferenceUtils.getPreference(this, "examId", "");
		messageList = (ListView) findViewById(R.id.LV_Message);
		messageList
				.setOnItemClickListener(new MessageItemClickListener(this));
		requestMessages();
	}

	public void requestMessages() {

		// Builds Data.Query with Username, SysClassId and Type 1 before Gson turns it into the
		// request JSON.
		TongZhiDetails_Bean bean = new TongZhiDetails_Bean();
		TongZhiDetails_Bean.TongZhi_details_Data bean1 = new TongZhiDetails_Bean.TongZhi_details_Data();
		TongZhiDetails_Bean.TongZhi_details_Data.TongZhi_detailsQuery bean2 = new TongZhiDetails_Bean.TongZhi_details_Data.TongZhi_detailsQuery();
		bean2.Username = username;
		bean2.SysClassId = examId;
		bean2.Type = 1;
		bean.Data = bean1;
		bean1.Query = bean2;

		// The JSON text and request code 1 go to HttpRequest, and the reply goes to listHandler.
		new HttpRequest(this, listHandler,
				"http://tikuapi.service.example/api/AppUserMessage/GetList",
				new Gson().toJson(bean), 1).doGet();
	}

	/**
	 * 解析返回消息
	 */
	public void parseMessages(String msg) {
		// If parsing fails partway, for example when the JSON has no Data array, the exception is
		// printed and whatever was collected so far, possibly nothing, is still shown.
		messages = new ArrayList<Map<String, Object>>();
		try {
			JSONObject jsonObject = new JSONObject(msg);
			JSONArray dataJsons = jsonObject.getJSONArray("Data");
			for (int i = 0; i < dataJsons.length(); i++) {
				JSONObject messageJson = dataJsons.getJSONObject(i);

				// Any missing key becomes an empty string instead of failing the whole item.
				title = (messageJson.has("Title") ? messageJson
						.getString("Title") : "");
				createTime = (messageJson.has("CreateTime") ? messageJson
						.getString("CreateTime") : "");
				content = (messageJson.has("MessContent") ? messageJson
						.getString("MessContent") : "");
				// getString converts non-string values to text, so a JSON boolean true is stored
				// as "true".
				isRead = (messageJson.has("IsRead") ? messageJson
						.getString("IsRead") : "");

				Map<String, Object> item = new HashMap<String, Object>();
				item.put("Title", title);
				item.put("CreateTime", createTime);
				item.put("MessContent", content);
				item.put("IsRead", isRead);
				messages.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A new adapter is created for every parse, not updated in place.
		adapter = new MessageAdapter(messages, this);
		messageList.setAdapter(adapter);
	}

	// 标记已读
	public void markAsRead() {
		IsRead_Bean bean = new IsRead_Bean();
		IsRead_Bean.IsReadstaData bean1 = new IsRead_Bean.IsReadstaData();
		// The body carries examId as Data.Data and no per-message id.
		bean1.Data = examId;
		bean.Data = bean1;
		new HttpRequest(this, readHandler,
				"http://tikuapi.service.example/api/AppUserMessage/SetRead",
				new Gson().toJson(bean), 1).doGet();
		DebugLog.log("测试数据A:" + new Gson().toJson(bean));

	}

	public void deleteAll() {
		DeleteAll_Bean bean = new DeleteAll_Bean();
		DeleteAll_Bean.DeleteAll bean1 = new DeleteAll_Bean.DeleteAll();
		bean1.Username = username;
		// Type is a String here, so Gson writes it quoted, unlike the numeric Type in
		// requestMessages.
		bean1.Type = "1";
		bean1.SysClassId = examId;
		bean.Data = bean1;
		new HttpRequest(this, deleteHandler,
				"http://tikuapi.service.example/api/AppUserMessage/Clear",
				new Gson().toJson(bean), 1).doGet();
		DebugLog.log("测试数据A:" + new Gson().toJson(bean));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the addActivity registration made in onCreate.
		SysApplication.getInstance().removeActivity(this);
	}
}
