/*
 * Reads one study section aloud. onCreate takes the section data and product id from the launching
 * intent and builds two popups: a settings menu and a shared option list. It then applies the
 * default voice, speed and volume, shows the titles and HTML body, and starts speaking the body
 * with its tags stripped. The previous and next buttons turn a status code into one of four
 * outcomes: loading that section, an unlock dialog, the join-course dialog or a toast. Network and
 * unlock results go to handler, a ReadContentHandler bound to this activity. onDestroy releases
 * the synthesizer and the WebView.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.miteren.adapter.XunfeiSettingAdapter;
import cn.miteren.bean.AddCartNewBean;
import cn.miteren.bean.SelfSectionBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CourseUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.UnlockDialog;
import cn.miteren.view.ContentDialog;

import com.squareup.okhttp.FormEncodingBuilder;
import com.google.gson.Gson;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.util.Date;

/**科大讯飞合成语音*/
public class SelfReadContentActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView settingsButton;
    private TextView productTitle;
    private TextView chapterTitle;
    private WebView contentWebView;
    CustomToast toastHelper;
	SelfSectionBean.Data sectionData;
	/**产品id*/
	private String productId;
    LoadingDialog progressHelper;
    private PopupWindow settingPopup;
    PopupWindow listPopup;
    /**语音合成*/
    SpeechSynthesizer speechSynthesizer;
    /**播放按钮*/
    ImageView playButton;
    private XunfeiSettingAdapter voiceAdapter;
    /**
     * Each row pairs a visible label with the value handed on with the synthesizer; the last row
     * holds only the cancel label, so it has one element instead of two.
     */
    String[][] voiceOptions ={{"普通话(女)","xiaoqi"}, {"普通话(男)","vixf"}, {"粤语(女)","xiaomei"},
            {"台湾普通话(女)","xiaolin"}, {"四川话(女)","xiaorong"}, {"东北话(女)","xiaoqian"},
            {"河南话(男)","xiaokun"}, {"湖南话(男)","xiaoqiang"}, {"陕西话(女)","vixying"}, {"取消"}};
    /**
     * Speed values as strings, for example the first row maps "快" to "80"; the defaults in
     * applyDefaultSpeech match the "正常" rows here and in the volume table.
     */
    String[][] speedOptions={{"快","80"}, {"正常","50"}, {"慢","30"}, {"取消"}};
    String[][] volumeOptions={{"小","50"}, {"正常","80"}, {"大","100"}, {"取消"}};
    /**
     * Starts false and is changed only by the play-button branch of onClick; while speech is
     * running, a tap pauses when it is true and resumes when it is false.
     */
    boolean playing =false;
	/**
	 * Direction codes passed to UnlockDialog: the previous-section path uses prevDirection (2) and
	 * the next-section path uses nextDirection (1).
	 */
	private final int nextDirection = 1;
	private final int prevDirection = 2;
	private final int defaultValue = 20;

	/**
	 * Built at field initialisation, so it already exists when onCreate and the click handlers
	 * hand it to HttpRequest, UnlockDialog and CourseUtils.
	 */
	private Handler handler = new ReadContentHandler(this);
	/**
	 * Needs sectionData and the views from initViews to be set. Appending "" makes a null field
	 * print as the text "null" instead of throwing. Every section shown here is also read aloud at
	 * once.
	 */
	final void showContent() {
        productTitle.setText(sectionData.CourseTitle + "");
        // Parsed as HTML so the chapter, the section and the answer label each appear on their own
        // line.
        chapterTitle.setText(Html.fromHtml(sectionData.ChapterTile + "<br/>" + sectionData.SectionTile + "<br>答案:"));
        contentWebView.loadDataWithBaseURL(null, sectionData.Content, "text/html", "UTF-8", null);
        DebugLog.log("webview文本内容:" + contentWebView.getUrl());
        speakText(sectionData.Content + "");
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selof_read_content);
        progressHelper = new LoadingDialog(this);
        toastHelper = new CustomToast(this);
        //创建一个默认单例
		speechSynthesizer = SpeechSynthesizer.createSynthesizer(this, null);
		// showContent reads sectionData without a null check, so the launching intent must carry a
		// "readData" extra.
		if(getIntent()!=null){
			sectionData = (SelfSectionBean.Data) getIntent().getSerializableExtra("readData");
			productId = getIntent().getStringExtra("productID");
		}
        // The order matters: popups and views must exist before showContent fills them, and the
        // defaults must be set before showContent starts speaking.
        initPopupWindows();
        initViews();
        applyDefaultSpeech();
        showContent();
        showJoinDialog();
    }
	private ContentDialog loginDialog ;
	/**
	 * Builds the join-course dialog but does not show it; it appears only when a neighbouring
	 * section has status 3, and its two buttons are handled by the login_cancel and login_submit
	 * cases of onClick.
	 */
	private void showJoinDialog() {
		View view = AppUtils.inflateWithTheme(R.layout.login_dialog);
		loginDialog = new ContentDialog(this, R.style.customDialog, view);
		TextView content = (TextView) view.findViewById(R.id.login_dialog_content);
		view.findViewById(R.id.login_dialog_cancel).setVisibility(View.GONE);
		TextView cancel = (TextView) view.findViewById(R.id.login_cancel);
		TextView login = (TextView) view.findViewById(R.id.login_submit);
		content.setText("参加课程就能学习全部知识点，是否现在参加?");
		cancel.setText("暂不参加");
		login.setText("参加课程");
		cancel.setOnClickListener(this);
		login.setOnClickListener(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs only while the static lastRateTime is positive. The elapsed milliseconds are
		// divided by 1000 with truncation, so 15000 ms gives 15 and records the unlock, while
		// 10999 ms gives 10, which is not above 10, so a toast shows and shareContent is cleared.
		if(UnlockDialog.lastRateTime > 0){
			long currentTime = new Date().getTime();
			long interval = (currentTime - UnlockDialog.lastRateTime) / 1000;
			if (interval > 10) {
				CourseUtils.insertUnlockHistory(UnlockDialog.shareContent, 6, 2, handler);
			} else {
				toastHelper.showText("啊哦，时间太短，没收到您的好评哦~");
				UnlockDialog.shareContent = "";
			}
			// Reset to -1 in both branches so a later restart does not repeat the check.
			UnlockDialog.lastRateTime = -1;
		}
	}

	private void initPopupWindows() {
        View settingView = AppUtils.inflateWithTheme(R.layout.popup_self_read_setting);
        // -1 for width and height is MATCH_PARENT, so each popup covers the full width and height;
        // tapping its root view dismisses it through onClick.
        settingPopup = new PopupWindow(settingView, -1, -1);
        View pop_root = settingView.findViewById(R.id.self_read_pop_rootview);
        pop_root.setOnClickListener(this);
        settingView.findViewById(R.id.xunfei_setting_people).setOnClickListener(this);
        settingView.findViewById(R.id.xunfei_setting_speed).setOnClickListener(this);
        settingView.findViewById(R.id.xunfei_setting_voice).setOnClickListener(this);
        settingView.findViewById(R.id.xunfei_setting_default).setOnClickListener(this);

        View listView = AppUtils.inflateWithTheme(R.layout.popup_self_read_list);
        listPopup = new PopupWindow(listView, -1, -1);
		RecyclerView recyclerView = (RecyclerView) listView.findViewById(R.id.xunfei_setting_list);
		listView.findViewById(R.id.item_popup_self_list_rll).setOnClickListener(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
        voiceAdapter = new XunfeiSettingAdapter(this);
        recyclerView.setAdapter(voiceAdapter);
        recyclerView.addItemDecoration(new ReadContentDecoration(this));
        voiceAdapter.setItemClickListener(new ReadSettingClickListener(this));
    }

    /**设置默认合成和语速音量*/
    private void applyDefaultSpeech() {
        // Matches the "普通话(女)" voice row and the "正常" speed and volume rows of the option tables;
        // the "已恢复默认设置" case of onClick also calls this method.
        speechSynthesizer.setParameter("voice_name","xiaoqi");
        speechSynthesizer.setParameter("speed", "50");
        speechSynthesizer.setParameter("volume", "80");

    }
	/**收到新的Intent时加载其中的知识点*/
	@Override
	protected void onNewIntent(Intent intent) {
		// Only the "SectionId" extra is used; productId keeps the value from the first launch and
		// is sent with the new request.
		super.onNewIntent(intent);
		if (intent != null) {
			DebugLog.log("SelfReadContentActivity intent:"+intent.toString());
			loadSectionDetail(intent.getStringExtra("SectionId"));
		}
	}
	private void initViews() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitle("知识点朗读");
		titleBar.getBackImage().setOnClickListener(this);
		settingsButton = titleBar.getRightText();
		settingsButton.setText("设置");
		settingsButton.setTextColor(Color.parseColor("#ffffff"));
		settingsButton.setOnClickListener(this);
		productTitle = (TextView)findViewById(R.id.read_productttitle);
		chapterTitle = (TextView)findViewById(R.id.read_chapterandsectiontitle);
		contentWebView = (WebView) findViewById(R.id.read_content_section);
		contentWebView.getSettings().setJavaScriptEnabled(false);
		playButton = (ImageView)findViewById(R.id.read_self_play_iv);
		playButton.setOnClickListener(this);
        findViewById(R.id.read_content_tv).setOnClickListener(this);
		findViewById(R.id.read_pre_content_tv).setOnClickListener(this);
		findViewById(R.id.read_next_content_tv).setOnClickListener(this);
        findViewById(R.id.self_read_restart).setOnClickListener(this);
	}

	/**处理前一个知识点和下一个知识点*/
	private void handleSectionAction(String sectionId, int statusChange) {
		// Any status outside 0 to 4 does nothing. For example, a next section with status 2 opens
		// an UnlockDialog with nextDirection (1), while a previous section with status 1 uses
		// prevDirection (2).
		if (statusChange == 0) {
			loadSectionDetail(sectionId);
		} else if (statusChange == 1) {
			new UnlockDialog(this, prevDirection, 4, handler, sectionId).show();
		} else if (statusChange == 2) {
			new UnlockDialog(this, nextDirection, 4, handler, sectionId).show();
		} else if (statusChange == 3) {
			 loginDialog.show();
		} else if (statusChange == 4) {
			toastHelper.showText("没有更多知识点了~~");
		}
	}

	/**
	 * produceId must not be null. It is split on commas, so "a,b" becomes two product ids; source
	 * becomes the bean's Action, and the bean is sent as JSON through doGet with the reply going
	 * to handler.
	 */
	private void addToCart(String produceId, int source) {
		progressHelper.showLoading();
		String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
		AddCartNewBean param = new AddCartNewBean();
		param.Action = source;
		param.ProductsIds = produceId.split(",");
		param.username = username;
		Gson gson= new Gson();
		HttpRequest httpRequest = new HttpRequest(AppUtils.getContext(), handler, "http://apimvc.exam-service.example/api/Course/ProductsCarts", gson.toJson(param), 2);
		httpRequest.doGet();
	}

	/**获取知识点详情时传的参数*/
	public void loadSectionDetail(String sectionId){
		progressHelper.showLoading();
		String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
		FormEncodingBuilder params = new FormEncodingBuilder();
		params.add("ProductsId", productId);
		params.add("SectionId", sectionId);
		params.add("username", username);
		params.add("SysClassId",AppUtils.getFixedGuid());
		params.add("key", AppUtils.getTokenSign());
		HttpRequest httpRequest = new HttpRequest(AppUtils.getContext(), handler, "http://apimvc.exam-service.example/api/STExams/GetSTExamsSectionDetail", 1);
		httpRequest.doPost(params.build());
		HttpRequest httpRequest1 = new HttpRequest(AppUtils.getContext(), handler, "http://apimvc.exam-service.example/api/STExams/GetSTExamsSectionDetail", 1);
		httpRequest1.doPost(params.build());
	}

	/**
	 * Tags are stripped so markup is not spoken, and the option list is closed if it is showing
	 * whenever speech starts.
	 */
	public void speakText(String text){
		DebugLog.log("知识点详情文本:"+ AppUtils.stripHtml(text));
		speechSynthesizer.startSpeaking(AppUtils.stripHtml(text), speechListener);
		dismissPopup(listPopup);
	}

    @Override
    public void onClick(View view) {
        // One listener serves the title bar, the screen buttons, both popups and the join dialog
        // buttons.
        switch (view.getId()){
            case R.id.imageview_title_back:
                finish();
                break;
            case R.id.textview_title_right:
                showPopup(settingPopup);
                break;
            case R.id.xunfei_setting_people:
                dismissPopup(settingPopup);
                // Each settings row closes the menu and opens the shared list with its own table;
                // the type value 0, 1 or 2 tells the adapter which of the three tables it holds.
                applySpeechOption(voiceOptions, 0);
                break;
            case R.id.xunfei_setting_speed:
                dismissPopup(settingPopup);
                applySpeechOption(speedOptions, 1);
                break;
            case R.id.xunfei_setting_voice:
                dismissPopup(settingPopup);
                applySpeechOption(volumeOptions, 2);
                break;
            case R.id.self_read_pop_rootview:
                dismissPopup(settingPopup);
                break;
            case R.id.item_popup_self_list_rll:
                dismissPopup(listPopup);
                break;
            case R.id.xunfei_setting_default:
                dismissPopup(settingPopup);
                applyDefaultSpeech();
                toastHelper.showText("已恢复默认设置");
                break;
            case R.id.read_self_play_iv:
                DebugLog.log("点击！！！");
                // While speech is running, a tap pauses or resumes depending on playing and swaps
                // the icon; when nothing is running, the current section is spoken again from the
                // start.
                if (speechSynthesizer != null) {
                    if (speechSynthesizer.isSpeaking()) {
                        if (playing) {
                            speechSynthesizer.pauseSpeaking();
                            playing = false;
                            playButton.setImageResource(R.mipmap.read_start);
                        }else{
                            speechSynthesizer.resumeSpeaking();
                            playing = true;
                            playButton.setImageResource(R.mipmap.self_read_reading);
                        }
                    }else{
                        speakText(sectionData.Content + "");
                    }
                } else {
                    DebugLog.log("啊哦，你好像为空了");
                }
                break;
            case R.id.self_read_restart:
                if (speechSynthesizer != null) {
                    speakText(sectionData.Content + "");
                }
                break;
            case R.id.read_pre_content_tv://上一个知识点
                //sectionData.Prev.Status状态改变：0 执行 1 解锁 2 登录，3 加入课程,4 没有更多知识点
                handleSectionAction(sectionData.Prev.SysClassId, sectionData.Prev.Status);
                break;
            case R.id.read_next_content_tv://下一个知识点
                handleSectionAction(sectionData.Next.SysClassId, sectionData.Next.Status);
                break;
			case R.id.read_content_tv://进入该产品的知识点界面
				// Opens the section list for the same product, passing type 1.
				Intent intent = new Intent(AppUtils.getContext(), SelfContentActivity.class);
				intent.putExtra("ProductsId", productId);
				intent.putExtra("type", 1);
				startActivity(intent);
				break;
			case R.id.login_cancel:
				if(loginDialog != null && loginDialog.isShowing()){
					loginDialog.dismiss();
				}
				break;
			case R.id.login_submit:
				if(loginDialog != null && loginDialog.isShowing()){
					loginDialog.dismiss();
				}
				// Joining sends this product to the cart request with Action 1, after closing the
				// dialog if it is showing.
				addToCart(productId, 1);
				break;
        }

    }

    private void applySpeechOption(String[][] data, int type) {
        // The one adapter is refilled with the chosen table and given the synthesizer, then the
        // list popup is shown.
        voiceAdapter.setData(data, speechSynthesizer, type);
        voiceAdapter.notifyDataSetChanged();
        showPopup(listPopup);
    }

    void dismissPopup(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void showPopup(PopupWindow popupWindow) {
        // The fill colour has alpha 0xb0, so the screen behind shows through. The popup is
        // anchored under the title bar, and the focus and outside-touch flags set after showing
        // take effect through update().
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0f7f7f7));
        popupWindow.showAsDropDown(findViewById(R.id.self_read_title));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }
    /**
     * Built at construction with this activity and passed to every startSpeaking call.
     */
    private SynthesizerListener speechListener = new SelfReadSpeechListener(this);
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Speech is paused before the synthesizer is destroyed, and the WebView is blanked before
		// it is destroyed.
		speechSynthesizer.pauseSpeaking();
		speechSynthesizer.destroy();
		contentWebView.loadUrl("about:blank"); // 清空WebView加载的html页面
		contentWebView.destroy();
	}
}
