/*
 * Shows a list of related courses with add-to-cart buttons, plus a summary line of the cart's
 * course count and total price. setCourses may be called before or after the view exists. Before,
 * the list goes into the fragment arguments for onCreate to read back; after, it is shown
 * directly. Each cart call goes to the cart endpoint with the stored username and is tagged with a
 * request code that CartHandler switches on. That handler writes the replies back into cartItems,
 * productIds, priceText and the adapter. The summary is fetched again in onCreateView and in every
 * onResume.
 */
package cn.miteren.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.bean.CartBuyBean;
import cn.miteren.bean.SubjectLuboBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.view.CartImageView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RelateCourseFragment extends Fragment {


    private ListView listView;
    private TextView emptyView;
    /**
     * Shared with CourseAdapter, which reads it in every getCount and getView call; null shows as
     * an empty list.
     */
    List<SubjectLuboBean.SubjectLuboData> courses;
    CustomToast toast;
    CourseAdapter adapter = new CourseAdapter();
    LoadingDialog loadingDialog;
    RelativeLayout rootView;
    private RelativeLayout accountLayout;
    TextView priceText;
    TextView accountButton;
    /**
     * Ids of products already in the cart, in server order. CartHandler refills this list and
     * hands the same object to the adapter.
     */
    List<String> productIds = new ArrayList<>();

    /**
     * These values are the message codes CartHandler switches on, so changing one here needs the
     * matching case changed there.
     */
    private static final int GET_CART = 4;
    private static final int ADD_CART = 5;
    private static final int DEL_CART = 6;
    private final int CART_SUMMARY = 7;

    ArrayList<CartBuyBean.CartBuyData> cartItems;

    /**
     * Built during construction, so it is ready before the first cart request.
     */
    private Handler handler = new CartHandler(this);

    /**
     * 设置相关课程的列表
     */
    public void setCourses(List<SubjectLuboBean.SubjectLuboData> courses) {
        this.courses = courses;

        // Cart ids are fetched on every call so the rebuilt rows show the right add or cancel
        // icon.
        loadCartItems();


        if (courses != null && courses.size() > 0) {
            DebugLog.log("相关课程：" + courses.get(0).StopSaleDate);
        }

        // listView is null until onCreateView runs. Until then the arguments bundle carries the
        // list to onCreate, and the cast needs a Serializable list such as ArrayList.
        if (listView == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("recommendCourse", (Serializable) courses);
            setArguments(bundle);
        } else {
            if (courses != null && courses.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                // Setting the adapter again makes the list query getCount for the new courses.
                listView.setAdapter(adapter);
            } else {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the count and price summary each time the fragment comes back to the foreground.
        loadCartSummary();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflate = AppUtils.inflateWithTheme(R.layout.fragment_relatecourse);

        loadingDialog = new LoadingDialog(getActivity());
        toast = new CustomToast(getActivity());
        listView = (ListView) inflate.findViewById(R.id.relate_lv);
        emptyView = (TextView) inflate.findViewById(R.id.ll_zanwu);

        rootView = (RelativeLayout) inflate.findViewById(R.id.relate_rll_rootview);


        accountButton = (TextView) inflate.findViewById(R.id.relate_account);
        accountButton.setOnClickListener(new BuyListClickListener(this));

        priceText = (TextView) inflate.findViewById(R.id.relate_show_price);


        accountLayout = (RelativeLayout) inflate.findViewById(R.id.relate_account_rll);

        listView.setAdapter(adapter);
        // The list is shown here only when courses arrived earlier through arguments or
        // setCourses. Otherwise visibility stays as the layout defines it.
        if (courses != null && courses.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        loadCartSummary();


        return inflate;
    }

    /**
     * 读取购物车的信息
     */
    public void loadCartSummary() {

        String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");

        // Uses the same endpoint and query as loadCartItems. Only the request code differs, so
        // this reply updates the price summary instead of the cart ids.
        String url = "http://api.courses.example/app/cart.ashx?t=gets&username=" + username;
        HttpRequest get = new HttpRequest(AppUtils.getContext(), handler, url, CART_SUMMARY);

        get.doPostJson();

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            courses = (List<SubjectLuboBean.SubjectLuboData>) arguments.getSerializable("recommendCourse");
        }


    }

    /**
     * 加载购物车中的商品列表
     */
    public void loadCartItems() {
        String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");


        String url = "http://api.courses.example/app/cart.ashx?t=gets&username=" + username;

        HttpRequest get = new HttpRequest(AppUtils.getContext(), handler, url, GET_CART);

        get.doPostJson();


    }

    public void addToCart(String productId) {

        Object username = PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");

        // Each add asks for one unit of the product.
        int count = 1;

        // The username is read as an Object, so its string form is what goes into the query.
        String url = "http://api.courses.example/app/cart.ashx?t=add&" + "Username=" + username + "&ProductId=" + productId + "&Count=" + count;

        HttpRequest add = new HttpRequest(AppUtils.getContext(), handler, url, ADD_CART);

        add.doPostJson();

    }

    public void removeFromCart(String productId1) {
        // CartHandler dismisses this dialog when the DEL_CART reply arrives.
        loadingDialog.showLoadingRes(R.string.msg_load_ing);


        Object username = PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");


        String url = "http://api.courses.example/app/cart.ashx?t=del&username=" + username + "&productid=" + productId1;
        HttpRequest delete = new HttpRequest(AppUtils.getContext(), handler, url, DEL_CART);

        delete.doPostJson();

    }

    /**
     * Binds each course to a row; cartIds decides which rows show the cancel icon.
     */
    class CourseAdapter extends BaseAdapter {
        final RelateCourseFragment fragment = RelateCourseFragment.this;


        private List<SubjectLuboBean.SubjectLuboData.Tags> tags;
        List<String> cartIds = new ArrayList<>();

        @Override
        public int getCount() {

            // If courses is null, the catch turns the failed call into a count of 0; an empty list
            // also gives 0.
            int count = 0;

            try {
                if (courses.size() > 0) {

                    count = courses.size();
                }

            } catch (Exception e) {

            }


            return count;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the course.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled. A new row caches its child views in a ViewHolder stored as the
            // view's tag, and a reused row reads that holder back.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(AppUtils.getContext()).inflate(R.layout.item_curriculun, null);
                viewHolder.cover = (ImageView) convertView.findViewById(R.id.kecheng_iv);
                viewHolder.title = (TextView) convertView.findViewById(R.id.title_tv);
                viewHolder.price = (TextView) convertView.findViewById(R.id.currentprice_tv);
                viewHolder.classHours = (TextView) convertView.findViewById(R.id.ClassHoursCount_tv);
                viewHolder.buyCount = (TextView) convertView.findViewById(R.id.pBuy_tv);
                viewHolder.limitCount = (TextView) convertView.findViewById(R.id.curricu_tv_cansalecount);
                viewHolder.stopSaleDate = (TextView) convertView.findViewById(R.id.curricu_tv_stopSaleDate);
                viewHolder.cartButton = (CartImageView) convertView.findViewById(R.id.curricu_iv_shop);
                viewHolder.tagsLayout = (LinearLayout) convertView.findViewById(R.id.tags_ll);
                viewHolder.strikePrice = (TextView) convertView.findViewById(R.id.tv_strike_span);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            // A recycled row still holds the tag views of its previous course, so they are removed
            // before the new tags are added.
            viewHolder.tagsLayout.removeAllViews();
            // The whole binding sits in one try block. An exception stops the remaining steps for
            // that row and is ignored.
            try {
                AppUtils.loadImageWithError(viewHolder.cover, courses.get(position).Img, R.mipmap.u_default);

                viewHolder.title.setText(courses.get(position).Title);

                viewHolder.price.setText("¥" + courses.get(position).CurrentPrice);


                viewHolder.classHours.setText(courses.get(position).ClassHoursCount);
                viewHolder.buyCount.setText(courses.get(position).pBuy + "人已购买");

                // The original Price is shown struck through beside CurrentPrice.
                viewHolder.strikePrice.setText(strikeThrough("¥" + courses.get(position).Price));

                // buyCount gets its text but is always hidden, while still taking up its space.
                viewHolder.buyCount.setVisibility(View.INVISIBLE);

                tags = courses.get(position).Tags;


                // A LimitSaleCount of 0 hides the seat line. Otherwise, for example, 3 remaining
                // of a limit of 20 is shown with the 3 highlighted.
                if (courses.get(position).LimitSaleCount == 0) {
                    viewHolder.limitCount.setVisibility(View.GONE);
                } else {
                    viewHolder.limitCount.setVisibility(View.VISIBLE);

                    viewHolder.limitCount.setText(Html
                            .fromHtml("剩余" + "<font color='#FF6700'>" + courses.get(position).CanSaleCount
                                    + "</font>" + "席  " + "限售" + courses.get(position).LimitSaleCount + "席"));


                }
                if (TextUtils.isEmpty(courses.get(position).StopSaleDate)) {
                    viewHolder.stopSaleDate.setVisibility(View.GONE);
                } else {


                    viewHolder.stopSaleDate.setVisibility(View.VISIBLE);
                    // Keeps the first ten characters, which is the date part of a value in
                    // yyyy-MM-dd HH:mm:ss form. A shorter value throws and ends binding through
                    // the catch.
                    viewHolder.stopSaleDate.setText(courses.get(position).StopSaleDate.substring(0, 10) + "停售");

                }


                // Matches the course's ProductsId against the ids that CartHandler loaded.
                if (cartIds.contains(courses.get(position).ProductsId)) {
                    viewHolder.cartButton.setImageResource(R.mipmap.cancel_shop);

                } else {
                    viewHolder.cartButton.setImageResource(R.mipmap.add_shop);


                }


                if (tags.size() > 0 && tags != null) {


                    for (int i = 0; i < tags.size(); i++) {

                        View tagsView = AppUtils.inflateWithTheme(R.layout.item_tags_curriculun_sizesmall);

                        TextView taocanTv = (TextView) tagsView.findViewById(R.id.taocan_tv);

                        // Each tag's Color string sets both the stroke and the text color.
                        // Color.parseColor throws on a value it cannot read, and a null Color
                        // becomes the text "null"; both cases end in the catch.
                        taocanTv.setText(tags.get(i).Title);

                        ((GradientDrawable) taocanTv.getBackground())
                                .setStroke(AppUtils.dpToPx(0.5), Color.parseColor("" + tags.get(i).Color));
                        taocanTv.setTextColor(Color.parseColor("" + tags.get(i).Color));
                        viewHolder.tagsLayout.addView(tagsView);
                    }


                }


            } catch (Exception e) {

            }


            // New listeners are made on every bind so a recycled row acts on its current position
            // and holder.
            viewHolder.cartButton.setOnClickListener(new ProductSelectClickListener(this, position, viewHolder));
            convertView.setOnClickListener(new RecordPlayClickListener(this, position));


            return convertView;
        }


        public void setCartIds(List<String> productIds) {

            // Stores the given list object itself, so later changes to that list show on the next
            // redraw.
            this.cartIds = productIds;

        }

        class ViewHolder {
            private ImageView cover;
            private TextView title;
            private TextView price;
            private TextView classHours;
            private TextView buyCount;
            CartImageView cartButton;
            private LinearLayout tagsLayout;
            private TextView limitCount;
            private TextView stopSaleDate;
            private TextView strikePrice;

            private ViewHolder() {
            }
        }
    }

    /**
     * 解析时间字符串为毫秒
     */
    public static Long parseTimestamp(String time) throws ParseException {

        // Parses in the device's default time zone and locale and returns epoch milliseconds. Text
        // that does not match the pattern throws ParseException to the caller.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        long timestamp = dateFormat.parse(time).getTime();

        DebugLog.log("限购时间::" + timestamp);
        return timestamp;
    }

    /*
     * 给原价加删除线
     */
    private SpannableString strikeThrough(String content) {
        // The span covers the whole string; an empty string gets a zero-length span.
        SpannableString ss = new SpannableString(content);
        ss.setSpan(new StrikethroughSpan(), 0, content.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }


}
