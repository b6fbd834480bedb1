/*
 * Shows a tree of TreeNode rows as one flat ListView list, where tapping a row inserts or removes
 * that node's children right after it, and each row's icon starts practice or a selection. getView
 * binds each row and attaches a TestPointIconClickListener, which writes shared state (viewMode,
 * isChapter, the static currentItemId, selectedPosition) before calling openTestPoint or a dialog.
 * openTestPoint either starts the detail screen or stores a paged query and requestUrl in fields
 * and sends a request, and TestPointMessageHandler reads those fields when the reply arrives. For
 * visitors, per the IsVisitor preference, a prompt dialog appears, and its close icon switches
 * viewMode to 2 and retries.
 */
package cn.miteren.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.activity.Activity_Login;
import cn.miteren.activity.GetBackPassActivity;
import cn.miteren.activity.TestPointDetailActivity;
import cn.miteren.bean.GetChapterCountNew;
import cn.miteren.bean.UserErrorGetPageQuestion;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.TreeNode;
import cn.miteren.view.ContentDialog;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class TestPointAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Created anew in the constructor and in setData; shown before the question request in
	 * openTestPoint and dismissed by TestPointMessageHandler when the reply arrives.
	 */
	LoadingDialog loadingHelper;

	/**
	 * Set to 1 by both item click listeners after each toggle.
	 */
	int clicked = 0;

	/**
	 * 1 means visitors are stopped by the prompt dialog; 2, set by that dialog's close icon, lets
	 * openTestPoint and the reply handler go ahead without the visitor check. The icon listener
	 * sets it back to 1 on every tap.
	 */
	public int viewMode = 1;

	private final int typeChapter = 1;
	private final int typeSection = 2;
	/**
	 * Ten dp in pixels, rounded: density 3 gives 3 * 10 + 0.5 = 30.5, cast to 30.
	 */
	private int dpPadding;
	private LayoutInflater inflater;
	@SuppressWarnings("unused")
	private Boolean isHighFreq;
	Boolean extraFlag;
	Handler updateHandler;
	/**
	 * Read only when tagId is non-empty: false makes the row icon INVISIBLE, true makes it
	 * VISIBLE.
	 */
	private Boolean showProgress;
	Activity activity;

	@SuppressWarnings("unused")
	private LinkedList<TreeNode> nodes;

	@SuppressWarnings("unused")
	private String tagName;

	/**
	 * 1 selects the unlock and purchase icons and flow; any other value turns the row icon into a
	 * single-choice radio button.
	 */
	int priceType;
	String userName;
	String requestUrl;
	String tagId;
	String subjectId;

	/**
	 * Static, so every adapter instance shares it; the icon listener sets it from the node content
	 * so the login-cancel and prompt-close buttons can reopen the same item later.
	 */
	public static String currentItemId;

	public String currentSectionId;

	public String chapterId;

	public static Date lastDate;

	private ImageView promptIcon;
	private ContentDialog loginDialog;
	private ContentDialog promptDialog;

	/**
	 * -1 means no row is chosen. It stores a list position, not a node, so after toggles it marks
	 * whatever row then holds that index.
	 */
	int selectedPosition = -1;

	/**
	 * Set by the icon listener to the inverse of the node's enabled flag, then passed on by both
	 * dialog retry paths.
	 */
	boolean isChapter = false;

	/**
	 * Built by openTestPoint's request path and forwarded by TestPointMessageHandler to
	 * StartTestAllActivity.
	 */
	UserErrorGetPageQuestion.UserErrorGetPageData.UserErrorQuery query;

	public TestPointAdapter(Activity activity, ListView listView,
			LinkedList<TreeNode> nodes, String tagName, Boolean isHighFreq,
			Boolean extraFlag, Handler handler, int priceType,
			Boolean showProgress, String tagId, String subjectId) {
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.nodes = nodes;
		this.tagName = tagName;
		this.isHighFreq = isHighFreq;
		this.extraFlag = extraFlag;
		this.updateHandler = handler;
		this.priceType = priceType;
		this.showProgress = showProgress;
		this.tagId = tagId;
		loadingHelper = new LoadingDialog(activity);
		this.subjectId = subjectId;
		userName = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
		// Row taps toggle expansion; setData swaps in TestPointItemSelectListener instead.
		listView.setOnItemClickListener(new TestPointItemClickListener(this));
		//getResources().getDisplayMetrics().density获得的是一个密度参数
		dpPadding = (int) (activity.getResources().getDisplayMetrics().density * 10 + 0.5F);
	}

	// Expands or collapses the node at the given position
	final void toggleItem(int position) {
		// A null node or a leaf returns at once, without a refresh.
		TreeNode treeNode = nodes.get(position);
		if (treeNode == null || treeNode.hasNoChildren()) {
			return;
		}
		// Every removal uses index position + 1 because each child, preceded by its own
		// descendants' removal, slides into that slot. Example: P at 3 with A (expanded: a1, a2)
		// and B: collapseNode(A, 4) removes a1 and a2 from index 5, remove(4) drops A, then
		// remove(4) drops B.
		boolean isChecked = treeNode.isChecked();
		if (isChecked) {
			List<TreeNode> nodes = treeNode.getChildren();
			for (int i = 0, children = nodes.size(); i < children; i++) {
				TreeNode node = nodes.get(i);
				if (node.isChecked()) {
					collapseNode(node, position + 1);
				}
				this.nodes.remove(position + 1);
			}
		} else {
			// Here nodes is the field again, since the local list exists only in the if block;
			// only direct children are inserted, and grandchildren stay hidden until their own
			// rows are toggled.
			nodes.addAll(position + 1, treeNode.getChildren());
		}
		// The flag flips after the list edit so collapse and expand stay paired, and
		// notifyDataSetChanged makes the ListView re-read the rows.
		treeNode.setChecked(!isChecked);
		notifyDataSetChanged();
	}

	// Removes the expanded descendants of a node from the visible list
	private void collapseNode(TreeNode node, int position) {

		// Clearing the flag keeps the checked rule true; position is this node's own row, so each
		// expanded child is emptied recursively before the child itself is removed from position +
		// 1.
		node.setChecked(false);
		List<TreeNode> nodes = node.getChildren();
		for (int i = 0, children = nodes.size(); i < children; i++) {
			TreeNode child = nodes.get(i);
			if (child.isChecked()) {
				collapseNode(child, position + 1);
			}
			this.nodes.remove(position + 1);
		}
	}

	@Override
	public int getCount() {
		return nodes.size();
	}

	@Override
	public Object getItem(int position) {
		return nodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes whenever rows are inserted or removed above.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Views are reused, so a row keeps the visibility and images its last bind left; the
		// blocks below run in order, and later ones override earlier ones.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_testpoint_group, null);
			holder = new ViewHolder(convertView);
			holder.chapterTest
					.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.testpoint_test), R.attr.colorPagerText));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TreeNode treeNode = nodes.get(position);
		holder.title.setText(treeNode.getName());
		// A tagName hides count and progress here; the tagId block further down can show them
		// again.
		if (!TextUtils.isEmpty(tagName)) {
			holder.count.setVisibility(View.GONE);
			holder.progress.setVisibility(View.GONE);
		}
		// Rows with a tagName get a 30dp connector line, others 40dp, both 20dp from the left.
		if (!TextUtils.isEmpty(tagName)) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					AppUtils.dpToPx(1), AppUtils.dpToPx(30));
			params.setMargins(AppUtils.dpToPx(20), 0, 0, 0);
			holder.lineDefault.setLayoutParams(params);
		} else {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					AppUtils.dpToPx(1), AppUtils.dpToPx(40));
			params.setMargins(AppUtils.dpToPx(20), 0, 0, 0);
			holder.lineDefault.setLayoutParams(params);
		}

		if (treeNode.getIconRes() == -1) {
			holder.icon.setImageDrawable(AppUtils.tintDrawable(AppUtils
					.getDrawableRes(R.mipmap.kaodianlianxi_center),R.attr.colorPagerText));
		} else {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageDrawable(AppUtils.tintDrawable(AppUtils
					.getDrawableRes(treeNode.getIconRes()), R.attr.colorPagerText));
		}
		// Without a tagName, priceType 1 picks the icon by node type (1 or 2 unlock, 3 purchase, 0
		// practice), and any other priceType makes it a radio button. Any exception, such as a
		// malformed count string, is swallowed and leaves the icon as last bound.
		if (TextUtils.isEmpty(tagName)) {
			try {
				if (priceType == 1) {
					if (treeNode.getType() == 1 || treeNode.getType() == 2) {
						holder.chapterTest
								.setImageDrawable(AppUtils.tintDrawable(AppUtils
										.getDrawableRes(R.mipmap.unlock),R.attr.colorPagerText));
					}
					if (treeNode.getType() == 3) {
						holder.chapterTest.setImageResource(R.mipmap.purchasenotext);
					}
					if (treeNode.getType() == 0) {
						// The value is read as "done/total": "0/0" makes the icon INVISIBLE but
						// keeps its space, "3/12" shows the practice icon, and a value without "/"
						// throws at index 1 into the catch.
						String thirdValue = treeNode.getThirdValue() + "";
						String[] thirdValueList = thirdValue.split("/");
						int totalCount = Integer.parseInt(thirdValueList[1]);
						int doneCount = Integer.parseInt(thirdValueList[0]);
						if (totalCount == 0 && doneCount == 0) {
							holder.chapterTest.setVisibility(View.INVISIBLE);
						} else {
							holder.chapterTest.setVisibility(View.VISIBLE);

							holder.chapterTest
									.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.testpoint_test), R.attr.colorPagerText));
						}

					}
				} else {

					// The node with this exact name is hidden by making the row and every child
					// view GONE; the else branch restores them all because a reused view may come
					// from the hidden row.
					if (treeNode.getName().equals("综合练习")) {
						convertView.setVisibility(View.GONE);
						holder.icon.setVisibility(View.GONE);
						holder.title.setVisibility(View.GONE);
						holder.count.setVisibility(View.GONE);
						holder.progress.setVisibility(View.GONE);
						holder.line.setVisibility(View.GONE);
						holder.lineDefault.setVisibility(View.GONE);
						holder.chapterTest.setVisibility(View.GONE);
						holder.lineGap.setVisibility(View.GONE);
						holder.container.setVisibility(View.GONE);
						holder.upLine.setVisibility(View.GONE);
						holder.blank.setVisibility(View.GONE);
					} else {
						convertView.setVisibility(View.VISIBLE);
						holder.icon.setVisibility(View.VISIBLE);
						holder.title.setVisibility(View.VISIBLE);
						holder.count.setVisibility(View.VISIBLE);
						holder.progress.setVisibility(View.VISIBLE);
						holder.line.setVisibility(View.GONE);
						holder.lineDefault.setVisibility(View.GONE);
						holder.chapterTest.setVisibility(View.VISIBLE);
						holder.lineGap.setVisibility(View.GONE);
						holder.container.setVisibility(View.VISIBLE);
						holder.upLine.setVisibility(View.VISIBLE);
						holder.blank.setVisibility(View.VISIBLE);
					}

					// Only the selected row gets the tinted filled radio, and every other row the
					// plain empty one, which clears a mark left on a reused view.
					if (selectedPosition == position) {

						holder.chapterTest
								.setImageDrawable(AppUtils.tintDrawable(AppUtils
										.getDrawableRes(R.mipmap.radiotype_yes),R.attr.colorPagerText));
					} else {
						holder.chapterTest.setImageDrawable(AppUtils
								.getDrawableRes(R.mipmap.radiotype_no));
					}
				}
			} catch (Exception e) {

			}
		} else {
			try {
				DebugLog.log("高频购买TYPE：" + isHighFreq);
				// isHighFreq decides whether tagged rows show the practice icon or hide it
				// entirely.
				if (isHighFreq) {
					holder.chapterTest.setImageDrawable(AppUtils.tintDrawable(AppUtils
							.getDrawableRes(R.mipmap.testpoint_test),R.attr.colorPagerText));
					holder.chapterTest.setVisibility(View.VISIBLE);
				} else {
					holder.chapterTest.setVisibility(View.GONE);
				}
				holder.lineGap.setVisibility(View.VISIBLE);
				holder.line.setVisibility(View.GONE);
			} catch (Exception e) {

			}
		}
		// A non-empty tagId overrides the earlier choices: count, progress and line are shown, and
		// showProgress only picks between a visible icon and an INVISIBLE one that keeps its
		// space.
		if (!TextUtils.isEmpty(tagId)) {
			if (!showProgress) {
				holder.chapterTest.setVisibility(View.INVISIBLE);
				holder.count.setVisibility(View.VISIBLE);
				holder.progress.setVisibility(View.VISIBLE);
				holder.line.setVisibility(View.VISIBLE);
				holder.lineGap.setVisibility(View.GONE);
			} else {
				holder.chapterTest.setVisibility(View.VISIBLE);
				holder.count.setVisibility(View.VISIBLE);
				holder.progress.setVisibility(View.VISIBLE);
				holder.line.setVisibility(View.VISIBLE);
				holder.lineGap.setVisibility(View.GONE);
			}
		}
		// Selectable rows, and below checked rows, pick the divider the same way: tagName and
		// tagId give the full line, tagName alone the gap, no tagName the line. A non-selectable
		// row hides both, though the checked block can bring one back.
		if (treeNode.isSelectable()) {
			if (!TextUtils.isEmpty(tagName)) {
				if (!TextUtils.isEmpty(tagId)) {
					holder.count.setVisibility(View.VISIBLE);
					holder.progress.setVisibility(View.VISIBLE);
					holder.line.setVisibility(View.VISIBLE);
					holder.lineGap.setVisibility(View.GONE);
				} else {
					holder.lineGap.setVisibility(View.VISIBLE);
					holder.line.setVisibility(View.GONE);
				}
			} else {
				holder.line.setVisibility(View.VISIBLE);
			}
		}else {
			holder.lineGap.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);
		}
		if (treeNode.isChecked()) {
			if (!TextUtils.isEmpty(tagName)) {
				if (!TextUtils.isEmpty(tagId)) {
					holder.count.setVisibility(View.VISIBLE);
					holder.progress.setVisibility(View.VISIBLE);
					holder.line.setVisibility(View.VISIBLE);
					holder.lineGap.setVisibility(View.GONE);
				} else {
					holder.lineGap.setVisibility(View.VISIBLE);
					holder.line.setVisibility(View.GONE);
				}
			} else {
				holder.line.setVisibility(View.VISIBLE);
			}
		}
		// Enabled rows, which the icon listener treats as sections, show the 4dp connector above
		// the icon; other rows keep its space with INVISIBLE.
		if (treeNode.isEnabled()) {
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					AppUtils.dpToPx(1), AppUtils.dpToPx(4));
			params1.setMargins(AppUtils.dpToPx(20), 0, 0, 0);
			holder.upLine.setLayoutParams(params1);
			holder.upLine.setVisibility(View.VISIBLE);
		} else {
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					AppUtils.dpToPx(1), AppUtils.dpToPx(4));
			params1.setMargins(AppUtils.dpToPx(20), 0, 0, 0);
			holder.upLine.setLayoutParams(params1);
			holder.upLine.setVisibility(View.INVISIBLE);
		}
		// The top spacer appears only above the first row.
		if (position == 0) {
			holder.blank.setVisibility(View.VISIBLE);
		} else {
			holder.blank.setVisibility(View.GONE);
		}

		// Example: "3/12" sets max 12, progress 3 and the text "3/12"; a malformed value throws
		// before setText, so the bar and text keep their reused values.
		try {
			String thirdValue = treeNode.getThirdValue() + "";
			String[] thirdValueList = thirdValue.split("/");
			holder.progress.setMax(Integer.parseInt(thirdValueList[1]));
			holder.progress.setProgress(Integer.parseInt(thirdValueList[0]));
			holder.count.setText(treeNode.getThirdValue() + "");
		} catch (Exception e) {
		}

		GetChapterCountNew.GetChapterCountChildren chapter = (GetChapterCountNew.GetChapterCountChildren) treeNode
				.getExtra();

		// A new listener on each bind captures this node, position and holder, so a tap acts on
		// the node the row shows now.
		holder.chapterTest.setOnClickListener(new TestPointIconClickListener(this, treeNode, position, holder));

		return convertView;
	}

	/**
	 * Rebinds the adapter like the constructor but keeps the existing updateHandler and installs
	 * TestPointItemSelectListener; it does not call notifyDataSetChanged itself.
	 */
	public void setData(Activity activity, ListView listView,
						LinkedList<TreeNode> nodes, String tagName, Boolean isHighFreq,
						Boolean extraFlag, int priceType, Boolean progressFlag, String tagId,
						String subjectId) {
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.nodes = nodes;
		this.tagName = tagName;
		this.isHighFreq = isHighFreq;
		loadingHelper = new LoadingDialog(activity);
		this.extraFlag = extraFlag;
		this.priceType = priceType;
		this.showProgress = progressFlag;
		this.tagId = tagId;
		this.subjectId = subjectId;
		userName = (String) PreferenceUtils.getPreference(AppUtils.getContext(),
				"username", "");
		listView.setOnItemClickListener(new TestPointItemSelectListener(this));
		dpPadding = (int) (activity.getResources().getDisplayMetrics().density * 10 + 0.5F);
	}

	/**
	 * Both buttons route to onClick, and each call builds a new dialog in loginDialog.
	 */
	protected void showLoginDialog() {
		View view = AppUtils.inflateWithTheme(R.layout.login_dialog);
		view.findViewById(R.id.login_submit).setOnClickListener(this);
		view.findViewById(R.id.login_cancel).setOnClickListener(this);
		loginDialog = new ContentDialog(activity, R.style.customDialog, view);
		loginDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_submit:
				if (loginDialog != null) {
					loginDialog.dismiss();
				}
				Intent intent2 = new Intent(AppUtils.getContext(), Activity_Login.class);
				// Request code 100 lets the activity receive the login result.
				activity.startActivityForResult(intent2,100);
				break;
			case R.id.login_cancel:
				if (loginDialog != null) {
					loginDialog.dismiss();
				}
				// Cancelling still opens the item, using the currentItemId and isChapter the icon
				// listener stored before showing this dialog.
				openTestPoint(currentItemId,isChapter);
				break;
			// These three ids exist only in the prompt dialog view, so showPromptDialog has
			// assigned promptDialog before any of them can be tapped.
			case R.id.btn_login:
				promptDialog.dismiss();
				Intent intent = new Intent(AppUtils.getContext(),
						Activity_Login.class);
				activity.startActivity(intent);
				break;
			case R.id.btn_perfect:
				promptDialog.dismiss();
				Intent intent1 = new Intent(AppUtils.getContext(),
						GetBackPassActivity.class);
				intent1.putExtra("type", "1");
				activity.startActivity(intent1);
				break;
			case R.id.img_delectprompt:
				promptDialog.dismiss();
				// viewMode 2 makes openTestPoint and the reply handler skip the visitor check, so
				// the prompt does not come back on the retry.
				viewMode = 2;
				openTestPoint(currentItemId,isChapter);
				break;
			default:
				break;
		}

	}

	/**
	 * Shown for visitors by openTestPoint and by the reply handler; tapping outside dismisses it
	 * without a retry.
	 */
	public void showPromptDialog() {
		View view = LayoutInflater.from(AppUtils.getContext()).inflate(
				R.layout.dialogload_prompt, null);
		view.findViewById(R.id.btn_perfect).setOnClickListener(this);
		view.findViewById(R.id.btn_login).setOnClickListener(this);
		promptIcon = (ImageView) view.findViewById(R.id.img_delectprompt);
		promptIcon.setOnClickListener(this);
		promptIcon.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.prompt_delect), R.attr.colorTheme));
		promptDialog = new ContentDialog(activity, R.style.customDialog, view);
		promptDialog.setCanceledOnTouchOutside(true);
		promptDialog.show();
	}

	/**
	 * Keeps a row's child views, looked up once at inflation and stored in the row's tag.
	 */
	public static class ViewHolder {
		public View line;
		public ImageView icon;
		public TextView title;
		public TextView count;
		public View lineDefault;
		public ProgressBar progress;
		public ImageView chapterTest;
		public View lineGap;
		public RelativeLayout container;
		public View upLine;
		public View blank;

		public ViewHolder(View v) {
			icon = (ImageView) v.findViewById(R.id.testpoint_iv);
			title = (TextView) v.findViewById(R.id.kaodian_sign);
			count = (TextView) v.findViewById(R.id.testpoint_count);
			progress = (ProgressBar) v.findViewById(R.id.testpoint_pb);
			line = v.findViewById(R.id.testpoint_group_line);
			lineDefault = v.findViewById(R.id.testpoint_group_line_default);
			chapterTest = (ImageView) v.findViewById(R.id.chapter_test);
			lineGap = v.findViewById(R.id.testpoint_group_line_gaop);
			container = (RelativeLayout) v.findViewById(R.id.testpoint_rll);
			upLine = v.findViewById(R.id.testpoint_group_upline);
			blank = v.findViewById(R.id.testpoint_view_blank);
		}
	}

	/**
	 * Created with the adapter, so it binds to the Looper of the thread that builds the adapter;
	 * openTestPoint hands it to HttpRequest to receive the reply.
	 */
	private Handler messageHandler = new TestPointMessageHandler(this);



	/**
	 * tagName null opens the detail screen with id and isChapter; a non-null tagName with a tagId
	 * adds TagID and title; a non-null tagName with an empty tagId requests questions instead. In
	 * viewMode 1 the first two paths show the prompt dialog to visitors.
	 */
	public void openTestPoint(String id,boolean isChapter) {
		if (tagName == null) {
			if (viewMode == 1) {
				Boolean ivisitor = (Boolean) PreferenceUtils.getPreference(
						AppUtils.getContext(), "IsVisitor", false);

				if (ivisitor) {
					showPromptDialog();
				} else {
					Intent intent = new Intent(AppUtils.getContext(),
							TestPointDetailActivity.class);
					intent.putExtra("id",  id);
					intent.putExtra("isChapter", isChapter);
					activity.startActivity(intent);
				}
			} else {
				Intent intent = new Intent(AppUtils.getContext(),
						TestPointDetailActivity.class);
				intent.putExtra("id",  id);
				intent.putExtra("isChapter", isChapter);
				activity.startActivity(intent);
			}
		} else {
			if (!TextUtils.isEmpty(tagId)) {
				if (viewMode == 1) {
					Boolean ivisitor = (Boolean) PreferenceUtils.getPreference(
							AppUtils.getContext(), "IsVisitor", false);
					if (ivisitor) {
						showPromptDialog();
					} else {
						Intent intent = new Intent(AppUtils.getContext(),
								TestPointDetailActivity.class);
						intent.putExtra("id",  id);
						intent.putExtra("isChapter", isChapter);
						intent.putExtra("TagID", tagId);
						intent.putExtra("title", tagName);

						activity.startActivity(intent);
					}
				} else {

					Intent intent = new Intent(AppUtils.getContext(),
							TestPointDetailActivity.class);
					intent.putExtra("id",  id);
					intent.putExtra("isChapter", isChapter);
					intent.putExtra("TagID", tagId);
					intent.putExtra("title", tagName);
					activity.startActivity(intent);
				}
				DebugLog.log("AdapterTagID::" + tagId + "title" + tagName);
			} else {
				// The loading dialog stays up until TestPointMessageHandler dismisses it.
				loadingHelper.showLoadingRes(R.string.msg_load_ing);
				requestUrl = "http://questionapi.example/api/Question/GetDifficultPage";
				UserErrorGetPageQuestion baseQuestion = new UserErrorGetPageQuestion();
				UserErrorGetPageQuestion.UserErrorGetPageData data = new UserErrorGetPageQuestion.UserErrorGetPageData();
				UserErrorGetPageQuestion.UserErrorGetPageData.UserErrorGetPageInfo pageInfo = new UserErrorGetPageQuestion.UserErrorGetPageData.UserErrorGetPageInfo();
				query = new UserErrorGetPageQuestion.UserErrorGetPageData.UserErrorQuery();
				// Asks for page 1 with 20 questions, filtered by chapter or section id depending
				// on isChapter, plus subjectId.
				pageInfo.setCurrentPage(1);
				pageInfo.setPageSize(20);
				if (isChapter) {
					query.setChapterID(id);
				} else {
					query.setSectionID(id);
				}

				DebugLog.log("----高频题库SUBJECTID"
						+ (String) PreferenceUtils.getPreference(activity,
						"subjectId", "") + "传递来的：" + subjectId);
				query.setSubjectID(subjectId);
				data.setPageInfo(pageInfo);
				data.setQuery(query);
				baseQuestion.setData(data);
				DebugLog.log("TestPointexpandAdapter json:"
						+ baseQuestion.ToJSONSerialize());
				// query and requestUrl are already stored in fields at this point, which the reply
				// handler needs when it starts the practice screen.
				HttpRequest request = new HttpRequest(
						AppUtils.getContext(), messageHandler, requestUrl, baseQuestion.ToJSONSerialize(),2);
				request.doGet();
			}
		}
	}

}
