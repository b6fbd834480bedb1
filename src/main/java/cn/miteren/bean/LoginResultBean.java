package cn.miteren.bean;

/**
 * Reply of user.ashx t=login and third.ashx t=login/t=bind, parsed with fastjson; only the user name
 * is read.
 */
public class LoginResultBean {

    /**
     * Only this field is kept. Any other keys in the reply are left unbound.
     */
    private String ClientName;

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        ClientName = clientName;
    }
}
