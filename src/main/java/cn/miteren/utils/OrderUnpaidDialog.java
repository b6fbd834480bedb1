/*
 * Tells the user how many orders are unpaid and offers to cancel or go to the order list. onCreate
 * writes the count given to the constructor into the message. The go button starts
 * MyDindanZikaoActivity with extra type 2 and then closes the dialog.
 */
package cn.miteren.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.miteren.activity.MyDindanZikaoActivity;
import cn.miteren.cpazhuntiku.R;

/**
 * 未支付订单提示弹框
 */
public class OrderUnpaidDialog extends Dialog implements View.OnClickListener{
    private int dindanCount;
    private Context context;
    private ImageView icon;
    public OrderUnpaidDialog(Activity context, int dindanCount) {
        super(context, R.style.customDialog);
        this.context=context;
        this.dindanCount=dindanCount;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dindannum_dialog);
        TextView dindannumTv= (TextView) findViewById(R.id.dindannum_tv);
        dindannumTv.setText("您有"+dindanCount+"个订单尚未支付，是");

        findViewById(R.id.dindanlogin_cancel).setOnClickListener(this);
        findViewById(R.id.tvgo_dindanzhifu).setOnClickListener(this);
    }

    public void showDialog() {
        this.show();
        this.setCanceledOnTouchOutside(true);
    }
    /**
     * Exceptions from dismiss are caught and ignored.
     */
    public void dismissDialog() {
        if (this != null){
            try{
                this.dismiss();
            }catch(Exception e){

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dindanlogin_cancel:
                dismissDialog();
                break;
            case R.id.tvgo_dindanzhifu:
                // The intent is built on the app context but started through the dialog's own
                // Activity context.
                Intent mIntent=new Intent(AppUtils.getContext(),MyDindanZikaoActivity.class);
                mIntent.putExtra("type",2);
                context.startActivity(mIntent);
                dismissDialog();
                break;
        }
    }
}
