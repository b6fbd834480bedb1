/*
 * Wraps a single id string as data.id for a paper-detail request, with each level filled by its
 * constructor.
 */
package cn.miteren.bean;

public class TestDetailInfoBean {



	/**
	 * data : {"id":"lfsdjfkls"}
	 */

	public TestDetailID data;

	public TestDetailInfoBean(TestDetailID data) {
		this.data = data;
	}

	public static class TestDetailID {
		/**
		 * id : lfsdjfkls
		 */

		public String id;

		public TestDetailID(String id) {
			this.id = id;
		}
	}
}
