/*
 * Mutable holder for one reported item: a tag string and a JSON content object, both null until
 * set.
 */
package com.velvara.monitor_lib.report;

import org.json.JSONObject;

/**
 * 插件上报的一条数据：tag 为命令，content 为内容
 */
public class Issue {
    private String tag;
    private JSONObject content;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public JSONObject getContent() {
        return content;
    }

    public void setContent(JSONObject content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Used for logging; an unset field prints as "null".
        return "tag[" + tag + "] content[" + content + "]";
    }
}
