/*
 * Daily-practice tab that lists one row per day from GetEveryDayInfo, showing subject, question
 * count and how many users did it. Tapping a row records its index and, when a username is stored,
 * calls loadQuestions; otherwise a login dialog appears whose buttons either log in first or load
 * anyway. PracticeHandler receives the questions and, by mode and the visitor flag, either starts
 * StartTestAllActivity or shows a prompt dialog. Closing that prompt sets mode to 2 and reloads,
 * so the next reply starts the test directly.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.view.ContextThemeWrapper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.miteren.activity.Activity_Login;
import cn.miteren.activity.GetBackPassActivity;
import cn.miteren.activity.StartTestAllActivity;
import cn.miteren.bean.EveryGetQuestion;
import cn.miteren.bean.GetEveryDayInfo;
import cn.miteren.bean.GetExeciseAllTest;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;
import cn.miteren.view.ContentDialog;

/**
 * 练习
 */
public class PracticeFragment extends Fragment implements View.OnClickListener
{
    private ListView listView;
    /**
     * Starts as an empty object so getCount can run before setDayInfo; rows appear only once its
     * Data list is non-empty.
     */
    private GetEveryDayInfo dayInfo=new GetEveryDayInfo();
    private LayoutInflater layoutInflater;
    private PracticeAdapter adapter=new PracticeAdapter();
    private boolean requested = false;
    private ContentDialog loginDialog;
    /**
     * Message id for the questions request, matched by case 1 in PracticeHandler.
     */
    private final int loadMessage=1;
    private ImageView deleteImage;
    private ContentDialog promptDialog;
    LoadingDialog loadingDialog;
    /**
     * Index of the last tapped row, reused by the dialog buttons and the login result to reload
     * the same questions; -1 until a row is tapped.
     */
    int selectedIndex=-1;
    public Handler handler=new PracticeHandler(this);
    /**
     * Public so PracticeHandler can read it: 1 means a fresh tap that goes through the visitor
     * check, 2 means the prompt was closed and the test should start directly.
     */
    public int mode=1;

    public void setDayInfo(GetEveryDayInfo info){
        // Replaces the data the adapter reads and redraws the list.
        this.dayInfo=info;
        adapter.notifyDataSetChanged();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // True only after setDayInfo was given null, since the field starts as an object; the
            // branch only sets the flag.
            if (!requested&&dayInfo==null) {
                DebugLog.log("FoundFragment 加载请求网络数据");
                requested = true;
            }
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        // The inflater is rebuilt around the application context with the current theme and kept
        // for the dialogs built later.
        this.layoutInflater=inflater.cloneInContext(new ContextThemeWrapper(getActivity().getApplicationContext(), ThemeUtils.getThemeResId()));
        loadingDialog=new LoadingDialog(getActivity());
        View view=layoutInflater.inflate(R.layout.fragment_lianxi, null);
        listView=(ListView)view.findViewById(R.id.lianxi_fragment_lv);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return view;
    }

    private void loadQuestions(int index) {
        // PracticeHandler dismisses this dialog when the reply arrives; index must be a valid row.
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        EveryGetQuestion getQuestion=new EveryGetQuestion();
        EveryGetQuestion.EveryGetQuestionData data=new EveryGetQuestion.EveryGetQuestionData();
        // The request body copies the chosen day's question ids, subject id and day, is serialized
        // to JSON and goes to HttpRequest with message id loadMessage.
        data.setQuestionsID(dayInfo.Data.get(index).QuestionsID);
        data.setSubjectID(dayInfo.Data.get(index).SubjectID);
        data.setDay(dayInfo.Data.get(index).Day);
        getQuestion.setData(data);
        String getQuestionUrl="http://tikuapi.learning.example/api/EverydayTest/GetQuestions";
        HttpRequest request=new HttpRequest(getActivity(),handler,getQuestionUrl,getQuestion.ToJSONSerialize(),loadMessage);
        request.doGet();
    }


    /**
     * 进入测试页
     */
    public void startExercise(GetExeciseAllTest test) {
        Intent intent = new Intent(AppUtils.getContext(), StartTestAllActivity.class);
        Bundle bundle = new Bundle();
        // The whole test is passed as a Serializable extra named test, with type "3".
        bundle.putSerializable("test",test);
        intent.putExtra("type","3");
        intent.putExtras(bundle);
        DebugLog.log("WrongExeAdapter size:"+test.Data.size());
        getActivity().startActivity(intent);
    }

    class PracticeAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Zero rows when Data is null or empty.
            return dayInfo.Data != null && dayInfo.Data.size() > 0 ? dayInfo.Data.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            // Row views are recycled through a ViewHolder kept in the tag, so findViewById runs
            // only when a row is first inflated.
            if (convertView==null){
                holder=new ViewHolder();
                convertView=AppUtils.inflateWithTheme(R.layout.item_fragment_lianxi);
                holder.title=(TextView)convertView.findViewById(R.id.lianxi_title);
                holder.count=(TextView)convertView.findViewById(R.id.lianxi_count);
                holder.doCount=(TextView)convertView.findViewById(R.id.tv_do);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder)convertView.getTag();
            }
            holder.title.setText("《"+dayInfo.Data.get(position).Day+" "+dayInfo.Data.get(position).SubjectName+"》每日一练");
            String count=dayInfo.Data.get(position).QuestionsID;
            // The count is the number of comma-separated question ids, e.g. "12,15,20" gives 3道.
            holder.count.setText(count.split(",").length+"道");
            holder.count.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.linianzhenti_exeise), R.attr.colorPagerText));
            holder.doCount.setText(dayInfo.Data.get(position).DoCount+"人做过");
            // A new listener is attached on each bind so a recycled view always reports its
            // current position.
            convertView.setOnClickListener(new ItemClickListener(position));
            return convertView;
        }

        class ViewHolder{
            public TextView title,count,doCount;
        }

        class ItemClickListener implements View.OnClickListener
        {
            final int position;

            ItemClickListener(int position)
            {
                this.position = position;
            }

            @Override
            public void onClick(View view)
            {
                // Each tap resets mode to 1 so the visitor check in PracticeHandler applies again.
                mode=1;
                String username=((String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", ""));
                selectedIndex=this.position;
                if (!TextUtils.isEmpty(username)) {
                    loadQuestions(this.position);
                } else {
                    showLoginDialog();
                }
            }
        }
    }


    /**
     * 登录框
     */
    protected void showLoginDialog() {
        View loginView=layoutInflater.inflate(R.layout.login_dialog,null);
        loginView.findViewById(R.id.login_submit).setOnClickListener(this);
        loginView.findViewById(R.id.login_cancel).setOnClickListener(this);
        loginDialog = new ContentDialog(getActivity(), R.style.customDialog,loginView);
        loginDialog.show();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // The first three cases come from the visitor prompt dialog, the last two from the
            // login dialog.
            case R.id.btn_login:
                promptDialog.dismiss();
                Intent toLogin=new Intent(AppUtils.getContext(), Activity_Login.class);
                getActivity().startActivity(toLogin);
                break;
            case R.id.btn_perfect:
                promptDialog.dismiss();
                Intent getbackpass = new Intent(AppUtils.getContext(), GetBackPassActivity.class);
                getbackpass.putExtra("type", "1");
                getActivity().startActivity(getbackpass);
                break;
            case R.id.img_delectprompt:
                promptDialog.dismiss();
                // Closing the prompt switches to mode 2 and reloads, so the next reply skips the
                // visitor check and opens the test.
                mode=2;
                loadQuestions(selectedIndex);
                break;
            case R.id.login_submit:
                Intent toLogin1=new Intent(AppUtils.getContext(), Activity_Login.class);
                // Request code 900 is matched in onActivityResult.
                startActivityForResult(toLogin1,900);
                break;
            case R.id.login_cancel:
                loginDialog.dismiss();
                // Cancelling login still loads the questions; the reply then goes through the
                // visitor check.
                loadQuestions(selectedIndex);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 after request 900 closes the login dialog and reloads the selected
        // row.
        if (requestCode==900&&resultCode == 1) {
            loginDialog.dismiss();
            loadQuestions(selectedIndex);
        }
    }
    /**
     * 登录提示
     */
    protected void showPromptDialog() {
        View promptView=layoutInflater.inflate(R.layout.dialogload_prompt, null);
        promptView.findViewById(R.id.btn_perfect).setOnClickListener(this);
        promptView.findViewById(R.id.btn_login).setOnClickListener(this);
        deleteImage=(ImageView)promptView.findViewById(R.id.img_delectprompt);
        deleteImage.setOnClickListener(this);
        deleteImage.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.prompt_delect), R.attr.colorTheme));
        promptDialog = new ContentDialog(getActivity(), R.style.customDialog,promptView);
        //点击外面能取消
        promptDialog.setCanceledOnTouchOutside(true);
        promptDialog.show();
    }


}
