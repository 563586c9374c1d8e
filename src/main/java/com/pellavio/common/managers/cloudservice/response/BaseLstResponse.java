/*
 * Base for list responses that captures the root's result count, total count and next item id and
 * returns them from the overridden getters.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.utils.NumberParseUtils;

public abstract class BaseLstResponse extends FoodyBaseResponse {

		protected int resultCount;
		protected int totalCount;
		protected String nextItemId;

		/**
		 * Only attributes that match none of the three paging paths are passed to the superclass.
		 * Subclasses that override this must call super to keep the paging values.
		 */
		@Override
		public void onAttribute(String path, String localName, String value) {
			if (mapPath("/response/@resultCount", path)) {
				resultCount = NumberParseUtils.newInstance().parseInt(value);
			}else if (mapPath("/response/@totalCount", path)) {
				totalCount = NumberParseUtils.newInstance().parseInt(value);
			}else if (mapPath("/response/@nextItemId", path)) {
				nextItemId = value;
			}else{
				super.onAttribute(path, localName, value);
			}
		}
		
		@Override
		public int getResultCount() {
			return resultCount;
		}
		
		@Override
		public int getTotalCount() {
			return totalCount;
		}
		
		@Override
		public String getNextItemId() {
			return nextItemId;
		}
		
}
