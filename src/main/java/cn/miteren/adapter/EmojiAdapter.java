/*
 * Supplies an adapter view with fixed emoji images: the row count comes from the 18 bracketed
 * names in emojiNames, and getView picks a drawable by position alone. Each row inflates
 * fragment_chat_emoj once and keeps its ImageView in an EmojiHolder tag for reuse. getItem and
 * getItemId return null and 0 for every position, so the position is the only key the adapter
 * exposes.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class EmojiAdapter extends BaseAdapter {
    private Context context;
    /**
     * Order matters: the count is this list's size and getView maps positions 0 to 17 to
     * drawables, so a name added without a matching branch would show a recycled image or none.
     */
    private List<String> emojiNames = new ArrayList<>();

    public EmojiAdapter(Context context) {
        // Keeps the application context rather than the one passed in, so the adapter does not
        // hold on to an activity.
        this.context = context.getApplicationContext();
        emojiNames.add("[礼物]");
        emojiNames.add("[愤怒]");
        emojiNames.add("[鄙视]");
        emojiNames.add("[伤心]");
        emojiNames.add("[再见]");
        emojiNames.add("[高兴]");
        emojiNames.add("[流汗]");
        emojiNames.add("[无聊]");
        emojiNames.add("[疑问]");
        emojiNames.add("[你好]");
        emojiNames.add("[反对]");
        emojiNames.add("[赞同]");
        emojiNames.add("[鼓掌]");
        emojiNames.add("[太快了]");
        emojiNames.add("[太慢了]");
        emojiNames.add("[值得思考]");
        emojiNames.add("[凋谢]");
        emojiNames.add("[鲜花]");
    }

    @Override
    public int getCount() {
        return emojiNames.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    class EmojiHolder {
        public ImageView image;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        EmojiHolder emojiHolder;
        // A new row is inflated and its image view cached; a recycled row reuses the holder from
        // its tag.
        if (view == null) {
            emojiHolder = new EmojiHolder();
            view = AppUtils.inflateWithTheme(R.layout.fragment_chat_emoj);
            emojiHolder.image = (ImageView) view.findViewById(R.id.emojjj);
            view.setTag(emojiHolder);
        } else {
            emojiHolder = (EmojiHolder) view.getTag();
        }
        // Position 0 shows gif and position 17 shows rose_up; each in-range position sets its own
        // drawable on every bind, so a recycled view does not keep a previous image.
        if (i == 0) {
            emojiHolder.image.setImageResource(R.drawable.gif);
        } else if (i == 1) {
            emojiHolder.image.setImageResource(R.drawable.angerly);
        } else if (i == 2) {
            emojiHolder.image.setImageResource(R.drawable.bs);
        } else if (i == 3) {
            emojiHolder.image.setImageResource(R.drawable.cry);
        } else if (i == 4) {
            emojiHolder.image.setImageResource(R.drawable.goodbye);
        } else if (i == 5) {
            emojiHolder.image.setImageResource(R.drawable.laugh);
        } else if (i == 6) {
            emojiHolder.image.setImageResource(R.drawable.lh);
        } else if (i == 7) {
            emojiHolder.image.setImageResource(R.drawable.nod);
        } else if (i == 8) {
            emojiHolder.image.setImageResource(R.drawable.question);
        } else if (i == 9) {
            emojiHolder.image.setImageResource(R.drawable.smile);
        } else if (i == 10) {
            emojiHolder.image.setImageResource(R.drawable.against);
        } else if (i == 11) {
            emojiHolder.image.setImageResource(R.drawable.agreed);
        } else if (i == 12) {
            emojiHolder.image.setImageResource(R.drawable.applaud);
        } else if (i == 13) {
            emojiHolder.image.setImageResource(R.drawable.quickly);
        } else if (i == 14) {
            emojiHolder.image.setImageResource(R.drawable.slowly);
        } else if (i == 15) {
            emojiHolder.image.setImageResource(R.drawable.think);
        } else if (i == 16) {
            emojiHolder.image.setImageResource(R.drawable.rose_down);
        } else if (i == 17) {
            emojiHolder.image.setImageResource(R.drawable.rose_up);
        }
        return view;
    }
}
