package cn.miteren.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 持证款目录点击之后的服务端返回Bean类 参数有 : SectionId= ; DirectionId= ; ClassType=
 * Data:{
	URL : 不允许为空
	"Data":{
		"ChapterTile":"",	不允许为空
		"SectionTile":"",	不允不允许为空
		"CourseTitle":"",	不允许为空
		"SectionCount":100,
		"ReviseCount":100,
		"GraspCount":100,
		"Next":{"Status":1,"SysClassId":"d7166386-7cf8-1901-16a6-32066736a2c0"},
		"Prev":{"Status":2,"SysClassId":null},
		"QuestionHistory":[
			{"Year":2016,"QuestionType":"选择"},
			{"Year":2015,"QuestionType":"填空"},{	不允许为空
				"Year":2018,
				"QuestionType":"判断"
			},{	不允许为空
				"Year":2014,
				"QuestionType":"简答"
			}
		]
	},
 * Next：（返回status=0时点击无效，p.s.用户上次学习过程中，使用过下一步按钮跳转后，再打开，跳转到已经学完习惯，button变成上次\nstatus=1时，点击之后\n，
 * 跳转到SysClassId一样的数据请求详情（如果id=null则也跳回上次看的课时，请把status置为0）\nstatus=2时，点击之后，提示课程已学完
 *
 *Prev：（返回status=0时点击无效，p.s.点击上一步时，需要谨慎检查button status是否变化（当在课程尾点击下一步\n即学完时，button变成上次，
 * according），否则可能跳转错误\nstatus=1时，点击之后，\n跳转到SysClassId一样的数据请求详情\n
 */
public class SelfSectionBean implements Serializable{

    /**
     * 400 means the server is normal.
     */
    public int ResultCode; // 400服务器正常
    public String Message; // 返回提示 (如 :SystemCode错误)
    /**
     * Section detail. The title fields are stated as never empty.
     */
    public Data Data; //	"Data":{

    public class Data implements Serializable{

        public String ChapterTile; //章节标题
        public String SectionTile; //课时标题
        public String CourseTitle; //	"CourseTitle":"" 科目标题
        public int SectionCount; // : 章节总课时
        public int ReviseCount; // : 已复习
        public int GraspCount; // : 已掌握
        /**
         * Status for the section detail response.
         */
        public int Status;
        public String Content; //临时加的   攻克   讲师  file
        /**
         * 1 means review, 0 means studied and 2 means mastered.
         */
        public int StudyStatus; //课时学习状态（复习1 已学0  攻克2）
        /**
         * Next-step button. Status 0 means the tap does nothing, 1 opens SysClassId and 2 means
         * the course is finished.
         */
        public SwitchSection Next;
        public List<QuestionHistory> QuestionHistory;
        /**
         * Previous-step button. Status 0 means the tap does nothing and 1 opens SysClassId.
         * Recheck its status after finishing the course, since the button changes to the
         * last-viewed one.
         */
        public SwitchSection Prev;
        /**
         * Progress through the section.
         */
        public int Progress; //进度

        /**
         * Shared by Next and Prev.
         */
        public class SwitchSection implements Serializable{

            /**
             * 0 means not greyed out, 1 means normal and 2 means finished with no further taps.
             */
            public int Status; // : 1 0：不置灰1：正常进行，2：完成不继续点击
            /**
             * May be null. With status 1 and a null ID, go back to the last class hour and treat
             * the status as 0.
             */
            public String SysClassId; // : 1f44a3af-9bf3-4ea2-af00-1b9cf9db0f00上一节课时ID，下一节课时ID，（在题库情况下课程和课时Id都存在）（课时Id都存在）
        }

        /**
         * Past-exam entry pairing a year with a question type.
         */
        public class QuestionHistory implements Serializable{

            /**
             * For question banks the year is given as year and month, for example "2016-1", while
             * this field is an int. Chapter years use 0000 for the main chapter, 1111 for others
             * and 2222 for after-class questions.
             */
            public int Year; // : 2001(题库: Year: 年-月 例: 2016-1 章节Year: 主章节
                             // : year : 0000,非主章节  year : 1111,课后题 2222)
            public String QuestionType; // : 选择
        }
    }
}
