/*
 * Lists recommended courses with cover, title, current price and struck-through list price, plus a
 * cart button whose icon shows whether the course's id is in productIds. The caller seeds
 * productIds, a comma-joined string of ids, with setProductIds. CartToggleListener changes it
 * through updateCart, which also sends the add or remove through HttpRequest with the supplied
 * Handler and request code 11. Tapping a row opens the course detail screen through
 * RecommendClickListener.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.bean.AddCartNewBean;
import cn.miteren.bean.StudySelfRecommendBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.view.CartImageView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Comma-joined ids; updateCart appends each id followed by a comma, giving values such as
     * "12,34,".
     */
    String productIds = "";

    private final int requestCode = 11;
    private Handler handler;
    /**
     * cartLayout and cartView are used only as the container and the destination of the
     * add-to-cart animation.
     */
    RelativeLayout cartLayout;
    View cartView;
    private List<StudySelfRecommendBean.Data.Recommend> recommends;

    public RecommendAdapter(Context context, Handler handler, RelativeLayout cartLayout, View cartView) {
        this.context = context;
        recommends = new ArrayList<>();
        this.handler = handler;
        this.cartLayout = cartLayout;
        this.cartView = cartView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendHolder(AppUtils.inflateWithTheme(R.layout.item_course_other));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StudySelfRecommendBean.Data.Recommend recommend = recommends.get(position);

        RecommendHolder recommendHolder = (RecommendHolder) holder;
        // The cover loads through Universal Image Loader rather than Picasso; CartToggleListener
        // also uses this view as the animation source.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(recommend.Img, recommendHolder.cover);
        recommendHolder.titleView.setText("" + recommend.Title);
        recommendHolder.currentPriceView.setText("¥" + recommend.CurrentPrice);
        recommendHolder.totalPriceView.setText("¥" + recommend.Price);
        // Strikes through the list price; the paint belongs to the view, so the strike stays on
        // recycled rows.
        recommendHolder.totalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Whole-id match on the joined string, with commas on both sides of each id.
        if (("," + productIds + ",").contains("," + recommend.ProductsId + ",")) {
            recommendHolder.cartButton.setImageResource(R.mipmap.cancel_shop);
        } else {
            recommendHolder.cartButton.setImageResource(R.mipmap.add_shop);
        }

        // Both listeners are recreated on each bind, so a recycled holder acts on its new
        // recommend.
        recommendHolder.cartButton.setOnClickListener(new CartToggleListener(this, recommend, recommendHolder));

        recommendHolder.itemView.setOnClickListener(new RecommendClickListener(this, recommend));
    }

    final void updateCart(String id, int type) {
        // Action 1 adds the id and any other value removes it; adding does not check for
        // duplicates.
        if (type == 1) {
            productIds += id + ",";
        } else {
            // Removes the whole id with its comma; "12,34," minus "12" is "34,".
            String joined = "," + productIds + (productIds.endsWith(",") ? "" : ",");
            // substring(1) drops the leading comma again; for example, ",12,34," minus 34 gives
            // ",12," and then "12,".
            productIds = joined.replace("," + id + ",", ",").substring(1);
        }

        // Defaults to an empty string when no username is saved, and the request is still sent.
        String userName = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        AddCartNewBean addCart = new AddCartNewBean();
        addCart.Action = type;
        // Splitting a single id gives a one-element array.
        addCart.ProductsIds = id.split(",");
        addCart.username = userName;
        Gson gson = new Gson();
        String json = gson.toJson(addCart);
        HttpRequest request = new HttpRequest(AppUtils.getContext(), handler,
                "http://apimvc.learnsite.example/api/Course/ProductsCarts", json, requestCode);
        request.doGet();
    }

    @Override
    public int getItemCount() {
        // Throws if setRecommends was given null, because the list is used without a null check.
        return recommends.size();
    }

    class RecommendHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        private TextView updateText;
        private TextView titleView;
        private LinearLayout tagLayout;
        private TextView currentPriceView;
        private TextView totalPriceView;
        CartImageView cartButton;
        private RelativeLayout itemLayout;

        public RecommendHolder(View rowView) {
            super(rowView);

            cover = (ImageView) rowView.findViewById(R.id.course_other_picture);
            updateText = (TextView) rowView.findViewById(R.id.course_other_update);
            titleView = (TextView) rowView.findViewById(R.id.course_other_title);
            tagLayout = (LinearLayout) rowView.findViewById(R.id.course_other_tag);
            currentPriceView = (TextView) rowView.findViewById(R.id.course_other_current_price);
            totalPriceView = (TextView) rowView.findViewById(R.id.course_other_total_price);
            cartButton = (CartImageView) rowView.findViewById(R.id.study_adapter_show_iv);
            itemLayout = (RelativeLayout) rowView.findViewById(R.id.course_show_item_rll);

            // The cart button is made visible, and the item layout hidden, once per holder when it
            // is created.
            cartButton.setVisibility(View.VISIBLE);
            itemLayout.setVisibility(View.GONE);

            //hide update view
            updateText.setVisibility(View.GONE);
        }


    }

    public void setRecommends(List<StudySelfRecommendBean.Data.Recommend> data) {
        // Stored without notifying, so the caller must call notifyDataSetChanged.
        this.recommends = data;
    }

    public void setProductIds(String ids) {
        this.productIds = ids;
    }
}
