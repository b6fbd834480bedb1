/*
 * Request fields: a user name, an Action code and an array of product ids.
 */
package cn.miteren.bean;

public class AddCartNewBean {
    public String username;
    public int Action;
    public String[] ProductsIds;
}
