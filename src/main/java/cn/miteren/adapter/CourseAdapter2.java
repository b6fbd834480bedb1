/*
 * Builds one flat RecyclerView list from three data sets: an optional live section (a "直播" title
 * row, then one row per live item), package rows with a progress circle, then, for each course
 * type that has items, a title row followed by its items. getItem, getItemType and countItems all
 * walk the sections in this same order with a running offset, so a change to one must be made in
 * all three. Row taps go to the outside item listener with the bound data object as the view tag.
 * The cart button keeps a comma-joined string of product ids, sends each change to the server and
 * lets CartHandler update the count and toast.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.bean.AddCartNewBean;
import cn.miteren.bean.CourseAllBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.interf.OnRecyclerViewItemClickListener;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.view.CartImageView;
import cn.miteren.view.CourseCircleProgressBar;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CourseAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Of these constants only typeTitleAlt, typeLive, typePackage and typeOther are returned for
     * real rows; typeLiveHeader (0) comes back only for a position past every section, and
     * typeCourseTitle shares the value 1 with typeTitleAlt.
     */
    private final int typeLiveHeader = 0;//直播课程用品
    private final int typeCourseTitle = 1;//课程标题
    private final int typeLive = 2;//直播课程
    private final int typeOther = 3;//课程其他
    private final int typePackage = 4;//课程包
    Context context;
    private ArrayList<CourseAllBean.CourseAllData.LiveTaocan> liveTaocans;//直播数据
    private ArrayList<CourseAllBean.CourseAllData.CourseTaocanType> courseTaocanTypes;//课程，面授数据
    public List<CourseAllBean.CourseAllData.SysClassTaocan> sysClassTaocans;//二级课程分类

    private final int typeTitleAlt = 1;
    private final int typeOtherAlt = 2;
    /**
     * Reset and refilled on every countItems call, so it only holds the last computed count.
     */
    private int itemCount;
    CustomToast toastUtils;
    TextView cartCountView;
    private OnRecyclerViewItemClickListener itemClickListener;
    RelativeLayout pageContainer;//这个是当添加购物车的时候灰点动画移动的点的容器
    TextView cartHintView;//这个是购物车的图标，
    /**
     * Replies to updateCart's requests reach CartHandler, which writes to cartCountView and
     * toastUtils; both are set in setData, so setData must run before any cart action.
     */
    private Handler handler = new CartHandler(this);

    public CourseAdapter2(Context context, RelativeLayout pageContainer, TextView cartHintView) {
        this.context = context;
        this.pageContainer = pageContainer;
        this.cartHintView = cartHintView;
    }

    /**
     * Type 3 and any unmatched type, including 0, fall to the course-item layout; typeOtherAlt is
     * never returned by getItemType, so it never reaches this method.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == typeTitleAlt) {//自定义的标题
            return new TitleViewHolder(AppUtils.inflateWithTheme(R.layout.item_course_title));
        } else if (viewType == typeLive) {//直播课程
            return new LiveViewHolder(AppUtils.inflateWithTheme(R.layout.item_course_live));
        } else if(viewType == typePackage) {
            return new PackageViewHolder(AppUtils.inflateWithTheme(R.layout.item_course_package));
        } else {//面授视频网课
            return new OtherViewHolder(AppUtils.inflateWithTheme(R.layout.item_course_other));
        }
    }

    /**
     * Binding is chosen by holder class, and each binder casts getItem for the same position, so
     * getItemType and getItem must agree on every position or the cast throws.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleViewHolder) {
            bindTitle((TitleViewHolder)holder, position);
        } else if (holder instanceof LiveViewHolder) {
            bindLive((LiveViewHolder) holder, position);
        } else if (holder instanceof OtherViewHolder) {
            bindOther((OtherViewHolder) holder, position);
        } else if (holder instanceof PackageViewHolder) {
            bindPackage((PackageViewHolder) holder, position);
        }
    }

    private void bindPackage(PackageViewHolder packageViewHolder, int position) {
        CourseAllBean.CourseAllData.SysClassTaocan packageBean = (CourseAllBean.CourseAllData.SysClassTaocan) getItem(position);
        // Appending "" turns a null Discription or Title into the text "null" rather than
        // throwing.
        packageViewHolder.introView.setText(packageBean.Discription + "");
        packageViewHolder.progressBar.showProgress(packageBean.Percentage, packageViewHolder.progressBar);
        packageViewHolder.titleView.setText(packageBean.Title + "");
        // The tag carries the bound object so onClick can hand it to the item listener.
        packageViewHolder.itemView.setTag(packageBean);
        packageViewHolder.itemView.setOnClickListener(this);
    }

    private void bindTitle(TitleViewHolder titleViewHolder, int position) {
        String title = (String) getItem(position);
        titleViewHolder.titleNameView.setText(title);
    }

    private void bindLive(LiveViewHolder liveViewHolder, int position) {
        CourseAllBean.CourseAllData.LiveTaocan liveItem = (CourseAllBean.CourseAllData.LiveTaocan) getItem(position);
        // Picasso loads the image asynchronously; fit() scales it to the ImageView's measured
        // size.
        com.squareup.picasso.Picasso.with(AppUtils.getContext()).load(liveItem.Img).fit().into(liveViewHolder.pictureView);
        liveViewHolder.updateView.setText(liveItem.ClassHoursCount + "");
        liveViewHolder.titleView.setText(liveItem.Title + "");
        liveViewHolder.timeView.setText(liveItem.Airtime + "");
        //判断是不是免费直播
        if (!liveItem.IsFreeLive) {
            liveViewHolder.introView.setText("¥" + liveItem.Price);
            liveViewHolder.introView.setTextColor(AppUtils.getColorRes(R.color.orange));
        } else {
            liveViewHolder.introView.setText("免费看直播");
            liveViewHolder.introView.setTextColor(AppUtils.getColorRes(R.color.liveTextGreen));
        }
        liveViewHolder.itemView.setTag(liveItem);
        liveViewHolder.itemView.setOnClickListener(this);
    }

    private void bindOther(OtherViewHolder otherViewHolder, int position) {
        CourseAllBean.CourseAllData.CourseTaocanType.CourseTaocanList taocanListBean = (CourseAllBean.CourseAllData.CourseTaocanType.CourseTaocanList) getItem(position);
        com.squareup.picasso.Picasso.with(AppUtils.getContext()).load(taocanListBean.Img).fit().into(otherViewHolder.pictureView);
        otherViewHolder.updateView.setText(taocanListBean.ClassHoursCount + "");
        otherViewHolder.titleView.setText(taocanListBean.Title + "");
        otherViewHolder.currentPriceView.setText("¥" + taocanListBean.CurrentPrice);
        otherViewHolder.totalPriceView.setText("¥" + taocanListBean.Price);
        // setFlags replaces every paint flag with strike-through alone, which draws the original
        // price crossed out.
        otherViewHolder.totalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中线
        otherViewHolder.peopleBoughtView.setText(taocanListBean.pBuy + "人已购买");
        // A whole-id check on the comma-joined id string.
        if (!TextUtils.isEmpty(cartProductIds) && ("," + cartProductIds).contains("," + taocanListBean.ProductsId + ",")) {
            otherViewHolder.addCartButton.setImageResource(R.mipmap.cancel_shop);
        } else {
            otherViewHolder.addCartButton.setImageResource(R.mipmap.add_shop);
        }
        // LimitSaleCount of 0 or less means no limit and hides both seat views; e.g. a limit of 30
        // with 5 left shows "限售30席" and "剩余5席" with the 5 in orange.
        if (taocanListBean.LimitSaleCount <= 0) {
            otherViewHolder.limitSaleCountView.setVisibility(View.GONE);
            otherViewHolder.canSaleCountView.setVisibility(View.GONE);
        } else {
            otherViewHolder.limitSaleCountView.setVisibility(View.VISIBLE);
            otherViewHolder.limitSaleCountView.setText("限售" + taocanListBean.LimitSaleCount + "席");
            otherViewHolder.canSaleCountView.setVisibility(View.VISIBLE);
            otherViewHolder.canSaleCountView.setText(Html.fromHtml("剩余<font color='#FF6700'>" + taocanListBean.CanSaleCount + "</font>席"));
        }
        if (!TextUtils.isEmpty(taocanListBean.StopSaleDate)) {
            try {
                // The stop-sale value is parsed with a day-only pattern and printed back, so any
                // time part is dropped; on a parse failure the view keeps whatever text it had.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date date = formatter.parse(taocanListBean.StopSaleDate + "");
                long time = date.getTime();
                otherViewHolder.stopSaleDateView.setText(formatter.format(time) + "停售");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            otherViewHolder.stopSaleDateView.setText("");
        }
        List<CourseAllBean.CourseAllData.CourseTaocanType.CourseTaocanList.Tags> tags = taocanListBean.Tags;
        otherViewHolder.itemView.setTag(taocanListBean);
        otherViewHolder.itemView.setOnClickListener(this);
        final String productId = taocanListBean.ProductsId;
        // A new listener is made on each bind, holding this row's product and holder, so a
        // recycled holder always acts on the item bound last.
        otherViewHolder.addCartButton.setOnClickListener(new CartClickListener(this, productId, taocanListBean, otherViewHolder));
        try {
            // Old tag views are cleared first because the holder may come from another row; a null
            // Tags list or a color string Color.parseColor rejects ends the loop in the catch,
            // keeping the tags added so far.
            otherViewHolder.tagContainer.removeAllViews();
            for (int i = 0; i < tags.size(); i++) {
                View otherInflate = AppUtils.inflateWithTheme(R.layout.item_course_other_tags);
                TextView tagContent = (TextView) otherInflate.findViewById(R.id.item_course_other_tags_tv);
                tagContent.setText(tags.get(i).Title + "");
                ((GradientDrawable) tagContent.getBackground()).setStroke(AppUtils.dpToPx(.5), Color.parseColor(tags.get(i).Color + ""));
                tagContent.setTextColor(Color.parseColor(tags.get(i).Color + ""));
                otherViewHolder.tagContainer.addView(otherInflate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public int getItemCount() {
        return countItems();
    }

    /**
     * Comma-joined product ids, each followed by a comma, e.g. "12,34,"; empty means nothing in
     * the cart. Set from outside through setCartProductIds and changed by updateCart.
     */
    String cartProductIds = "";
    /**
     * Changes the local id string first, then sends the action (1 adds, any other value removes)
     * for this product with the stored username, and redraws at once so the button icon flips
     * before the server reply arrives.
     */
    void updateCart(String productsId, int action) {
        if (action == 1) {//添加购物车
            // Ids are appended with a trailing comma.
            cartProductIds = cartProductIds + productsId + ",";
        } else {
            // Removes the whole id with its comma, e.g. "12,34," minus "12" gives "34,".
            cartProductIds = ("," + cartProductIds).replace("," + productsId + ",", ",").substring(1);
        }
        String mUserName = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        AddCartNewBean addCartNewBean = new AddCartNewBean();
        addCartNewBean.Action = action;
        // Splitting on commas turns a single id into a one-element array.
        addCartNewBean.ProductsIds = productsId.split(",");
        addCartNewBean.username = mUserName;
        String jsonStr = new Gson().toJson(addCartNewBean);
        HttpRequest httpRequest2 = new HttpRequest(AppUtils.getContext(), handler, "http://api.example/api/Course/ProductsCarts", jsonStr, 1);
        httpRequest2.doGet();
        notifyDataSetChanged();
    }

    /**
     * 设置数据
     *
     * @param liveTaocants
     * @param courseTaocanTypes
     */
    public void setData(ArrayList<CourseAllBean.CourseAllData.LiveTaocan> liveTaocants, ArrayList<CourseAllBean.CourseAllData.CourseTaocanType> courseTaocanTypes, List<CourseAllBean.CourseAllData.SysClassTaocan> sysClassTaocans, CustomToast toast, TextView cartCountView) {
        // Stores the lists without notifying; the caller must call notifyDataSetChanged for them
        // to appear.
        this.liveTaocans = liveTaocants;
        this.courseTaocanTypes = courseTaocanTypes;
        this.sysClassTaocans = sysClassTaocans;
        this.toastUtils = toast;
        this.cartCountView = cartCountView;
    }


    /**
     * 根据列表的位置返回内容
     */
    public Object getItem(int position) {
        // Example: 2 live items, 1 package, types A (3 items), B (empty) and C (2 items) give 0
        // "直播", 1-2 live, 3 package, 4 title A, 5-7 A items, 8 title C, 9-10 C items.
        int temp = 0;
        if (liveTaocans != null && liveTaocans.size() > 0) {
            if (position == 0) {
                return "直播";
            }
            // The inner loop has the same effect as returning liveTaocans.get(position - 1).
            if (position >= 1 && position < liveTaocans.size() + 1) {
                for (int i = 1; i < liveTaocans.size() + 1; i++) {
                    if (position == i) {
                        return liveTaocans.get(i - 1);
                    }
                }
            }
            // The next section starts after the live title row and the live items.
            temp = liveTaocans.size() + 1;
        }
        if (sysClassTaocans != null && sysClassTaocans.size() > 0) {
            if (position >= temp && position < sysClassTaocans.size() + temp) {
                for (int i = temp; i < sysClassTaocans.size() + temp; i++) {
                    if (position == i) {
                        return sysClassTaocans.get(i - temp);
                    }
                }
            }
            temp += sysClassTaocans.size();
        }
        if (courseTaocanTypes != null && courseTaocanTypes.size() > 0) {
            for (int i = 0; i < courseTaocanTypes.size(); i++) {
                // A type with a null or empty list is skipped entirely and gets no title row.
                if (courseTaocanTypes.get(i).CourseTaocanList != null && courseTaocanTypes.get(i).CourseTaocanList.size() > 0) {//在这个字段不为空的时候才有这个字段
                    if (position == temp) {
                        return "" + courseTaocanTypes.get(i).TaocanTypeName;
                    }
                    temp += 1;
                    if (position >= temp && position < courseTaocanTypes.get(i).CourseTaocanList.size() + temp) {
                        for (int j = temp; j < courseTaocanTypes.get(i).CourseTaocanList.size() + temp; j++) {
                            if (position == j) {
                                return courseTaocanTypes.get(i).CourseTaocanList.get(j - temp);
                            }
                        }
                    }
                    temp += courseTaocanTypes.get(i).CourseTaocanList.size();
                }
            }
        }
        // Positions outside every section give null, and a binder would then fail on its fields.
        return null;
    }

    /**
     * 总共显示多少条记录
     */
    public int countItems() {
        // Recomputed on every call, so the count always follows the current lists; e.g. the sample
        // in getItem gives 3 + 1 + 4 + 3 = 11.
        itemCount = 0;
        if (liveTaocans != null && liveTaocans.size() > 0) {
            itemCount += 1;
            itemCount += liveTaocans.size();
        }

        // Packages add no title row, unlike the live section and each course type.
        if (sysClassTaocans != null && sysClassTaocans.size() > 0) {
            itemCount += sysClassTaocans.size();
        }

        if (courseTaocanTypes != null && courseTaocanTypes.size() > 0) {
            for (int i = 0; i < courseTaocanTypes.size(); i++) {
                if (courseTaocanTypes.get(i).CourseTaocanList != null && courseTaocanTypes.get(i).CourseTaocanList.size() > 0) {//在这个字段不为空的时候才有这个字段
                    itemCount += 1;
                    itemCount += courseTaocanTypes.get(i).CourseTaocanList.size();
                }
            }
        }
        return itemCount;
    }


    /**
     * 根据列表的位置返回类型
     */
    public int getItemType(int position) {
        /*
        有直播课程
        有面授课程
        type 1 标题
        type 2 直播课
        type 3 面授视频网课
         */
        int temp = 0;
        // Same walk as getItem; each range check here must match the one there.
        if (liveTaocans != null && liveTaocans.size() > 0) {
            if (position == 0) {
                return typeTitleAlt;
            }
            if (position >= 1 && position < liveTaocans.size() + 1) {
                return typeLive;
            }
            temp = liveTaocans.size() + 1;
        }
        if (sysClassTaocans != null && sysClassTaocans.size() > 0) {
            if (position >= temp && position < sysClassTaocans.size() + temp) {
                return typePackage;//查看详情 套餐包
            }
            temp += sysClassTaocans.size();
        }
        if (courseTaocanTypes != null && courseTaocanTypes.size() > 0) {
            for (int i = 0; i < courseTaocanTypes.size(); i++) {
                if (courseTaocanTypes.get(i).CourseTaocanList != null && courseTaocanTypes.get(i).CourseTaocanList.size() > 0) {//在这个字段不为空的时候才有这个字段
                    if (position == temp) {
                        return typeTitleAlt;
                    }
                    temp += 1;
                    if (position >= temp && position < courseTaocanTypes.get(i).CourseTaocanList.size() + temp) {
                        return typeOther;
                    }
                    temp += courseTaocanTypes.get(i).CourseTaocanList.size();
                }
            }
        }
        // A position past every section returns 0, which onCreateViewHolder maps to the
        // course-item layout.
        return typeLiveHeader;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Applies only to grid layouts; CourseSpanSizeLookup then gives every row the full width.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new CourseSpanSizeLookup(this, gridManager));
        }
    }

    /**
     * 设置RecyclerView的点击事件
     *
     * @param listener
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener taps are ignored; the tag is the bound live, package or course item.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, v.getTag());
        }
    }


    public class LiveViewHolder extends RecyclerView.ViewHolder {
        private ImageView pictureView;
        private TextView updateView;
        private TextView titleView;
        private TextView introView;
        private TextView timeView;

        public LiveViewHolder(View itemView) {
            super(itemView);
            pictureView = (ImageView) itemView.findViewById(R.id.item_live_course_iv);
            updateView = (TextView) itemView.findViewById(R.id.item_live_update_course);
            titleView = (TextView) itemView.findViewById(R.id.item_live_course_title);
            introView = (TextView) itemView.findViewById(R.id.item_live_course_intro);
            timeView = (TextView) itemView.findViewById(R.id.item_live_course_time);
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleNameView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleNameView = (TextView) itemView.findViewById(R.id.item_course_titlename);
        }
    }

    public class OtherViewHolder extends RecyclerView.ViewHolder {
        ImageView pictureView;
        private TextView updateView;
        private TextView titleView;
        private LinearLayout tagContainer;
        private TextView currentPriceView;
        private TextView totalPriceView;
        private TextView peopleBoughtView;
        private TextView canSaleCountView;
        private TextView limitSaleCountView;
        private TextView stopSaleDateView;
        /**
         * Package-visible so CartClickListener can start the fly-to-cart animation on it.
         */
        CartImageView addCartButton;

        public OtherViewHolder(View itemView) {
            super(itemView);
            pictureView = (ImageView) itemView.findViewById(R.id.course_other_picture);
            updateView = (TextView) itemView.findViewById(R.id.course_other_update);
            titleView = (TextView) itemView.findViewById(R.id.course_other_title);
            tagContainer = (LinearLayout) itemView.findViewById(R.id.course_other_tag);
            currentPriceView = (TextView) itemView.findViewById(R.id.course_other_current_price);
            totalPriceView = (TextView) itemView.findViewById(R.id.course_other_total_price);
            peopleBoughtView = (TextView) itemView.findViewById(R.id.course_other_people_buy);
            canSaleCountView = (TextView) itemView.findViewById(R.id.item_cansalecount);
            limitSaleCountView = (TextView) itemView.findViewById(R.id.item_limitsalecount);
            stopSaleDateView = (TextView) itemView.findViewById(R.id.item_stopsaledate);
            addCartButton = (CartImageView) itemView.findViewById(R.id.course_add_cart);
        }
    }

    public class PackageViewHolder extends RecyclerView.ViewHolder {
        private CourseCircleProgressBar progressBar;
        private TextView titleView;
        private TextView introView;


        public PackageViewHolder(View itemView) {
            super(itemView);
            progressBar = (CourseCircleProgressBar) itemView.findViewById(R.id.item_package_pb);
            titleView = (TextView) itemView.findViewById(R.id.item_package_title);
            introView = (TextView) itemView.findViewById(R.id.item_package_intro);
        }
    }

    /**
     * Replaces the cart state without notifying; the list must be refreshed for the cart icons to
     * match.
     */
    public void setCartProductIds(String cartProductIds) {
        this.cartProductIds = cartProductIds;
    }
}
