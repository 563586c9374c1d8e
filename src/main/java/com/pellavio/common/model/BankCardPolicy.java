/*
 * Holds a single content string, read and written through accessors. The field has package access
 * and starts as null.
 */
package com.pellavio.common.model;

    public class BankCardPolicy {
        String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
