/*
 * Defines an ApiRequest whose payload names a category id and a user name. Both setters pass their
 * own field name to SetChangedProperty from PropertyBean before storing the value, so writing a
 * private field directly inside the class would skip that call.
 */
package cn.miteren.bean;

import cn.miteren.base.ApiRequest;
import cn.miteren.base.PropertyBean;

public class GetCategoryGroupInfo  extends ApiRequest<GetCategoryGroupInfo.GetCategoryGroupData>{

    public static class GetCategoryGroupData extends PropertyBean {
        private String CategoryID;
        private String Username;

        public String getCategoryID() {
            return CategoryID;
        }

        public void setCategoryID(String categoryID) {
            SetChangedProperty("CategoryID");
            CategoryID = categoryID;
        }

        public String getUsername() {
            return Username;
        }

        public void setUsername(String username) {
            SetChangedProperty("Username");
            Username = username;
        }
    }
}
