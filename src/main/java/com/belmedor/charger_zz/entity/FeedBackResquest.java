/*
 * Wraps the feedback text in its own nested object beside the inherited customer; there is no
 * getter, so the content is write-only.
 */
package com.belmedor.charger_zz.entity;

import com.belmedor.charger_zz.newinterface.bean.BaseRequest;

/**
 * User feedback for feedBack/add.
 */
public class FeedBackResquest extends BaseRequest {
    private FeedBackBean feedBack;

    public void setFeedBack(FeedBackBean feedBack) {
        this.feedBack = feedBack;
    }

    public static class FeedBackBean {
        private String content;

        public void setContent(String content) {
            this.content = content;
        }
    }
}
