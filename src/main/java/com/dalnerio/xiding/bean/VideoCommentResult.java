/*
 * Holds one page of a video's comments, each pairing the text with the commenter's data.
 */
package com.dalnerio.xiding.bean;

import java.util.List;

/**
 * One page of GET video/comment/{id}, newest first.
 */
public class VideoCommentResult {
    private List<CommentBean> content;

    public List<CommentBean> getContent() {
        return content;
    }

    public static class CommentBean {
        private String content;
        /**
         * The profile is one level down, reached through getCommentor().getProfile().
         */
        private UserInfoResult commentor;

        public String getContent() {
            return content;
        }

        public UserInfoResult getCommentor() {
            return commentor;
        }
    }
}
