/*
 * Builds a comment-summary query for one class-hour id, serializes it with Gson and starts an HTTP
 * request whose reply goes to an EstimateCommentHandler bound to this fetcher. That handler later
 * reads the context and class-hour id stored here, and overwrites starNames and scoreItemIds with
 * the parsed reply.
 */
package cn.miteren.utils;

import android.content.Context;
import android.os.Handler;

import cn.miteren.bean.EstimateCourseCommBean;

import com.google.gson.Gson;

public class EstimateCommentFetcher {
	String classHourId;
	Context context;
	String starNames = "";
	String scoreItemIds = "";
	private Handler handler;
	private final int requestType = 1;
	public EstimateCommentFetcher(Context context,String classHourId,int moduleType) {
		handler = new EstimateCommentHandler(this);
		this.classHourId = classHourId;
		this.context = context;
		EstimateCourseCommBean estimateCommBean = new EstimateCourseCommBean();
		EstimateCourseCommBean.EstimateCourseCommData estimateCommData =new EstimateCourseCommBean.EstimateCourseCommData();
		EstimateCourseCommBean.EstimateCourseCommData.EstimateCourseCommQuery estimateCommQuery = new  EstimateCourseCommBean.EstimateCourseCommData.EstimateCourseCommQuery();
		estimateCommQuery.FKID = classHourId; // 章节点编号
		// Module mapping: types 1, 6, 7 and 8 give ModuleId 3, type 9 gives 1, and types 20 and 21
		// give 4. Any other type leaves ModuleId unset.
		if(moduleType == 1 || moduleType == 6 || moduleType == 7 || moduleType == 8){
			estimateCommQuery.ModuleId = 3; //模块编号
		}else if(moduleType == 9){
			estimateCommQuery.ModuleId = 1; //模块编号
		}else if(moduleType == 20 || moduleType == 21){
			estimateCommQuery.ModuleId = 4; //模块编号
		}
		estimateCommData.Query = estimateCommQuery;
		
		estimateCommBean.Data = estimateCommData;
		String json = new Gson().toJson(estimateCommBean);
		new HttpRequest(AppUtils.getContext(),handler,"http://question-api.example/api/Comment/GetChapterSectionCommentsSummary",
				json,1).doGet();
		DebugLog.log("去评价String:"+json);
	}

}
