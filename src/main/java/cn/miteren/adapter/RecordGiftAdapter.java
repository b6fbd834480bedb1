/*
 * Shows the gifts of a record in a RecyclerView, each row with a picture that Picasso loads from
 * the gift's Img and the gift's title. The list starts empty and setGifts swaps in a new one;
 * RecyclerView redraws only after a notify call. Every holder comes from createGiftViewHolder, so
 * each bound holder is a GiftViewHolder.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.miteren.bean.RecordDetailBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class RecordGiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<RecordDetailBean.RecordDetailData.Gifts> gifts;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGiftViewHolder(parent, viewType);
    }

    public RecordGiftAdapter(Context context) {
        this.context = context;
        this.gifts = new ArrayList<>();
    }

    class GiftViewHolder extends RecyclerView.ViewHolder {

        private ImageView pictureView;

        private TextView introView;


        public GiftViewHolder(View itemView) {
            super(itemView);
            this.pictureView = (ImageView) itemView.findViewById(R.id.product_picture);
            this.introView = (TextView) itemView.findViewById(R.id.product_intro);
        }
    }

    /**
     * Ignores parent and viewType, since there is a single row type.
     */
    public GiftViewHolder createGiftViewHolder(ViewGroup parent, int viewType) {

        return new GiftViewHolder(
            AppUtils.inflateWithTheme(R.layout.item_pro_intro_book));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        GiftViewHolder giftViewHolder = (GiftViewHolder) holder;
        // Picasso loads the image asynchronously and puts it into the view when it is ready; the
        // request uses the app context.
        com.squareup.picasso.Picasso.with(AppUtils.getContext()).load(gifts.get(position).Img).into(giftViewHolder.pictureView);
        // A null Title is shown as the text "null" because of the string concatenation.
        giftViewHolder.introView.setText(gifts.get(position).Title + "");
        DebugLog.log("设置数据:" + gifts.get(position).Title);


    }

    @Override
    public int getItemCount() {

        DebugLog.log("getItemCount gifts.size:" + gifts.size());

        return gifts.size();
    }

    public void setGifts(List<RecordDetailBean.RecordDetailData.Gifts> gifts) {
        this.gifts = gifts;

    }
}
