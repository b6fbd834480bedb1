/*
 * Feeds a RecyclerView with optional header views followed by chat messages. Header views take the
 * first positions, and each later position maps to the message at that position minus the header
 * count. Each message row is built as an HTML string. The sender name is coloured by whether it
 * matches the current user name or the message level, and the body is HTML-escaped. Bracketed
 * emoji tags are then replaced by img tags whose src is a drawable resource id, which
 * EmojiImageGetter turns back into a drawable. Row clicks reach this adapter's onClick, which
 * forwards the stored message index to the registered listener.
 */
package cn.miteren.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.bean.UserContentBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.interf.OnRecyclerViewItemClickListener;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {


    /**
     * Message list whose indices are offset by headerItems.size() in every position calculation
     * below.
     */
    private ArrayList<UserContentBean> contents;
    /**
     * Compared with each message's name to pick the sender colour; onBindViewHolder overwrites it
     * from preferences on each bind.
     */
    private String userName;
    private Activity activity;
    private OnRecyclerViewItemClickListener itemClickListener;
    private List<String> emojiNames = new ArrayList<>();
    private boolean enabled;
    /**
     * Each entry adds one position to the count, but view creation and type lookup read only entry
     * 0.
     */
    private List<HeaderItem> headerItems = new ArrayList<>();


    public ChatAdapter(Activity activity, ArrayList<UserContentBean> contents) {
        this.activity = activity;
        this.contents = contents;
        emojiNames = AppUtils.getEmojiTags(emojiNames);
    }


    /**
     * Type 2 is the value onCreateViewHolder checks to build a header holder instead of a message
     * row; adding a header does not notify the RecyclerView.
     */
    public void addHeader(View view) {
        HeaderItem headerItem = new HeaderItem();
        headerItem.view = view;
        headerItem.type = 2;
        headerItems.add(headerItem);
    }


    /**
     * Keeps a shallow clone, so later add or remove calls on the caller's list do not change what
     * the adapter shows until the next update; null is ignored and the old data stays.
     */
    public void updateData(ArrayList<UserContentBean> contents) {
        if (contents != null) {
            this.contents = (ArrayList<UserContentBean>) contents.clone();
            notifyDataSetChanged();
        }

    }

    public void setItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Type 2 wraps the first header's view; any other type inflates item_message and registers
     * this adapter as the row's click listener.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        if (viewType == 2) {
            viewHolder = new HeaderViewHolder(headerItems.get(0).view);
        } else {

            View convertView = View.inflate(activity, R.layout.item_message, null);
            viewHolder = new ContentViewHolder(convertView);
            convertView.setOnClickListener(this);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The stored "username" replaces userName only when non-empty; the "NickName" read further
        // down runs later and wins when set. For example, username "a" and NickName "b" leave
        // userName as "b".
        String tempName = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        if (!TextUtils.isEmpty(tempName)) {
            if (!userName.equals(tempName)) {
                userName = tempName;
            }
        }
        // Header positions need no binding because the header view was supplied whole.
        if (position >= headerItems.size()) {
            ContentViewHolder itemViewHolder = (ContentViewHolder) holder;
            // The tag holds the message index, not the adapter position; onClick reads it back.
            itemViewHolder.itemView.setTag(position - headerItems.size());
            UserContentBean contentBean = contents.get(position - headerItems.size());
            // Level 1 messages get web URL auto-linking; other levels reset the mask to 0, because
            // a reused holder may still carry the linking mask.
            if (contentBean.level == 1) {
                itemViewHolder.text.setAutoLinkMask(Linkify.WEB_URLS);
            } else {
                itemViewHolder.text.setAutoLinkMask(0);
            }
            String tempCode = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "NickName", "");
            if (!TextUtils.isEmpty(tempCode)) {
                userName = tempCode;
            }
            // Name and body are escaped before being embedded in markup, so user text cannot
            // inject tags. htmlEncode leaves square brackets untouched, so replaceEmoji can still
            // find the emoji tags.
            String displayName = TextUtils.htmlEncode(contentBean.name);
            String displayContent = TextUtils.htmlEncode(String.valueOf(contentBean.content));
            // The match with userName is checked first, so a user's own level 1 message gets
            // #FF791F. Other level 1 senders get #FF5757, and everyone else gets #028BA2.
            String name = contentBean.name.equals(userName) ? "<font color=#FF791F>" + displayName + " : </font>" : contentBean.level == 1 ? "<font color=#FF5757>" + displayName + " : </font>" : "<font color=#028BA2>" + displayName + " : </font>";
            String message = "";
            // Level 3 is drawn centred and full width in red, with no name and no bubble. Other
            // levels get a left-aligned bubble with margins and padding. Both branches set params
            // and background, because recycled holders keep the previous row's layout.
            if (contentBean.level == 3) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                itemViewHolder.container.setLayoutParams(params);
                itemViewHolder.container.setGravity(Gravity.CENTER);
                message = "<font color=#ff0000>" + displayContent + "</font>";
                itemViewHolder.container.setBackgroundDrawable(null);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(AppUtils.dpToPx(10.0), AppUtils.dpToPx(3.0), AppUtils.dpToPx(10.0), AppUtils.dpToPx(3.0));
                itemViewHolder.container.setLayoutParams(params);
                itemViewHolder.container.setPadding(AppUtils.dpToPx(8.0), AppUtils.dpToPx(4.0), AppUtils.dpToPx(8.0), AppUtils.dpToPx(4.0));
                message = name + "<font color=#262626>" + displayContent + "</font>";
                itemViewHolder.container.setBackgroundDrawable(AppUtils.getDrawableRes(R.drawable.commit_rb_backgroup));
            }
            // A non-null thumbBitmap shows the image and hides the text; otherwise the HTML text
            // is shown and the image hidden.
            if (contentBean.thumbBitmap == null) {//不是图片
                String html = message;
                html = replaceEmoji(html);
                itemViewHolder.text.setText(Html.fromHtml(html, new EmojiImageGetter(this), null));
                itemViewHolder.image.setVisibility(View.GONE);
                itemViewHolder.text.setVisibility(View.VISIBLE);

            } else {
                itemViewHolder.image.setVisibility(View.VISIBLE);
                itemViewHolder.text.setVisibility(View.GONE);
                itemViewHolder.image.setImageBitmap(contentBean.thumbBitmap);


            }

        }
    }


    /**
     * Each bracketed tag, matched literally through escaped brackets, becomes an img whose src is
     * the decimal drawable id. EmojiImageGetter parses that id back with Integer.parseInt. Tags
     * without a rule here stay as plain text.
     */
    private String replaceEmoji(String html) {
        html = html.replaceAll("\\[鲜花\\]", "<img src='" + R.drawable.rose_up + "'>");
        html = html.replaceAll("\\[礼物\\]", "<img src='" + R.drawable.gif + "'>");
        html = html.replaceAll("\\[愤怒\\]", "<img src='" + R.drawable.angerly + "'>");
        html = html.replaceAll("\\[鄙视\\]", "<img src='" + R.drawable.bs + "'>");
        html = html.replaceAll("\\[伤心\\]", "<img src='" + R.drawable.cry + "'>");
        html = html.replaceAll("\\[再见\\]", "<img src='" + R.drawable.goodbye + "'>");
        html = html.replaceAll("\\[高兴\\]", "<img src='" + R.drawable.laugh + "'>");
        html = html.replaceAll("\\[流汗\\]", "<img src='" + R.drawable.lh + "'>");
        html = html.replaceAll("\\[无聊\\]", "<img src='" + R.drawable.nod + "'>");
        html = html.replaceAll("\\[疑问\\]", "<img src='" + R.drawable.question + "'>");
        html = html.replaceAll("\\[你好\\]", "<img src='" + R.drawable.smile + "'>");
        html = html.replaceAll("\\[反对\\]", "<img src='" + R.drawable.against + "'>");
        html = html.replaceAll("\\[赞同\\]", "<img src='" + R.drawable.agreed + "'>");
        html = html.replaceAll("\\[鼓掌\\]", "<img src='" + R.drawable.applaud + "'>");
        html = html.replaceAll("\\[太快了\\]", "<img src='" + R.drawable.quickly + "'>");
        html = html.replaceAll("\\[太慢了\\]", "<img src='" + R.drawable.slowly + "'>");
        html = html.replaceAll("\\[值得思考\\]", "<img src='" + R.drawable.think + "'>");
        html = html.replaceAll("\\[凋谢\\]", "<img src='" + R.drawable.rose_down + "'>");
        return html;

    }




    @Override
    public int getItemCount() {
        // Total positions are messages plus headers; for example, 1 header and 5 messages give 6.
        return contents.size() + headerItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions inside the header range return the first header's type (2); the rest get the
        // default type from super, which onCreateViewHolder treats as a message row.
        return position < headerItems.size() ? headerItems.get(0).type : super.getItemViewType(position);
    }

    /**
     * Replaces the whole list with a clone of the argument rather than adding to it, then signals
     * one insertion at the position equal to the new size. Exceptions from the clone or the notify
     * are printed and swallowed.
     */
    public void appendData(ArrayList<UserContentBean> contents) {
        if (contents != null) {
            try {
                this.contents = (ArrayList<UserContentBean>) contents.clone();
                if (this.contents.size() > 0) {
                    notifyItemInserted(this.contents.size());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The tag read here is the message index set in onBindViewHolder; without a listener, clicks
     * do nothing.
     */
    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            int position = (int) v.getTag();
            itemClickListener.onItemClick(v, position);
        }
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {

        public TextView text;
        public ImageView image;
        public RelativeLayout container;

        public ContentViewHolder(View convertView) {
            super(convertView);
            text = (TextView) convertView.findViewById(R.id.chat_content);
            image = (ImageView) convertView.findViewById(R.id.chat_content_image);
            container = (RelativeLayout) convertView.findViewById(R.id.message_rll_rootview);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Pairs a header view with the view type it should be created under.
     */
    class HeaderItem {
        public View view;
        public int type;

    }
}
