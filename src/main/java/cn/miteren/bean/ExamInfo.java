/*
 * Holds one exam question record as 22 string properties, ranging from ids and type name through
 * question text, options, answers and analysis to status and creation time. Each public static
 * constant holds the lowercase name of the matching private field, giving callers one shared key
 * string per property. Every value, score, year and the ids included, is kept as a String with no
 * parsing or checks, and the accessors only read or write their field.
 */
package cn.miteren.bean;

public class ExamInfo {
	/**
	 * The constants are static, so all instances share them, and each equals its field's name; for
	 * example, QCONTENT is "qcontent" and CREATETIME is "createtime".
	 */
	public static String ID="id";
	public static String CLASSID="classid";
	public static String RULESID="rulesid";
	public static String TYPENAME="typename";
	public static String CONTENT="content";
	public static String SCORE="score";
	public static String ORDERID="orderid";
	/**
	 * Kept as a string like the rest, not as a boolean.
	 */
	public static String ISREAL="isreal";
	public static String YEAR="year";
	public static String CHAPTERID="chapterid";
	public static String KNOWLEDGEID="knowledgeid";
	public static String QUESTIONID="questionid";
	public static String QTYPE="qtype";
	public static String QCONTENT="qcontent";
	public static String QOPTIONLIST="qoptionlist";
	public static String QSELECTNUM="qselectnum";
	public static String QANSWER="qanswer";
	public static String MANSWER="manswer";
	public static String STATES="states";
	public static String QANALYSIS="qanalysis";
	public static String STATUS="status";
	public static String CREATETIME="createtime";
	


	/**
	 * All fields start null and no constructor sets them, so a new ExamInfo holds only nulls until
	 * its setters are called.
	 */
	private String  id;
	private String  classid;
	private String  rulesid;
	private String  typename;
	private String  content;
	private String  score;
	private String  orderid;
	private String  isreal;
	private String  year;
	private String  chapterid;
	private String  knowledgeid;
	private String  questionid;
	private String  qtype;
	private String  qcontent;
	private String  qoptionlist;
	private String  qselectnum;
	private String  qanswer;
	private String  manswer;
	private String  states;
	private String  qanalysis;
	private String  status;
	private String  createtime;
	
	/**
	 * The getters and setters below pass values straight through: a setter accepts null or any
	 * string, including a non-numeric score or year, and stores it unchanged.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getClassid() {
		return classid;
	}
	public void setClassid(String classid) {
		this.classid = classid;
	}
	public String getRulesid() {
		return rulesid;
	}
	public void setRulesid(String rulesid) {
		this.rulesid = rulesid;
	}
	public String getTypename() {
		return typename;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getIsreal() {
		return isreal;
	}
	public void setIsreal(String isreal) {
		this.isreal = isreal;
	}
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public String getChapterid() {
		return chapterid;
	}
	public void setChapterid(String chapterid) {
		this.chapterid = chapterid;
	}
	public String getKnowledgeid() {
		return knowledgeid;
	}
	public void setKnowledgeid(String knowledgeid) {
		this.knowledgeid = knowledgeid;
	}
	public String getQuestionid() {
		return questionid;
	}
	public void setQuestionid(String questionid) {
		this.questionid = questionid;
	}
	public String getQtype() {
		return qtype;
	}
	public void setQtype(String qtype) {
		this.qtype = qtype;
	}
	public String getQcontent() {
		return qcontent;
	}
	public void setQcontent(String qcontent) {
		this.qcontent = qcontent;
	}
	public String getQoptionlist() {
		return qoptionlist;
	}
	public void setQoptionlist(String qoptionlist) {
		this.qoptionlist = qoptionlist;
	}
	public String getQselectnum() {
		return qselectnum;
	}
	public void setQselectnum(String qselectnum) {
		this.qselectnum = qselectnum;
	}
	public String getQanswer() {
		return qanswer;
	}
	public void setQanswer(String qanswer) {
		this.qanswer = qanswer;
	}
	public String getManswer() {
		return manswer;
	}
	public void setManswer(String manswer) {
		this.manswer = manswer;
	}
	public String getStates() {
		return states;
	}
	public void setStates(String states) {
		this.states = states;
	}
	public String getQanalysis() {
		return qanalysis;
	}
	public void setQanalysis(String qanalysis) {
		this.qanalysis = qanalysis;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	/**
	 * Concatenates all 22 fields in declaration order as name=value pairs inside ExamInfo [...]; a
	 * null field prints as null, so a fresh record gives ExamInfo [id=null, classid=null, ...].
	 */
	@Override
	public String toString() {
		return "ExamInfo [id=" + id + ", classid=" + classid + ", rulesid="
				+ rulesid + ", typename=" + typename + ", content=" + content
				+ ", score=" + score + ", orderid=" + orderid + ", isreal="
				+ isreal + ", year=" + year + ", chapterid=" + chapterid
				+ ", knowledgeid=" + knowledgeid + ", questionid=" + questionid
				+ ", qtype=" + qtype + ", qcontent=" + qcontent
				+ ", qoptionlist=" + qoptionlist + ", qselectnum=" + qselectnum
				+ ", qanswer=" + qanswer + ", manswer=" + manswer + ", states="
				+ states + ", qanalysis=" + qanalysis + ", status=" + status
				+ ", createtime=" + createtime + "]";
	}

	
}
