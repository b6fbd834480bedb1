/*
 * Runs a multi-step purchase flow inside one window. It first posts a request for the product,
 * then shows one of three child activities as the content of a FrameLayout: membership purchase,
 * info completion or month selection. A page change goes through onValueChanged, which rotates the
 * current page out; when that animation ends, ActivityLauncher swaps in the new child's decor view
 * and rotates it back in. The back key reads the static flags in ValueCallback.DetailsConstants to
 * choose between flipping to an earlier page and closing, and it rewrites those flags on every
 * press.
 */
package cn.miteren.fragment;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import cn.miteren.activity.DetailsBuyNoTimeActivity;
import cn.miteren.activity.DetailsBuyYesTimeActivity;
import cn.miteren.activity.DetailsPerfectInforActivity;
import cn.miteren.bean.GetProductsBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.Rotate3dAnimation;
import cn.miteren.utils.ValueCallback;
import com.squareup.okhttp.FormEncodingBuilder;

public class DetailBuyFrament extends ActivityGroup implements ValueCallback {
	FrameLayout contentLayout;
	CustomToast loadingDialog;
	String liveActivityId;
	int buyStep = 0;
	// 商品类型，传给完善信息页
	int productsType = 0;
	/**
	 * Read by the -1 and 0 pages. The -1 page dereferences productsBean.Data, so this field must
	 * be filled before that page is launched.
	 */
	GetProductsBean productsBean;
	private static final int REQUEST_PRODUCTS = 1;
	View currentView;
	/**
	 * Created with this activity; it receives the product response tagged with REQUEST_PRODUCTS.
	 */
	Handler handler = new ProductsHandler(this);// 回调课程信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android throws when a window feature is
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frament_detail_buy);
		loadingDialog = new CustomToast(this);
		contentLayout = (FrameLayout) findViewById(R.id.detail_buy_frament);
		liveActivityId = getIntent().getStringExtra("LiveActivityId");

		// Zero decor padding, MATCH_PARENT width and WRAP_CONTENT height make the window span the
		// full screen width while taking only the height its content needs.
		Window win = this.getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);

		loadProducts();
	}

	/**
	 * Posts a form with the product id from the "productID" extra, a fixed GUID, the stored
	 * username (an empty string when none is saved) and a token signature. The response goes to
	 * handler under REQUEST_PRODUCTS.
	 */
	private void loadProducts() {
		String username = (String) PreferenceUtils.getPreference(
				AppUtils.getContext(), "username", "");
		FormEncodingBuilder requestParams = new FormEncodingBuilder();
		requestParams.add("Id",
				getIntent().getStringExtra("productID"));
		requestParams.add("SysClassId", AppUtils.getFixedGuid());
		requestParams.add("username", username);
		requestParams.add("key", AppUtils.getTokenSign());
		DebugLog.log("推送商品ID：：：："
				+ getIntent().getStringExtra("productID"));
		new HttpRequest(this, handler, "http://api.example/api/Course/GetProducts",
				REQUEST_PRODUCTS).doPost(requestParams.build());
	}

	/**
	 * 翻转切换页面：-1 开通会员，1 完善信息，0 选择月份支付
	 */
	@Override
	public void onValueChanged(int which, float from, float to) {
		// The vertical pivot is the middle of the layout, for example 200 for a 400-pixel-tall
		// layout, while the horizontal pivot passed below is fixed at 130.
		final float centerX = contentLayout.getWidth() / 2.0f;
		final float centerY = contentLayout.getHeight() / 2.0f;
		float depthZ = 310.00f;
		Rotate3dAnimation rotation = new Rotate3dAnimation(from, to, 130.0f,
				centerY, depthZ, true);

		// 动画持续时间（毫秒）
		rotation.setDuration(200l);
		// 动画完成后保持完成的状态
		rotation.setFillAfter(true);
		// The outgoing half accelerates, and the incoming rotation in ActivityLauncher decelerates
		// from 90 to 0, so the two halves join into one flip.
		rotation.setInterpolator(new AccelerateInterpolator());
		// The listener carries the target page code, so the page swap waits until the outgoing
		// half has finished.
		rotation.setAnimationListener(new PageAnimationListener(which));
		contentLayout.startAnimation(rotation);
	}

	public class PageAnimationListener implements Animation.AnimationListener {
		private final int animType;

		public PageAnimationListener(int animType) {
			this.animType = animType;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Posting moves the swap out of the animation callback and into a later pass of the UI
			// message queue.
			contentLayout.post(new ActivityLauncher(animType));
		}

		private final class ActivityLauncher implements Runnable {
			private final int animType;

			public ActivityLauncher(int animType) {
				this.animType = animType;
			}

			@Override
			public void run() {
				final float centerX = contentLayout.getWidth() / 2.0f;
				final float centerY = contentLayout.getHeight() / 2.0f;

				// Only codes -1, 1 and 0 assign an animation, so one of the branches below must
				// run before rotation.setDuration is reached.
				Rotate3dAnimation rotation = null;
				// 开通会员
				if (animType == -1) {
					// Clearing the layout first keeps exactly one hosted page in it.
					DetailBuyFrament.this.contentLayout.removeAllViews();
					Intent intent1 = new Intent(DetailBuyFrament.this,
							DetailsBuyNoTimeActivity.class);
					intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					Bundle bundle = new Bundle();
					bundle.putSerializable("DetailsBuyNoTimeActivity",
							DetailBuyFrament.this);
					bundle.putBoolean("IsHasReal",
							productsBean.Data.IsHasReal);
					bundle.putSerializable("productsBeanData",
							productsBean);
					bundle.putString("LiveActivityId", liveActivityId);
					intent1.putExtras(bundle);

					// The id string names the child in the local activity manager, and that
					// child's window decor view becomes the visible page.
					currentView = getLocalActivityManager().startActivity(
							"DetailsBuyNoTimeActivity", intent1).getDecorView();
					contentLayout.addView(currentView);
					// The new page turns from 90 to 0 degrees, which completes the flip started by
					// the outgoing rotation.
					rotation = new Rotate3dAnimation(90, 0, 130.0f, centerY,
							310.00f, false);
				}
				// 完善信息
				else if (animType == 1) {
					DetailBuyFrament.this.contentLayout.removeAllViews();
					Intent intent1 = new Intent(DetailBuyFrament.this,
							DetailsPerfectInforActivity.class);
					intent1.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);

					Bundle bundle = new Bundle();
					bundle.putSerializable("DetailsPerfectInforActivity",
							DetailBuyFrament.this);
					// Only type codes 15, 11, 14, 1, 8, 6 and 7 are forwarded as ProductsType. Any
					// other value, including the default 0, leaves the extra out.
					if (productsType == 15 || productsType == 11
							|| productsType == 14 ){
						bundle.putInt("ProductsType", productsType);
					}
					else if (productsType == 1 || productsType == 8
							|| productsType == 6 || productsType == 7) {
						bundle.putInt("ProductsType", productsType);
					}
					intent1.putExtras(bundle);

					currentView = getLocalActivityManager().startActivity(
							"DetailsPerfectInforActivity", intent1)
							.getDecorView();
					contentLayout.addView(currentView);
					rotation = new Rotate3dAnimation(90, 0, 130.0f, centerY,
							310.00f, false);
				}
				// 选择月份支付
				else if (animType == 0) {
					DetailBuyFrament.this.contentLayout.removeAllViews();
					Intent intent1 = new Intent(DetailBuyFrament.this,
							DetailsBuyYesTimeActivity.class);
					intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					Bundle bundle = new Bundle();
					bundle.putSerializable("DetailsBuyYesTimeActivity",
							DetailBuyFrament.this);
					bundle.putSerializable("productsBeanData",
							productsBean);
					bundle.putString("LiveActivityId", liveActivityId);
					intent1.putExtras(bundle);

					currentView = getLocalActivityManager().startActivity(
							"DetailsBuyYesTimeActivity", intent1)
							.getDecorView();
					contentLayout.addView(currentView);
					rotation = new Rotate3dAnimation(90, 0, 130.0f, centerY,
							310.00f, false);
				}
				// 动画持续时间（毫秒）
				rotation.setDuration(200l);
				// 动画完成后保持完成的状态
				rotation.setFillAfter(true);
				// The incoming half decelerates, mirroring the accelerating outgoing half in
				// onValueChanged.
				rotation.setInterpolator(new DecelerateInterpolator());
				contentLayout.startAnimation(rotation);
			}
		}
	}

	/**
	 * Each back press checks the flags in the order stateOne, stateTwo, stateThree, where 0 marks
	 * the active state. Example: with stateOne at 0, the first press flips to page -1 and sets
	 * stateTwo to 0, so the next press takes the second branch and closes the window.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回到开通会员
			if (ValueCallback.DetailsConstants.stateOne == 0) {
				DebugLog.log("购买 ");
				// Goes through the static perfectInfo reference, which must point at a live info
				// page for the flip to run.
				DetailsPerfectInforActivity.perfectInfo.onValueChanged(-1, 0.0f,
						-90f);
				ValueCallback.DetailsConstants.stateOne = 1;
				ValueCallback.DetailsConstants.stateTwo = 0;
				ValueCallback.DetailsConstants.stateThree = 1;
			} else if (ValueCallback.DetailsConstants.stateTwo == 0) {
				DebugLog.log("完善信息");
				this.finish();
				// Called straight after finish, so the close animation replaces the default exit
				// transition.
				overridePendingTransition(0, R.anim.detailsbuy_close);
				ValueCallback.DetailsConstants.stateTwo = 1;
				ValueCallback.DetailsConstants.stateOne = 1;
				ValueCallback.DetailsConstants.stateThree = 1;
			} else if (ValueCallback.DetailsConstants.stateThree == 0) {
				DebugLog.log("选择月份购买");
				// Flips to the month-selection page and sets stateTwo to 0, so the following back
				// press closes the window.
				DetailsPerfectInforActivity.perfectInfo.onValueChanged(0, 0.0f,
						-90f);
				ValueCallback.DetailsConstants.stateTwo = 0;
				ValueCallback.DetailsConstants.stateOne = 1;
				ValueCallback.DetailsConstants.stateThree = 1;
			} else {
				DebugLog.log("其他");
				ValueCallback.DetailsConstants.stateTwo = 1;
				ValueCallback.DetailsConstants.stateOne = 1;
				ValueCallback.DetailsConstants.stateThree = 1;
				this.finish();
				overridePendingTransition(0, R.anim.detailsbuy_close);
			}
		} else {
			// Back is always consumed here, since flag stays true; every other key gets the
			// default handling.
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
