/*
 * Holds the chat request's message type: each MessagesDTO pairs a role with its content. The tests
 * fill role with "user".
 */
package com.note.bean;

public class ChatRequestBean {

    public static class MessagesDTO {
        private String role;
        private String content;

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
