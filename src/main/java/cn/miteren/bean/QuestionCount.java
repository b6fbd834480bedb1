/*
 * Request for question counts: it reuses ApiRequest's envelope, typed with the nested payload of a
 * username and a list of category IDs.
 */
package cn.miteren.bean;

import cn.miteren.base.ApiRequest;

import java.util.List;

/**
 * 题目数量的请求bean类(也许有用)
 * 
 *
 */
public class QuestionCount extends ApiRequest<QuestionCount.QuestionCountData> {

    public static class QuestionCountData {

        private String Username;
        private List<String> CategoryIds;

        public String getUsername()
        {
            return Username;
        }

        public void setUsername(String username)
        {
            Username = username;
        }

        public List<String> getCategoryIds()
        {
            return CategoryIds;
        }

        /**
         * Stores the caller's list reference, so later changes to that list show here.
         */
        public void setCategoryIds(List<String> categoryIds)
        {
            CategoryIds = categoryIds;
        }
    }

}
