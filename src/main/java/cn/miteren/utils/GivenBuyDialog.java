/*
 * Presents a full-screen dialog where the user picks a course type and then subjects, keeps
 * running list-price and sale-price totals, and submits the chosen product ids to the cart
 * service. loadCourseTypes fills the type and subject grids from server data and seeds the
 * selection state. GivenBuyTypeClickListener and GivenBuySubjectClickListener then change the same
 * package-private fields (subjects, selectedProductIds, totals, counters, id lists) directly.
 * Pressing the register button posts selectedProductIds as an array, and CartHandler handles the
 * reply through this dialog's toast, dismiss and activity. The views exist only after onCreate, so
 * showDialog must run before loadCourseTypes.
 */
package cn.miteren.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.bean.AddCartNewBean;
import cn.miteren.bean.RecordDetailBean.RecordDetailData.CoursePlaySubjectType;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.view.CustomeGridView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 加入购物车的dialog
 *
 */
public class GivenBuyDialog extends Dialog implements View.OnClickListener {
    public CustomeGridView subjectGrid;
    public CustomeGridView typeGrid;
    double totalPrice = 0;                                                              //选中课程底部总价
    double totalCurrentPrice;                                                           //选中的科目总的卖价
    int selectedCount = 0;                                                              //作为选中课程的个数的记录
    /**
     * -1 means no type is selected yet; loadCourseTypes and the type listener set it to the index
     * of the active course type.
     */
    int selectedTypeIndex = -1;
    int subjectMode = 0;                                                                //1是单科  0是全科
    int fullSubjectIndex = 0, commonCourseCount = 0, specialtyCount = 0;                //全科的索引,单科公共课的个数,单科专业课的个数
    private Button registerButton;
    TextView priceText;
    TextView countText;
    private final static int addCartMessage = 1;                                   //添加购物车请求返回的消息类型
    /**
     * Subjects of the type currently shown; the subject listener indexes into it by grid position,
     * so it must stay in step with subjectGrid's children.
     */
    List<CoursePlaySubjectType.Subjects> subjects;
    List<Integer> commonCourseIds;                                                      //单科公共课包含的列表
    List<String> selectedProductIds;                                                   //选中的ProductId的列表
    List<String> specialtyIds;                                                          //单科专业课包含的列表
    /**
     * The full server list, kept so the listeners can rebuild either grid later.
     */
    List<CoursePlaySubjectType> courseTypes;
    CustomToast toastUtil;
    private String[] productIds;                                                        //加入购物车的ProductId数组
    private RelativeLayout rootLayout;
    Activity activity;
    View subjectView;                                                                   //科目的的view
    View singleSubjectView;                                                             //单科的view
    /**
     * Built during field initialisation, so it exists before onCreate and is the handler every
     * cart request from this dialog reports to.
     */
    Handler handler = new CartHandler(this);

    public GivenBuyDialog(Activity context) {
        super(context, R.style.customDialog);
        this.activity = context;
        Window window = getWindow();
        // Padding is in pixels: 10 on the left and right, none on top and bottom, combined with a
        // MATCH_PARENT window so the dialog spans the screen minus that margin.
        window.getDecorView().setPadding(10, 0, 10, 0);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything below depends on this layout; the lists are also created here rather than at
        // declaration, so any method touching them before the first show() throws on null.
        setContentView(R.layout.dialog_givenbuy);
        toastUtil = new CustomToast(activity);
        selectedProductIds = new ArrayList<>();
        specialtyIds = new ArrayList<>();
        commonCourseIds = new ArrayList<>();
        typeGrid = (CustomeGridView) findViewById(R.id.givenbuy_curriculum);
        priceText = (TextView) findViewById(R.id.givenbuy_price);
        countText = (TextView) findViewById(R.id.givenbuy_num);
        registerButton = (Button) findViewById(R.id.btn_givenbuy_register);
        registerButton.setOnClickListener(this);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_givenbuy);
        rootLayout.setOnClickListener(this);
        // Both grids share state with this dialog through the listener objects, which read and
        // write its fields directly.
        typeGrid.setOnCurriculumClick(new GivenBuyTypeClickListener(this));
        subjectGrid = (CustomeGridView) findViewById(R.id.givenbuy_subject);
        subjectGrid.setOnCurriculumClick(new GivenBuySubjectClickListener(this));
    }

    public void showDialog() {
        show();
        // Outside touches no longer cancel; closing by tap goes through the rl_givenbuy click in
        // onClick.
        setCanceledOnTouchOutside(false);
    }

    public void dismissDialog() {
        if (this != null) {
            try {
                // Any exception from dismiss is swallowed, so callers such as CartHandler can call
                // this without checking whether the dialog is still showing.
                dismiss();
            } catch (Exception e) {

            }
        }
    }

    /**
     * 加载 全科  或者科目 的gird
     */
    public void loadCourseTypes(List<CoursePlaySubjectType> data) {
        // Fills both grids in two passes. The first adds one view per course type and records the
        // selected one (the last marked IsSelected wins), setting subjectMode to 1 for the type
        // named 单科 and otherwise storing its index in fullSubjectIndex. The second lists that
        // type's subjects and adds each preselected one to the totals and selectedProductIds. If
        // no type is selected, selectedTypeIndex stays -1, the second pass throws at once and the
        // subject grid stays empty. A second call appends to the grids and totals of the first.
        DebugLog.log("data size:" + data.size());
        this.courseTypes = data;
        try {
            for (int i = 0; i < data.size(); i++) {
                View view = AppUtils.inflateWithTheme(R.layout.activity_curricu_drawer_saix);
                TextView tv_sort = (TextView) view.findViewById(R.id.jiage1_rb);
                tv_sort.setText(data.get(i).Name);
                typeGrid.addView(view);
                if (data.get(i).IsSelected) {
                    subjects = data.get(i).Subjects;
                    selectedTypeIndex = i;
                    view.setBackgroundDrawable(
                            AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.order_select5),
                                    R.attr.colorTheme));
                    typeGrid.selectedView = view;
                    if (data.get(i).Name.equals("单科")) {
                        subjectMode = 1;
                        singleSubjectView = view;
                    } else {
                        fullSubjectIndex = i;
                        subjectMode = 0;
                    }
                } else {
                    view.setBackgroundDrawable(AppUtils.getDrawableRes(R.drawable.commit_rb_backgroup_shaix));
                }
            }
        } catch (Exception e) {

        }

        try {
            //科目的把数据加载在grid中
            for (int i = 0; i < data.get(selectedTypeIndex).Subjects.size(); i++) {
                View view = AppUtils.inflateWithTheme(R.layout.activity_curricu_drawer_saix);
                TextView tv_sort = (TextView) view.findViewById(R.id.jiage1_rb);
                tv_sort.setText(data.get(selectedTypeIndex).Subjects.get(i).Name);
                subjectGrid.addView(view);
                if (data.get(selectedTypeIndex).Subjects.get(i).IsSelected) {
                    // Example: two preselected subjects with Price 100 and 200 and CurrentPrice 80
                    // and 150 give a struck-through ¥300.0 and the line 已选2个课程 共计¥230.0, since
                    // doubles print with a trailing .0.
                    totalPrice = totalPrice + data.get(selectedTypeIndex).Subjects.get(i).Price;
                    totalCurrentPrice = totalCurrentPrice + data.get(selectedTypeIndex).Subjects.get(i).CurrentPrice;
                    ++selectedCount;
                    priceText.setText(makeStrikethrough("¥" + totalPrice));
                    countText.setText(Html.fromHtml("已选" + selectedCount
                            + "个课程  共计<font color='#FF6700'>¥" + totalCurrentPrice + "</font>"));
                    selectedProductIds.add(data.get(selectedTypeIndex).Subjects.get(i).ProductsId);
                    view.setBackgroundDrawable(
                            AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.order_select5),
                                    R.attr.colorTheme));
                    DebugLog.log(selectedProductIds.toString());
                    // For the 单科 type, SubjectType 1 subjects go into specialtyIds by SubjectId,
                    // while SubjectType 0 subjects add the type value itself to commonCourseIds,
                    // so that list's size is what the subject listener compares.
                    if (data.get(selectedTypeIndex).Name.equals("单科")) {
                        if (data.get(selectedTypeIndex).Subjects.get(i).SubjectType == 1) {
                            specialtyIds.add(data.get(selectedTypeIndex).Subjects.get(i).SubjectId);
                        } else {
                            if (data.get(selectedTypeIndex).Subjects.get(i).SubjectType == 0) {
                                commonCourseIds.add(data.get(selectedTypeIndex).Subjects.get(i).SubjectType);
                            }
                        }
                    }
                } else {
                    view.setBackgroundDrawable(AppUtils.getDrawableRes(R.drawable.commit_rb_backgroup_shaix));
                }
                // These counts cover every subject of the type, selected or not, and are what the
                // subject listener compares the selection against.
                if (data.get(selectedTypeIndex).Subjects.get(i).SubjectType == 0) {
                    ++commonCourseCount;
                }
                if (data.get(selectedTypeIndex).Subjects.get(i).SubjectType == 1) {
                    ++specialtyCount;
                }
            }
        } catch (
                Exception e
                )

        {

        }
    }

    /**
     * 把价格变成中间加一横的格式
     */
    SpannableString makeStrikethrough(String content) {
        // Spans the whole text, e.g. every character of ¥300.0, with exclusive bounds so text
        // inserted at either end is not struck.
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new StrikethroughSpan(), 0, content.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 添加购物车
     */
    private void submitCart(String[] productIds) {
        // The username comes from preferences with an empty default, so a missing value still
        // sends a request with an empty name.
        String name = (String) PreferenceUtils.getPreference(AppUtils.getContext(),
                "username", "");
        AddCartNewBean addCartBean = new AddCartNewBean();
        addCartBean.Action = 1;
        addCartBean.ProductsIds = productIds;
        addCartBean.username = name;
        String postData = new Gson().toJson(addCartBean);
        // addCartMessage is 1, the only case CartHandler acts on; doGet is given the JSON body
        // built above.
        new HttpRequest(AppUtils.getContext(), handler,
                "http://apimvc.shop.example/api/Course/ProductsCarts", postData,
                addCartMessage).doGet();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_givenbuy:
                dismissDialog();
                break;
            case R.id.btn_givenbuy_register://点击加入购物车
                // An empty selection stops here with a toast, so submitCart never receives an
                // empty array.
                if (selectedProductIds.size() == 0) {
                    toastUtil.showText("请至少选择一个科目");
                    return;
                } else {
                    // The array is sized to the list and filled by toArray; the loop then copies
                    // the same elements again and prints each one.
                    productIds = new String[selectedProductIds.size()];
                    productIds = selectedProductIds.toArray(productIds);
                    for (int i = 0; i < productIds.length; i++) {
                        productIds[i] = selectedProductIds.get(i);
                        System.out.println("array::" + productIds[i]);
                    }
                    submitCart(productIds);
                }
                break;

            default:
                break;
        }
    }
}
