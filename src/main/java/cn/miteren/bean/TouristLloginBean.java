/*
 * Maps a visitor-login reply: a message, a state code, a Token placed beside Data, and Data
 * holding the account profile. Boolean fields are boxed and may be null when a key is absent;
 * primitive ints default to 0.
 */
package cn.miteren.bean;

/**
 * 游客登陆Bean
 */
public class TouristLloginBean {


    public String Message;
    public String Token;
    public TouristLloginData Data;
    public int State;

    public class TouristLloginData {

        public String AdminName;
        public String Username;
        public Boolean IsVisitor;
        public String RegTime;
        public String CheckCode;
        public String NickName;
        public String RealName;
        public String agentName;
        public String extime;
        public int TagEmail;
        public int TagMobile;
        public Boolean IsOpen;
        public String Province;
        public String City;
        public Boolean IsLock;
        public String ComeUri;
        public String ThAccount;
        public String ThKey;
        public String ThirdSign;
        public String ThAccessToken;
        public String ThUserName;
        public String QQ;
        public int Sex;
        public String Password;
        public String LastLoginIP;
        public int Usermf;
        public String Address;
        public String HeadPic;
        public String Email;
        public String Mobile;
        public String Tel;
        public String UserBZ;
        public String Sign;
        /**
         * FS_Money and CardMoney are ints here but doubles in UserAllInfoBean. TagEmail and
         * TagMobile are ints here but Strings there. Copying between the two needs conversion.
         */
        public int FS_Money;
        public int CardMoney;
        public String Username2;
        public String subSigns;
    }
}
