/*
 * Wraps one DeleteAll body; DeleteAll is static, so it can be built without a DeleteAll_Bean.
 */
package cn.miteren.bean;

public class DeleteAll_Bean {

    public DeleteAll Data;

    public static class DeleteAll {
        public String Username;
        public String Type;
        public String SysClassId;
    }
}
