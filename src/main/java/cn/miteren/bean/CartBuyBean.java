/*
 * Cart response with a state, a message and a list of cart lines. Each line holds product ids and
 * titles, quantity, current, unit and total prices, discount data and an empty donation type.
 */
package cn.miteren.bean;

import java.util.List;

public class CartBuyBean {

    public int State;
    public String Message;
    public List<CartBuyData> Data;

    /**
     * Static, so cart lines can be created without a CartBuyBean instance.
     */
    public static class CartBuyData {

        public String Id;
        public String ProductId;
        public String Username;
        public int Num;
        public String CreateTime;
        public int Count;
        public double CurrentPrice;
        public String SubTitle;
        public String ProductImage;
        public double TotalPrice;
        public String ProductTitle;
        public Boolean IsReal;
        public int ProductsType;
        public double Price;
        public double YHMoney;
        public int YHSolutionId;
        public String ProductIntro;
        public List<Donations> Donations;

        /**
         * Declares no fields.
         */
        public class Donations {

        }


    }
}
