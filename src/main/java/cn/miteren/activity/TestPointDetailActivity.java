/*
 * Filter screen for a practice set of questions. The three radio groups report to
 * onCheckedChanged, which sets questionType, doState or questionCount and restyles that group's
 * buttons. Tapping the start layout turns those fields, the intent's id and TagID, and the stored
 * subject and username into a TestPointDetailBean. It sends the bean as JSON through HttpRequest,
 * with handler and mode. Without a stored username it opens the login screen instead of sending
 * anything.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.miteren.application.SysApplication;
import cn.miteren.bean.TestPointDetailBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;

import com.google.gson.Gson;

/**
 * The activity is its own listener: onCheckedChanged serves all three radio groups, and onClick
 * serves the start layout and the title bar's back image.
 */
public class TestPointDetailActivity extends Activity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	private LinearLayout startLayout;
	private TitleBar titleBar;
	private RadioGroup questionTypesGroup;
	private RadioGroup choiceGroup;
	private RadioGroup testTypeGroup;
	private RadioButton allRb;
	private RadioButton choiceAllRb;
	private RadioButton onlyChoiceRb;
	private RadioButton mulChoiceRb;
	private RadioButton alreadyDoRb;
	private RadioButton undoRb;
	private RadioButton errorRb;
	private RadioButton tenRb;
	private RadioButton twentyRb;
	private RadioButton threeRb;
	private String targetId;
	private boolean chapterMode;
	/**
	 * Passed as the last argument of the HttpRequest built in onClick.
	 */
	private final int mode = 1;
	private String tagId;
	/**
	 * Handed to HttpRequest in onClick; TestPointDetailHandler is constructed around this
	 * activity.
	 */
	private Handler handler = new TestPointDetailHandler(this);
	/**
	 * Read once in onCreate; onClick reads the preference again into a local of the same name and
	 * sends that value instead.
	 */
	private String username;
	LoadingDialog loadingDialog;
	CustomToast activityHelper;
	String title;
	/**
	 * 做题状态（-1全部，0未做过，1做过，2错题）
	 */
	private int doState = 0;
	/**
	 * 各类题(-1全部，1单选，2多选)
	 */
	private int questionType = -1;
	/**
	 * 做题数量
	 */
	private int questionCount = 30;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
		setContentView(R.layout.activity_testpoint_detail);
		SysApplication.getInstance().addActivity(this);
		loadingDialog = new LoadingDialog(this);
		activityHelper = new CustomToast(this);
		// The id extra is sent as ChapterID when isChapter is true and as SectionID otherwise;
		// TagID is sent unchanged, and title only affects the title bar.
		targetId = getIntent().getStringExtra("id");
		chapterMode = getIntent().getBooleanExtra("isChapter", false);
		tagId = getIntent().getStringExtra("TagID");
		title = getIntent().getStringExtra("title");
		username = (String) PreferenceUtils.getPreference(this, "username", "");
		initViews();
	}

	private void initViews() {
		titleBar = new TitleBar(this);
		titleBar.setTitle("考点练习筛选");
		// A null or empty title keeps the fixed heading; otherwise the passed title plus a suffix
		// replaces it.
		if (!TextUtils.isEmpty(title)) {
			titleBar.setTitle(title + "筛选");
		}
		titleBar.getBackImage().setOnClickListener(this);
		questionTypesGroup = (RadioGroup) findViewById(R.id.detail_question_types_rg);
		allRb = (RadioButton) findViewById(R.id.all_rb);
		onlyChoiceRb = (RadioButton) findViewById(R.id.only_choice_rb);
		mulChoiceRb = (RadioButton) findViewById(R.id.mul_choice_rb);
		choiceGroup = (RadioGroup) findViewById(R.id.detail_choice_rg);
		alreadyDoRb = (RadioButton) findViewById(R.id.already_do_rb);
		undoRb = (RadioButton) findViewById(R.id.undo_rb);
		errorRb = (RadioButton) findViewById(R.id.error_rb);
		choiceAllRb = (RadioButton) findViewById(R.id.choice_all);
		testTypeGroup = (RadioGroup) findViewById(R.id.testtype_rg);
		tenRb = (RadioButton) findViewById(R.id.ten_rb);
		twentyRb = (RadioButton) findViewById(R.id.twenty_rb);
		threeRb = (RadioButton) findViewById(R.id.three_rb);
		startLayout = (LinearLayout) findViewById(R.id.testpoint_detail_start);
		// All three groups share one listener, which tells them apart by group id.
		questionTypesGroup.setOnCheckedChangeListener(this);
		choiceGroup.setOnCheckedChangeListener(this);
		testTypeGroup.setOnCheckedChangeListener(this);
		startLayout.setOnClickListener(this);
	}

	/**
	 * selectButton and deselectButton change only the background and text colour; onCheckedChanged
	 * calls select for the checked button and deselect for every other button in that group.
	 */
	private void selectButton(RadioButton button) {
		button.setBackgroundResource(R.drawable.testpoint_detail_choice_bg);
		button.setTextColor(Color.parseColor("#ffffff"));
	}

	private void deselectButton(RadioButton button) {
		button.setBackgroundResource(R.drawable.testpoint_detail_bg);
		button.setTextColor(Color.parseColor("#262626"));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each branch sets one filter field and restyles its group so only the checked button
		// looks selected; an unlisted checked id changes neither the field nor the styling.
		switch (group.getId()) {
		case R.id.detail_question_types_rg:
			if (checkedId == R.id.all_rb) {
				DebugLog.log("TestPointDetailActivity 全部");
				questionType = -1;
				selectButton(allRb);
				deselectButton(onlyChoiceRb);
				deselectButton(mulChoiceRb);
			} else if (checkedId == R.id.only_choice_rb) {
				DebugLog.log("TestPointDetailActivity 单选题");
				questionType = 1;
				selectButton(onlyChoiceRb);
				deselectButton(allRb);
				deselectButton(mulChoiceRb);
			} else if (checkedId == R.id.mul_choice_rb) {
				DebugLog.log("TestPointDetailActivity 多选题");
				questionType = 2;
				selectButton(mulChoiceRb);
				deselectButton(onlyChoiceRb);
				deselectButton(allRb);
			}
			break;
		// choice_all sets -1, and onClick then leaves DoState out of the request rather than
		// sending -1.
		case R.id.detail_choice_rg:
			if (checkedId == R.id.already_do_rb) {
				DebugLog.log("TestPointDetailActivity 已答题");
				doState = 1;
				selectButton(alreadyDoRb);
				deselectButton(undoRb);
				deselectButton(errorRb);
				deselectButton(choiceAllRb);
			} else if (checkedId == R.id.undo_rb) {
				DebugLog.log("TestPointDetailActivity 未答题");
				doState = 0;
				selectButton(undoRb);
				deselectButton(alreadyDoRb);
				deselectButton(errorRb);
				deselectButton(choiceAllRb);
			} else if (checkedId == R.id.error_rb) {
				DebugLog.log("TestPointDetailActivity 错题");
				doState = 2;
				selectButton(errorRb);
				deselectButton(alreadyDoRb);
				deselectButton(undoRb);
				deselectButton(choiceAllRb);
			} else if (checkedId == R.id.choice_all) {
				doState = -1;
				selectButton(choiceAllRb);
				deselectButton(alreadyDoRb);
				deselectButton(undoRb);
				deselectButton(errorRb);
			}
			break;
		case R.id.testtype_rg:
			// The names don't match the counts: ten_rb gives 30, twenty_rb 50 and three_rb 100;
			// questionCount is already 30 before any choice.
			if (checkedId == R.id.ten_rb) {
				DebugLog.log("TestPointDetailActivity 30题");
				questionCount = 30;
				selectButton(tenRb);
				deselectButton(twentyRb);
				deselectButton(threeRb);
			} else if (checkedId == R.id.twenty_rb) {
				DebugLog.log("TestPointDetailActivity 50题");
				questionCount = 50;
				selectButton(twentyRb);
				deselectButton(tenRb);
				deselectButton(threeRb);
			} else if (checkedId == R.id.three_rb) {
				DebugLog.log("TestPointDetailActivity 100题");
				questionCount = 100;
				selectButton(threeRb);
				deselectButton(tenRb);
				deselectButton(twentyRb);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.testpoint_detail_start:
			// Read again at click time, so a username saved after onCreate is picked up.
			String username = (String) PreferenceUtils.getPreference(this,
					"username", "");
			DebugLog.log("DoState:" + doState + ";username:" + username);
			// With an empty username no request is made; the login screen opens with request code
			// 100.
			if (!TextUtils.isEmpty(username)) {
				loadingDialog.showLoadingRes(R.string.msg_load_ing);
				// info wraps data, so whatever is set on data below is what gets serialised when
				// info is turned into JSON.
				TestPointDetailBean.TestPointDetailData data = new TestPointDetailBean.TestPointDetailData();
				TestPointDetailBean info = new TestPointDetailBean(data);
				// A -1 (all) is never written, so that field keeps TestPointDetailData's own
				// value; e.g. doState 2 with questionType -1 sets DoState to 2 and leaves
				// QuestionType untouched.
				if (doState != -1) {
					data.DoState = doState;
				}
				if (questionType != -1) {
					data.QuestionType = questionType;
				}
				data.QuestionCount = questionCount;
				DebugLog.log("----考点练习SUBJECTID"+(String) PreferenceUtils.getPreference(this, "subjectId", ""));
				// Empty string when no subjectId has been stored.
				data.SubjectID = (String) PreferenceUtils.getPreference(this,
						"subjectId", "");
				// Exactly one of ChapterID and SectionID receives targetId; the other is left as
				// the bean has it.
				if (chapterMode) {
					data.ChapterID = targetId;
				} else {
					data.SectionID = targetId;
				}
				data.Username = username;
				data.TagID = tagId;
				DebugLog.log("TestPointDetailActivity json:"
						+ new Gson().toJson(info));
				// The same JSON that is logged above is sent with doGet, along with handler and
				// mode.
				new HttpRequest(AppUtils.getContext(),handler,"http://tikuapi.examsite.example/api/Question/GetsRandomByChapterOrSection",
						new Gson().toJson(info), mode).doGet();
			} else {
				startActivityForResult(
						new Intent(TestPointDetailActivity.this,
								Activity_Login.class),100);
			}
			break;
		// Matches the title bar's back image, which initViews points at this listener.
		case R.id.imageview_title_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate.
		SysApplication.getInstance().removeActivity(this);
	}
}
