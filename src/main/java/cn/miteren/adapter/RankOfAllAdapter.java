/*
 * Fills the overall ranking list. Each row shows a username, masked when it matches the
 * phone-number pattern, with the rankofall_first icon for the first three positions and
 * rankofall_normal for the rest. The row also shows either a correct rate or a question count,
 * depending on type. Rows reuse a RankViewHolder stored as the view's tag. setRankList and setType
 * swap the data and the mode, and the list redraws after notifyDataSetChanged.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.miteren.bean.RankOfAllGetData;
import cn.miteren.cpazhuntiku.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 全部排名适配器
 */
public class RankOfAllAdapter extends BaseAdapter {
    private Context context;
    private List<RankOfAllGetData> rankList;
    private String type;

    public RankOfAllAdapter(Context context, List<RankOfAllGetData> rankList, String type) {
        this.context = context;
        this.rankList = rankList;
        this.type = type;
    }

    @Override public int getCount() {

        // rankList must not be null; there is no empty fallback here.
        return rankList.size();
    }

    @Override public Object getItem(int position) {

        return null;
    }

    @Override public long getItemId(int position) {

        return 0;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {

        RankViewHolder rank;
        if (convertView == null) {
            rank = new RankViewHolder();
            convertView = View.inflate(context, R.layout.item_rankofall, null);
            //用户名
            rank.usernameView = (TextView) convertView.findViewById(R.id.rank_username);
            //数量
            rank.countView = (TextView) convertView.findViewById(R.id.rank_count);
            convertView.setTag(rank);
        } else {
            rank = (RankViewHolder) convertView.getTag();
        }
        // Positions 0, 1 and 2 take the first icon. Both branches set an icon, so a recycled row
        // that moves past the top three gets the plain one.
        if (position < 3) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.rankofall_first);
            // setCompoundDrawables draws the drawable at the bounds it already has; without
            // setBounds it would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            rank.usernameView.setCompoundDrawablePadding(12);//设置图片和text之间的间距
            rank.usernameView.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.rankofall_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            rank.usernameView.setCompoundDrawablePadding(12);//设置图片和text之间的间距
            rank.usernameView.setCompoundDrawables(drawable, null, null, null);
        }
        //设置数据
        rank.usernameView.setText(maskPhone(rankList.get(position).Username) + "");
        // Only the exact type "xueba" shows RightRate as a percentage, for example 0.856 becomes
        // 85 and shows "85%". Any other type shows TestCount followed by 道.
        if (type.equals("xueba")) {
            rank.countView.setText((int) (rankList.get(position).RightRate * 100) + "%");
        } else {
            rank.countView.setText(rankList.get(position).TestCount + "道");
        }
        return convertView;
    }

    class RankViewHolder {

        //用户名
        public TextView usernameView;

        //数量
        public TextView countView;
    }

    /**
     * 用*代替中间4位数
     */
    public String maskPhone(String phone) {

        // Matches exactly eleven digits that start with 1, followed by 3 and any digit, or by 59,
        // 58, 88 or 89.
        String regex = "^[1]([3][0-9]{1}|59|58|88|89)[0-9]{8}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phone);
        boolean isMatch = m.find();
        if (isMatch) {
            // Keeps the first three and last four digits, so "13812345678" becomes "138****5678".
            return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        return phone;
    }

    public void setRankList(List<RankOfAllGetData> rankList) {
        this.rankList = rankList;
    }

    public void setType(String type) {
        this.type = type;
    }
}
